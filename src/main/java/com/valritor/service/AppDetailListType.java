/*
 * Gson TypeToken capturing List<AppDetailData>, so that getAppDetail can deserialize the detail
 * response body.
 */
package com.valritor.service;

import com.valritor.market.AppDetailData;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class AppDetailListType extends TypeToken<List<AppDetailData>> {
	final AppDetailFetcher fetcher;

	AppDetailListType(AppDetailFetcher fetcher) {
		super();
		this.fetcher = fetcher;
	}
}
