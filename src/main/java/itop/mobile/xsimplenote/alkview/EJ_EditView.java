/*
 * Compound view that inflates ej_edit_view into itself and keeps three of its children: a
 * background layout, an icon and an edit field. Callers style it with setStyle and read the typed
 * text with getText.
 */
package itop.mobile.xsimplenote.alkview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import itop.mobile.xsimplenote.R;

public class EJ_EditView extends LinearLayout {
	private LinearLayout bgLayout = null;
	private ImageView iconView = null;
	private EditText editView = null;

	public EJ_EditView(Context context) {
		super(context);
		
		initViews(context);
	}

	public EJ_EditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initViews(context);
	}

	@SuppressLint("NewApi")
	public EJ_EditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initViews(context);
	}
	
	private void initViews(Context context) {
		// Views are looked up only when a context is given; otherwise the fields stay null and
		// setStyle and getText cannot be used.
		if (context != null) {
			inflate(context, R.layout.ej_edit_view, this);
			
			bgLayout = (LinearLayout) findViewById(R.id.view_bg_id);
			iconView = (ImageView) findViewById(R.id.icon_id);
			editView = (EditText) findViewById(R.id.edit_id);
		}
	}
	
	public void setStyle(int bg, int icon, String hintInfo) {
		bgLayout.setBackgroundResource(bg);
		iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		iconView.setImageResource(icon);
		// A null or empty hint leaves the hint from the layout in place.
		if (!TextUtils.isEmpty(hintInfo)) {
			editView.setHint(hintInfo);
		}
	}
	
	public String getText() {
		return editView.getText().toString();
	}
}
