/*
 * Lets the user turn the note lock on or off and choose between two lock types, keeping the choice
 * in the application's EJ_SettingInfo. onCreate paints the rows from lockOpen and lockType. Row
 * taps go to separate listener classes, and their outcomes come back through onActivityResult
 * under request codes 111, 222, 333 and 444. Each outcome repaints the switch, greys out or
 * enables the option rows, saves the settings and sends broadcasts.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelio.pattern.CurrentActivity;
import com.selrelio.pattern.UnlockGesturePasswordActivity;

import valritor.note.data.EJ_SettingInfo;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.common.AccountInfo;

public class AlkLockSettingActivity extends Activity {
	/**
	 * Settings object held by this screen; some onActivityResult branches replace it with a fresh
	 * copy, and it is saved on every result.
	 */
	EJ_SettingInfo settings;
	/**
	 * Mirrors lockOpen; onCreate paints the rows from it, and it is rewritten whenever a result
	 * turns the lock on or off.
	 */
	boolean lockEnabled;
	AccountInfo helper;
	
	private ImageView backButton;
	private LinearLayout autoChangeLayout;
	private LinearLayout passwordLockLayout;
	private LinearLayout shapeLockLayout;
	private TextView passwordLockIcon;
	private TextView shapeLockIcon;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alk_lock_setting);
		this.settings = ValritorApplication.getInstance().getSettingInfo();
		this.helper = new AccountInfo();
		
		backButton = (ImageView) findViewById(R.id.title_back);
		autoChangeLayout = (LinearLayout) findViewById(R.id.auto_change);
		passwordLockLayout = (LinearLayout) findViewById(R.id.password_lock);
		shapeLockLayout = (LinearLayout) findViewById(R.id.shape_lock);
		passwordLockIcon = (TextView) findViewById(R.id.password_lock_icon);
		shapeLockIcon = (TextView) findViewById(R.id.shape_lock_icon);
		// lockOpen is stored as a string: Boolean.valueOf yields true only for "true" in any
		// letter case, so null or any other text counts as off.
		lockEnabled = Boolean.valueOf(settings.lockOpen);
		// Listeners are set before the disabled branch below because setOnClickListener makes a
		// view clickable. Setting them after setClickable(false) would let the greyed rows respond
		// to taps again.
		setClickListeners();
		if(lockEnabled) {
			findViewById(R.id.auto_change_icon).setBackgroundResource(R.drawable.ej_setting_fanzhuan_h);
			findViewById(R.id.auto_state).setBackgroundResource(R.drawable.ej_setting_on);
			passwordLockLayout.setBackgroundResource(R.drawable.alk_setting_kuang1_selector);
			shapeLockLayout.setBackgroundResource(R.drawable.alk_setting_kuang1_selector);
			findViewById(R.id.menu_layout).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.menu_layout).setVisibility(View.GONE);
			findViewById(R.id.auto_change_icon).setBackgroundResource(R.drawable.ej_setting_fanzhuan);
			findViewById(R.id.auto_state).setBackgroundResource(R.drawable.ej_setting_off);
			passwordLockLayout.setBackgroundResource(R.drawable.ej_setting_zhenbg);
			shapeLockLayout.setBackgroundResource(R.drawable.ej_setting_zhenbg);
			passwordLockLayout.setBackgroundResource(R.drawable.ej_setting_zhenbg_hui);
			shapeLockLayout.setBackgroundResource(R.drawable.ej_setting_zhenbg_hui);
			passwordLockLayout.setClickable(false);
			shapeLockLayout.setClickable(false);
		}
		// lockType 1 marks the shape row as chosen; every other value, 0 included, marks the
		// password row.
		if(settings.lockType == 1) {
			shapeLockIcon.setBackgroundResource(R.drawable.ej_setting_danxuan_h);
			passwordLockIcon.setBackgroundResource(R.drawable.ej_setting_danxuan);
		} else {
			shapeLockIcon.setBackgroundResource(R.drawable.ej_setting_danxuan);
			passwordLockIcon.setBackgroundResource(R.drawable.ej_setting_danxuan_h);
		}
	}
	
	private void setClickListeners() {
		backButton.setOnClickListener(new LockSettingBackListener(this));
		autoChangeLayout.setOnClickListener(new LockSettingOpenListener(this));
		passwordLockLayout.setOnClickListener(new GestureLockClickListener(this));
		shapeLockLayout.setOnClickListener(new PasswordLockClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    // Settings are saved on every result, before data is checked, so a child that returns no
	    // data still causes a save.
	    ValritorApplication.getInstance().saveSettings(settings);
	    // When no Intent is returned nothing else changes, whatever the request code.
	    if (null != data) {
	    	System.out.println("requestCode = " + requestCode);
	    	if (111 == requestCode) {
	    		// getIntExtra defaults to 0, so an absent flag counts as not set. A shape result
	    		// of 1 switches the chosen type to password by setting lockType 0.
	    		if (data.getIntExtra("SHAPE_LOCK_RESULT",0) == 1) {
	    			passwordLockIcon.setBackgroundResource(R.drawable.ej_setting_danxuan_h);
	    			shapeLockIcon.setBackgroundResource(R.drawable.ej_setting_danxuan);
	    			this.settings = ValritorApplication.getInstance().getSettingInfo();
	    			this.settings.lockType = 0;
	    			ValritorApplication.getInstance().saveSettings(settings);
	    			CurrentActivity.setActivity(this);
	    		} else if (data.getIntExtra("PASSWORD_LOCK_RESULT",0) == 1) {
	    			// A password result of 1 opens UnlockGesturePasswordActivity under request
	    			// code 333, and its answer is handled in the 333 branch below.
	    			Intent unlockGestureIntent = new Intent(this, UnlockGesturePasswordActivity.class);
	    			unlockGestureIntent.putExtra("GET_INTO_PASSWORD", "GET_INTO_PASSWORD");
	    			startActivityForResult(unlockGestureIntent, 333);
	    		}
	    		sendBroadcast(new Intent("behindView_refresh_icon"));
	    	} else if (222 == requestCode) {
	    		// Request 222 turns the lock off on either flag. The two checks are independent,
	    		// so if both flags are 1 the same off state is written and saved twice.
	    		if (data.getIntExtra("PASSWORD_LOCK_RESULT",0) == 1) {
	    			lockEnabled = false;
	    			findViewById(R.id.auto_change_icon).setBackgroundResource(R.drawable.ej_setting_fanzhuan);
	    			findViewById(R.id.auto_state).setBackgroundResource(R.drawable.ej_setting_off);
	    			passwordLockLayout.setClickable(false);
	    			shapeLockLayout.setClickable(false);
	    			findViewById(R.id.menu_layout).setVisibility(View.GONE);
	    			passwordLockLayout.setBackgroundResource(R.drawable.ej_setting_zhenbg_hui);
	    			settings.lockOpen = String.valueOf(lockEnabled);
	    			shapeLockLayout.setBackgroundResource(R.drawable.ej_setting_zhenbg_hui);
	    			ValritorApplication.getInstance().saveSettings(settings);
	    			findViewById(R.id.menu_layout).setVisibility(View.GONE);
	    		}
	    		System.out.println("SHAPE_LOCK_RESULT = " + data.getIntExtra("SHAPE_LOCK_RESULT",0));
	    		if (data.getIntExtra("SHAPE_LOCK_RESULT",0) == 1) {
	    			lockEnabled = false;
	    			findViewById(R.id.auto_change_icon).setBackgroundResource(R.drawable.ej_setting_fanzhuan);
	    			findViewById(R.id.auto_state).setBackgroundResource(R.drawable.ej_setting_off);
	    			passwordLockLayout.setClickable(false);
	    			shapeLockLayout.setClickable(false);
	    			passwordLockLayout.setBackgroundResource(R.drawable.ej_setting_zhenbg_hui);
	    			shapeLockLayout.setBackgroundResource(R.drawable.ej_setting_zhenbg_hui);
	    			settings.lockOpen = String.valueOf(lockEnabled);
	    			ValritorApplication.getInstance().saveSettings(settings);
	    			CurrentActivity.setActivity(this);
	    			findViewById(R.id.menu_layout).setVisibility(View.GONE);
	    		}
	    		sendBroadcast(new Intent("behindView_refresh_icon"));
	    	} else if (333 == requestCode) {
	    		if (data.getIntExtra("SHAPE_LOCK_RESULT",0) == 1) {
	    			// Request 333 turns the lock on with lockType 1 and returns early, so the 111
	    			// and 444 blocks below are skipped for this result.
	    			lockEnabled = true;
					findViewById(R.id.auto_change_icon).setBackgroundResource(R.drawable.ej_setting_fanzhuan_h);
					findViewById(R.id.auto_state).setBackgroundResource(R.drawable.ej_setting_on);
					findViewById(R.id.menu_layout).setVisibility(View.VISIBLE);
					shapeLockIcon.setBackgroundResource(R.drawable.ej_setting_danxuan_h);
	    			passwordLockIcon.setBackgroundResource(R.drawable.ej_setting_danxuan);
					passwordLockLayout.setBackgroundResource(R.drawable.alk_setting_kuang1_selector);
					shapeLockLayout.setBackgroundResource(R.drawable.alk_setting_kuang1_selector);
					passwordLockLayout.setClickable(true);
	    			shapeLockLayout.setClickable(true);
					// Re-reads the settings from the application before changing them, replacing
					// the object held in the field.
					settings = ValritorApplication.getInstance().getSettingInfo();
	    			settings.lockOpen = String.valueOf(true);
	    			settings.lockType = 1;
					ValritorApplication.getInstance().saveSettings(settings);
					sendBroadcast(new Intent("file_view_lock"));
	    			sendBroadcast(new Intent("behindView_refresh_icon"));
					return;
	    		}
	    	}
	    	
	    	//设置图案锁
	    	if (111 == requestCode && data.getStringExtra("FROM_SHAPE_LOCK") != null) {
	    		lockEnabled = true;
				findViewById(R.id.menu_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.auto_change_icon).setBackgroundResource(R.drawable.ej_setting_fanzhuan_h);
				findViewById(R.id.auto_state).setBackgroundResource(R.drawable.ej_setting_on);
				// This local shadows the field: the fresh copy is changed and saved, while
				// this.settings keeps the object it held before.
				EJ_SettingInfo settings = ValritorApplication.getInstance().getSettingInfo();
				settings.lockOpen = String.valueOf(true);
				settings.lockType = 1;
				passwordLockLayout.setClickable(true);
    			shapeLockLayout.setClickable(true);
				passwordLockLayout.setBackgroundResource(R.drawable.alk_setting_kuang1_selector);
				shapeLockLayout.setBackgroundResource(R.drawable.alk_setting_kuang1_selector);
				ValritorApplication.getInstance().saveSettings(settings);
				sendBroadcast(new Intent("file_view_lock"));
    			sendBroadcast(new Intent("behindView_refresh_icon"));
	    	} else if (requestCode == 444 && data.getStringExtra("FROM_PASSWORD_LOCK") != null 
	    			&& -111 != resultCode) {
	    		// Request 444 turns the lock on with lockType 0 only when the child's result code
	    		// is not -111.
	    		lockEnabled = true;
				findViewById(R.id.menu_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.auto_change_icon).setBackgroundResource(R.drawable.ej_setting_fanzhuan_h);
				findViewById(R.id.auto_state).setBackgroundResource(R.drawable.ej_setting_on);
				EJ_SettingInfo settings = ValritorApplication.getInstance().getSettingInfo();
				settings.lockOpen = String.valueOf(true);
				settings.lockType = 0;
				passwordLockLayout.setClickable(true);
    			shapeLockLayout.setClickable(true);
				passwordLockLayout.setBackgroundResource(R.drawable.alk_setting_kuang1_selector);
				shapeLockLayout.setBackgroundResource(R.drawable.alk_setting_kuang1_selector);
				ValritorApplication.getInstance().saveSettings(settings);
				sendBroadcast(new Intent("file_view_lock"));
    			sendBroadcast(new Intent("behindView_refresh_icon"));
	    	}
	    }
	}

}
