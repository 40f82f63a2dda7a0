/*
 * Click handler that moves input to the graduate field: it focuses the edit, opens the keyboard
 * for it and places the cursor after its last character.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class FocusAndSelectFieldAListener implements View.OnClickListener {
    final AlkModifyAccountActivity activity;

    FocusAndSelectFieldAListener(AlkModifyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.graduateEdit.requestFocus();
        activity.showKeyboard(activity.graduateEdit);
        activity.graduateEdit.setSelection(activity.graduateEdit.length());
    }
}
