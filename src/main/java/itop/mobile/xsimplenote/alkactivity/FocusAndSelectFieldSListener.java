/*
 * Click handler that moves input to the address field: it focuses the edit, opens the keyboard for
 * it and places the cursor after its last character.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class FocusAndSelectFieldSListener implements View.OnClickListener {
    final AlkModifyAccountActivity activity;

    FocusAndSelectFieldSListener(AlkModifyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.addressEdit.requestFocus();
        activity.showKeyboard(activity.addressEdit);
        activity.addressEdit.setSelection(activity.addressEdit.length());
    }
}
