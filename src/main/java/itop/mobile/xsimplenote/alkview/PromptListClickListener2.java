/*
 * Starts EasyNotePromptListActivity from the menu view's context on each click, with a plain
 * intent that carries no extras.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import tallaLio.easynote.stuffnreminder.EasyNotePromptListActivity;

class PromptListClickListener2 implements View.OnClickListener {
  final AlkTopMenuView menuView;

  PromptListClickListener2(AlkTopMenuView alkTopMenuView) {
    menuView = alkTopMenuView;
  }

  public void onClick(View v) {
    Intent intent9 = new Intent(menuView.context, EasyNotePromptListActivity.class);
    menuView.context.startActivity(intent9);
  }
}
