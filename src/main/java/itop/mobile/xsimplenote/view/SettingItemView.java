/*
 * A settings row that inflates view_list_setting into itself and keeps references to a title, a
 * subtitle and a SwitchButtonView. State changes on the switch go to a SettingSwitchListener built
 * with this row. Callers set texts, a left icon and the switch state, and may register an
 * OnSwitchChangeListener, stored in a package-visible field that stays null until set.
 */
package itop.mobile.xsimplenote.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import itop.mobile.xsimplenote.R;

/**
 * 设置组合控件View
 */
public class SettingItemView extends LinearLayout {

 	private LayoutInflater inflater = null;
    private LinearLayout itemLayout = null;
    
    private TextView titleView = null;
    private TextView subtitleView = null;
    private SwitchButtonView switchButton = null;
    
    OnSwitchChangeListener listener = null;
    
    public SettingItemView(Context context) {
        super(context);
        initView(context);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    
    private void initView(Context context) {
 
    	inflater=LayoutInflater.from(context);
    	// Inflating with this as root adds the layout's children to this row, so the findViewById
    	// calls below find them.
    	inflater.inflate(R.layout.view_list_setting, this);
    	
    	itemLayout = (LinearLayout) findViewById(R.id.view_item_linearlayout_id);
    	titleView = (TextView)findViewById(R.id.list_setting_text1);
        subtitleView = (TextView)findViewById(R.id.list_setting_text2);
        switchButton = (SwitchButtonView)findViewById(R.id.list_setting_switchbtn_id);
        // The state listener receives this row rather than the caller's listener.
        switchButton.setStateListener(new SettingSwitchListener(this));
    }
    
    public void setTexts(String title,String subtitle){
    	// An empty or null text leaves the current label as it is.
    	if(!TextUtils.isEmpty(title))
    		titleView.setText(title);
    	if(!TextUtils.isEmpty(subtitle))
    		subtitleView.setText(subtitle);
    }
    
    public void setLeftIcon(int resourceId){
    	if(titleView!=null)
    		titleView.setCompoundDrawablesWithIntrinsicBounds(resourceId, 0, 0, 0);
    }
    
    public boolean isSwitchOn(){
    	return switchButton.isOn();
    }
    
    public void setSwitchOn(boolean on){
    	switchButton.setOn(on);
    }
    
    public void setOnSwitchChangeListener(OnSwitchChangeListener listener){
    	this.listener = listener;
    }
    
    /**
     * 按钮改变监听类
     */
    public static interface OnSwitchChangeListener{
    	
    	/**
    	 * 通知按钮改变状态事件
    	 */
    	public void onSwitchChanged(boolean isChecked);
    }
}
