/*
 * A two-state switch built from an inflated layout that shows one of two text views: the on text
 * when on, the off text when off. Clicks on the container go to a SwitchClickListener built with
 * this view. toggle flips the shown text and tells the registered SwitchListener the new state,
 * while setOn changes the state without telling it. No separate state field exists, so isOn and
 * toggle read the state back from the on text's visibility.
 */
package itop.mobile.xsimplenote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import itop.mobile.xsimplenote.R;

/**
 * Switch button view
 * 
 */

public class SwitchButtonView extends LinearLayout {
	private LayoutInflater inflater = null;;
	/**
	 * The visibility of this view is what isOn and toggle read as the switch state.
	 */
	TextView onText = null;;
	
	private TextView offText = null;;
	private FrameLayout switchContainer = null;
	/**
	 * Switch states and the listener to get state changes
	 *
	 */
	public enum SwitchState {
		TURNON, TURNOFF
	}
	
	public interface SwitchListener {
		void onStateChanged(SwitchState state);
	}
	
	/**
	 * Null until setStateListener is called; toggle skips notification while it is null.
	 */
	SwitchListener listener = null;
	
	public SwitchButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SwitchButtonView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		this.inflater = LayoutInflater.from(context);
		// Passing this as the root attaches the layout's children to this view, so bindViews must
		// run after this call for findViewById to find them.
		this.inflater.inflate(R.layout.view_switch_button, this);
		bindViews();
	}

	private void bindViews() {
		onText = (TextView) findViewById(R.id.switch_btn_on_id);
		offText = (TextView) findViewById(R.id.switch_btn_off_id);
		switchContainer = (FrameLayout) findViewById(R.id.switch_button_view_id);
		setupClickListener();
	}
	
	public void setupClickListener() {
		switchContainer.setOnClickListener(new SwitchClickListener(this));
	}
	
	/**
	 * Unlike toggle, this does not call the listener.
	 */
	public void setOn(boolean isOn) {
		updateVisibility(isOn);
	}
	
	/**
	 * Visible on text means on, so this switches to off and reports TURNOFF; GONE or INVISIBLE
	 * means off, so it switches to on and reports TURNON.
	 */
	public void toggle() {
		if (onText.getVisibility() == View.VISIBLE) {
			updateVisibility(false);
			if (listener != null) {
				listener.onStateChanged(SwitchState.TURNOFF);
			}
		} else if (onText.getVisibility() == View.GONE
				|| onText.getVisibility() == View.INVISIBLE) {
			updateVisibility(true);
			if (listener != null) {
				listener.onStateChanged(SwitchState.TURNON);
			}
		}
	}
	
	/**
	 * True only when the on text is VISIBLE; GONE and INVISIBLE both give false.
	 */
	public boolean isOn() {
		boolean result = false;
		if (onText.getVisibility() == View.VISIBLE) {
			result = true;
		} else if (onText.getVisibility() == View.GONE) {
		} else if (onText.getVisibility() == View.INVISIBLE) {
		}
		return result;
	}
	
	/**
	 * Hiding with GONE rather than INVISIBLE means exactly one of the two texts takes up space in
	 * the layout.
	 */
	final void updateVisibility(boolean state) {
		if (state) {
			onText.setVisibility(View.VISIBLE);
			offText.setVisibility(View.GONE);
		} else {
			onText.setVisibility(View.GONE);
			offText.setVisibility(View.VISIBLE);
		}
	}
	
	public void setStateListener(SwitchListener listener) {
		this.listener = listener;
	}
}
