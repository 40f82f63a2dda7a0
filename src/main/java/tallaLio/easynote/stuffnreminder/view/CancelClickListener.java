/*
 * Handles a tap on the second row of a TwoChoiceDialog by passing the dialog's text to its
 * listener's onSecondChoice and then closing the dialog.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.view.View;

/**
 * 取消按钮的点击事件监听器
 */
class CancelClickListener implements View.OnClickListener {

    final TwoChoiceDialog dialog;

    /**
     * 初始化一个取消按钮的点击事件的监听器
     */
    CancelClickListener(TwoChoiceDialog twochoicedialog) {
        dialog = twochoicedialog;
    }

    public void onClick(View view) {
        dialog.listener.onSecondChoice(dialog.text);
        dialog.dismiss();
    }
}
