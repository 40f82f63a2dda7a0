/*
 * Selects the second storage entry when the sdcard row is tapped and swaps the two icons. It does
 * nothing unless the volume list had exactly two entries.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import itop.mobile.xsimplenote.R;

class SdcardOptionClickListener implements View.OnClickListener {
	final StorageDialog2 owner;

	SdcardOptionClickListener(StorageDialog2 storageDialog2) {
		owner = storageDialog2;
	}
	
	@Override
	public void onClick(View v) {
		if (owner.secondInfo != null) {
			owner.storageIcon.setBackgroundResource(R.drawable.ej_setting_xuanzhong);
			owner.phoneIcon.setBackgroundResource(R.drawable.ej_setting_weixuanzhong);
			owner.selectedInfo = owner.secondInfo;
		}
	}
}
