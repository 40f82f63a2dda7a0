/*
 * An activity shown as a rename dialog. It fills a title and an editable name from the launching
 * intent's "title" and "data" extras, and passes itself to the OK and cancel click handlers. Both
 * buttons get pressed-state backgrounds from paired drawables, and the back key finishes the
 * activity at once.
 */
package valritor.note.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import valritor.note.anim.AnimationUtils;
import valritor.note.drawable.DrawableUtil;

import itop.mobile.xsimplenote.R;

public class EJ_ReNameDlg extends Activity {

	private Button okBtn = null;
	private Button cancelBtn = null;
	/**
	 * Package-private, so classes in the same package, such as the click handlers, can read the
	 * edited name.
	 */
	EditText editView = null;
	private LinearLayout rootView = null;

	private int offset = 0;
	private TextView titleView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ej_rename_dlg);

		initViews();
	}

	private void initViews() {

		rootView = (LinearLayout) findViewById(R.id.view_id);
		titleView = (TextView) findViewById(R.id.title_id);
		okBtn = (Button) findViewById(R.id.ok_btn_id);
		okBtn.setBackgroundDrawable(DrawableUtil.resStateDrawable(this,
				R.drawable.ej_box_down_rightbg,
				R.drawable.ej_box_down_rightbg_h));
		cancelBtn = (Button) findViewById(R.id.cancel_btn_id);
		cancelBtn.setBackgroundDrawable(DrawableUtil.resStateDrawable(this,
				R.drawable.ej_box_down_leftbg,
				R.drawable.ej_box_down_leftbg_h));
		editView = (EditText) findViewById(R.id.edit_view_id);

		if (null != getIntent()) {
			String title = this.getIntent().getStringExtra("title");
			titleView.setText(title);

			String fileName = this.getIntent().getStringExtra("data");
			editView.setText(fileName);
		}

		okBtn.setOnClickListener(new ReNameConfirmClick(this));
		cancelBtn.setOnClickListener(new ReNameCancelClick(this));
	}

	/**
	 * Slides the root from just above the top edge to a vertically centered spot. With a
	 * 1280-pixel screen and height 400, it ends at 440.
	 */
	private void slideIn(int height) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		if (null != metrics) {
			AnimationUtils.slideVertical(-height,
					(metrics.heightPixels - height) / 2, rootView);
		}
	}

	/**
	 * Moves the root from the centered spot for the current offset to below the bottom edge, then
	 * runs the close callback with this activity.
	 */
	private void slideOut() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		if (null != metrics) {
			AnimationUtils.slideVerticalThen(
					(metrics.heightPixels - offset) / 2, metrics.heightPixels
							+ offset, rootView, new ReNameCloseCallback(this));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();

			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}
}
