/*
 * Share menu for one text editor. Choice 0 shares the editor's text as plain text, choice 1 asks
 * the activity to share it rendered as an image, and other choices are ignored.
 */
package itop.mobile.xsimplenote;

import android.text.TextUtils;

import valritor.note.share.ShareData;
import valritor.note.share.ShareHelper;
import valritor.note.view.OperActionDialog;

import itop.mobile.xsimplenote.alkview.AlkNoteEditText;

class NewNoteTextMenuListener
        implements OperActionDialog.OnActionSelectedListener {
    final EJ_NewNoteActivity activity;
    private final AlkNoteEditText text;

    NewNoteTextMenuListener(EJ_NewNoteActivity act, AlkNoteEditText editText) {
        activity = act;
        text = editText;
    }

    @Override
    public void onItemSelected(int which) {
        if (which == 0) {
            String shareText = text.getText().toString();
            // An empty editor shares nothing, and no message is shown.
            if (!TextUtils.isEmpty(shareText)) {
                ShareData share = new ShareData();
                share.shareText = shareText;
                ShareHelper.shareNoteWithDefaults(share, activity);
            }
        } else {
            if (which == 1) {
                activity.shareTextAsImage(text);
            }
        }
    }
}
