/*
 * Builds market requests as a JSON map from an action key to a JSON-encoded argument,
 * Base64-encodes that map with MarketUtils and sends it through one ServiceManager. After a
 * successful send, parseResponse turns the response headers into a ServiceResponse. Only when its
 * success field is 1 is the body parsed with Gson, for the list and detail calls, or the download
 * URL taken from the headers. searchApps keeps the last search model and common parameters, so
 * loadNextPage works only after a searchApps call. An empty encoded payload, a failed send or an
 * unsuccessful header yields null.
 */
package com.valritor.service;

import android.text.TextUtils;

import com.valritor.market.AppData;
import com.valritor.market.AppDetailData;
import com.valritor.market.MarketUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class AppDetailFetcher {

	private static final String MARKET_URL = ApiConstants.MARKET_URL;

	/**
	 * Read and connect timeouts of 30 000 ms, passed to each sendRequest call in this class.
	 */
	private static final int REQUEST_READ_TIMEOUT = 30 * 1000;
	private static final int REQUEST_CONNECT_TIMEOUT = 30 * 1000;
	private static final int DEFAULT_READ_TIMEOUT = 10 * 1000;
	private static final int DEFAULT_CONNECT_TIMEOUT = 10 * 1000;

	private ServiceManager serviceManager = null;

	/**
	 * State from the last searchApps call, reused by loadNextPage; one instance therefore tracks a
	 * single search at a time.
	 */
	private BasicSearchModel searchModel = null;
	private String commonParams = null;

	public AppDetailFetcher() {
		if (serviceManager == null) {
			// The system property valritor.market.url, when set, replaces the market address.
			serviceManager = new ServiceManager(System.getProperty("valritor.market.url", MARKET_URL));
		}
	}

	/**
	 * Returns null when the ServiceManager holds no headers, otherwise a new ServiceResponse
	 * filled from the header pairs.
	 */
	private ServiceResponse parseResponse(ServiceManager sm) {
		ServiceResponse response = null;

		List<NameValuePair> list = sm.getHead();
		if (list != null && !list.isEmpty()) {
			ServiceResponse headerRes = new ServiceResponse();
			response = headerRes.parseHeaders(list);
		}

		return response;
	}

	/**
	 * 搜索应用
	 * @param pSearchModel 搜索参数model
	 * @param pCommonParamsStr 公共参数
	 * @return 搜索应用的机型列表
	 */
	public List<AppData> searchApps(final BasicSearchModel pSearchModel,
			final String pCommonParamsStr) {
		List<AppData> appList = null;
		// A null model returns null before the stored search state is touched.
		if (pSearchModel == null) {
			return appList;
		}

		// Stored before the request, so loadNextPage can repeat the search even if this one fails;
		// the model is kept by reference, so later offset changes also show in the caller's
		// object.
		commonParams = pCommonParamsStr;
		searchModel = pSearchModel;
		Gson gson = new GsonBuilder().create();

		Map<String, String> params = new HashMap<String, String>();

		// The payload nests a JSON string inside JSON, for example {"getMarketAppList":
		// "{\"firstResult\":0,...}"}.
		params.put(ApiConstants.ACTION_LIST, gson.toJson(searchModel));

		// 公共参数
		if (!TextUtils.isEmpty(commonParams)) {
			params.put(ApiConstants.COMMON_PARAMS, commonParams);
		}

		// The outer map becomes JSON and then Base64; if encoding yields an empty string, no
		// request is sent.
		String url = gson.toJson(params);
		url = MarketUtils.encodeBase64(url);
		if (TextUtils.isEmpty(url)) {
			return appList;
		}

		boolean success = false;

		// 发送请求并传入json串
		if (serviceManager != null) {
			success = serviceManager.sendRequest(url, REQUEST_READ_TIMEOUT,
					REQUEST_CONNECT_TIMEOUT);
		}

		if (success) {

			ServiceResponse sr = parseResponse(serviceManager);

			// success is 1 only when the headers carried success=1; it stays -1 when that header
			// is absent.
			if (sr != null && sr.success == 1) {
				String resStr = serviceManager.getBody();
				if (!TextUtils.isEmpty(resStr)) {
					// The TypeToken subclass carries the List<AppData> element type, so Gson
					// builds AppData objects rather than generic maps.
					AppListType listType = new AppListType(this);
					appList = gson.fromJson(resStr, listType.getType());
				}
			}
		}

		return appList;
	}

	/**
	 * 加载下一页的机型数据
	 */
	public List<AppData> loadNextPage() {
		List<AppData> appList = null;

		if (searchModel == null) {
			return appList;
		}

		// With the defaults first=0 and max=15, successive calls request offsets 15, 30, 45 and so
		// on.
		int first = searchModel.getFirstResult();
		int max = searchModel.getMaxResults();

		// start offset
		first += max;
		searchModel.setFirstResult(first);

		return searchApps(searchModel, commonParams);
	}

	public AppDetailData getAppDetail(final long pProductId,
			final String pCommonParamsStr) {

		Map<String, Long> map = new HashMap<String, Long>();
		map.put("productId", Long.valueOf(pProductId));// 添加产品id

		Gson gson = new GsonBuilder().create();

		Map<String, String> params = new HashMap<String, String>();

		params.put(ApiConstants.ACTION_INFO, gson.toJson(map));

		// 公共参数
		if (!TextUtils.isEmpty(pCommonParamsStr)) {
			params.put(ApiConstants.COMMON_PARAMS, pCommonParamsStr);
		}

		String url = gson.toJson(params);
		url = MarketUtils.encodeBase64(url);
		if (TextUtils.isEmpty(url)) {
			return null;
		}

		boolean success = false;

		// 发送请求并传入json串
		if (serviceManager != null) {
			success = serviceManager.sendRequest(url, REQUEST_READ_TIMEOUT,
					REQUEST_CONNECT_TIMEOUT);
		}

		if (!success) {
			return null;
		}

		ServiceResponse sr = parseResponse(serviceManager);

		if (sr != null && sr.success == 1) {
			String resStr = serviceManager.getBody();
			if (!TextUtils.isEmpty(resStr)) {
				AppDetailListType appDetailListType = new AppDetailListType(this);
				List<AppDetailData> appDetailList = gson.fromJson(resStr,
						appDetailListType.getType());

				// Detail responses are parsed as a list and only the first element is returned; a
				// null or empty list gives null.
				if (appDetailList == null || appDetailList.isEmpty()) {
					return null;
				}
				return appDetailList.get(0);
			}
		}

		return null;
	}

	/**
	 * 获取应用的下载地址
	 * @param pProductId 应用Id
	 * @return 下载地址
	 */
	public String getDownloadUrl(final long pProductId) {
		String ret = null;

		Map<String, Long> map = new HashMap<String, Long>();
		map.put("productId", Long.valueOf(pProductId));// 添加产品id

		Gson gson = new GsonBuilder().create();

		Map<String, String> params = new HashMap<String, String>();

		// Download requests send only the product id and carry no common parameters.
		params.put(ApiConstants.ACTION_DOWNLOAD, gson.toJson(map));

		String url = gson.toJson(params);
		url = MarketUtils.encodeBase64(url);
		if (TextUtils.isEmpty(url)) {
			return ret;
		}

		boolean success = false;

		if (serviceManager != null) {
			success = serviceManager.sendRequest(url, REQUEST_READ_TIMEOUT,
					REQUEST_CONNECT_TIMEOUT);
		}

		if (!success) {
			return ret;
		}

		ServiceResponse sr = parseResponse(serviceManager);

		if (sr != null && sr.success == 1) {
			// The URL comes from the downloadUrl response header, not the body, and is null when
			// that header was absent.
			ret = sr.downloadUrl;
		}

		return ret;
	}
}
