/*
 * Starts the type menu animation when no animation is running. It sets menuState to 1 to open a
 * layout that is not visible, or to 16 to close a visible one.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class TypeToggleListener implements View.OnClickListener {
    final AlkMainTypeView typeView;

    TypeToggleListener(AlkMainTypeView f1) {
        this.typeView = f1;
    }

    public void onClick(View arg2) {
        // The animating flag comes from TypeAnimationListener, so taps during an animation are
        // dropped.
        if(this.typeView.animating) {
        }
        else {
            if(this.typeView.menuLayout.getVisibility() != View.VISIBLE) {
                this.typeView.menuState = 1;
            }
            else {
                this.typeView.menuState = 16;
            }

            this.typeView.animateMenu();
        }
    }
}
