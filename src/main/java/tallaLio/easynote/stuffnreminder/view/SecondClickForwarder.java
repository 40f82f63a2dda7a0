/*
 * Forwards a click to the host MessageDialog's extraListener when one is set. Otherwise the click
 * is ignored.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.view.View;

/**
 * 消息对话框确认按钮点击事件监听器
 * 响应该确认按钮的单击事件时，当用户设定了点击extra button的方法，那么调用该方法
 */
class SecondClickForwarder implements View.OnClickListener {

	final MessageDialog host;

	SecondClickForwarder(MessageDialog messagedialog) {
		host = messagedialog;
	}

	public void onClick(View view) {
		if (host.extraListener != null)
			host.extraListener.onClick(view);
	}
}
