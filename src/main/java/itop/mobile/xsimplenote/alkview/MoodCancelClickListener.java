/*
 * Cancel button of the mood dialog. It only dismisses, so the selected mood and typed text are not
 * saved.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

/**
 * MoodChooseDialog listener
 */
class MoodCancelClickListener implements View.OnClickListener {

    final MoodChooseDialog dialog;

    MoodCancelClickListener(MoodChooseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
