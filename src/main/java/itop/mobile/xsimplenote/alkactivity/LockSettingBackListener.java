/*
 * Click listener that closes the AlkLockSettingActivity it was built for by calling finish on it.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class LockSettingBackListener implements View.OnClickListener {
	//设置返回响应监听类，实现了View.OnClickListener接口，重写其中的onClick方法
		@Override
		public void onClick(View v) {
			
			final AlkLockSettingActivity activity;
			activity = this.activity;
			activity.finish();

		}

		LockSettingBackListener(AlkLockSettingActivity alkLockSettingActivity) {
			this.activity = alkLockSettingActivity;
		}

		/**
		 * The lock settings screen to close, fixed at construction.
		 */
		final AlkLockSettingActivity activity;
	
}
