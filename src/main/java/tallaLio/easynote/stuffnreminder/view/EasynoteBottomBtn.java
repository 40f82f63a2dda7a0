/*
 * Bottom-bar button built by inflating a layout into this LinearLayout and keeping its title
 * TextView for text and background changes. The whole view shows a pressed background while
 * touched or while highlighted, and that background is cleared otherwise.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import tallaLio.easynote.stuffnreminder.AppResources;

public class EasynoteBottomBtn extends LinearLayout {

	private LayoutInflater inflater = null;
	private TextView titleView = null;

	public EasynoteBottomBtn(Context context) {
		super(context);
		init(context);
	}

	public EasynoteBottomBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		inflater = LayoutInflater.from(context);
		// The title view can only be found after the layout has been inflated into this view.
		inflater.inflate(AppResources.Layout2.bottomButton, this);
		titleView = (TextView) findViewById(AppResources.ViewIds.bottomButtonTitle);
	}

	public void setTitleBackgroundWithText(int resId, String text) {
		titleView.setBackgroundResource(resId);
		titleView.setText(text);
	}

	public void setTitleBackground(int resId) {
		titleView.setBackgroundResource(resId);
	}

	public void setTitle(String text) {
		titleView.setText(text);
	}

	public void setIcon(int resId) {
	}

	public void setHighlighted(boolean highlighted) {
		if (highlighted) {
			setBackgroundResource(AppResources.DrawableIds.buttonPressed);
		} else {
			// Resource id 0 removes the background entirely.
			setBackgroundResource(0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The touch handling here only changes the background; every event still reaches the
		// superclass, and its return value is passed on.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			setBackgroundResource(AppResources.DrawableIds.buttonPressed);
		} else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
			setBackgroundResource(0);
		}
		return super.onTouchEvent(event);
	}
	

}
