/*
 * Touch listener that turns the touched view black when a press starts and white when it ends. It
 * returns false so that the view's own click handling still runs.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class PressHighlightListener implements View.OnTouchListener {

    final OperationDialog dialog;

    PressHighlightListener(OperationDialog operateNoteDialog) {
        dialog = operateNoteDialog;
    }

    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) { //获取触摸动作,ACTION_DOWN: 开始
            case MotionEvent.ACTION_DOWN: //点击动作开始,设置该选项栏背景为黑色
                view.setBackgroundColor(Color.BLACK);
                break;
            case MotionEvent.ACTION_UP: //弹起动作,背景恢复为白色
                view.setBackgroundColor(Color.WHITE);
                break;
            // Other actions, ACTION_CANCEL among them, leave the color unchanged.
            default:
                break;
        }
        return false;
    }
}
