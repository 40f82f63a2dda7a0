/*
 * Builds one directory row from a layout: a label, a note count, an icon, a default badge, and an
 * operations panel with rename, delete and set-default buttons. Each button click goes through its
 * own listener class, which forwards to the DirItemActionListener set via setCallback.
 * setSelectedState and setNormalState show or hide that panel and swap the row background.
 */
package valritor.note.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import itop.mobile.xsimplenote.R;

public class DirItemView extends LinearLayout
{
    private TextView dirLabelView = null;
    private TextView dirNumView;
    private ImageView dirIconView = null;
    private ImageView defaultIconView;
    private LinearLayout renameButton = null;
    private LinearLayout deleteButton = null;
    private LinearLayout setDefaultButton = null;
    /**
     * Package-visible so the button listener classes can read it at click time; while it is null,
     * the buttons do nothing.
     */
    DirItemActionListener callback = null;
    private LinearLayout operationLayout = null;
    private LinearLayout itemLayout = null;

    public DirItemView(Context context)
    {
        super(context);
        initViews(context);
    }

    private void initViews(Context context)
    {
        // With a null context nothing is inflated, so every view field stays null.
        if (null != context)
        {
            inflate(context, R.layout.ej_dir_item_view, this);
            itemLayout = (LinearLayout)findViewById(R.id.dir_view_id);
            dirLabelView = (TextView) findViewById(R.id.dir_label_view_id);
            dirNumView = (TextView)findViewById(R.id.dir_num);
            dirIconView = (ImageView) findViewById(R.id.dir_icon_view_id);
            renameButton = (LinearLayout) findViewById(R.id.rename);
            defaultIconView = (ImageView)findViewById(R.id.defaultIcon);
            deleteButton = (LinearLayout) findViewById(R.id.delete);
            setDefaultButton = (LinearLayout) findViewById(R.id.set_default);
            operationLayout = (LinearLayout) findViewById(R.id.dir_opr_view_id);
            renameButton.setOnClickListener(new DirRenameListener(this));
            deleteButton.setOnClickListener(new DirDeleteListener(this));
            setDefaultButton.setOnClickListener(new DirSetDefaultListener(this));
        }
    }

    /**
     * Empty or null labels are ignored and the previous text stays; setDirNum follows the same
     * rule.
     */
    public void setLabel(String dirLabel)
    {
        if (!TextUtils.isEmpty(dirLabel))
        {
            dirLabelView.setText(dirLabel);
        }
    }
    
    public void setDirNum(String num)
    {
        if(!TextUtils.isEmpty(num))
        {
            dirNumView.setText(num);
        }
    }

    public void setDefaultButtonVisible(boolean visible)
    {
        if (visible)
        {
            setDefaultButton.setVisibility(View.VISIBLE);
        } else
            setDefaultButton.setVisibility(View.GONE);
    }

    public void setIcon(int resId)
    {
        dirIconView.setImageResource(resId);
    }
    
    /**
     * Only shows the badge; nothing in this class hides it again.
     */
    public void showDefaultIcon()
    {
        defaultIconView.setVisibility(View.VISIBLE);
    }
    
    /**
     * itemLayout is used without a null check, so the row must have been inflated with a non-null
     * context.
     */
    public void setNormalState()
    {
        if (null != operationLayout)
            operationLayout.setVisibility(View.GONE);
        itemLayout.setBackgroundResource(R.drawable.alk_main_list_item_bg_selector);
    }
    
    public void setSelectedState()
    {
        if(null != operationLayout)
            operationLayout.setVisibility(View.VISIBLE);
        itemLayout.setBackgroundResource(R.drawable.alk_main_list_item_bg_h);
    }

    /**
     * True only when the panel exists and is VISIBLE; INVISIBLE counts as hidden.
     */
    public boolean isOperationVisible()
    {
        return (null != operationLayout && View.GONE != operationLayout
                .getVisibility() && View.VISIBLE == operationLayout
                .getVisibility());
    }

    /**
     * Each method matches one button in the operations panel and is called from that button's
     * listener class.
     */
    public interface DirItemActionListener
    {
        void onRename();

        void onDelete();

        void onSetDefault();
    }

    public void setCallback(DirItemActionListener callback)
    {
        this.callback = callback;
    }
}
