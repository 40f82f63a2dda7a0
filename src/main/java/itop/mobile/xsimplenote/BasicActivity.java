/*
 * Base activity that registers itself through AppUtils.pushActivity in onCreate and unregisters
 * through AppUtils.removeActivity in onDestroy. It passes each activity result to whatever handler
 * the share helper returns for the request code. Subclasses inherit an empty onDataChanged
 * callback that they can override.
 */
package itop.mobile.xsimplenote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import valritor.note.share.ShareHelper;
import itop.mobile.xsimplenote.util.ActivityCallback;
import itop.mobile.xsimplenote.util.AppUtils;

public class BasicActivity extends Activity implements ActivityCallback {

    @Override
    public void onDataChanged() {
        // Do nothing
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.pushActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppUtils.removeActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        com.umeng.socialize.sso.ad ssoHandler = ShareHelper.getUmengService().a().a(requestCode);
        // A null lookup means no share handler matches this request code, so only the superclass
        // handles the result.
        if (ssoHandler != null) {
            ssoHandler.a(requestCode, resultCode, data);
        }
    }
}
