/*
 * Handles broadcasts aimed at the list view. "tag_mode" stores the tag name, shows the group tag
 * and rebuilds the list. "cancel_tag_mode" hides the tag, removes its view and rebuilds the list.
 * Every other intent is read as a key or touch event, handled differently inside and outside tag
 * mode.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ListBroadcastReceiver extends BroadcastReceiver {

    final AlkScrollListView listView;

    ListBroadcastReceiver(AlkScrollListView listView) {
        this.listView = listView;
    }

    @Override
    public void onReceive(Context context, Intent i) {
        if (i.getAction().equals("tag_mode")) {
            listView.groupName = i.getStringExtra("tag_name");
            listView.groupTagVisible = true;
            listView.rebuildList();
        } else if (i.getAction().equals("cancel_tag_mode")) {
            listView.groupTagVisible = false;
            listView.container.removeView(listView.groupTagView);
            listView.rebuildList();
        } else if (!listView.tagModeActive) {
            String keyBack = i.getStringExtra("KEYBACK_PRESS");
            // Outside tag mode, only a back press (KEYBACK_PRESS present) that is not from a popup
            // window (WINDOWPOPUP false) goes on to send "locker_dimiss".
            if (keyBack == null || i.getBooleanExtra("WINDOWPOPUP", false)) {
                return;
            }
            ((Activity) listView.context).sendBroadcast(new Intent("locker_dimiss"));
        } else {
            // In tag mode, either a back press or an outside touch hides the tag popup, and any
            // other intent is ignored.
            String keyBack = i.getStringExtra("KEYBACK_PRESS");
            if (keyBack != null) {
                listView.hideTagPopup();
            } else if (i.getBooleanExtra("TouchOutSide", false)) {
                listView.hideTagPopup();
            }
        }
    }
}
