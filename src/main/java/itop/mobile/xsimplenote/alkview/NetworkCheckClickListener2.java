/*
 * Checks the network before opening the account import dialog. When offline it shows a toast and
 * nothing else. When online, each click creates a new ImportAccountDialog with the NoTitleDlg
 * style and shows it.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.net.NetWorkMonitor;
import itop.mobile.xsimplenote.util.AppUtils;

/**
 * AlkMainView listener
 */
class NetworkCheckClickListener2 implements View.OnClickListener {

    final AlkMainView mainView;
    
    NetworkCheckClickListener2(AlkMainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public void onClick(View v) {
        // The check runs on every click, so losing the connection later still blocks the dialog.
        if (!NetWorkMonitor.isNetworkAvailable(mainView.context)) {
            AppUtils.showToast(mainView.context.getString(R.string.toast_network_shut_str),
            		mainView.context);
        } else {
            new ImportAccountDialog(mainView.context, R.style.NoTitleDlg).show();
        }
    }
}
