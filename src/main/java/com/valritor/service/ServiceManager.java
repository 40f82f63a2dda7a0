/*
 * Posts a JSON request to one URL and splits the reply into a head and a body for callers. Call
 * sendRequest first; it fills isSuccess, the body string and the head list, which the getters then
 * return. The reply is read as a JSON object whose HEAD_KEY entry holds the success flag and whose
 * BODY_KEY entry is kept as JSON text. When a later request returns early, the values from the
 * previous call remain.
 */
package com.valritor.service;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ServiceManager {
	private String mUrl = null;
	private boolean isSuccess = false;// 接收返回，是不是成功
	private String bodyJsonStr = null;// body返回body json字符串，需要model解析为对应model
	private List<NameValuePair> head = null;// 返回头，值无开头无疑，因此用NameValuePair类来接收
	private final static String REQUEST_ERROR = "0";

	public ServiceManager(String pUrl) {
		mUrl = pUrl;
	}

	/**
	 * 发送请求并接收处理服务器返回信息
	 */
	public boolean sendRequest(String pRequestJson, int pConnectTimeout,
			int pReadTimeout) {
		boolean ret = false;

		// A missing URL or request body skips the network call and returns false.
		if (TextUtils.isEmpty(mUrl) || TextUtils.isEmpty(pRequestJson)) {
			return ret;
		}

		String str = HttpUtil.postJson(mUrl, pRequestJson, pConnectTimeout,
				pReadTimeout);
		// An empty reply or a bare "0" after trimming counts as a failed request and leaves the
		// stored fields untouched.
		if (TextUtils.isEmpty(str) || REQUEST_ERROR.equalsIgnoreCase(str.trim())) {
			return ret;
		}

		// Returns true whenever the head parses, even if its success flag is "0", so callers check
		// isSuccess separately.
		ret = dualJsonRespond(str);

		return ret;
	}

	/**
	 * 解析json
	 */
	private boolean dualJsonRespond(String pJsonStr) {
		boolean ret = false;
		if (TextUtils.isEmpty(pJsonStr)) {
			return ret;
		}

		Gson gson = new GsonBuilder().create();

		Map<String, Object> map = null;
		Map<String, Object> map2 = null;
		Object headStr = null;
		Object bodyStr = null;

		try {
			map = gson.fromJson(pJsonStr, Map.class);
			headStr = map.get(ApiConstants.HEAD_KEY);
			// The head may be a nested object or a JSON string; objects are re-serialized so both
			// forms parse into a Map the same way.
			map2 = gson.fromJson(headStr instanceof String ? (String) headStr : gson.toJson(headStr), Map.class);

			if (map2 == null) {
				return false;
			} else {
				parseHead(map2);
			}

			bodyStr = map.get(ApiConstants.BODY_KEY);
			bodyJsonStr = bodyStr instanceof String ? (String) bodyStr : gson.toJson(bodyStr);

			Object successObj = map2.get(ApiConstants.SUCCESS_KEY);
			// Gson reads JSON numbers as Double, so 0 would print as "0.0"; mapping any zero to
			// "0" makes it match REQUEST_ERROR. A success value of 1 becomes "1.0", giving true. A
			// missing key throws here and ends in the catch.
			String success = (successObj instanceof Number && ((Number) successObj).doubleValue() == 0)
					? REQUEST_ERROR : successObj.toString();
			if (TextUtils.isEmpty(success) || success.equals(REQUEST_ERROR)) {
				isSuccess = false;
			} else {
				isSuccess = true;
			}
			ret = true;
		} catch (Exception e) {
			isSuccess = false;
		}

		return ret;
	}

	// 保存头起始信息，如请求消息，成功标志等
	private void parseHead(Map<String, Object> map) {
		if (map == null) {
			return;
		}
		if (head == null) {
			head = new ArrayList<NameValuePair>();
		}
		// The list is reused, so a reference from an earlier getHead sees the new contents;
		// String.valueOf turns nested values into their toString form and null into "null".
		head.clear();
		try {
			for (String key : map.keySet()) {
				NameValuePair pair = new BasicNameValuePair(key,
						String.valueOf(map.get(key)));
				head.add(pair);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 接收返回，是不是成功，true为成功，false为失败
	 */
	public boolean isSuccess() {
		return isSuccess;
	}

	/**
	 * 返回body json字串，需要model解析为对应model
	 */
	public String getBody() {
		return bodyJsonStr;
	}

	/**
	 * 返回头，值无开头无疑，因此用NameValuePair类来接收
	 */
	public List<NameValuePair> getHead() {
		return head;
	}

}
