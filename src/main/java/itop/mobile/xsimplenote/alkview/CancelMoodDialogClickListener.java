/*
 * Cancel button of the login prompt raised by MoodListClickListener. It closes the prompt, and the
 * mood list stays unopened because it is only shown to a logged-in user.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class CancelMoodDialogClickListener implements View.OnClickListener {
    final MoodListClickListener owner;
    private final CustomAlertDialog dialog;

    CancelMoodDialogClickListener(MoodListClickListener owner, CustomAlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
