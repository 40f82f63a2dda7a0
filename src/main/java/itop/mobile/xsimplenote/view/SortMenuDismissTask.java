/*
 * Runnable that sets the sort menu's root view to GONE, so the menu is hidden and no longer takes
 * layout space.
 */
package itop.mobile.xsimplenote.view;

import android.view.View;

/**
 * Posted to hide the sort menu.
 */
class SortMenuDismissTask implements Runnable {
    final EasyNotePromptSortMenuView outerView;

    SortMenuDismissTask(EasyNotePromptSortMenuView v) {
        outerView = v;
    }

    @Override
    public void run() {
        outerView.root.setVisibility(View.GONE);
    }
}
