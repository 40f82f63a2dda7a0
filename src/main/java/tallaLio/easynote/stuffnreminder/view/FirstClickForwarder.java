/*
 * Forwards a click to the host MessageDialog's cancelListener when one is set. With none set, the
 * click does nothing.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.view.View;

/**
 * 消息对话框取消按钮点击事件的监听器
 * 响应该取消按钮的点击事件时：当用户设定了另外的cancel方法，那么调用该方法
 */
class FirstClickForwarder implements View.OnClickListener {

	final MessageDialog host;

	FirstClickForwarder(MessageDialog messagedialog) {
		host = messagedialog;
	}

	public void onClick(View view) {
		if (host.cancelListener != null)
			host.cancelListener.onClick(view);
	}
}
