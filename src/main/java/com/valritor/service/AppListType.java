/*
 * Gson TypeToken capturing List<AppData>, used by searchApps to deserialize the list response
 * body.
 */
package com.valritor.service;

import com.valritor.market.AppData;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class AppListType extends TypeToken<List<AppData>> {
	final AppDetailFetcher fetcher;

	AppListType(AppDetailFetcher fetcher) {
		super();
		this.fetcher = fetcher;
	}
}
