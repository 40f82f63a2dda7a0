/*
 * Opens the page from AppUtils.getShareUrl and finishes at once, so this activity shows no screen
 * of its own.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.os.Bundle;

import itop.mobile.xsimplenote.util.AppUtils;

public class AlkNaviActivity extends Activity {
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.openWebPage(AppUtils.getShareUrl(this), this);
		this.finish();
	}
}
