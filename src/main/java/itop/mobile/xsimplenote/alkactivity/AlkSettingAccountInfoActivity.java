/*
 * Shows the alk_setting_turn layout and looks up its back button, auto-change row and four setting
 * rows. initListeners has an empty body, so no handlers are attached to these views here, and
 * isEnabled is never set.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import itop.mobile.xsimplenote.R;

public class AlkSettingAccountInfoActivity extends Activity{
	
	LinearLayout autoChangeLayout;
	ImageView backView;
	LinearLayout intoSettingLayout;
	LinearLayout valueSettingLayout;
	LinearLayout speedSettingLayout;
	LinearLayout serviceSettingLayout;
	boolean isEnabled;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alk_setting_turn);

		autoChangeLayout = (LinearLayout) findViewById(R.id.auto_change);
		backView = (ImageView) findViewById(R.id.title_back);
		intoSettingLayout  = (LinearLayout) findViewById(R.id.into_setting); 
		valueSettingLayout = (LinearLayout) findViewById(R.id.value_setting); 
		speedSettingLayout = (LinearLayout) findViewById(R.id.speed_setting); 
		serviceSettingLayout = (LinearLayout) findViewById(R.id.service_setting); 

		initListeners();
	}	
	
	private void initListeners(){
	}
}
