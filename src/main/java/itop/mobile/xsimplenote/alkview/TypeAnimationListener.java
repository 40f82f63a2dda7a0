/*
 * Tracks the type menu animation on AlkMainTypeView. The animating flag is raised on start and
 * lowered on end, and TypeToggleListener reads it to ignore clicks. On end, menuState 1 makes the
 * menu layout visible, and menuState is reset to -1 either way.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;
import android.view.animation.Animation;

class TypeAnimationListener implements Animation.AnimationListener {
    final AlkMainTypeView typeView;

    TypeAnimationListener(AlkMainTypeView f1) {
        this.typeView = f1;
    }

    public void onAnimationEnd(Animation arg2) {
        this.typeView.animating = false;
        // State 1 is set by TypeToggleListener when the layout was not visible, so only an opening
        // animation shows the layout at the end.
        if(this.typeView.menuState == 1) {
            this.typeView.menuState = -1;
            this.typeView.menuLayout.setVisibility(View.VISIBLE);
        }
        else {
            this.typeView.menuState = -1;
        }
    }

    public void onAnimationRepeat(Animation arg1) {
    }

    public void onAnimationStart(Animation arg2) {
        this.typeView.animating = true;
    }
}
