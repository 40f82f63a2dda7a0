/*
 * ScrollView that changes only the fling speed; all three constructors pass straight through to
 * ScrollView.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class HighSpeedScrollView extends ScrollView {

	public HighSpeedScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HighSpeedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HighSpeedScrollView(Context context) {
		super(context);
	}

	// Flings five times faster than the default velocity.
	@Override
	public void fling(int velocityY) {
		// Example: a fling at 800 px/s scrolls as if it were 4000 px/s; drag scrolling is
		// unaffected.
		super.fling(velocityY * 5);
	}

}
