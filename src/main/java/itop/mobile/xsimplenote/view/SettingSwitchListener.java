/*
 * Turns a switch view's state into a boolean for the setting item's listener: TURNON gives true
 * and TURNOFF gives false. Nothing is sent when no listener is set.
 */
package itop.mobile.xsimplenote.view;

class SettingSwitchListener implements SwitchButtonView.SwitchListener {
    final SettingItemView itemView;

    SettingSwitchListener(SettingItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onStateChanged(SwitchButtonView.SwitchState state) {
        if (SwitchButtonView.SwitchState.TURNON == state) {
            if (itemView.listener != null) {
                itemView.listener.onSwitchChanged(true);
            }
        } else if (SwitchButtonView.SwitchState.TURNOFF == state) {
            if (itemView.listener != null) {
                itemView.listener.onSwitchChanged(false);
            }
        }
    }
}
