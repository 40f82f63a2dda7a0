/*
 * Turns update-check result codes into UI on the setting view. A 0 message opens the progress
 * dialog, and the result codes dismiss it. UpdateCheckThread posts those results: 2 for a new
 * version, 1 for up to date, 4 for a poor network and 3 for no network. The no-argument Handler
 * constructor binds to the looper of the creating thread, and handleMessage runs there.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.net.NetWorkMonitor;
import itop.mobile.xsimplenote.softupdate.SoftUpdateService;
import itop.mobile.xsimplenote.util.AppUtils;

class SettingUpdateHandler extends Handler {

    final AlkSettingView settingView;

    SettingUpdateHandler(AlkSettingView settingView) {
        this.settingView = settingView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // a newer version is available
            case 2:
                settingView.updateSettingIcon.setVisibility(View.VISIBLE);
                // progressDialog is null when no 0 message came first, so every result case checks
                // before dismissing.
                if (settingView.progressDialog != null) {
                    settingView.progressDialog.dismiss();
                }
                // The URL and description are read from the setting view at this moment, so they
                // must be filled in before code 2 is posted.
                Intent serivceIntent = new Intent(settingView.context, SoftUpdateService.class);
                serivceIntent.setAction("update_show_dlg");
                serivceIntent.putExtra("download_url", settingView.newVersionUrl);
                serivceIntent.putExtra("update_tips", settingView.newVersionDesc);
                settingView.context.startService(serivceIntent);
                break;
            // already up to date
            case 1:
                if (settingView.progressDialog != null) {
                    settingView.progressDialog.dismiss();
                }
                Toast toast = Toast.makeText(settingView.context, settingView.context.getString(R.string.updata_no_newversion), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                break;
            // check started
            case 0: {
                // Stored in the shared progressDialog field so that later result messages can
                // dismiss it. ProgressKeyListener takes the back key on it.
                this.settingView.progressDialog = ProgressDialog.show(this.settingView.context, null, this.settingView.context.getString(R.string.updata_check_str));
                this.settingView.progressDialog.setOnKeyListener(new ProgressKeyListener(this));
                break;
            }
            // network too poor to finish the check
            case 4:
            {
                if (this.settingView.progressDialog != null) {
                    this.settingView.progressDialog.dismiss();
                }
                AppUtils.showToast(this.settingView.context.getString(R.string.updata_network_not_good_str),
                        this.settingView.context);
                break;
            }
            // no network available
            case 3:
                if (this.settingView.progressDialog != null) {
                    this.settingView.progressDialog.dismiss();
                }
                NetWorkMonitor.showNetworkDialog(this.settingView.context);
                break;
        }
        // A code outside 0 to 4 matches no case and only reaches the base handleMessage.
        super.handleMessage(msg);
    }
}
