/*
 * Start control of the update screen. When the updateShown flag is set and appList exists, it
 * constructs one DownloadTask per listed app. It then starts the update service with
 * "update_start" and finishes the activity.
 */
package itop.mobile.xsimplenote;

import android.content.Intent;
import android.view.View;

import valritor.note.data.EJ_AppData;

import itop.mobile.xsimplenote.softupdate.SoftUpdateService;
import itop.mobile.xsimplenote.util.DownloadTask;

class SoftUpdateStartListener implements View.OnClickListener {
    final SoftUpdateActivity activity;

    SoftUpdateStartListener(SoftUpdateActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        System.out.println("isSelected = "+activity.updateShown);
        // Runs before the null check, so it guards against a null appList itself.
        System.out.println("isSelected = "+(activity.appList == null ? null : activity.appList.size()));
        if (activity.updateShown == true && activity.appList != null) {
            for (int i = 0; i < activity.appList.size(); i++) {
                EJ_AppData ejai = activity.appList.get(i);
                // Each task gets id 1021 plus its index, so the third app gets 1023 and ids differ
                // within one click.
                DownloadTask downloadTask = new DownloadTask(activity, ejai.appName, ejai.appUrl, false, 1021
                        + i);
            }
        }

        // Runs whether or not any download tasks were constructed.
        Intent service = new Intent(activity, SoftUpdateService.class);
        service.setAction("update_start");
        activity.startService(service);
        activity.finish();

    }
}
