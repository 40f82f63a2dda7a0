/*
 * Click handler that finishes AlkPersonalDataDetailsActivity, closing the details screen and
 * returning to the screen beneath it in the task.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class PersonalDataDetailsCloseListener implements View.OnClickListener {
    final AlkPersonalDataDetailsActivity activity;

    PersonalDataDetailsCloseListener(AlkPersonalDataDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
