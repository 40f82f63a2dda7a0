/*
 * Handles two messages on the main view's thread. Message 0 starts a DatabaseCheckThread unless
 * syncing is already set, and that thread may send message 1 back. Message 1 builds the update
 * prompt: its message has a keyword highlighted, and its buttons either start the import or just
 * close the dialog. Any other code is ignored.
 */
package itop.mobile.xsimplenote.alkview;

import android.os.Handler;
import android.os.Message;

import valritor.note.view.CustomAlertDialog;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.util.AppUtils;

/**
 * Runs the note file check and shows the note update prompt.
 */
class UpdateHandler extends Handler {

    final AlkMainView mainView;

    /**
     * The implicit Handler() constructor binds to the looper of the constructing thread, so
     * messages from the check thread are handled there.
     */
    UpdateHandler(AlkMainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {// update notes
            final CustomAlertDialog dialog = new CustomAlertDialog(mainView.context);
            dialog.setTitle(mainView.context.getString(R.string.note_update_title));
            String message = mainView.context
                    .getString(R.string.note_update_tip);
            String keyWord = mainView.context
                    .getString(R.string.note_update_tip_key);
            // The keyword comes from its own string resource and is highlighted inside the full
            // tip text.
            dialog.setMessage(AppUtils.highlightKeyword(message, keyWord));
            dialog.setLeftAligned();
            dialog.setOkButton(mainView.context.getString(R.string.note_update_now_lable), new UpdateConfirmClickListener(this, dialog));
            dialog.setCancelButton(mainView.context.getString(R.string.note_update_no_lable), new UpdateDismissClickListener(this, dialog));
            dialog.show();
        } else if (msg.what == 0 && !mainView.syncing) {
            mainView.syncing = true;
            new DatabaseCheckThread(this).start();
        }
    }
}
