/*
 * Register button of the mood-list login prompt. It always opens the registration screen through
 * the owning view's context and then dismisses the prompt, whether or not an account is already
 * saved.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.alkactivity.AlkRegistActivity;

class RegisterMoodDialogClickListener implements View.OnClickListener {
    final MoodListClickListener owner;
    private final CustomAlertDialog dialog;

    RegisterMoodDialogClickListener(MoodListClickListener owner, CustomAlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.owner.view.context, AlkRegistActivity.class);
        this.owner.view.context.startActivity(intent);
        this.dialog.dismiss();
    }
}
