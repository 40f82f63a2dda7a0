/*
 * Flips activity.updateShown on each tap and mirrors it on the tapped view's child with id icon,
 * using the checked background when true. SoftUpdateStartListener reads the flag to decide on
 * downloads.
 */
package itop.mobile.xsimplenote;

import android.view.View;

class SoftUpdateCheckListener implements View.OnClickListener {
    final SoftUpdateActivity activity;

    SoftUpdateCheckListener(SoftUpdateActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateShown = !activity.updateShown;
        // Searched within v, so the icon must be v or one of its children, or check is null.
        View check = v.findViewById(R.id.icon);
        if (activity.updateShown) {
            check.setBackgroundResource(R.drawable.ej_duoxuanbiao_h);
        } else {
            check.setBackgroundResource(R.drawable.ej_duoxuanbiao);
        }
        
    }
}
