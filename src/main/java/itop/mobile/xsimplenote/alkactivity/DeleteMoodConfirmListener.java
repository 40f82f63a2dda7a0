/*
 * Confirm button handler for deleting one mood entry: it removes the entry through the cloud mood
 * delete call, reloads the list from its first page, then closes the dialog.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import valritor.note.data.EJ_NoteDBUtils;
import valritor.note.data.MoodInfo;
import valritor.note.view.CustomAlertDialog;

class DeleteMoodConfirmListener implements View.OnClickListener {

    private final MoodInfo moodInfo;
    private final CustomAlertDialog dialog;
    final AlkMoodListActivity activity;

    DeleteMoodConfirmListener(AlkMoodListActivity activity, MoodInfo moodInfo, CustomAlertDialog dialog) {
        this.activity = activity;
        this.moodInfo = moodInfo;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        EJ_NoteDBUtils.onCloudMoodDelete(moodInfo);
        activity.loadFirstPage();
        dialog.dismiss();
    }
}
