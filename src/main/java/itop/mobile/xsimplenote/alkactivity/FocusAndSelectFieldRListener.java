/*
 * Click handler that moves input to the nickname field: it focuses the edit, opens the keyboard
 * for it and places the cursor after its last character.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class FocusAndSelectFieldRListener implements View.OnClickListener {
    final AlkModifyAccountActivity activity;

    FocusAndSelectFieldRListener(AlkModifyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.nickNameEdit.requestFocus();
        activity.showKeyboard(activity.nickNameEdit);
        activity.nickNameEdit.setSelection(activity.nickNameEdit.length());
    }
}
