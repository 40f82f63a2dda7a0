/*
 * Click handler that closes AlkPersonalDataActivity by finishing it, returning to the screen
 * beneath it in the task.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class PersonalDataCloseListener implements View.OnClickListener {
    final AlkPersonalDataActivity activity;

    PersonalDataCloseListener(AlkPersonalDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
