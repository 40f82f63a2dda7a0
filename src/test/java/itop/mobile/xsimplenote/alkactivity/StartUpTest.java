/*
 * Drives the launch path under Robolectric. The splash activity is built, the main looper is
 * advanced so its delayed work runs, and the intent it starts is checked. The saved firstTime
 * setting is reset by setFirstTime before each test, and it decides whether that intent targets
 * the guide or the main screen. Each test then builds the target activity from that same intent.
 */
package itop.mobile.xsimplenote.alkactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import itop.mobile.xsimplenote.StartApp;
import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.alkview.AccountView;
import itop.mobile.xsimplenote.alkview.AlkMainView;
import itop.mobile.xsimplenote.alkview.AlkTopMenuView;
import valritor.note.data.EJ_SettingInfo;

/** The program's start from its launcher: the splash, the first-run guide, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    /** Settings stay in a static field of the application between tests: start from a known state. */
    private static void setFirstTime(int firstTime) {
        // Changing and saving the application's settings object puts the flag in place before the
        // splash is built. In the tests below, 1 leads to the guide and 0 leads to the main
        // screen.
        EJ_SettingInfo settings = ValritorApplication.getInstance().getSettingInfo();
        settings.firstTime = firstTime;
        ValritorApplication.getInstance().saveSettings(settings);
    }

    private static Intent splash() {
        AlkStartUpActivity splash = Robolectric.buildActivity(AlkStartUpActivity.class).setup().get();
        // The main looper does not run on its own under Robolectric, so the splash's posted work
        // runs only when the looper is advanced. Two seconds of virtual time pass here before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsTheGuideAndItsFinishOpensTheMainScreen() {
        setFirstTime(1);
        Intent next = splash();
        assertEquals(AlkGuideActivity.class.getName(), next.getComponent().getClassName());

        AlkGuideActivity guide = Robolectric.buildActivity(AlkGuideActivity.class, next).setup().get();
        // finishGuide is expected to leave firstTime at 0, so a later start skips the guide.
        Intent main = StartApp.finishGuide(guide);
        assertEquals(AlkMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, ValritorApplication.getInstance().getSettingInfo().firstTime);
    }

    @Test
    public void laterStartsGoStraightToTheMainScreenWithItsThreePages() {
        setFirstTime(0);

        Intent next = splash();
        assertEquals(AlkMainActivity.class.getName(), next.getComponent().getClassName());

        AlkMainActivity main = Robolectric.buildActivity(AlkMainActivity.class, next).setup().get();
        View content = main.findViewById(android.R.id.content);
        ViewPager pager = StartApp.find(content, ViewPager.class);
        // The pager holds three pages and opens on the middle one, index 1. The three views looked
        // up below are searched for anywhere in the content tree.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(StartApp.find(content, AccountView.class));
        assertNotNull(StartApp.find(content, AlkTopMenuView.class));
        assertNotNull(StartApp.find(content, AlkMainView.class));
    }
}
