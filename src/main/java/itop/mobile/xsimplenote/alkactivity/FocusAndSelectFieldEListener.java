/*
 * Click handler that moves input to the mobile field: it focuses the edit, opens the keyboard for
 * it and places the cursor after its last character.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class FocusAndSelectFieldEListener implements View.OnClickListener {
    final AlkModifyAccountActivity activity;

    FocusAndSelectFieldEListener(AlkModifyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.mobileEdit.requestFocus();
        activity.showKeyboard(activity.mobileEdit);
        activity.mobileEdit.setSelection(activity.mobileEdit.length());
    }
}
