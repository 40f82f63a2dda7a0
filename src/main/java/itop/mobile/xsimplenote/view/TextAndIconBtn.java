/*
 * A compound button made of a text view and an image view inflated from a layout into this
 * LinearLayout, whose setters change the label and icon after construction. Both constructors run
 * init before returning, since every setter uses the views init looks up.
 */
package itop.mobile.xsimplenote.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import itop.mobile.xsimplenote.R;

/**
* 有文字有图标
*/

public class TextAndIconBtn extends LinearLayout {
	private LayoutInflater inflater = null;
	private TextView textView = null;
	private ImageView iconView = null;
	private Context context = null;
	
	public TextAndIconBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
    public TextAndIconBtn(Context context) {
        super(context);
        this.context = context;
        init();
    }
	
    /**
     * Init
     */
    private void init() {
        this.inflater = LayoutInflater.from(context);
        this.inflater.inflate(R.layout.text_and_icon_btn, this);
        this.textView = (TextView)findViewById(R.id.text_id);
        this.iconView = (ImageView)findViewById(R.id.icon_id);
        // Makes the view long-clickable so it can receive long-press events.
        setLongClickable(true);
    }
	
	public void setText(String str) {
	    // A null or empty string leaves the current text in place rather than clearing it.
	    if (TextUtils.isEmpty(str)) {
	        return;
	    }
	    this.textView.setText(str);
	}
	
	public void setIcon(int resourceId) {
		this.iconView.setImageResource(resourceId);
	}
	
	public void setTextAndIcon(String str, int res) {
	    // An empty string returns here, so the icon is left unchanged too even when res is valid.
	    if (TextUtils.isEmpty(str)) {
            return;
        }
	    this.textView.setText(str);
	    // A negative res skips the icon; zero still reaches setImageResource.
	    if (res >= 0) {
	        this.iconView.setImageResource(res);
	    }
	}
}
