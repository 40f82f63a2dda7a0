/*
 * Answers connectivity and device-identity questions by querying Android system services through a
 * caller-supplied Context. The static helpers read the active NetworkInfo and classify it by its
 * type name, "WIFI" or "MOBILE". getLocalIpAddress uses that classification to choose between the
 * WifiManager address and a scan of network interfaces. Two inner classes hold a Context:
 * ConnectivityChecker queries on demand, while NetReceiver caches the last connectivity broadcast
 * in a flag for later polling. Every static method that takes a Context returns false or null for
 * a null Context instead of throwing.
 */
package com.valritor.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetWorkMonitor {

	/**
	 * Non-static inner class, so it is created through a NetWorkMonitor instance; it keeps the
	 * Context that each query uses.
	 */
	public class ConnectivityChecker {

		@Override
		protected void finalize() throws Throwable {
			super.finalize();
			// Clears the held Context during finalization so this object stops referencing it.
			context = null;
		}

		private Context context = null;

		public ConnectivityChecker(Context context) {
			this.context = context;
		}

		/**
		 * judge network connectivity state by the active NetworkInfo,
		 * ACCESS_NETWORK_STATE permission's needed.
		 * @return boolean network connectivity status
		 */
		public boolean isConnected() {
			ConnectivityManager manager;
			boolean result = false;

			// A null Context, including one passed to the constructor, makes this report false.
			if (null != context) {
				manager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);

				if (null != manager) {
					// No active network (null) yields false; otherwise the active network's
					// availability decides.
					result = manager.getActiveNetworkInfo() != null ? manager
							.getActiveNetworkInfo().isAvailable() : false;
				}
			}
			return result;
		}

		/**
		 * release resources
		 */
		public void release() {
		}
	}

	/**
	 * Broadcast receiver that keeps the last observed state in connected, so isConnected can be
	 * polled without querying the system again.
	 */
	public class NetReceiver extends BroadcastReceiver {

		private Context context = null;
		private boolean connected = false;

		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connMgr;

			NetworkInfo wifi;
			NetworkInfo mobile;

			// Writes to context and connected lock on NetReceiver.class, which all receiver
			// instances share and under which isConnected reads.
			synchronized (NetReceiver.class) {
				this.context = context;
			}

			connMgr = (ConnectivityManager) this.context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			// Either transport counts, so this is true if mobile or Wi-Fi reports connected; a
			// null NetworkInfo for a type counts as not connected.
			if ((mobile != null && mobile.isConnected()) || (wifi != null && wifi.isConnected())) {
				synchronized (NetReceiver.class) {
					connected = true;
				}
			} else {
				synchronized (NetReceiver.class) {
					connected = false;
				}
			}
		}

		/**
		 * Returns the state seen by the most recent onReceive, and false before any broadcast has
		 * arrived; it takes the instance lock as well as the class lock.
		 */
		public synchronized boolean isConnected() {
			boolean flag;
			synchronized (NetReceiver.class) {
				flag = connected;
			}
			return flag;
		}

		public synchronized void reset() {
		}
	}

	private static final String TYPE_WIFI = "WIFI";
	private static final String TYPE_MOBILE = "MOBILE";

	/**
	 * True only when an active network exists, is available, and has the type name "WIFI",
	 * ignoring case.
	 */
	public static boolean isWifiConnected(Context pContext) {
		if (null == pContext) {
			return false;
		}

		ConnectivityManager manager;
		NetworkInfo info;
		boolean result = false;

		manager = (ConnectivityManager) pContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		info = manager.getActiveNetworkInfo();
		if (null == info) {
			result = false;
		} else {
			result = info.isAvailable() && TYPE_WIFI.equalsIgnoreCase(info.getTypeName());
		}
		return result;
	}

	/**
	 * 判断wifi是否已打开
	 */
	public static boolean isWifiEnabled(Context pContext) {
		if (null == pContext) {
			return false;
		}

		boolean ret = false;
		WifiManager wManager = (WifiManager) pContext
				.getSystemService(Context.WIFI_SERVICE);
		if (wManager != null) {
			ret = wManager.isWifiEnabled();
		}
		return ret;
	}

	/**
	 * Same test as isWifiConnected, but matching the type name "MOBILE".
	 */
	public static boolean isMobileConnected(Context pContext) {
		if (null == pContext) {
			return false;
		}

		ConnectivityManager manager;
		NetworkInfo info;
		boolean result = false;

		manager = (ConnectivityManager) pContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		info = manager.getActiveNetworkInfo();
		if (null == info) {
			result = false;
		} else {
			result = info.isAvailable()
					&& TYPE_MOBILE.equalsIgnoreCase(info.getTypeName());
		}
		return result;
	}

	/**
	 * 获取本地ip
	 */
	public static String getLocalIpAddress(Context pContext) {
		if (null == pContext) {
			return null;
		}
		ConnectivityManager manager;
		NetworkInfo info;

		manager = (ConnectivityManager) pContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		info = manager.getActiveNetworkInfo();
		if (null != info && info.isAvailable()) {
			if (TYPE_WIFI.equalsIgnoreCase(info.getTypeName())) {
				return getWifiIpAddress(pContext);
			}
			if (TYPE_MOBILE.equalsIgnoreCase(info.getTypeName())) {
				return getInterfaceIpAddress(pContext);
			}
		}

		return null;
	}

	private static String getWifiIpAddress(Context pContext) {
		if (pContext == null) {
			return null;
		}
		WifiManager wifiMgr = (WifiManager) pContext
				.getSystemService(Context.WIFI_SERVICE);
		if (wifiMgr == null) {
			return null;
		}
		WifiInfo wifiinfo = wifiMgr.getConnectionInfo();
		if (wifiinfo == null) {
			return null;
		}
		int i = wifiinfo.getIpAddress();
		return formatIpAddress(i);
	}

	/**
	 * Unpacks the int least-significant byte first, masking each shifted byte with 0xFF so sign
	 * extension from >> cannot leak in; e.g. 0x0100A8C0 gives 192.168.0.1.
	 */
	private static String formatIpAddress(int pIpAddress) {
		return (pIpAddress & 0xFF) + "." + ((pIpAddress >> 8) & 0xFF) + "."
				+ ((pIpAddress >> 16) & 0xFF) + "."
				+ (pIpAddress >> 24 & 0xFF);
	}

	private static String getInterfaceIpAddress(Context pContext) {
		InetAddress ip;

		if (null == pContext) {
			return null;
		}

		try {
			// Returns the first non-loopback address in enumeration order, which may be IPv4 or
			// IPv6; it returns null if there is none or if enumeration throws SocketException.
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				if (null != intf) {
					for (Enumeration<InetAddress> enumIpAddr = intf
							.getInetAddresses(); enumIpAddr.hasMoreElements();) {
						ip = enumIpAddr.nextElement();

						if (null != ip) {
							if (!ip.isLoopbackAddress()) {
								return ip.getHostAddress();
							}
						}
					}
				}
			}
		} catch (SocketException sockethandler_e) {
			sockethandler_e.printStackTrace();
		}

		return null;
	}

	/**
	 * 取得WiFi的MAC地址
	 */
	public static final String getWifiMacAddress(Context pContext) {
		if (pContext == null) {
			return null;
		}
		WifiManager wifiMgr = (WifiManager) pContext
				.getSystemService(Context.WIFI_SERVICE);
		if (wifiMgr == null) {
			return null;
		}

		WifiInfo wifiinfo = wifiMgr.getConnectionInfo();
		if (wifiinfo == null) {
			return null;
		}

		return wifiinfo.getMacAddress();
	}

	/**
	 * @return Device Id is also known as IMEI
	 */
	public static final String getDeviceId(Context pContext) {
		if (pContext == null) {
			return null;
		}

		TelephonyManager telManager = (TelephonyManager) pContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (telManager == null) {
			return null;
		}

		return telManager.getDeviceId();
	}

	/**
	 * 取得客户识别码(IMSI)
	 */
	public static final String getSubscriberId(Context pContext) {
		if (pContext == null) {
			return null;
		}

		TelephonyManager telManager = (TelephonyManager) pContext
				.getSystemService(Context.TELEPHONY_SERVICE);

		if (telManager == null) {
			return null;
		}

		return telManager.getSubscriberId();
	}

	/**
	 * 获取手机号
	 */
	public static final String getPhoneNumber(Context pContext) {
		if (pContext == null) {
			return null;
		}

		TelephonyManager telManager = (TelephonyManager) pContext
				.getSystemService(Context.TELEPHONY_SERVICE);

		if (telManager == null) {
			return null;
		}
		String pn = telManager.getLine1Number();

		if (!TextUtils.isEmpty(pn)) {
			if (pn.contains("+86")) {
				pn = pn.replace("+86", "");
			}
			if ("86".equals(pn.substring(0, 2))) {
				pn = pn.substring(2);
			}
		}

		return pn;
	}

	/**
	 * Same test as ConnectivityChecker.isConnected, without needing an instance: true only for an
	 * active network that is available.
	 */
	public static boolean isNetworkAvailable(final Context pContext) {
		if (pContext == null) {
			return false;
		}
		boolean ret = false;
		ConnectivityManager con = (ConnectivityManager) pContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (con != null) {
			ret = con.getActiveNetworkInfo() != null ? con
					.getActiveNetworkInfo().isAvailable() : false;
		}
		return ret;
	}
}
