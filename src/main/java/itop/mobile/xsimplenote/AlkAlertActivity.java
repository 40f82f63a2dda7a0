/*
 * Activity with no layout that keeps an AlkAlertReceiver, built with itself, as its alarm-reminder
 * receiver field, and reports its options menu as shown without adding any items.
 */
package itop.mobile.xsimplenote;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;

public class AlkAlertActivity extends Activity {

    BroadcastReceiver alertReceiver = new AlkAlertReceiver(this);// 闹钟提醒的广播接收者

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new IntentFilter();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

}
