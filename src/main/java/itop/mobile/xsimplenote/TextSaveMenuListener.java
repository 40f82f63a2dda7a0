/*
 * Handles the text-view operation menu for one text view. Action 0 shares the current text as
 * plain text, and action 1 passes the view to shareTextAsImage. Any other id is ignored.
 */
package itop.mobile.xsimplenote;

import android.text.TextUtils;

import valritor.note.share.ShareData;
import valritor.note.share.ShareHelper;
import valritor.note.view.OperActionDialog;

import itop.mobile.xsimplenote.view.TextNoteEditText;

class TextSaveMenuListener implements OperActionDialog.OnActionSelectedListener {

    TextSaveMenuListener(EJ_NoteEditActivity activity, TextNoteEditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onItemSelected(int actionId) {
        if (actionId == 0) { // 分享
            // The text is read when the menu item is chosen, not when the listener was built.
            String noteText = text.getText().toString();
            // An empty text shares nothing and gives no message.
            if (!TextUtils.isEmpty(noteText)) {
                ShareData shareData = new ShareData();
                shareData.shareText = noteText;
                ShareHelper.shareNoteWithDefaults(shareData,
                        activity);
            }
        } else if (actionId == 1) { // 全选
            // This hands the whole view to the activity and shares no text from here.
            activity.shareTextAsImage(text);
        }
    }

    final EJ_NoteEditActivity activity;
    private final TextNoteEditText text;
}
