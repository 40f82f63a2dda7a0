/*
 * Guards AlkBatchView's batch action: with nothing checked it shows the no-file-selected toast,
 * otherwise it opens the owner's directory chooser.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.util.AppUtils;

class BatchClickListener implements View.OnClickListener {
	final AlkBatchView owner;

	BatchClickListener(AlkBatchView alkBatchView) {
		owner = alkBatchView;
	}
	
	@Override
	public void onClick(View v) {
		if (owner.isNoneChecked()) {
			AppUtils.showToast(owner.context.getString(R.string.prompt_no_file_selected), owner.context);
		} else {
			owner.showDirChooser();
		}
	}
}
