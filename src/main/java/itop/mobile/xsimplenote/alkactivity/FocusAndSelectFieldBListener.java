/*
 * Click handler that moves input to the describe field: it focuses the edit, opens the keyboard
 * for it and puts the cursor after its last character.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class FocusAndSelectFieldBListener implements View.OnClickListener {
    final AlkModifyAccountActivity activity;

    FocusAndSelectFieldBListener(AlkModifyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.describeEdit.requestFocus();
        activity.showKeyboard(activity.describeEdit);
        activity.describeEdit.setSelection(activity.describeEdit.length());
    }
}
