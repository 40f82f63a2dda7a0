/*
 * Click handler that moves input to the home field: it focuses the edit, opens the keyboard for it
 * and places the cursor at its end.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class FocusAndSelectFieldYListener implements View.OnClickListener {
    final AlkModifyAccountActivity activity;

    FocusAndSelectFieldYListener(AlkModifyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.homeEdit.requestFocus();
        activity.showKeyboard(activity.homeEdit);
        activity.homeEdit.setSelection(activity.homeEdit.length());
    }
}
