package itop.mobile.xsimplenote.alkview;

import android.view.View;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.net.NetWorkMonitor;
import itop.mobile.xsimplenote.util.AppUtils;

/**
 * Click listener of AlkBehindView that opens the import dialog when the
 * network is available, or shows a toast otherwise.
 * @see AlkBehindView
 */
class NetworkCheckClickListener implements View.OnClickListener {

	final AlkBehindView behindView;
	
	NetworkCheckClickListener(AlkBehindView behindView) {
		this.behindView = behindView;
	}
	
	@Override
	public void onClick(View v) {
		// The toast and the dialog both use the view's context, so behindView must hold a non-null
		// context before any click arrives.
		if (!NetWorkMonitor.isNetworkAvailable(behindView.context)) {
			AppUtils.showToast(behindView.context.getString(R.string.toast_network_shut_str), behindView.context);
		} else {
			ImportAccountDialog importAccountDialog = new ImportAccountDialog(
					behindView.context, R.style.NoTitleDlg);
			importAccountDialog.show();
		}
	}

}
