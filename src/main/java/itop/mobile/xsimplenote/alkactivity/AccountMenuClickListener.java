/*
 * Shows a drop-down popup under the clicked view with two entries, switch account and log out.
 * Each entry gets its own listener, which is handed this listener and the popup window.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import itop.mobile.xsimplenote.R;

class AccountMenuClickListener implements View.OnClickListener {
	/**
	 * 当前的AlkAccountInfoActivity控件
	 */
	final AlkAccountInfoActivity activity;

	AccountMenuClickListener(AlkAccountInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		View mView = LayoutInflater.from(activity).inflate(R.layout.create_new_choose_view, null);
		// The popup is created unfocusable. Focus and outside-touch dismissal are turned on below,
		// before it is shown.
		final PopupWindow window = new PopupWindow(mView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
		LinearLayout tv1 = (LinearLayout) mView.findViewById(R.id.switch_account);
		tv1.setOnClickListener(new SwitchAccountClickListener(this, window));

		LinearLayout tv2 = (LinearLayout) mView.findViewById(R.id.log_out);
		tv2.setOnClickListener(new PersonalDataLogoutListener(this, window));
		// PopupWindow relies on a background drawable to dismiss itself on outside touches, so an
		// empty one is set.
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setOutsideTouchable(true);
		window.setFocusable(true);
		window.showAsDropDown(view);
	}

}
