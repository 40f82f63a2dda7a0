/*
 * Forwards a click to the main view's listener as onMainClicked; when that listener is null the
 * click does nothing.
 */
package itop.mobile.xsimplenote.view;

import android.view.View;

class MainViewSecondaryClickListener implements View.OnClickListener
	{
		final EasynoteNewMainView mainView;

		MainViewSecondaryClickListener(EasynoteNewMainView mainView)
		{
			this.mainView = mainView;
		}

		@Override
		public void onClick(View view)
		{
			if (mainView.listener != null)
			{
				mainView.listener.onMainClicked();
			}
		}
	}
