/*
 * Runs the registration and login screens under Robolectric against servers that are started
 * before each test and stopped after it. Clicks travel from the main screen to login and then to
 * the two registration screens. Each next screen is built from the intent the previous one
 * started, and open checks that intent. Network work runs on the screens' own threads, so waitFor
 * polls a condition while draining the main looper.
 */
package itop.mobile.xsimplenote.postserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import java.util.function.BooleanSupplier;

import localserver.LocalServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.alkactivity.AlkLoginActivity;
import itop.mobile.xsimplenote.alkactivity.AlkMainActivity;
import itop.mobile.xsimplenote.alkactivity.AlkRegistActivity;
import itop.mobile.xsimplenote.alkactivity.AlkRegistIIActivity;
import itop.mobile.xsimplenote.common.AccountInfo;

/** Registration and login through the program's screens against the account server's replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountServerTest {
    private LocalServers servers;

    @Before
    public void startServers() {
        servers = LocalServers.start();
        // Reports external storage as mounted to the code under test instead of Robolectric's
        // default state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopServers() {
        servers.stop();
    }

    /** Lets the screen's worker thread reach the server and its handler show the outcome. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 300 rounds of 50 ms, about 15 seconds in all. Each round sleeps so the worker
        // thread can progress, then runs the main looper's queued messages so handler posts take
        // effect. The final assert fails the test if the condition never held.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Fails early if the started intent names a different activity than the one expected.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void registerThenLogInWithThePassword() throws Exception {
        AlkMainActivity main = Robolectric.buildActivity(AlkMainActivity.class).setup().get();
        main.findViewById(R.id.login_btn).performClick();
        AlkLoginActivity login = open(AlkLoginActivity.class, shadowOf(main).getNextStartedActivity());
        login.findViewById(R.id.new_reg).performClick();
        AlkRegistActivity regist = open(AlkRegistActivity.class,
                shadowOf(login).getNextStartedActivityForResult().intent);
        type(regist, R.id.accout, "lin@example.com");
        type(regist, R.id.password, "secret1");
        type(regist, R.id.passwordII, "secret1");
        regist.findViewById(R.id.finish).performClick();
        AlkRegistIIActivity details = open(AlkRegistIIActivity.class, shadowOf(regist).getNextStartedActivity());
        type(details, R.id.name, "小林");
        details.findViewById(R.id.finish).performClick();
        // Waits until the details screen finishes. Only after that is the registered account read
        // back from preferences.
        waitFor(details::isFinishing);
        AccountInfo registered = new AccountInfo().loadFromPrefs(details);
        assertEquals("lin@example.com", registered.accountName);

        // Logged out, as the account menu's logout leaves it; then a wrong and the right password.
        registered.accountName = null;
        registered.registId = null;
        registered.registerFlag = false;
        registered.saveToPrefs(details);
        // The application holds the account separately from preferences, so both are set to the
        // logged-out values.
        ValritorApplication.getInstance().setSettingsHolder(registered);
        AlkLoginActivity again = Robolectric.buildActivity(AlkLoginActivity.class).setup().get();
        type(again, R.id.accout, "lin@example.com");
        type(again, R.id.password, "secret2");
        again.findViewById(R.id.finish).performClick();
        String wrong = again.getString(R.string.toast_password_error_str);
        // A failed login shows the password-error toast and leaves the screen open. The same
        // screen is then reused for the right password.
        waitFor(() -> wrong.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());

        type(again, R.id.password, "secret1");
        again.findViewById(R.id.finish).performClick();
        waitFor(again::isFinishing);
    }
}
