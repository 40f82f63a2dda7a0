/*
 * Handles the choice to continue without logging in from the offline warning. It may open
 * AlkMainActivity, then finishes the login activity and closes the dialog.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.view.View;

import valritor.note.view.CustomAlertDialog;

class AlkStartUpContinueListener implements android.view.View.OnClickListener {

    public void onClick(View view) {
        // These println calls only write trace text to standard output.
        System.out.println("FROM_START_UP0 = ");
        // GO_TO_MAIN and FROM_START_UP are checked separately on the login activity's intent, so
        // if both extras are set, AlkMainActivity is started twice.
        if (owner.activity.getIntent().getStringExtra("GO_TO_MAIN") != null) {
            Intent intent = new Intent(((android.content.Context) (owner.activity)), AlkMainActivity.class);
            owner.activity.startActivity(intent);
        }
        System.out.println("FROM_START_UP = 1");
        if (owner.activity.getIntent().getStringExtra("FROM_START_UP") != null) {
            System.out.println("FROM_START_UP = 2");
            Intent intent1 = new Intent(((android.content.Context) (owner.activity)), AlkMainActivity.class);
            owner.activity.startActivity(intent1);
        }
        // The login activity finishes whether or not either extra was present.
        owner.activity.finish();
        dialog.dismiss();
    }

    AlkStartUpContinueListener(AlkOfflineWarningClickListener alkofflinewarningclicklistener, CustomAlertDialog customalertdialog) {
        owner = alkofflinewarningclicklistener;
        dialog = customalertdialog;
    }

    final AlkOfflineWarningClickListener owner;
    private final CustomAlertDialog dialog;
}
