/*
 * Main-thread handler for the note editor's queued UI work, chosen by message code. Code 2 toggles
 * the soft keyboard and code 3 hides it. Any other code launches the guide activity and passes it
 * the on-screen bounds of the directory text, the menu button and the properties button. These go
 * as integer extras with dir_, menu_ and more_ prefixes.
 */
package itop.mobile.xsimplenote;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import itop.mobile.xsimplenote.alkactivity.AlkGuide4Activity;

class NewNoteGuideHandler extends Handler {
    final EJ_NewNoteActivity activity;

    NewNoteGuideHandler(EJ_NewNoteActivity ejnewnoteactivity) {
        super();
        this.activity = ejnewnoteactivity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 2) {
            activity.toggleSoftInput2();
        } else if (message.what == 3) {
            activity.hideSoftInput();
        } else {
            final Intent i = new Intent(activity, AlkGuide4Activity.class);
            final Rect r = new Rect();

            // The visible display frame's top is where the window's usable area starts on screen;
            // it is subtracted from each view's top and bottom.
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int top = r.top;

            // button positions are passed relative to the visible frame's top
            final Rect rect = new Rect();
            activity.dirText.getGlobalVisibleRect(rect);
            // Shifting top and bottom by the same amount keeps the height: with frame top 50 and a
            // view spanning 200 to 280, y becomes 150 and height 80; left is not shifted.
            rect.bottom = rect.bottom - top;
            rect.top = rect.top - top;
            i.putExtra("dir_x", rect.left);
            i.putExtra("dir_y", rect.top);
            i.putExtra("dir_width", rect.width());
            i.putExtra("dir_height", rect.height());

            // The same Rect is reused, and getGlobalVisibleRect overwrites it for each view.
            activity.menuButton.getGlobalVisibleRect(rect);
            rect.bottom = rect.bottom - top;
            rect.top = rect.top - top;
            i.putExtra("menu_x", rect.left);
            i.putExtra("menu_y", rect.top);
            i.putExtra("menu_width", rect.width());
            i.putExtra("menu_height", rect.height());

            activity.propsButton.getGlobalVisibleRect(rect);
            rect.bottom = rect.bottom - top;
            rect.top = rect.top - top;
            i.putExtra("more_x", rect.left);
            i.putExtra("more_y", rect.top);
            i.putExtra("more_width", rect.width());
            i.putExtra("more_height", rect.height());

            activity.startActivity(i);
        }
    }
}
