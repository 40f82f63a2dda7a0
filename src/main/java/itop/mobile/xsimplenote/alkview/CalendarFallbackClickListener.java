/*
 * Launches a calendar app with a slide transition, looking it up under two package names that
 * differ in letter case. When neither is installed with a launcher entry, it asks the menu view to
 * show its download dialog.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import itop.mobile.xsimplenote.R;

class CalendarFallbackClickListener implements View.OnClickListener {
  final AlkTopMenuView menuView;

  CalendarFallbackClickListener(AlkTopMenuView alkTopMenuView) {
    menuView = alkTopMenuView;
  }

  public void onClick(View paramView) {
    PackageManager localPackageManager = menuView.context.getPackageManager();
    Intent localIntent = localPackageManager.getLaunchIntentForPackage("TallaLio.EasyNote.Calendar");
    // A null launch intent means this package name did not resolve, so the second spelling is
    // tried.
    if (localIntent != null) {
      // Casting the context to Activity is needed for overridePendingTransition, so this fails in
      // a non-Activity context.
      menuView.context.startActivity(localIntent);
      ((Activity) menuView.context).overridePendingTransition(R.anim.activity_open_enter_right_slide,
          R.anim.activity_open_exit_right_slide);
    } else {
      Intent localIntent2 = menuView.context.getPackageManager().getLaunchIntentForPackage("tallaLio.easyNote.calendar");
      // If the second lookup also fails, the download dialog is the only outcome.
      if (localIntent2 != null) {
        menuView.context.startActivity(localIntent2);
        ((Activity) menuView.context).overridePendingTransition(R.anim.activity_open_enter_right_slide,
            R.anim.activity_open_exit_right_slide);
      } else
        menuView.showDownloadDialog("http://apps.example/p/d!c", menuView.context.getString(R.string.alk_calendar));
    }

  }
}
