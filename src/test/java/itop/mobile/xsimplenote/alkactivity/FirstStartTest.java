/*
 * Runs three cold starts of the app in a row under Robolectric and checks which screen the splash
 * opens each time. All three starts share one stored state, so each start sees what the earlier
 * steps left behind. The first start leads to the guide, and finishing the guide writes the
 * version log. Swiping the main screen to its notes page then opens the notes guide. Ten notes are
 * inserted without an account, after which the second start goes to the login screen. The third
 * start goes straight to the main screen, where the same swipe opens nothing.
 */
package itop.mobile.xsimplenote.alkactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import itop.mobile.xsimplenote.StartApp;
import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.util.FileStorage;
import itop.mobile.xsimplenote.util.TextUtil;
import valritor.note.data.EJ_SettingInfo;
import valritor.note.data.NoteInfo;

/** A first start and two later starts on one day: each guide once, the login prompt once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FirstStartTest {

    /** A cold start: the settings come from what was stored, then the launcher opens the splash. */
    private static Intent coldStart() {
        ValritorApplication app = ValritorApplication.getInstance();
        app.saveSettings(new EJ_SettingInfo().onGet(app));
        AlkStartUpActivity splash = Robolectric.buildActivity(AlkStartUpActivity.class).setup().get();
        // Idling two seconds of simulated time runs whatever the splash posted for that span, so
        // the screen it starts exists before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Null if the splash started nothing.
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Swipes the main screen to its notes page; returns the screen it opens, if any. */
    private static Intent swipeToNotes(Intent mainIntent) {
        AlkMainActivity main = Robolectric.buildActivity(AlkMainActivity.class, mainIntent).setup().get();
        ViewPager pager = StartApp.find(main.findViewById(android.R.id.content), ViewPager.class);
        long t = SystemClock.uptimeMillis();
        // A leftward drag of 550 px along y 400, one event every 20 ms: i 0 is ACTION_DOWN at 600,
        // i 4 is ACTION_UP at 50, and i 1 to 3 are moves.
        int[] xs = {600, 500, 350, 200, 50};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, xs[i], 400, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The phone's frames run the page's scroll to its end.
        pager.computeScroll();
        pager.computeScroll();
        // Runs what the page change posted, so a screen it starts is queued before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void guidesShowOnceAndTheLoginPromptOnceADay() throws Exception {
        Intent first = coldStart();
        assertEquals(AlkGuideActivity.class.getName(), first.getComponent().getClassName());
        AlkGuideActivity guide = Robolectric.buildActivity(AlkGuideActivity.class, first).setup().get();
        Intent main = StartApp.finishGuide(guide);
        // Finishing the guide must have written the installed versionName into version_log under
        // the app's root path.
        assertTrue(TextUtil.readTextFile(FileStorage.getAppRootPath() + "version_log")
                .contains(guide.getPackageManager().getPackageInfo(guide.getPackageName(), 0).versionName));
        Intent notesGuide = swipeToNotes(main);
        assertEquals(AlkGuide3Activity.class.getName(), notesGuide.getComponent().getClassName());
        AlkGuide3Activity guide3 = Robolectric.buildActivity(AlkGuide3Activity.class, notesGuide).setup().get();
        guide3.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));

        // The user writes ten notes without an account: the next start offers the login once.
        for (int i = 0; i < 10; i++) {
            NoteInfo note = new NoteInfo();
            // Distinct ids n0 to n9, so ten separate rows are inserted.
            note.noteId = "n" + i;
            note.noteTitle = "购物清单 " + i;
            ValritorApplication.getInstance().getNoteDb().noteInfo_Insert(note);
        }
        Intent second = coldStart();
        assertEquals(AlkLoginActivity.class.getName(), second.getComponent().getClassName());
        // The extra's value is its own key.
        assertEquals("FROM_START_UP", second.getStringExtra("FROM_START_UP"));

        Intent third = coldStart();
        assertEquals(AlkMainActivity.class.getName(), third.getComponent().getClassName());
        // The notes guide does not open again on a later start.
        assertNull(swipeToNotes(third));
    }
}
