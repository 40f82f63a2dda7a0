/*
 * Finishes the import activity when its close button is tapped.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class ImportCloseListener implements View.OnClickListener {
	final AlkImportFileActivity activity;

	ImportCloseListener(AlkImportFileActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
