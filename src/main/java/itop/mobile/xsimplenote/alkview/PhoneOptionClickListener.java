/*
 * Selects the first storage entry when the phone row is tapped: the phone icon gets
 * ej_setting_xuanzhong and the storage icon the other drawable. The tap does nothing while
 * firstInfo is null.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import itop.mobile.xsimplenote.R;

class PhoneOptionClickListener implements View.OnClickListener {
	final StorageDialog2 owner;

	PhoneOptionClickListener(StorageDialog2 storageDialog2) {
		owner = storageDialog2;
	}

	@Override
	public void onClick(View v) {
		if (owner.firstInfo != null) {
			owner.storageIcon.setBackgroundResource(R.drawable.ej_setting_weixuanzhong);
			owner.phoneIcon.setBackgroundResource(R.drawable.ej_setting_xuanzhong);
			owner.selectedInfo = owner.firstInfo;
		}
	}
}
