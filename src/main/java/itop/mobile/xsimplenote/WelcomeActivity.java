/*
 * Implements every GestureDetector.OnGestureListener callback with an empty body, and each boolean
 * callback returns false, so no gesture is reported as handled. The class sets up no layout or
 * detector of its own.
 */
package itop.mobile.xsimplenote;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 欢迎启动界面
 *
 */
public class WelcomeActivity extends Activity implements GestureDetector.OnGestureListener
{
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}


}
