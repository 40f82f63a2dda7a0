/*
 * Handles a tap on the calendar icon of CloudImportDialog. It asks the package manager for a
 * launch intent under one package name, then under a second name that differs only in letter case.
 * It starts the first app it finds with a right-slide transition, and otherwise offers a download
 * through the owning dialog.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import itop.mobile.xsimplenote.R;

class CalendarClickListener implements View.OnClickListener
{
    final CloudImportDialog owner;

    CalendarClickListener(CloudImportDialog dialog)
    {
        owner = dialog;
    }

    @Override
    public void onClick(View view)
    {
    
        PackageManager packageManager = owner.context.getPackageManager();
               
                Intent intent= packageManager.getLaunchIntentForPackage("TallaLio.EasyNote.Calendar");
               
                if (intent != null)
                {
                    // The cast requires owner.context to be an Activity; overridePendingTransition
                    // applies the slide animations to the launch just issued.
                    owner.context.startActivity(intent);
                    ((Activity) owner.context).overridePendingTransition(R.anim.activity_open_enter_right_slide, R.anim.activity_open_exit_right_slide);
                }else
                {
                    intent = owner.context.getPackageManager().getLaunchIntentForPackage("tallaLio.easyNote.calendar");
                    if (intent != null)
                    {
                        owner.context.startActivity(intent);
                        ((Activity) owner.context).overridePendingTransition(R.anim.activity_open_enter_right_slide, R.anim.activity_open_exit_right_slide);
                    }else
                    {
                        //download
                        owner.showDownloadConfirm("http://en.downloads.example/p/d!c", 
                                    owner.context.getString(R.string.alk_calendar));
                    }        
                }
        // Reached on all three branches, so the chooser closes whether an app was launched or the
        // download prompt was opened.
        owner.dismiss();
    }
}
