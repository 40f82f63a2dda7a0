package valritor.note.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import localserver.LocalServers;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.StartApp;
import itop.mobile.xsimplenote.alkactivity.AccountTest;
import itop.mobile.xsimplenote.alkactivity.AlkMainActivity;
import itop.mobile.xsimplenote.alkactivity.AppState;
import itop.mobile.xsimplenote.alkview.AlkMainView;

/** Cloud sync (jobs 42-48) from the main screen against the servers' replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CloudSyncTest {
    static LocalServers servers;

    @BeforeClass
    public static void startServers() {
        servers = LocalServers.start();
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    /** Taps the notes page's cloud button and waits for the sync; returns what its dialog says. */
    static String syncNow(AlkMainActivity main) {
        AlkMainView notes = StartApp.find(main.findViewById(android.R.id.content), AlkMainView.class);
        notes.findViewById(R.id.clund_btn).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        AccountTest.waitFor(() -> !AppState.isLoading);
        return ((TextView) progress.findViewById(R.id.async_state_text_id)).getText().toString();
    }

    @Test
    public void aSyncThatFailsDoesNotBlockLoggingOut() {
        AlkMainActivity main = AccountTest.mainScreen();
        AccountTest.registerFromMain(main, "sam@example.com", null, "secret1", "山姆", 1, 1990, 1, 1);
        String cloud = System.getProperty("valritor.cloud.url");
        System.setProperty("valritor.cloud.url", "http://127.0.0.1:9/platform/synchro!cloud");
        try {
            assertEquals(main.getString(R.string.ej_async_fail_str), syncNow(main));
        } finally {
            if (cloud == null) {
                System.clearProperty("valritor.cloud.url");
            } else {
                System.setProperty("valritor.cloud.url", cloud);
            }
        }
        assertFalse(AppState.isSyncing);
        ShadowToast.reset();
        AccountTest.logOut(main);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(null, AccountTest.account().registId);
    }
}
