/*
 * Click handler that moves input to the mail field: it focuses the edit, opens the keyboard for it
 * and puts the cursor at its end.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class FocusAndSelectFieldCListener implements View.OnClickListener {
    final AlkModifyAccountActivity activity;

    FocusAndSelectFieldCListener(AlkModifyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.mailEdit.requestFocus();
        activity.showKeyboard(activity.mailEdit);
        activity.mailEdit.setSelection(activity.mailEdit.length());
    }
}
