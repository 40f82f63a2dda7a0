/*
 * Fills a response object from HTTP header name/value pairs. parseHeaders walks the list, matches
 * each name against fixed keys and stores the value in the matching public field; null pairs and
 * unknown names are skipped. It updates and returns the same instance, or null when the list is
 * null or empty. The numeric fields start at -1, so an absent header can be told apart from a
 * value that was sent.
 */
package com.valritor.service;

import android.text.TextUtils;

import java.util.List;

import org.apache.http.NameValuePair;

public class ServiceResponse extends SearchDefaults {
	private static final long SERIAL_VERSION2 = 1L;

	private final String KEY_VERSION_CODE = "versionCode";
	private final String KEY_VERSION_NAME = "versionName";
	private final String KEY_DOWNLOAD_URL = "downloadUrl";
	private final String KEY_UPDATE_TIP = "updateTip";
	private final String KEY_SUCCESS = "success";
	private final String KEY_MSG_FLAG = "msgFlag";
	private final String KEY_USER_ID = "userId";

	public int msgFlag = -1;// 提示消息标志
	public int success = -1;// 是否成功 1 是

	public String versionCode;
	public String versionName;
	public String downloadUrl;
	public String updateTip;

	/**
	 * 用户id
	 */
	public String userId;

	public ServiceResponse parseHeaders(List<NameValuePair> list) {
		ServiceResponse response = null;
		if (list == null || list.isEmpty()) {
			return null;
		}

		// Returns this, so the caller's instance and the result are one object.
		response = this;

		for (NameValuePair pair : list) {
			if (pair != null) {
				if (TextUtils.equals(pair.getName(), KEY_SUCCESS)) {
					// A missing or non-numeric success value makes Integer.valueOf throw
					// NumberFormatException out of this method.
					success = Integer.valueOf(pair.getValue());
				} else if (TextUtils.equals(pair.getName(), KEY_VERSION_CODE)) {
					versionCode = pair.getValue();
				} else if (TextUtils.equals(pair.getName(), KEY_VERSION_NAME)) {
					versionName = pair.getValue();
				} else if (TextUtils.equals(pair.getName(), KEY_DOWNLOAD_URL)) {
					downloadUrl = pair.getValue();
				} else if (TextUtils.equals(pair.getName(), KEY_UPDATE_TIP)) {
					updateTip = pair.getValue();
				} else if (TextUtils.equals(pair.getName(), KEY_USER_ID)) {
					userId = pair.getValue();
				} else if (TextUtils.equals(pair.getName(), KEY_MSG_FLAG)) {
					// An empty msgFlag value is skipped, so the field keeps -1.
					if (!TextUtils.isEmpty(pair.getValue())) {
						msgFlag = Integer.valueOf(pair.getValue());
					}
				}
			}
		}

		return response;
	}
}
