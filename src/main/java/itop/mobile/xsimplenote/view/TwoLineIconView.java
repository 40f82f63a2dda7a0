/*
 * A list-style item with two stacked text views and an icon, inflated from a layout into this
 * LinearLayout. init looks up the inner container, both texts and the icon once, and each setter
 * then writes to those views. The text and size setters skip empty or zero arguments, so a caller
 * can change one line of the pair and leave the other as it is. Colors, icons and the background
 * are applied as given.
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
 * 两行文本，带图标
 */
public class TwoLineIconView extends LinearLayout {
    private int containerBackground;
    private int extra;
    private LayoutInflater inflater = null;
    private TextView textView1 = null;
    private TextView textView2 = null;
    private ImageView iconView = null;
    private LinearLayout container = null;

    public TwoLineIconView(Context context) {
        super(context);
        init(context);
    }

    public TwoLineIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the layout's children here, so the lookups below must
        // come after this call.
        this.inflater.inflate(R.layout.view_twoline_item_icon, this);
        this.container = (LinearLayout) findViewById(R.id.linearlayout_view_id);
        this.textView1 = (TextView) findViewById(R.id.two_line_text1);
        this.textView2 = (TextView) findViewById(R.id.two_line_text2);
        this.iconView = (ImageView) findViewById(R.id.two_line_icon);
    }

    public void setTexts(String text1, String text2) {
        // A null or empty string leaves that line's current text, so this method cannot clear a
        // line.
        if (!TextUtils.isEmpty(text1)) {
            this.textView1.setText(text1);
        }
        if (!TextUtils.isEmpty(text2)) {
            this.textView2.setText(text2);
        }
    }

    public void setTextSizes(float textSize1, float textSize2) {
        // Zero keeps the current size; other values go to setTextSize, which reads them as scaled
        // pixels. For example (0, 14) changes only the second line, to 14sp.
        if (textSize1 != 0) {
            this.textView1.setTextSize(textSize1);
        }
        if (textSize2 != 0) {
            this.textView2.setTextSize(textSize2);
        }
    }

    public void setLeftIcon(int icon) {
        if (textView1 != null) {
            // Puts the drawable to the left of the first text at its intrinsic size; 0 for the
            // other sides means none there, and an icon of 0 removes the left drawable.
            this.textView1.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        }
    }

    public void setTextColors(int textColor1, int textColor2) {
        // Both arguments are color values, not resource ids, and both are applied with no check.
        this.textView1.setTextColor(textColor1);
        this.textView2.setTextColor(textColor2);
    }

    public void setIcon(int resourceId) {
        this.iconView.setImageResource(resourceId);
    }

    /**
     * Both arguments are stored in fields as well as used.
     */
    public void setContainerBackground(int containerBackground, int extra) {
        this.extra = extra;
        this.containerBackground = containerBackground;
        // The background goes on the inner container, not on this view itself.
        this.container.setBackgroundResource(containerBackground);
    }
}
