/*
 * Shared constants for the market service: the endpoint address, action keys that name each
 * request in the JSON payload, response header keys and separator strings.
 */
package com.valritor.service;

public interface ApiConstants {
	String MARKET_URL = "http://api.example/platform/platform!market";
	// 默认值：1
	String DEFAULT_SNAME = "1";

	// 失败code
	String FAILURE_CODE = "0";
	// 连接符
	String QUERY_SEPARATOR = "?";

	String PARAM_SEPARATOR = "&";

	String KEY_VALUE_SEPARATOR = "=";

	// 分号
	String SEMICOLON = ";";
	// 点
	String DOT = ".";
	// 逗号
	String COMMA = ",";

	// head Key
	String HEAD_KEY = "head";
	// body Key
	String BODY_KEY = "body";

	String SUCCESS_KEY = "success";

	// 获取列表
	String ACTION_LIST = "getMarketAppList";
	// 获取应用详情
	String ACTION_INFO = "getMarketAppInfo";

	// 获取app下载链接
	String ACTION_DOWNLOAD = "downloadMarketApp";

	/**
	 * Key under which the caller's common parameter string sits beside the action entry in search
	 * and detail requests.
	 */
	String COMMON_PARAMS = "commonParams";
}
