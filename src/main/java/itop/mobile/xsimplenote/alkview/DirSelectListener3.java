/*
 * Answers the folder popup. It either opens the folder manager screen, or updates the menu view's
 * current folder and broadcasts the choice as a go_to_dir intent followed by locker_show.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;

import valritor.note.data.NoteDirInfo;
import valritor.note.view.DirPopupWindow;

import itop.mobile.xsimplenote.EJ_DirManagerActivity;

class DirSelectListener3 implements DirPopupWindow.DirMenuListener {
  final AlkTopMenuView menuView;

  DirSelectListener3(AlkTopMenuView alkTopMenuView) {
    menuView = alkTopMenuView;
  }

  @Override
  public void onManageClick() {
    Intent intent = new Intent(menuView.context, EJ_DirManagerActivity.class);
    menuView.context.startActivity(intent);
  }

  @Override
  public void onDirSelected(int id) {
    // id is treated as a position in dirList. Every entry is unchecked, and only the one at that
    // position is checked and made currentDir.
    int size = menuView.dirList.size();
    for (int i = 0; i < size; i++) {
      NoteDirInfo dir = menuView.dirList.get(i);
      dir.isChecked = false;
      // If id is outside the list, no entry stays checked and currentDir keeps its previous value.
      if (i == id) {
        dir.isChecked = true;
        menuView.currentDir = dir;
      }
      menuView.dirList.set(i, dir);
    }
    Intent intent = new Intent("go_to_dir");
    intent.putExtra("dirInfo", menuView.currentDir);
    menuView.context.sendBroadcast(intent);
    menuView.context.sendBroadcast(new Intent("locker_show"));
  }

  @Override
  public void onAllClick() {
    // 选中所有视图后，显示所有笔记
    Intent intent = new Intent("go_to_dir");
    // Choosing all folders is sent as a null currentDir and therefore a null dirInfo extra.
    menuView.currentDir = null;
    intent.putExtra("dirInfo", menuView.currentDir);
    menuView.context.sendBroadcast(intent);
    menuView.context.sendBroadcast(new Intent("locker_show"));
  }

}
