/*
 * Starts the third guide screen when message 1 arrives. It passes the on-screen bounds of the main
 * view's folder area and tag area to AlkGuide3Activity as extras.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

class AlkGuideHandler extends Handler {

    public void handleMessage(Message message) {
        // Message 0, and any value other than 1, does nothing.
        if (message.what != 0)
            if (message.what == 1) {
                Intent intent = new Intent(activity, AlkGuide3Activity.class);
                Rect rect = activity.mainView.getDirRect();
                // Each Rect is sent as left, top, width and height; a Rect from (10,20) to
                // (110,80) sends x 10, y 20, width 100 and height 60.
                intent.putExtra("dir_x", rect.left);
                intent.putExtra("dir_y", rect.top);
                intent.putExtra("dir_width", rect.width());
                intent.putExtra("dir_height", rect.height());
                Rect rect1 = activity.mainView.getTagRect();
                intent.putExtra("tag_x", rect1.left);
                intent.putExtra("tag_y", rect1.top);
                intent.putExtra("tag_width", rect1.width());
                intent.putExtra("tag_height", rect1.height());
                activity.startActivity(intent);
            }
    }

    AlkGuideHandler(AlkMainActivity alkmainactivity) {
        super();
        activity = alkmainactivity;
    }

    final AlkMainActivity activity;
}
