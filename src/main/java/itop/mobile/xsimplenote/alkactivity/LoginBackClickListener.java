/*
 * Back handler for the login screen. When the screen was opened with a GO_TO_MAIN extra it first
 * starts AlkMainActivity, and in every case it then finishes the login screen.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.view.View;

class LoginBackClickListener implements View.OnClickListener {
	//设置返回响应监听类，实现了View.OnClickListener接口，重写其中的onClick方法
		@Override
		public void onClick(View v) {
			if (activity.getIntent().getStringExtra("GO_TO_MAIN") != null) {
				Intent intent = new Intent(activity, AlkMainActivity.class);
				activity.startActivity(intent);
			}
			
			if (activity.getIntent().getStringExtra("FROM_START_UP") != null) {
				
			}
			

			activity.finish();

		}

		LoginBackClickListener(AlkLoginActivity alkLoginActivity) {
			this.activity = alkLoginActivity;
		}

		/**
		 * The login screen that this listener may replace and always finishes.
		 */
		final AlkLoginActivity activity;
	
}
