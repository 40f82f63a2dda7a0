/*
 * Wraps whatever content is set on it inside a full-screen AlkRotateDlg. The setContentView
 * overrides store the view in contentView and pass it to the dialog instead of the window, and
 * findViewById searches that view. The back key runs the dialog's rotate-out animation instead of
 * finishing directly.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import itop.mobile.xsimplenote.alkview.AlkRotateDlg;

public class AlkRotateDlgActivity extends Activity {

	private LinearLayout rootLayout ;
	private AlkRotateDlg rotateDialog ;
	private View     contentView ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout() ;
		// super.setContentView installs the root layout on the window; the overridden
		// setContentView methods below only replace the dialog's content.
		super.setContentView(rootLayout) ;
	}

	public int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public int getScreenHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	private void initLayout() {
		rootLayout = new LinearLayout(this) ;
		LayoutInflater.from(this) ;
		rotateDialog = new AlkRotateDlg(this);

		// The dialog gets the full screen size in pixels as read at creation; contentView is still
		// null here when onCreate runs first, and refreshContent sets it later.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getScreenWidth(), getScreenHeight());
		rotateDialog.setContent(contentView);
		rootLayout.addView(rotateDialog,layoutParams);
	}
	private void refreshContent() {
		rotateDialog.setContent(contentView);
	}
	public void dismissRotateDialog(){
		rotateDialog.hideWithRotate();
	}
	@Override
	public void setContentView(int layoutResID) {
		contentView = LayoutInflater.from(this).inflate(layoutResID, null);
		refreshContent();
	}
	@Override
	public void setContentView(View view) {
		contentView = view;
		refreshContent();
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retVal = true;
		System.out.println("onKeyDown event"+event);
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// Back is always consumed; a press during the animation is ignored rather than
			// starting another hide.
			if (!rotateDialog.isAnimating()) {
				rotateDialog.hideWithRotate();
			}
			break;
		}
		default: {
			retVal = super.onKeyDown(keyCode, event);
		}
		}
		return retVal;
				
	}
	@Override
	public View findViewById(int id){
		// Lookups search only the content view, so they work only after some setContentView call
		// has set contentView.
		return 	contentView.findViewById(id);
	}
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		contentView = view;
		refreshContent();
	};
	
}
