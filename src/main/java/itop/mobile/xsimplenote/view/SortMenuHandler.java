package itop.mobile.xsimplenote.view;

import android.os.Handler;
import android.os.Message;

/**
 * UI-thread handler of the sort menu; it runs the posted dismiss task and handles no message codes
 * of its own.
 */
class SortMenuHandler extends Handler {
    final EasyNotePromptSortMenuView outerView;

    /**
     * The implicit no-argument super constructor binds to the constructing thread's looper, so
     * this must be created on the UI thread.
     */
    SortMenuHandler(EasyNotePromptSortMenuView v) {
        outerView = v;
    }

    @Override
    public void handleMessage(Message msg) {
        // Posted Runnables run through their own callback and never reach this method.
        super.handleMessage(msg);
    }
}
