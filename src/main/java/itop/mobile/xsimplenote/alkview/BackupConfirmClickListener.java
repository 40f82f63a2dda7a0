/*
 * Asks for confirmation before a backup. Each click builds a new CustomAlertDialog with a title
 * and a message, wires OK to BackupOkClickListener and cancel to BackupCancelClickListener, then
 * shows it.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.R;

class BackupConfirmClickListener implements View.OnClickListener {

    final AlkSettingView settingView;

    BackupConfirmClickListener(AlkSettingView settingView) {
        this.settingView = settingView;
    }

    @Override
    public void onClick(View v) {
        CustomAlertDialog dialog = new CustomAlertDialog(settingView.context);
        dialog.setTitle(settingView.context.getString(R.string.alk_login_tips_title));
        dialog.setMessage(settingView.context.getString(R.string.ej_bak_confirm));
        // Both button listeners get this same dialog instance so each can dismiss it after acting.
        dialog.setOkButton(settingView.context.getString(R.string.alk_confirm),
                new BackupOkClickListener(this, dialog));
        dialog.setCancelButton(settingView.context.getString(R.string.alk_cancel),
                new BackupCancelClickListener(this, dialog));
        dialog.show();
    }
}
