/*
 * On the editor's handler, message 2 toggles the keyboard, and any other message opens the guide
 * activity with the screen rectangles of the dir, menu and props buttons. Each rectangle is read
 * in global coordinates, and its top and bottom are shifted up by the top of the window's visible
 * display frame. The resulting positions are measured from below the status bar.
 */
package itop.mobile.xsimplenote;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import itop.mobile.xsimplenote.alkactivity.AlkGuide4Activity;

/**
 * Handler for the note editor.
 * Message 2 toggles the keyboard; any other message launches the guide
 * with the positions of the dir, menu and more buttons.
 */
class NoteEditGuideHandler extends Handler {
    final EJ_NoteEditActivity activity;

    NoteEditGuideHandler(EJ_NoteEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 2) {
            activity.toggleKeyboard();
        } else {
            // show tutorial guide
            Intent guideIntent = new Intent(activity, AlkGuide4Activity.class);
            Rect windowRect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(windowRect);
            // The top of the visible frame is the height above the app's content. For example,
            // with a top of 63, a button whose global top is 200 is sent as 137.
            int statusBarHeight = windowRect.top;

            Rect viewRect = new Rect();

            activity.dirBtn.getGlobalVisibleRect(viewRect);
            // Top and bottom shift by the same amount, so the height is unchanged, and left and
            // width are never touched; for example, top 200 and bottom 260 become 137 and 197,
            // keeping a height of 60.
            viewRect.bottom -= statusBarHeight;
            viewRect.top -= statusBarHeight;
            guideIntent.putExtra("dir_x", viewRect.left);
            guideIntent.putExtra("dir_y", viewRect.top);
            guideIntent.putExtra("dir_width", viewRect.width());
            guideIntent.putExtra("dir_height", viewRect.height());

            // The same Rect is reused, and getGlobalVisibleRect sets all four sides, so nothing
            // carries over from the previous button.
            activity.menuBtn.getGlobalVisibleRect(viewRect);
            viewRect.bottom -= statusBarHeight;
            viewRect.top -= statusBarHeight;
            guideIntent.putExtra("menu_x", viewRect.left);
            guideIntent.putExtra("menu_y", viewRect.top);
            guideIntent.putExtra("menu_width", viewRect.width());
            guideIntent.putExtra("menu_height", viewRect.height());

            // The props button's rectangle is sent under the "more" keys.
            activity.propsBtn.getGlobalVisibleRect(viewRect);
            viewRect.bottom -= statusBarHeight;
            viewRect.top -= statusBarHeight;
            guideIntent.putExtra("more_x", viewRect.left);
            guideIntent.putExtra("more_y", viewRect.top);
            guideIntent.putExtra("more_width", viewRect.width());
            guideIntent.putExtra("more_height", viewRect.height());

            activity.startActivity(guideIntent);
        }
    }
}
