/*
 * Handles the OK button of the new-label dialog. An empty name shows a toast and leaves the dialog
 * open so the user can type again. Any other text goes to the activity's createLabel, and then the
 * dialog closes.
 */
package itop.mobile.xsimplenote;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import valritor.note.view.CustomAlertDialog;
import itop.mobile.xsimplenote.util.AppUtils;

/**
 * 新建标签对话框的确定按钮: 空名称时提示并保持对话框, 否则创建标签并关闭对话框
 */
class CreateLabelOkListener implements View.OnClickListener {
    final EJ_LabelManagerActivity activity;
	private final EditText nameInput;
	private final CustomAlertDialog dialog;

    CreateLabelOkListener(EJ_LabelManagerActivity activity, EditText nameInput, CustomAlertDialog dialog) {
        this.activity = activity;
		this.nameInput = nameInput;
		this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    	String name = nameInput.getText().toString();
        // Only null or zero-length text counts as empty here, so a name made only of spaces
        // passes.
        if (TextUtils.isEmpty(name)) {
            AppUtils.showToast(activity.getResources().getString(R.string.text_write_empty_str),
                    activity.getBaseContext());
        } else {
            activity.createLabel(name);
            dialog.dismiss();
        }
    }
}
