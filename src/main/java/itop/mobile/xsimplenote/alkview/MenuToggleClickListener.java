/*
 * Reloads the folder list first, so the popup anchored at the clicked view shows the folders as
 * they are now.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class MenuToggleClickListener implements View.OnClickListener {
  final AlkTopMenuView menuView;

  MenuToggleClickListener(AlkTopMenuView alkTopMenuView) {
    menuView = alkTopMenuView;
  }

  public void onClick(View view) {
    menuView.loadDirs();
    menuView.dirAdapter.setDirs(menuView.dirList);
    menuView.dirAdapter.showAtAnchor(view, true);
  }
}
