/*
 * When an EJ_AddTagDlg animation ends, this hides the dialog's info view. It then slides the icon
 * view with arguments 0 and -65 and passes completion to CloseDialogListener.
 */
package valritor.note.view;

import android.view.View;

import valritor.note.anim.AnimationUtils;

class AddTagDlgCallback implements AnimationUtils.AnimationEndCallback {
    final EJ_AddTagDlg owner;

    AddTagDlgCallback(EJ_AddTagDlg owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationDone() {
        owner.infoView.setVisibility(View.GONE);
        AnimationUtils.slideHorizontalThen(0, -65, owner.iconView,
                new CloseDialogListener(this));
    }
}
