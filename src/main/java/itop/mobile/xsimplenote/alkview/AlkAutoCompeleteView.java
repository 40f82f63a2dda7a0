/*
 * An email input that completes the domain part of the address from a list of suffixes. The list
 * comes from a string-array resource loaded in every constructor. Filtering looks only at the text
 * from the first '@' onward. Each dropdown row shows the typed name joined to a suffix, and
 * picking a row keeps that name and swaps in the chosen suffix.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import itop.mobile.xsimplenote.R;

/**
 * 给需要email格式输入的地方提供自动完成效果 邮箱后缀在values文件夹里面的array里面进行配置
 */
public class AlkAutoCompeleteView extends AutoCompleteTextView{

	/**
	 * Every constructor's init call replaces these defaults with the mail_txt_array resource
	 * before the adapter is built, so the adapter never starts from these values.
	 */
	private String[] suffixes = { "@163.com", "@gmail.com", "@hotmail.com" };
	private static final String TAG = "AlkAutoCompeleteView";

	public AlkAutoCompeleteView(Context context) {
		super(context);
		init(context);
	}

	public AlkAutoCompeleteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AlkAutoCompeleteView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 设置邮箱后缀
	 * 
	 * @param suffixes
	 */
	public void setSuffixes(String[] suffixes) {
		// A null or empty array is ignored, so the field keeps its previous non-empty suffix list.
		if (suffixes != null && suffixes.length > 0) {
			this.suffixes = suffixes;
		}
	}

	private void init(Context ctx) {
		suffixes = ctx.getResources().getStringArray(R.array.mail_txt_array);
		setAdapter(new SuffixAdapter(ctx, R.layout.list_item, suffixes));
		// 触发阈值
		setThreshold(1);
		// focus变更监听器
		setOnFocusChangeListener(new AutoCompleteFocusListener(this));
	}

	/**
	 * 重写此函数，@前面的不需要替换，只替换@后边的邮箱后缀
	 */
	@Override
	protected void replaceText(CharSequence text) {
		
		String fstr = (String) getText().toString();
		int first = fstr.indexOf("@");
		String ffstr = (first != -1) ? fstr.substring(0, first) : fstr;
		super.replaceText(ffstr + text);
	}

	@Override
	protected void performFiltering(CharSequence text, int keyCode) {
		// With "bob@g" the adapter filters on "@g". Input with no '@' that is only letters, digits
		// or underscores filters on "@", which lists every suffix starting with '@'. Anything
		// else, such as "a.b" or an empty field, closes the list.
		String Str = text.toString();
		int index = Str.indexOf("@");
		if (index == -1) {
			if (Str.matches("^[a-zA-Z0-9_]+$")) {
				super.performFiltering("@", keyCode);
			} else {
				dismissDropDown();
			}
		} else {
			super.performFiltering(Str.substring(index), keyCode);
		}
	}

	// 为自动完成列表提供adapter
	private class SuffixAdapter extends ArrayAdapter<String> {
		public SuffixAdapter(Context ctx, int txtViewResId, String[] suffixes) {
			super(ctx, txtViewResId, suffixes);
		}

		@Override
		public View getView(int pos, View cvtView, ViewGroup prt) {
			if (cvtView == null) {
				cvtView = LayoutInflater.from(getContext()).inflate(R.layout.list_item, null);
			}
			TextView tv = (TextView) cvtView.findViewById(R.id.tv);
			// The row text is the name typed so far plus the suffix, so the list previews the full
			// address rather than the bare suffix.
			String mStr = (String) AlkAutoCompeleteView.this.getText().toString();
			int first = mStr.indexOf("@");
			String firstStr = (first != -1) ? mStr.substring(0, first) : mStr;
			tv.setText(firstStr + getItem(pos));
			return cvtView;
		}
	}
}
