/*
 * Toggles the switch on a click, using the on-label's visibility as its state. Visible means on,
 * so the click turns it off and reports TURNOFF; gone or invisible turns it on and reports TURNON.
 */
package itop.mobile.xsimplenote.view;

import android.view.View;

class SwitchClickListener implements View.OnClickListener {
    final SwitchButtonView switchButton;

    SwitchClickListener(SwitchButtonView switchButton) {
        this.switchButton = switchButton;
    }

    @Override
    public void onClick(View v) {
        if (switchButton.onText.getVisibility() == View.VISIBLE) {
            switchButton.updateVisibility(false);
            // The visibility changes even when no listener is set; only the report is skipped.
            if (switchButton.listener != null) {
                switchButton.listener.onStateChanged(SwitchButtonView.SwitchState.TURNOFF);
            }
        } else if (switchButton.onText.getVisibility() == View.GONE || switchButton.onText.getVisibility() == View.INVISIBLE) {
            switchButton.updateVisibility(true);
            if (switchButton.listener != null) {
                switchButton.listener.onStateChanged(SwitchButtonView.SwitchState.TURNON);
            }
        }
    }
}
