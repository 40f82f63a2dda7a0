/*
 * Handles the save confirmation by first setting saveRequested. If validateInput returns true it
 * shows the invalid-input warning. Otherwise it dismisses the dialog, finishing the edit activity
 * first unless getCurrentId returns -2.
 */
package tallaLio.easynote.stuffnreminder;

import android.content.DialogInterface;

class SaveConfirmClickListener implements android.content.DialogInterface.OnClickListener {
    final EasyNotePromptEditActivity activity;

    SaveConfirmClickListener(EasyNotePromptEditActivity easyNotePromptEditActivity) {
        activity = easyNotePromptEditActivity;
    }

    @Override
    public void onClick(DialogInterface alerdialog, int j) {
        activity.saveRequested = true;
        if (activity.validateInput()) {
            String message = activity.getString(AppResources.StringIds.INVALID_INPUT_MESSAGE);
            EasyNotePromptEditActivity.showWarning(activity, message);
        } else {
            String original = activity.originalValue;
            // Only an id of exactly -2 keeps the activity open; any other id, -1 included,
            // finishes it.
            if (-2L != activity.getCurrentId()) {
                activity.finish();
            }
            alerdialog.dismiss();
        }
    }
}
