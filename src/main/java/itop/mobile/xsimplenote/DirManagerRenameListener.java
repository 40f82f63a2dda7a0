/*
 * Confirms the name typed for a new directory. An empty field shows a toast and keeps the dialog
 * open for another try. Any other text is passed to the activity's createDir, and then the dialog
 * is dismissed.
 */
package itop.mobile.xsimplenote;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.util.AppUtils;

class DirManagerRenameListener implements View.OnClickListener {
    final EJ_DirManagerActivity activity;
	private final EditText nameInput;
	private final CustomAlertDialog dialog;

    DirManagerRenameListener(EJ_DirManagerActivity activity, EditText nameInput,CustomAlertDialog dialog) {
        this.activity=activity;
		this.nameInput = nameInput;
		this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    	String renameString=nameInput.getText().toString();
        // Only zero-length text is rejected; a name made of spaces passes through.
        if (TextUtils.isEmpty(renameString)) {
            AppUtils.showToast(activity.getResources().getString(R.string.text_write_empty_str),
                    activity.getBaseContext());
        } else {
            activity.createDir(renameString);
            dialog.dismiss();
        }
        
    }
}
