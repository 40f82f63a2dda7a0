/*
 * EditText whose touch input can be switched off. While tagInputEnabled is false,
 * dispatchTouchEvent returns false without passing the event on, so taps neither focus the field
 * nor move its cursor. The field starts enabled.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class AlkTagEditText extends EditText {

	private boolean tagInputEnabled = true;
	private Context context;

	public AlkTagEditText(Context context) {
		super(context);
		this.context = context;
	}

	public AlkTagEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public AlkTagEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	public void setTagInputEnabled(boolean state){
		tagInputEnabled = state;
	}
	
	public boolean isTagInputEnabled(){
		return tagInputEnabled;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning false reports the touch as unconsumed, so the parent may handle it instead.
		if(tagInputEnabled){
			return super.dispatchTouchEvent(ev);
		}else{
			return false;
		}
	}

}
