/*
 * Closes the label manager activity when the back control is clicked, and changes nothing else.
 */
package itop.mobile.xsimplenote;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final EJ_LabelManagerActivity activity;

    BackClickListener(EJ_LabelManagerActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
        
    }
}
