/*
 * Toggles the shortcut item on a click by passing the inverse of its checkbox's current state to
 * setChecked.
 */
package itop.mobile.xsimplenote.view;

import android.view.View;

class ShortCutCheckListener implements View.OnClickListener {
    final ShortCutItemView itemView;

    ShortCutCheckListener(ShortCutItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        itemView.setChecked(!itemView.checkBox.isChecked());
    }
}
