/*
 * Register button of the night-mode login prompt. It opens AlkRegistActivity from the owner's view
 * context and then closes the prompt, without rereading the saved account as the login button
 * does.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.alkactivity.AlkRegistActivity;

class RegisterNowClickListener implements View.OnClickListener {
    final NightModeClickListener owner;
    private final CustomAlertDialog dialog;

    RegisterNowClickListener(NightModeClickListener owner, CustomAlertDialog dialog) {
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
