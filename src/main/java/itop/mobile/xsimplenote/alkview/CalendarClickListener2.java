/*
 * Opens a separate calendar app when tapped, trying two spellings of its package name in turn, and
 * shows a download dialog when neither one is installed.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import itop.mobile.xsimplenote.R;

class CalendarClickListener2 implements View.OnClickListener {

    final AlkBehindView view;

    CalendarClickListener2(AlkBehindView world) {
        view = world;
    }

    @Override
    public void onClick(View v) {
        // getLaunchIntentForPackage returns null when no package by this exact name has a launch
        // activity, and the null checks below depend on that.
        Intent mIntent = view.context.getPackageManager().getLaunchIntentForPackage("TallaLio.EasyNote.Calendar");
        System.out.println("mIntent = " + mIntent);
        if( mIntent!=null ){
            // The slide transition that follows casts context to Activity, so this listener needs
            // an Activity context.
            view.context.startActivity( mIntent );
            ((Activity)view.context).overridePendingTransition(R.anim.activity_open_enter_right_slide, R.anim.activity_open_exit_right_slide);
        } else {
            // Package names are case-sensitive, so the lower-case spelling is a separate lookup
            // and not a repeat of the first.
            mIntent = view.context.getPackageManager().getLaunchIntentForPackage("tallaLio.easyNote.calendar");
            System.out.println("mIntent2 = " + mIntent);
            if(mIntent!=null){
                view.context.startActivity( mIntent );
                ((Activity)view.context).overridePendingTransition(R.anim.activity_open_enter_right_slide, R.anim.activity_open_exit_right_slide);
            } else {
                view.showDownloadDialog("http://en.appvendor.example/p/d!c", view.context.getString(R.string.alk_calendar));
            }
        }
    }
}
