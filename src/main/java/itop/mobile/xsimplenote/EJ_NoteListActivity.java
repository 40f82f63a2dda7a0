/*
 * Hosts the main note list view and keeps it current through a broadcast receiver. onCreate
 * registers the receiver for "refresh", "broadcast_change_dir" and "broadcast_change_label"; the
 * label manager sends the last of these. onDestroy unregisters the receiver and releases the view.
 * Activity results go to the view before the default handling.
 */
package itop.mobile.xsimplenote;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import itop.mobile.xsimplenote.alkview.AlkMainView;

public class EJ_NoteListActivity extends Activity {

	
	AlkMainView mainView = null;
	/**
	 * Created with the activity itself, registered once in onCreate and unregistered in onDestroy,
	 * so the two calls stay paired.
	 */
	private BroadcastReceiver receiver = new NoteListReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ej_notelist_activity);
		mainView = (AlkMainView) findViewById(R.id.note_listview_id);
		registerActions();
	}
	
	private void registerActions() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("refresh");
		intentFilter.addAction("broadcast_change_dir");
		intentFilter.addAction("broadcast_change_label");
		registerReceiver(receiver, intentFilter);
	}
	
	private void releaseReceiver() {
		//unregister some receivers.
		if (receiver != null) this.unregisterReceiver(receiver);
		if (mainView != null) mainView.releaseViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.releaseReceiver();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// mainView must be set by onCreate, since results are forwarded to it before super runs.
		mainView.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}


}
