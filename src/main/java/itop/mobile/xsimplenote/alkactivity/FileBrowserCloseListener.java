/*
 * Close-button handler that finishes the file browser activity without setting a result.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

/**
 * 文件浏览器关闭按钮点击事件监听器
 * 
 * 
 */
class FileBrowserCloseListener implements View.OnClickListener {

	final AlkFileBrowserActivity activity;

	FileBrowserCloseListener(AlkFileBrowserActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
