/*
 * Handles message 0 on the thread whose looper this handler was created on, so sketch work posted
 * from a timer thread runs there instead. It stores the current font and then clears the sketch.
 */
package itop.mobile.xsimplenote.view;

import android.os.Handler;
import android.os.Message;

class SketchHandler extends Handler {
    final SketchView sketch;

    SketchHandler(SketchView sketch) {
        this.sketch = sketch;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // An insert index of 0 appends through addFont. Any other index inserts at that
                // position, and the insert is skipped when fontsInfo is null.
                if (sketch.insertIndex != 0) {
                    if (sketch.fontsInfo != null) {
                        sketch.fontsInfo.insertCurFont(sketch.insertIndex);
                    }
                } else {
                    sketch.addFont();
                }
                sketch.onClearAll();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
