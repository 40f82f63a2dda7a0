/*
 * Takes the rotate layout's reported position and size, stores them in the dialog and then starts
 * the entry animation.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class TranslateLayoutListener implements AlkRotateLayout.OnLayoutChangedListener {
  final AlkTranslateDlg dialog;

  TranslateLayoutListener(AlkTranslateDlg alkTranslateDlg) {
    dialog = alkTranslateDlg;
  }

  @Override
  public void onLayoutChanged(int x, int y, int w, int h) {
    System.out.println("x = " + x);
    System.out.println("y = " + y);
    System.out.println("width = " + w);
    System.out.println("height = " + h);
    // All four values are stored and rotateLayout is hidden before animateIn is called.
    dialog.offsetX = x;
    dialog.contentHeight = y;
    dialog.startOffset = w;
    dialog.rowIndex = h;
    dialog.rotateLayout.setVisibility(View.GONE);
    dialog.animateIn();

  }
}
