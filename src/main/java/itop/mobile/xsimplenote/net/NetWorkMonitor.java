/*
 * Extends an inherited network monitor with a receiver that passes each connectivity broadcast on
 * to one listener. It also offers two static notices for an unavailable network: a dialog that can
 * open the system wireless settings, and a short toast.
 */
package itop.mobile.xsimplenote.net;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import itop.mobile.xsimplenote.R;

/**
 * 网络状态检测：即 com.valritor.service.NetWorkMonitor，另加网络变化的回调与网络不可用的提示
 */
public class NetWorkMonitor extends com.valritor.service.NetWorkMonitor {

	/** 网络连接变化的回调 */
	public interface OnNetChangeListener {
		void onNetChange(boolean connected);
	}

	/**
	 * 网络变化广播接收器：记录连接状态，并通知设置的监听者
	 */
	public class NetReceiver extends com.valritor.service.NetWorkMonitor.NetReceiver {

		/**
		 * Only one listener is held; setting another replaces it, and null stops the callbacks.
		 */
		private OnNetChangeListener listener = null;

		@Override
		public void onReceive(Context context, Intent intent) {
			// The base handling runs first; only then does the listener receive isConnected() for
			// this broadcast.
			super.onReceive(context, intent);
			if (null != listener) {
				listener.onNetChange(isConnected());
			}
		}

		public void setNetChangeListener(OnNetChangeListener listener) {
			this.listener = listener;
		}
	}

	/**
	 * 网络不可用的提示框，可转到系统的网络设置
	 */
	public static void showNetworkDialog(final Context context) {
		if (null == context) {
			return;
		}
		new AlertDialog.Builder(context)
				.setTitle(R.string.net_unavailable_title)
				.setMessage(R.string.net_unavailable_msg)
				.setPositiveButton(R.string.net_setting_btn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
						// Needed because context may not be an activity, and starting an activity
						// from such a context without NEW_TASK fails.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				})
				.setNegativeButton(R.string.net_cancel_btn, null)
				.show();
	}

	/**
	 * 网络不可用的简短提示
	 */
	public static void showNetworkUnavailable(Context context) {
		if (null == context) {
			return;
		}
		Toast.makeText(context, R.string.net_unavailable_msg, Toast.LENGTH_SHORT).show();
	}
}
