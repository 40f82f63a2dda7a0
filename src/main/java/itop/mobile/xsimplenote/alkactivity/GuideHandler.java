/*
 * Routes messages posted to the edit activity. Codes 1, 2 and 3 call its text-watcher,
 * keyboard-panel and keyboard methods; any other code opens the guide screen with the on-screen
 * bounds of three toolbar buttons.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

class GuideHandler extends Handler {
    final AlkNoteEditActivity activity;
    GuideHandler(AlkNoteEditActivity activity) {
        this.activity = activity;
    }
    @Override
public void handleMessage(final Message msg) {
    // Any code other than 1, 2 or 3, including 0, falls through to the guide launch.
    if (msg.what == 1) {
        this.activity.addTextWatchers();
    } else if (msg.what == 2) {
        this.activity.toggleKeyboardPanel();
    } else if (msg.what == 3) {
        this.activity.toggleKeyboard();
    } else {
        final Intent intent = new Intent(this.activity,
                AlkGuide4Activity.class);

        // One Rect is reused: each getGlobalVisibleRect call overwrites it before the next
        // button's values are read.
        final Rect rect = new Rect();

        final Window window = this.activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);

        // Button positions are passed relative to the area below the status bar
        final int statusBarHeight = rect.top;

        // Example: a visible frame top of 50 and a button with global top 130 and bottom 210 give
        // dir_y 80 and dir_height 80; left and width are not shifted.
        this.activity.dirButton.getGlobalVisibleRect(rect);
        rect.bottom -= statusBarHeight;
        rect.top -= statusBarHeight;

        intent.putExtra("dir_x", rect.left);
        intent.putExtra("dir_y", rect.top);
        intent.putExtra("dir_width", rect.width());
        intent.putExtra("dir_height", rect.height());

        this.activity.menuButton.getGlobalVisibleRect(rect);
        rect.bottom -= statusBarHeight;
        rect.top -= statusBarHeight;

        intent.putExtra("menu_x", rect.left);
        intent.putExtra("menu_y", rect.top);
        intent.putExtra("menu_width", rect.width());
        intent.putExtra("menu_height", rect.height());

        this.activity.propsButton.getGlobalVisibleRect(rect);
        rect.bottom -= statusBarHeight;
        rect.top -= statusBarHeight;

        intent.putExtra("more_x", rect.left);
        intent.putExtra("more_y", rect.top);
        intent.putExtra("more_width", rect.width());
        intent.putExtra("more_height", rect.height());

        this.activity.startActivity(intent);
    }
}
}
