/*
 * Displays a label and a content text from the ej_show_info_item_view layout. Each setter ignores
 * null or empty text, so the previous text stays shown.
 */
package valritor.note.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import itop.mobile.xsimplenote.R;

public class EJ_InfoItemView extends LinearLayout {
    private TextView labelView = null;
    private TextView contentView = null;

    public EJ_InfoItemView(Context context)
    {
        super(context);
        init(context);
    }

    public EJ_InfoItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public EJ_InfoItemView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context)
    {
        // A null context skips inflation and leaves both TextViews null.
        if (context != null)
        {
            inflate(context, R.layout.ej_show_info_item_view, this);
            labelView = (TextView) findViewById(R.id.label_id);
            contentView = (TextView) findViewById(R.id.content_id);
        }
    }

    public void setLabel(String text)
    {
        // Example: setLabel("Date") followed by setLabel(null) leaves "Date" shown, so this method
        // cannot clear the label.
        if (!TextUtils.isEmpty(text))
        {
            labelView.setText(text);
        }
    }

    public void setContent(String text)
    {
        if (!TextUtils.isEmpty(text))
        {
            contentView.setText(text);
        }
    }
}
