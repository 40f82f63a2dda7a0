/*
 * Runs on the Timer's thread and only posts message 0 to the sketch's handler, which does the work
 * on the handler's thread.
 */
package itop.mobile.xsimplenote.view;

import java.util.TimerTask;

class SketchTimerTask extends TimerTask {
    final SketchView sketch;

    SketchTimerTask(SketchView sketch) {
        this.sketch = sketch;
    }

    @Override
    public void run() {
        sketch.handler.sendEmptyMessage(0);
    }
}
