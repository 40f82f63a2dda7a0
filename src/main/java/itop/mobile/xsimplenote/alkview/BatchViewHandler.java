/*
 * Handler that, for each message it receives, asks the batch view to load its next page; the
 * message content is not read.
 */
package itop.mobile.xsimplenote.alkview;

import android.os.Handler;
import android.os.Message;

class BatchViewHandler extends Handler {
    final AlkBatchView batchView;
    BatchViewHandler(AlkBatchView batchView) {
        this.batchView = batchView;
    }
    @Override
    public void handleMessage(Message msg) {
        batchView.loadNextPage();
    }
}
