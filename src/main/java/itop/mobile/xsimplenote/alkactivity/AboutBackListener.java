/*
 * Click listener that closes the AlkAboutActivity it was built for by calling finish on it.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class AboutBackListener implements View.OnClickListener {
	//设置返回响应监听类，实现了View.OnClickListener接口，重写其中的onClick方法
		@Override
		public void onClick(View v) {
			
			final AlkAboutActivity activity;
			activity = this.activity;
			activity.finish();

		}

		AboutBackListener(AlkAboutActivity alkAboutActivity) {
			this.activity = alkAboutActivity;
		}

		/**
		 * The activity to close, fixed at construction.
		 */
		final AlkAboutActivity activity;
	
}
