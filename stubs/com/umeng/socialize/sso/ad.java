// Stand-in for the Umeng social SDK (not served by any registry), written from its callers
// (ShareHelper, BasicActivity): a single-sign-on handler (obfuscated name "ad"). Sign-on is not
// rebuilt: the stand-in signs nobody in, it only takes the activity result back.
package com.umeng.socialize.sso;

import android.content.Intent;
import android.util.Log;

import com.umeng.socialize.bean.SocializeConfig;

public class ad {
    private final int requestCode;
    private int lastResultCode;

    protected ad(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /** Adds this handler for every share service. */
    public void i() {
        SocializeConfig.registerGlobal(this);
    }

    /** Takes the result of the sign-on activity; no account is signed in by this stand-in. */
    public void a(int requestCode, int resultCode, Intent data) {
        lastResultCode = resultCode;
        Log.i("UMSso", "sign-on result " + requestCode + "/" + resultCode + ": no account signed in");
    }

    public int getLastResultCode() {
        return lastResultCode;
    }
}
