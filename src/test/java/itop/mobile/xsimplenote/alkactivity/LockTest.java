/*
 * Drives the password and gesture locks end to end under Robolectric. Setup registers, logs out
 * and logs in a user against the local account server, and ends with the main screen recorded as
 * top. Each lock test turns a lock on from the lock settings, passes it to reach the notes page,
 * and is asked again after screen off and three home-key presses before turning the lock off. A
 * last test resets a forgotten password through the account server. Robolectric does not run the
 * screens the app starts, so the helpers build each lock screen from the intent, enter a wrong
 * then the right secret, and hand the screen's result back to the caller with receiveResult. onTop
 * updates the running task list after every change of screen.
 */
package itop.mobile.xsimplenote.alkactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.selrelio.pattern.UnlockGesturePasswordActivity;
import com.selrelio.view.LockPatternView;

import java.time.Duration;
import java.util.Collections;

import localserver.LocalServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.StartApp;
import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.alkview.AccountView;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.util.StringUtils;
import valritor.note.data.EJ_SettingInfo;

/** The password and gesture locks: on, asked for after screen off and the home key, off. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LockTest {

    /**
     * Used to register and to unlock; passwordScreen first tries a value one character off.
     */
    private static final String PASSWORD = "xiaoming88";
    /** An L: down the left column, then right along the bottom. */
    private static final int[][] L_SHAPE = {{0, 0}, {1, 0}, {2, 0}, {2, 1}, {2, 2}};

    private AlkMainActivity main;
    private LocalServers servers;

    @Before
    public void loggedInAtTheMainScreen() {
        servers = LocalServers.start();
        Context app = RuntimeEnvironment.getApplication();
        // The settings are kept in a static field: a fresh install starts from what is stored.
        ValritorApplication.getInstance().saveSettings(new EJ_SettingInfo().onGet(app));
        main = AccountTest.mainScreen();
        idle();
        // Discards what the main screen started before the login steps.
        drain(main);
        // A new user: registers through the login screen, logs out, then logs in there.
        AccountTest.registerFromMain(main, "xiaoming@example.com", null, PASSWORD, "小明", 0, 1990, 4, 12);
        AccountTest.logOut(main);
        AccountTest.logIn(main, "xiaoming@example.com", PASSWORD);
        idle();
        drain(main);
        // The main screen becomes the reported top screen for the tests.
        onTop(main);
    }

    @After
    public void stopServers() {
        servers.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void drain(Activity activity) {
        // The empty body is enough: each call takes one intent off the queue until none are left.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // screens the activity opened by itself before the step under test
        }
    }

    /** What the phone reports as the top screen of the app's task. */
    private static void onTop(Activity activity) {
        // A single task whose top activity is the given screen.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private AlkLockSettingActivity lockSettings() {
        // The account view with its settings button is on page 0.
        StartApp.find(main.findViewById(android.R.id.content), ViewPager.class).setCurrentItem(0);
        idle();
        View account = StartApp.find(main.findViewById(android.R.id.content), AccountView.class);
        account.findViewById(R.id.setting_btn).performClick();
        AlkBehindActivity behind = Robolectric.buildActivity(AlkBehindActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        Intent next = click(behind, R.id.encode_setting_layout);
        AlkLockSettingActivity lock = Robolectric.buildActivity(AlkLockSettingActivity.class, next).setup().get();
        // The lock settings screen is top while its switches are used.
        onTop(lock);
        return lock;
    }

    /** Opens the password screen, is refused a wrong password, unlocks with the right one. */
    private static void passwordScreen(Activity caller, Intent request) {
        assertEquals(AlkPasswordLockActivity.class.getName(), request.getComponent().getClassName());
        AlkPasswordLockActivity screen = Robolectric.buildActivity(AlkPasswordLockActivity.class, request).setup().get();
        EditText field = screen.findViewById(R.id.account_id);
        field.setText("xiaoming87");
        screen.findViewById(R.id.btn_id).performClick();
        assertEquals(screen.getString(R.string.toast_password_error_str), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // A wrong password also clears the field.
        assertEquals("", field.getText().toString());
        field.setText(PASSWORD);
        screen.findViewById(R.id.btn_id).performClick();
        idle();
        assertTrue(screen.isFinishing());
        // Hands the screen's result code and data back to the caller as the result of the request
        // intent.
        shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    private static void draw(LockPatternView view, int[][] cells) {
        long t = SystemClock.uptimeMillis();
        // Cells are {row, column}. The x position is column * w + w / 2 and the y position is row
        // * h + h / 2, so a 300 px view gives w 100 and cell {2, 1} lands at x 150, y 250.
        float w = view.getWidth() / 3f;
        float h = view.getHeight() / 3f;
        // Runs one event more than there are cells: Math.min repeats the last cell for the final
        // ACTION_UP. The five cells of L_SHAPE give DOWN, four MOVEs and UP, 50 ms apart.
        for (int i = 0; i <= cells.length; i++) {
            int[] cell = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, action,
                    cell[1] * w + w / 2, cell[0] * h + h / 2, 0));
        }
        idle();
    }

    /** Opens the gesture screen, refuses a wrong pattern, unlocks with the right one. */
    private static void gestureScreen(Activity caller, Intent request) {
        assertEquals(UnlockGesturePasswordActivity.class.getName(), request.getComponent().getClassName());
        ActivityController<UnlockGesturePasswordActivity> controller =
                Robolectric.buildActivity(UnlockGesturePasswordActivity.class, request).setup();
        UnlockGesturePasswordActivity screen = controller.get();
        LockPatternView view = screen.findViewById(R.id.gesture_pattern_view);
        // The top row and then one step down the right column: not the L, so the screen stays
        // open.
        draw(view, new int[][] {{0, 0}, {0, 1}, {0, 2}, {1, 2}});
        assertFalse(screen.isFinishing());
        draw(view, L_SHAPE);
        assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        controller.pause().stop().destroy();
        idle();
    }

    private static EJ_SettingInfo settings() {
        return ValritorApplication.getInstance().getSettingInfo();
    }

    /** The notes page behind the lock: swiping to it asks for the lock, which is then opened. */
    private void openNotesPage(boolean gesture) {
        ViewPager pager = StartApp.find(main.findViewById(android.R.id.content), ViewPager.class);
        pager.setCurrentItem(2);
        idle();
        // The lock screen that the swipe to page 2 asked for.
        Intent ask = shadowOf(main).getNextStartedActivity();
        if (gesture) {
            gestureScreen(main, ask);
        } else {
            passwordScreen(main, ask);
        }
        onTop(main);
    }

    /** Screen off, then the home key three times: each asks for the lock again. */
    private void relocks(boolean gesture) {
        // The phone hands a receiver the activity that registered it (Robolectric: its base context).
        Intent off = new Intent(Intent.ACTION_SCREEN_OFF);
        for (BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(off)) {
            // Each receiver is called directly, with main as its context.
            receiver.onReceive(main, off);
        }
        idle();
        Intent afterScreenOff = shadowOf(main).getNextStartedActivity();
        // The extra's value is its own key, and the same holds for FROM_HOME_KEY below.
        assertEquals("FROM_SCREEN_OFF", afterScreenOff.getStringExtra("FROM_SCREEN_OFF"));
        if (gesture) {
            gestureScreen(main, afterScreenOff);
        } else {
            passwordScreen(main, afterScreenOff);
        }
        drain(main);
        onTop(main);

        Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
        // The first home press after an install notes the version and reopens the screen.
        main.sendBroadcast(home);
        idle();
        assertEquals("FirstHome", shadowOf(main).getNextStartedActivity().getStringExtra("FirstHome"));
        for (int press = 0; press < 3; press++) {
            main.sendBroadcast(home);
            idle();
            Intent ask = shadowOf(main).getNextStartedActivity();
            // The message names which press found no lock screen.
            assertNotNull("home press " + (press + 1), ask);
            assertEquals("FROM_HOME_KEY", ask.getStringExtra("FROM_HOME_KEY"));
            if (gesture) {
                gestureScreen(main, ask);
            } else {
                passwordScreen(main, ask);
                // Checks every broadcast sent so far, so one sent on an earlier press also
                // satisfies it.
                assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                        .anyMatch(i -> "CLOSE_FILE_LOCK".equals(i.getAction())));
            }
            onTop(main);
        }
    }

    @Test
    public void passwordLockOnAskedAgainAfterScreenOffAndHomeKeyThenOff() {
        AlkLockSettingActivity lock = lockSettings();
        // Turning the lock on first asks for the account password.
        passwordScreen(lock, click(lock, R.id.auto_change));
        // lockOpen is stored as the string "true" or "false"; lockType is 0 here and 1 after
        // switching to the gesture.
        assertEquals("true", settings().lockOpen);
        assertEquals(0, settings().lockType);

        openNotesPage(false);
        relocks(false);

        lock = lockSettings();
        // The same switch turns the lock off once the password is given again.
        passwordScreen(lock, click(lock, R.id.auto_change));
        assertEquals("false", settings().lockOpen);
    }

    @Test
    public void gestureLockOnAskedAgainAfterScreenOffAndHomeKeyThenOff() {
        AlkLockSettingActivity lock = lockSettings();
        passwordScreen(lock, click(lock, R.id.auto_change));
        // Switching to the gesture lock: the password first, then a new pattern, drawn twice.
        passwordScreen(lock, click(lock, R.id.shape_lock));
        // After the password, the lock settings start the screen that records the new pattern.
        Intent set = shadowOf(lock).getNextStartedActivity();
        ActivityController<UnlockGesturePasswordActivity> controller =
                Robolectric.buildActivity(UnlockGesturePasswordActivity.class, set).setup();
        LockPatternView view = controller.get().findViewById(R.id.gesture_pattern_view);
        // A two-cell pattern first, then the L twice; the test checks only that the screen
        // finishes after that.
        draw(view, new int[][] {{0, 0}, {1, 1}});
        draw(view, L_SHAPE);
        draw(view, L_SHAPE);
        assertTrue(controller.get().isFinishing());
        shadowOf(lock).receiveResult(set, shadowOf(controller.get()).getResultCode(),
                shadowOf(controller.get()).getResultIntent());
        controller.pause().stop().destroy();
        assertEquals("true", settings().lockOpen);
        assertEquals(1, settings().lockType);

        openNotesPage(true);
        relocks(true);

        lock = lockSettings();
        // With the gesture lock on, turning it off asks for the pattern instead of the password.
        gestureScreen(lock, click(lock, R.id.auto_change));
        assertEquals("false", settings().lockOpen);
    }

    @Test
    public void forgottenPasswordIsResetByTheAccountServer() throws Exception {
        AlkLockSettingActivity lock = lockSettings();
        Intent ask = click(lock, R.id.auto_change);
        AlkPasswordLockActivity screen = Robolectric.buildActivity(AlkPasswordLockActivity.class, ask).setup().get();
        // The forget button on the password screen opens the reset screen.
        EJ_ResetPwdActivity reset = Robolectric.buildActivity(EJ_ResetPwdActivity.class,
                click(screen, R.id.forget_id)).setup().get();
        ((EditText) reset.findViewById(R.id.account_id).findViewById(R.id.edit_id)).setText("xiaoming@example.com");
        EditText mail = reset.findViewById(R.id.mail_id).findViewById(R.id.edit_id);
        // A different mail than the one registered, so the server's answer is the wrong-mail
        // toast.
        mail.setText("xiaoming@example.org");
        reset.findViewById(R.id.btn_id).performClick();
        String wrongMail = reset.getString(R.string.toast_bindEmail_error_str);
        // Up to 100 rounds of 50 ms while the server's reply comes back on another thread.
        for (int i = 0; i < 100 && !wrongMail.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(wrongMail, ShadowToast.getTextOfLatestToast());

        mail.setText("xiaoming@example.com");
        reset.findViewById(R.id.btn_id).performClick();
        String stored = StringUtils.md5(PASSWORD);
        // Polls while the stored hash still equals the old password's MD5, stopping when it
        // changes or after 100 rounds.
        for (int i = 0; i < 100 && stored.equals(new AccountInfo().loadFromPrefs(reset).password); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(stored.equals(new AccountInfo().loadFromPrefs(reset).password));
        // The account server's check with the old hash gives null.
        assertNull(servers.account.check("xiaoming@example.com", stored));
    }
}
