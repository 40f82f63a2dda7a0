/*
 * Closes the popup first, then passes the tapped item and its position to the popup's listener if
 * one is set.
 */
package itop.mobile.xsimplenote.view;

import android.view.View;
import android.widget.AdapterView;

class TitleItemClickListener implements AdapterView.OnItemClickListener {
    final TitlePopupWindow popup;

    TitleItemClickListener(TitlePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popup.dismiss();
        if (popup.listener != null) {
            popup.listener.onItemSelected(popup.items.get(position), position);
        }
    }
}
