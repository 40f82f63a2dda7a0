/*
 * Title-bar button inflated from a layout that holds a title text and a hint text. While
 * clickEnabled is true, a press shows the hint and a release or cancel hides it; setHintVisible
 * sets the hint's visibility directly. Touch events always reach the superclass, whatever
 * clickEnabled is.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import tallaLio.easynote.stuffnreminder.AppResources;

public class EasynoteTitleBtn extends LinearLayout {

	private LayoutInflater inflater = null;
	private TextView titleView = null;
	private TextView hintView = null;
	/**
	 * Only gates the hint feedback in onTouchEvent; events still go to super.onTouchEvent when it
	 * is false.
	 */
	private boolean clickEnabled = true;

	public EasynoteTitleBtn(Context context) {
		super(context);
		init(context);
	}

	public EasynoteTitleBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		inflater = LayoutInflater.from(context);
		inflater.inflate(AppResources.Layout2.titleButton, this);
		titleView = (TextView) findViewById(AppResources.ViewIds.titleButtonTitle);
		hintView = (TextView) findViewById(AppResources.ViewIds.titleButtonHint);
	}

	public void setTitleBackground(int resId) {
		titleView.setBackgroundResource(resId);
	}

	public void setClickEnabled(boolean clickEnabled){
		this.clickEnabled = clickEnabled;
	}
	
	public void setTitle(String text) {
		// Null or empty text is ignored, so the previous title stays.
		if (!TextUtils.isEmpty(text)) {
			titleView.setText(text);
		}
	}

	public void setHintVisible(boolean show) {
		if (show) {
			hintView.setVisibility(View.VISIBLE);
		} else {
			hintView.setVisibility(View.GONE);
		}
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Other actions, such as ACTION_MOVE, leave the hint as it is.
		if(clickEnabled){
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				hintView.setVisibility(View.VISIBLE);
			} else if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				hintView.setVisibility(View.GONE);
			}
		}
		return super.onTouchEvent(event);
	}

}
