/*
 * Confirms the radio-choice dialog. When a listener is set, it reports the selected index, writes
 * that index into the settings as a string and saves the settings. Without a listener nothing is
 * saved, and the dialog is dismissed either way.
 */
package itop.mobile.xsimplenote.view;

import android.view.View;

import itop.mobile.xsimplenote.ValritorApplication;

class RenameLabelCancelListener implements View.OnClickListener {
    final CreateLabelCancelListener dialog;

    RenameLabelCancelListener(CreateLabelCancelListener dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onSelected(dialog.selected);
            dialog.appSettings.overturnAppName = String.valueOf(dialog.selected);
            ValritorApplication.getInstance().saveSettings(dialog.appSettings);
        }
        dialog.dismiss();
    }
}
