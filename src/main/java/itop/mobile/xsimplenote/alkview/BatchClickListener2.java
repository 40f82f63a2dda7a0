/*
 * Handles the batch view's delete button: with nothing checked it shows a no-file-selected toast,
 * and otherwise it passes control to the view's delete confirmation.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.util.AppUtils;

class BatchClickListener2 implements View.OnClickListener {
  final AlkBatchView batchView;
  BatchClickListener2(AlkBatchView alkBatchView) {
    batchView = alkBatchView;
  }

  public void onClick(View arg0) {
    // No confirmation appears while isNoneChecked is true.
    if (batchView.isNoneChecked())
      AppUtils.showToast(
          batchView.context
              .getString(R.string.prompt_no_file_selected),
          batchView.context);
    else
      batchView.confirmDelete();
  }

}
