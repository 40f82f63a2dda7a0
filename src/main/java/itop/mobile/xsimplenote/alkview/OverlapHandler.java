/*
 * Drives the slide animation of an AlkOverlapView. Each message moves offsetX or offsetY by 20
 * pixels in the current direction, redraws, and posts the next message until the offset reaches
 * its limit. On arrival it clears the drag state, reports the finished operation to the listener,
 * and flips both currentOper and direction with a bitwise NOT, so the next run moves the opposite
 * way.
 */
package itop.mobile.xsimplenote.alkview;

import android.os.Handler;
import android.os.Message;

class OverlapHandler extends Handler{
	final AlkOverlapView overlapView;
	OverlapHandler(AlkOverlapView view){
		overlapView = view;
	}
	
	 @Override 
     public void handleMessage(Message msg) { 
         boolean flag = false;

         // The four codes form complement pairs, ~(-65535) is 65534 and ~65519 is -65520, so one
         // NOT reverses a direction.
         switch (overlapView.direction) {
         case -65535:
             // Example: from -100 with operation 1 the steps give -80, -60, -40, -20, 0, and the
             // fifth message ends the run.
             overlapView.offsetX += 20;
             // Operation 1 stops at offset 0; operation -2 stops at contentWidth.
             if (overlapView.offsetX >= 0 && overlapView.currentOper == 1) {
                 overlapView.offsetX = 0;
                 flag = true;
             } else if (overlapView.offsetX >= overlapView.contentWidth && overlapView.currentOper == -2) {
                 overlapView.offsetX = overlapView.contentWidth;
                 flag = true;
             }
             break;
         case 65534:
             overlapView.offsetX -= 20;
             // 完全退出的标准
             if (overlapView.offsetX <= 0 && overlapView.currentOper == 1) {
                 overlapView.offsetX = 0;
                 flag = true;
             } else if (overlapView.offsetX <= -overlapView.contentWidth && overlapView.currentOper == -2) {
                 overlapView.offsetX = -overlapView.contentWidth;
                 flag = true;
             }
             break;
         case 65519:
             // Overshoot is clamped: with operation 1, a step from 13 lands on -7 and is set back
             // to 0.
             overlapView.offsetY -= 20;
             if (overlapView.offsetY <= 0 && overlapView.currentOper == 1) {
                 overlapView.offsetY = 0;
                 flag = true;
                 break;
             }
             if (overlapView.offsetY <= -overlapView.contentHeight && overlapView.currentOper == -2) {
                 overlapView.offsetY = -overlapView.contentHeight;
                 flag = true;
                 break;
             }
             // 未到边界时继续下一步
             break;
         case -65520:
             // 逐渐显示
             overlapView.offsetY += 20;
             if (overlapView.offsetY >= 0 && overlapView.currentOper == 1) {
                 overlapView.offsetY = 0;
                 flag = true;
             } else if (overlapView.offsetY >= overlapView.contentHeight && overlapView.currentOper == -2) {
                 overlapView.offsetY = overlapView.contentHeight;
                 flag = true;
             }
             break;
         }

         // Messages are posted without delay, so the animation speed depends on how quickly the
         // looper handles them.
         if (flag == false) {
             // 动画未结束，继续下一步
             this.obtainMessage().sendToTarget();
         } else {
             // Reset before the listener runs, so the callback sees the view idle.
             overlapView.dragging = false;
        	 overlapView.downEvent = null;
             if (overlapView.listener != null) {
            	 overlapView.listener.onSlideFinished(overlapView.currentOper);
             }
             // The content view is attached again only when the operation-1 movement ends.
             if (overlapView.currentOper == 1) {
            	 overlapView.addView(overlapView.contentView);
             }
             // 按位取反切换状态和方向，例如1变成-2
             overlapView.currentOper = ~(overlapView.currentOper);
             overlapView.direction = ~(overlapView.direction);
         }
        // Runs for every message, including the last, so the clamped final offset is drawn.
        overlapView.updateFrame();
     }
}
