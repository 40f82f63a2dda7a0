/*
 * Handles the share menu for one text field in the editor: position 0 shares the field's plain
 * text through the default share flow, position 1 opens the activity's share dialog, and other
 * positions are ignored.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.text.TextUtils;

import valritor.note.view.OperActionDialog;

import valritor.note.share.ShareData;
import valritor.note.share.ShareHelper;
import itop.mobile.xsimplenote.alkview.AlkNoteEditText;

class TextNoteMenuListener implements OperActionDialog.OnActionSelectedListener {
    final AlkNoteEditActivity activity;
    private final AlkNoteEditText text;

    TextNoteMenuListener(final AlkNoteEditActivity activity,
            final AlkNoteEditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onItemSelected(final int position) {
        if (position == 0) {
            final String editContent = this.text.getText().toString();

            // An empty field shares nothing, so no blank share is started.
            if (TextUtils.isEmpty(editContent)) {
                return;
            }

            final ShareData shareData = new ShareData();
            shareData.shareText = editContent;
            ShareHelper.shareNoteWithDefaults(shareData, this.activity);
            return;
        }

        if (position == 1) {
            this.activity.showShareDialog(this.text);
            return;
        }
    }
}
