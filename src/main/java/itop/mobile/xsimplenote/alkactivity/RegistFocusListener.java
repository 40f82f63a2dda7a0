/*
 * Click handler that moves focus to the registration name field and then calls the activity's
 * toggleInput.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class RegistFocusListener implements View.OnClickListener {
    final AlkRegistIIActivity activity;

    RegistFocusListener(AlkRegistIIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.nameInput.requestFocus();
        activity.toggleInput();
    }
}
