/*
 * Confirms the save location. It returns RESULT_OK to the caller with the path shown in pathText
 * under savePath, plus the url and fileName extras copied from the launching intent, then closes
 * the browser.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 文件浏览器文件保存监听器
 * 
 * 
 */
class FileSaveResultListener implements View.OnClickListener {

	final AlkFileBrowserActivity activity;

	FileSaveResultListener(AlkFileBrowserActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("savePath", activity.pathText.getText().toString());
		// If the launching intent lacks these extras, null is stored for them.
		bundle.putString("url", activity.getIntent().getStringExtra("url"));
		bundle.putString("fileName", activity.getIntent().getStringExtra("fileName"));
		intent.putExtras(bundle);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
