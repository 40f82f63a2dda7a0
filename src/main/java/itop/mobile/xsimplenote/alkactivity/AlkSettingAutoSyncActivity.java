/*
 * Auto-sync settings screen: it reads the application's EJ_SettingInfo, attaches listener objects
 * that each receive this activity, then draws the initial state. When auto sync is on, the options
 * menu shows; when off, the menu is hidden and the wifi-only and any-network rows are greyed out
 * and made unclickable. syncType decides which of those two rows shows as selected.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import valritor.note.data.EJ_SettingInfo;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;

public class AlkSettingAutoSyncActivity extends Activity{
	
	LinearLayout autoChangeLayout;
	ImageView backView;
	LinearLayout wifiOnlyLayout;
	LinearLayout anyNetLayout;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alk_setting_auto_sync);

		autoChangeLayout = (LinearLayout) findViewById(R.id.auto_change);
		backView = (ImageView) findViewById(R.id.title_back);
		wifiOnlyLayout = (LinearLayout) findViewById(R.id.wifi_only);
		anyNetLayout = (LinearLayout) findViewById(R.id.any_net);
		settingInfo = ValritorApplication.getInstance().getSettingInfo();
		
		// settingInfo must be loaded before this line; autoSyncEnabled keeps the flag for the
		// drawing below and for the listener classes.
		autoSyncEnabled = Boolean.valueOf(settingInfo.autoSync);

		bindClickListeners();
		
		if(autoSyncEnabled){
			findViewById(R.id.auto_change_icon).setBackgroundResource(R.drawable.ej_setting_shoudongtongbu);
			findViewById(R.id.auto_state).setBackgroundResource(R.drawable.ej_setting_on);
			findViewById(R.id.menu_layout).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.auto_change_icon).setBackgroundResource(R.drawable.ej_setting_zidongtongbu);
			findViewById(R.id.auto_state).setBackgroundResource(R.drawable.ej_setting_off);
			findViewById(R.id.menu_layout).setVisibility(View.GONE);
			
			// setOnClickListener makes a view clickable, so these setClickable(false) calls stick
			// only because bindClickListeners ran first.
			wifiOnlyLayout.setClickable(false);
			anyNetLayout.setClickable(false);
			wifiOnlyLayout.setBackgroundResource(R.drawable.ej_setting_zhenbg_hui);
			anyNetLayout.setBackgroundResource(R.drawable.ej_setting_zhenbg_hui);
		}
		
		// syncType 0 marks the wifi-only row as selected (the _h icon); any other value marks the
		// any-network row.
		if(settingInfo.syncType == 0){
			findViewById(R.id.any_net_icon).setBackgroundResource(R.drawable.ej_setting_danxuan);
			findViewById(R.id.wifi_only_icon).setBackgroundResource(R.drawable.ej_setting_danxuan_h);
		}else{
			findViewById(R.id.any_net_icon).setBackgroundResource(R.drawable.ej_setting_danxuan_h);
			findViewById(R.id.wifi_only_icon).setBackgroundResource(R.drawable.ej_setting_danxuan);
		}
	}
	
	private void bindClickListeners() {
		autoChangeLayout.setOnClickListener(new AutoSyncToggleListener(this));
		
		backView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		wifiOnlyLayout.setOnClickListener(new WifiOnlySyncListener(this));
		
		anyNetLayout.setOnClickListener(new AnyNetSyncListener(this));
		
		findViewById(R.id.sync_now).setOnClickListener(new SyncNowClickListener(this));
			
	}
	
	/**
	 * Package-private state reachable by the listener classes built in bindClickListeners, each of
	 * which holds this activity.
	 */
	boolean autoSyncEnabled;
	EJ_SettingInfo settingInfo;
}
