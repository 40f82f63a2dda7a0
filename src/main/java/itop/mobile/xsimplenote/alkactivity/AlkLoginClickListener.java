/*
 * Tells AlkLoginActivity to highlight input 1 when the attached view is tapped.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

final class AlkLoginClickListener implements android.view.View.OnClickListener {

    AlkLoginClickListener(AlkLoginActivity alklogin) {
        activity = alklogin;
    }

    public void onClick(View view) {
        activity.highlightInput(1);
    }

    final AlkLoginActivity activity;
}
