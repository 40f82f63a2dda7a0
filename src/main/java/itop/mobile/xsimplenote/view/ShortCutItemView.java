/*
 * A shortcut picker row that inflates shortcut_item_view into itself. A tap on the row goes to a
 * ShortCutCheckListener and touches on the check box go to a ShortCutTouchListener, each built
 * with this row. Setters change the checked state, icon and label; checkBox and shortcutLayout are
 * package-visible, so other classes in the package can reach them.
 */
package itop.mobile.xsimplenote.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import itop.mobile.xsimplenote.R;

/**
 * 快捷方式选择View
 */
public class ShortCutItemView extends LinearLayout {

    LinearLayout shortcutLayout = null;
    private Context context = null;
    CheckBox checkBox = null;
    private ImageView iconView = null;
    
    public ShortCutItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ShortCutItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }
    
    private void initView() {
    	
    	LayoutInflater inflater = LayoutInflater.from(context);
    	inflater.inflate(R.layout.shortcut_item_view, this);
    	shortcutLayout = (LinearLayout)findViewById(R.id.shortcut_item_id);
        checkBox=(CheckBox)findViewById(R.id.shortcut_item_checkBox_id);
        iconView = (ImageView)findViewById(R.id.shortcut_item_icon_id);
        // Both listeners get this row, so they can use its package-visible fields and methods.
        shortcutLayout.setOnClickListener(new ShortCutCheckListener(this));        
        checkBox.setOnTouchListener(new ShortCutTouchListener(this));
    }
    
    public void setChecked(boolean bl){
    	checkBox.setChecked(bl);
    }
    
    public boolean isChecked(){
    	return checkBox.isChecked();
    }
    
    public void setIconResource(int resourceId){
    	// Ids of 0 or below are ignored and the current icon stays.
    	if(resourceId>0)
    		iconView.setImageResource(resourceId);
    }
    
    public void setCheckedWithIcon(boolean checked, int resourceId){
    	checkBox.setChecked(checked);
    	// The check state changes whatever the id; only the icon depends on it.
    	if(resourceId>0)
    		iconView.setImageResource(resourceId);
    }
    
    public void setText(String text){
        // An empty or null text leaves the check box label unchanged.
        if(!TextUtils.isEmpty(text)){
        	checkBox.setText(text);
        }
    }
    
}
