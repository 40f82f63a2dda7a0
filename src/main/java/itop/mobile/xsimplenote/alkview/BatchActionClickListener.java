/*
 * On click, flips the batch view's select-all state and then refreshes its icon, so the icon
 * reflects the new state.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class BatchActionClickListener implements View.OnClickListener {

    final AlkBatchView batchView;

    BatchActionClickListener(AlkBatchView batchView) {
        this.batchView = batchView;
    }

    @Override
    public void onClick(View v) {
        batchView.toggleSelectAll();
        batchView.updateSelectAllIcon();
    }
}
