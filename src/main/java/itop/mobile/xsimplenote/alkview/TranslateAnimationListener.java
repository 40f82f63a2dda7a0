/*
 * Runs the translate dialog's show and dismiss steps from animation events, with animState telling
 * which animation has just ended.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

class TranslateAnimationListener implements Animation.AnimationListener {
  final AlkTranslateDlg dialog;

  TranslateAnimationListener(AlkTranslateDlg alkTranslateDlg) {
    dialog = alkTranslateDlg;
  }

  public void onAnimationStart(Animation animation) {
    // showListener fires at the start of every animation, including the exit one.
    if (dialog.showListener != null)
      dialog.showListener.onShow();
    System.out.println("layout onAnimationStart");
  }

  public void onAnimationRepeat(Animation animation) {
    System.out.println("layout onAnimationRepeat");
  }

  public void onAnimationEnd(Animation animation) {
    System.out.println("layout onAnimationEnd");
    // State 0 ends the entry, leaving rotateLayout visible. Both branches reset animState to -1
    // and clear animating, and any other state changes nothing.
    if (dialog.animState == 0) {
      dialog.animState = -1;
      dialog.animating = false;
      dialog.rotateLayout.setVisibility(View.VISIBLE);
    } else if (dialog.animState == 1) {
      // State 1 ends the exit: it hides rotateLayout, notifies dismissListener and finishes the
      // context, which must be an Activity.
      dialog.animState = -1;
      dialog.animating = false;
      dialog.rotateLayout.setVisibility(View.INVISIBLE);
      if (dialog.dismissListener != null) {
        dialog.dismissListener.onDismiss();
      }
      ((Activity) dialog.context).finish();
    }
  }
}
