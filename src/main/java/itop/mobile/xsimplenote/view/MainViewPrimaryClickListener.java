/*
 * Forwards a click to the main view's listener as onAddClicked; when that listener is null the
 * click does nothing.
 */
package itop.mobile.xsimplenote.view;

import android.view.View;

class MainViewPrimaryClickListener implements View.OnClickListener
	{
		final EasynoteNewMainView mainView;

		MainViewPrimaryClickListener(EasynoteNewMainView mainView)
		{
			this.mainView = mainView;
		}

		@Override
		public void onClick(View view)
		{
			if (mainView.listener != null)
			{
				mainView.listener.onAddClicked();
			}
		}
	}
