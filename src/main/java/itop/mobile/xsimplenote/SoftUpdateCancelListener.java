/*
 * Cancel control of the update screen: it starts the update service with action "update_cancel",
 * then finishes the activity.
 */
package itop.mobile.xsimplenote;

import android.content.Intent;
import android.view.View;

import itop.mobile.xsimplenote.softupdate.SoftUpdateService;

class SoftUpdateCancelListener implements View.OnClickListener {
    final SoftUpdateActivity activity;

    SoftUpdateCancelListener(SoftUpdateActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        Intent service = new Intent(activity, SoftUpdateService.class);
        service.setAction("update_cancel");
        activity.startService(service);
        activity.finish();
        
    }
}
