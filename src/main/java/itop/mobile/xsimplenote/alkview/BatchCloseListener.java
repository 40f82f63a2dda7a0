/*
 * Closes the batch screen by finishing its activity. The batch view's context must be an Activity,
 * or the cast throws.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.Activity;
import android.view.View;

class BatchCloseListener implements View.OnClickListener {
    final AlkBatchView batchView;

    BatchCloseListener(AlkBatchView batchView) {
        this.batchView = batchView;
    }

    @Override
    public void onClick(View v) {
        Activity activity = (Activity) batchView.context;
        activity.finish();
    }
}
