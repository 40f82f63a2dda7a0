/*
 * Handles a tap on the first row of a TwoChoiceDialog by passing the dialog's text to its
 * listener's onFirstChoice and then closing the dialog.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.view.View;

/**
 * 确认按钮的点击事件监听器
 */
class ConfirmClickListener implements View.OnClickListener {

    final TwoChoiceDialog dialog;

    /**
     * 初始化一个确认按钮的点击事件的监听器
     */
    ConfirmClickListener(TwoChoiceDialog twochoicedialog) {
        dialog = twochoicedialog;
    }

    public void onClick(View view) {
        dialog.listener.onFirstChoice(dialog.text);
        dialog.dismiss();
    }
}
