/*
 * Shows a list of apps. On creation it reads a "commonParam" extra and fills the list from a local
 * cache first. It then binds the back, item-click and retry actions and starts a background load
 * thread if the network is available. Without a network it shows a toast and sends empty message 0
 * to the handler instead. The list, adapter, fetcher, buttons and handler are package-visible
 * fields, and the helper listener and thread classes each receive this activity. onDestroy empties
 * the list and the adapter's cache.
 */
package com.valritor.market;

import itop.mobile.xsimplenote.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valritor.service.AppDetailFetcher;
import com.valritor.service.NetWorkMonitor;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {

	private static final int ITEM_LIMIT = 10;

	private ImageView topIcon = null;
	private ListView appListView = null;
	AppListAdapter appListAdapter = null;
	List<AppData> appList = null;

	AppDetailFetcher appService = null;
	Button retryButton = null;
	boolean loaded = false;

	private LinearLayout loadingLayout = null;
	LinearLayout progressLayout = null;
	String commonParam = null;

	Handler messageHandler = new MainHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);

		Intent data = getIntent();
		commonParam = data.getStringExtra("commonParam");

		initViews();
		bindListeners();

		// Created before loadAppList so it already exists when the load thread is started.
		appService = new AppDetailFetcher();
		loadAppList();
	}

	private void initViews() {
		loadingLayout = (LinearLayout) findViewById(R.id.container);
		topIcon = (ImageView) findViewById(R.id.back_icon);
		appListView = (ListView) findViewById(R.id.app_list_view);

		progressLayout = (LinearLayout) findViewById(R.id.progress_body);
		progressLayout.setVisibility(View.GONE);

		retryButton = (Button) findViewById(R.id.button_retry);

		// The cached entries are copied into a new list, so the adapter gets a non-null list even
		// when the cache returns null or nothing.
		appList = new ArrayList<AppData>();
		List<AppData> cacheList = MarketUtils.getAppListFromCancel();
		if (cacheList != null && !cacheList.isEmpty()) {
			appList.addAll(cacheList);
		}

		// The adapter is handed the same list object, so later changes to appList show up after
		// notifyDataSetChanged.
		appListAdapter = new AppListAdapter(this, appList, loadingLayout);
		appListView.setAdapter(appListAdapter);
		appListAdapter.notifyDataSetChanged();
	}

	private void bindListeners() {
		topIcon.setOnClickListener(new FinishClickListener(this));

		appListView.setOnItemClickListener(new AppItemClickListener(this));
		retryButton.setOnClickListener(new LoadMoreClickListener(this));
	}

	private void loadAppList() {
		if (!NetWorkMonitor.isNetworkAvailable(this)) {
			MarketUtils.showToast(getString(R.string.message01), this);
			if (messageHandler != null) {
				messageHandler.sendEmptyMessage(0);
			}
		} else {
			InitialLoadThread loadThread = new InitialLoadThread(this);
			loadThread.start();
		}
	}

	/**
	 * Serves the retry button: it shows the loading text, then does the same network check as
	 * loadAppList but starts a LoadMoreThread instead of the initial load.
	 */
	final void reloadApps() {
		retryButton.setText(R.string.loading);
		if (!NetWorkMonitor.isNetworkAvailable(this)) {
			MarketUtils.showToast(getString(R.string.message01), this);
			if (messageHandler != null) {
				messageHandler.sendEmptyMessage(0);
			}
		} else {
			LoadMoreThread loadThread = new LoadMoreThread(this);
			loadThread.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (appList != null) {
			appList.clear();
		}

		appListAdapter.clearCache();
	}

}
