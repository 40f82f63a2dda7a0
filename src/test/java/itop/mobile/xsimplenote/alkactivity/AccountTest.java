/*
 * Drives account work through the app's real screens under Robolectric and checks each result
 * against the account store of the local servers and the per-account note stores. Covered flows
 * are registering by mail, phone or QQ, logging in and out, switching accounts, resetting a lost
 * password, changing profile or password, and writing and deleting moods. Each test starts with
 * mainScreen, follows every screen change with next, and waits with waitFor for answers that
 * arrive from background threads. All tests share one static server instance, the
 * ValritorApplication singleton with its settings and prefs, and, in one test, a QQ openid system
 * property.
 */
package itop.mobile.xsimplenote.alkactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import localserver.LocalServers;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.StartApp;
import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.alkview.AccountView;
import itop.mobile.xsimplenote.alkview.AlkMainView;
import itop.mobile.xsimplenote.alkview.AlkTopMenuView;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.util.StringUtils;
import valritor.note.data.EJ_NoteDB;
import valritor.note.data.EJ_SettingInfo;
import valritor.note.data.NoteInfo;

/** Account jobs (35-41) from the main screen against the servers' replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountTest {
    /**
     * Shared by every test in the class; it is started once before the first test and stopped
     * after the last. Each test registers its own mail addresses, so accounts one test leaves on
     * the server do not clash with another test's.
     */
    static LocalServers servers;

    /**
     * Runs once per class rather than per test, so server state persists between tests.
     */
    @BeforeClass
    public static void startServers() {
        servers = LocalServers.start();
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    /** Runs the main looper until done holds (background threads answer meanwhile). */
    public static void waitFor(BooleanSupplier done) {
        // Allows at most 400 rounds of 25 ms sleep, roughly ten seconds plus idle time. Each idle
        // runs the tasks that background threads have posted to the main looper, so their
        // callbacks can change what done reports.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Wrapping the interrupt keeps the checked exception out of every caller's
                // signature; the wait then fails instead of going on.
                throw new IllegalStateException(e);
            }
        }
        // One more idle and check after the loop, so a condition that turns true during the last
        // sleep still passes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("waited in vain", done.getAsBoolean());
    }

    /**
     * Follows the screen change from 'from' to the next activity.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call from
        // the same activity sees the following start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The new activity is built from the very intent that was started, so its extras arrive,
        // and setup takes it through create, start and resume.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The launcher's splash leads to the main screen. */
    public static AlkMainActivity mainScreen() {
        // What a phone reports: a mounted card with free space.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 1 << 20 = 1048576 blocks with 1 << 19 = 524288 of them free and available, so
        // the card reports half its space free.
        ShadowStatFs.registerStats(ValritorApplication.getInstance().getSdcardPath(), 1 << 20, 1 << 19, 1 << 19);
        EJ_SettingInfo settings = ValritorApplication.getInstance().getSettingInfo();
        // The setting is saved before the splash is built, so the splash starts from this value.
        settings.firstTime = 0;
        ValritorApplication.getInstance().saveSettings(settings);
        AlkStartUpActivity splash = Robolectric.buildActivity(AlkStartUpActivity.class).setup().get();
        // Advancing the looper two seconds runs the tasks the splash posted with delays up to that
        // long, which is where it starts the main screen that next expects.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return next(splash, AlkMainActivity.class);
    }

    public static AccountView accountPage(AlkMainActivity main) {
        // Searches the view tree under the activity's content view for the AccountView.
        return StartApp.find(main.findViewById(android.R.id.content), AccountView.class);
    }

    /** The top page's notes icon opens the notes page (the third) and loads the notes. */
    public static AlkMainView notesPage(AlkMainActivity main) {
        View content = main.findViewById(android.R.id.content);
        StartApp.find(content, AlkTopMenuView.class).findViewById(R.id.goto_easynote).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // peek leaves the intent queued, so when the guide is not shown a later next call can
        // still consume whatever was started.
        Intent guide = shadowOf(main).peekNextStartedActivity();
        if (guide != null && AlkGuide3Activity.class.getName().equals(guide.getComponent().getClassName())) {
            // The first visit shows a guide; a touch closes it and loads the notes.
            next(main, AlkGuide3Activity.class).dispatchTouchEvent(
                    MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            // Runs the work the touch posted, so the notes page is filled before it is looked up.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return StartApp.find(content, AlkMainView.class);
    }

    /**
     * Throws ClassCastException if the id does not name an EditText.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Types the account and password on the login screen and taps finish; true when it closed. */
    public static boolean submitLogin(AlkLoginActivity login, String account, String password) {
        type(login, R.id.accout, account);
        type(login, R.id.password, password);
        // Clears older toasts, so a toast left from an earlier attempt on the same screen cannot
        // end the wait early. A wrong-password attempt followed by a correct one relies on this.
        ShadowToast.reset();
        login.findViewById(R.id.finish).performClick();
        // The wait ends on either outcome: the screen closing on success, or a toast on refusal.
        waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return login.isFinishing();
    }

    /** From the account page: the login screen, then log in. */
    public static void logIn(AlkMainActivity main, String account, String password) {
        accountPage(main).findViewById(R.id.login_btn).performClick();
        // Asserts that the login went through; a refusal fails the calling test here.
        assertTrue(submitLogin(next(main, AlkLoginActivity.class), account, password));
    }

    /** Login screen → registration (new_reg, or qq_layout for a QQ openid new to the server) → step 2 with nickname, sex (dialog item) and birthday. */
    static void register(AlkLoginActivity login, int button, String mail, String phone, String password,
            String nickName, int sexItem, int year, int month, int day) {
        // The same helper serves plain and QQ registration, since both buttons lead to
        // AlkRegistActivity.
        login.findViewById(button).performClick();
        AlkRegistActivity step1 = next(login, AlkRegistActivity.class);
        // A non-null mail picks the mail tab and ignores the phone; otherwise the phone tab is
        // used.
        if (mail != null) {
            step1.findViewById(R.id.mail_reg).performClick();
            type(step1, R.id.accout, mail);
        } else {
            step1.findViewById(R.id.phone_reg).performClick();
            type(step1, R.id.phoneNumber, phone);
        }
        type(step1, R.id.password, password);
        // The same password goes into both fields so the match check passes.
        type(step1, R.id.passwordII, password);
        step1.findViewById(R.id.finish).performClick();
        AlkRegistIIActivity step2 = next(step1, AlkRegistIIActivity.class);
        type(step2, R.id.name, nickName);
        step2.findViewById(R.id.sex_layout).performClick();
        AlertDialog sexDialog = ShadowAlertDialog.getLatestAlertDialog();
        // The item index is not the stored sex value. The tests show item 1 stored as userSex 0
        // and shown as 女, and item 0 stored as 1 and shown as 男.
        shadowOf(sexDialog).clickOnItem(sexItem);
        step2.findViewById(R.id.birthday_layout).performClick();
        EasyNotePromptDateTimeActivity picker = next(step2, EasyNotePromptDateTimeActivity.class);
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(year, month, day);
        picker.findViewById(R.id.btn_setting).performClick();
        step2.findViewById(R.id.finish).performClick();
        // Waits until step 2 has finished, which on success means the server answered and the
        // account was saved.
        waitFor(step2::isFinishing);
    }

    /** A note written while nobody is logged in, in the default store's default folder. */
    static NoteInfo writeNote(String title) {
        EJ_NoteDB db = ValritorApplication.getInstance().getNoteDb();
        NoteInfo note = new NoteInfo();
        // The id comes from the title, so two notes with the same title would share an id. The
        // tests use a different title for each note.
        note.noteId = "n" + title.hashCode();
        note.noteTitle = title;
        // Goes into the default store, the one used while nobody is logged in. The tests then
        // check that registering or logging in carries the note into the account's store.
        note.noteDirId = db.noteDir_getDefaultDir().dirId;
        note.noteCreateTime = String.valueOf(System.currentTimeMillis());
        // A new note is marked modified when it was created.
        note.noteModifyTime = note.noteCreateTime;
        db.noteInfo_Insert(note);
        return note;
    }

    static boolean inStore(String registId, String title) {
        // Opens the store for the given registId and scans all its notes for an exact title match.
        for (NoteInfo n : new EJ_NoteDB(ValritorApplication.getInstance(), registId).noteInfo_SearchAll()) {
            if (title.equals(n.noteTitle)) {
                return true;
            }
        }
        return false;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static AccountInfo account() {
        // Reads the account from prefs on each call, so it reflects what was last saved rather
        // than a cached copy.
        return new AccountInfo().loadFromPrefs(ValritorApplication.getInstance());
    }

    /** Account page → more → log out → confirm. */
    public static void logOut(AlkMainActivity main) {
        accountPage(main).findViewById(R.id.account_more_btn).performClick();
        // The more button opens a popup window, and the log-out item lives in its content view.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.log_out).performClick();
        // Log-out asks for confirmation, and the ok button of the latest dialog gives it.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn_id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers from the account page's login button, as a user who has no account yet. */
    public static AccountInfo registerFromMain(AlkMainActivity main, String mail, String phone,
            String password, String nickName, int sexItem, int year, int month, int day) {
        accountPage(main).findViewById(R.id.login_btn).performClick();
        register(next(main, AlkLoginActivity.class), R.id.new_reg, mail, phone, password, nickName, sexItem, year, month, day);
        // The result is read back from prefs after registration, so it holds the registId the app
        // saved.
        return account();
    }

    @Test
    public void mailAndPhoneAccountsRegisterWithWhatWasPickedAndTakeTheNotesWrittenBefore() throws Exception {
        AlkMainActivity main = mainScreen();
        writeNote("注册前的笔记");
        // Sex item 1 and month index 4 should be kept as userSex 0 and 1990-05-12, as checked
        // below.
        AccountInfo lily = registerFromMain(main, "lily@example.com", null, "secret1", "莉莉", 1, 1990, 4, 12);
        assertTrue(inStore(lily.registId, "注册前的笔记"));
        // The server is queried with the md5 of the password, the same form it was registered
        // with.
        JSONObject kept = servers.account.check("lily@example.com", StringUtils.md5("secret1"));
        assertEquals("莉莉", kept.getString("nickName"));
        assertEquals(0, kept.getInt("userSex"));
        assertEquals("1990-05-12", kept.getString("userBirthday"));
        assertEquals("lily@example.com", kept.getString("bindEmail"));
        AccountView page = accountPage(main);
        assertEquals("莉莉", text(page, R.id.nick_name));
        assertEquals("女", text(page, R.id.sex));
        assertEquals("1990-05-12", text(page, R.id.birthday));

        logOut(main);
        // Written after log-out, so it lands in the default store and should move to the phone
        // account.
        writeNote("手机注册前");
        // Item 0 and month index 0 give userSex 1 and 1985-01-03.
        AccountInfo tom = registerFromMain(main, null, "13912345678", "secret2", "汤姆", 0, 1985, 0, 3);
        // A second registration must get its own registId, not reuse lily's.
        assertFalse(lily.registId.equals(tom.registId));
        assertTrue(inStore(tom.registId, "手机注册前"));
        kept = servers.account.check("13912345678", StringUtils.md5("secret2"));
        assertEquals("汤姆", kept.getString("nickName"));
        assertEquals(1, kept.getInt("userSex"));
        assertEquals("1985-01-03", kept.getString("userBirthday"));
        assertEquals("13912345678", kept.getString("userMobile"));
        // The account page and the personal data screen must both show the sex item picked.
        assertEquals("男", text(accountPage(main), R.id.sex));
        accountPage(main).findViewById(R.id.setting_btn).performClick();
        AlkBehindActivity menu = next(main, AlkBehindActivity.class);
        menu.findViewById(R.id.account_details).performClick();
        assertEquals("男", text(next(menu, AlkPersonalDataActivity.class).findViewById(android.R.id.content), R.id.sex));
    }

    @Test
    public void logInRefusesAWrongPasswordAndTakesTheNotesWrittenBefore() {
        AlkMainActivity main = mainScreen();
        String id = registerFromMain(main, "mia@example.com", null, "secret1", "米娅", 1, 1992, 1, 2).registId;
        logOut(main);
        // After log-out the mail line shows the not-logged-in text instead of an address.
        assertEquals(main.getString(R.string.alk_unlogin), text(accountPage(main), R.id.account_mail));
        writeNote("离线时写的");

        accountPage(main).findViewById(R.id.login_btn).performClick();
        AlkLoginActivity login = next(main, AlkLoginActivity.class);
        // The refused attempt leaves the login screen open, so the same screen is used again for
        // the correct password below.
        assertFalse(submitLogin(login, "mia@example.com", "wrong1"));
        assertEquals(main.getString(R.string.toast_password_error_str), ShadowToast.getTextOfLatestToast());
        // A refused login must not save any account.
        assertTrue(TextUtils.isEmpty(account().registId));
        assertTrue(submitLogin(login, "mia@example.com", "secret1"));

        assertEquals(id, account().registId);
        // The settings holder must carry the same id that prefs do.
        assertEquals(id, ValritorApplication.getInstance().getSettingsHolder().registId);
        assertTrue(inStore(id, "离线时写的"));
        assertEquals("米娅", text(accountPage(main), R.id.nick_name));
    }

    @Test
    public void aLostPasswordIsReplacedByTheServerAndTheNewOneLogsIn() {
        AlkMainActivity main = mainScreen();
        registerFromMain(main, "ann@example.com", null, "secret1", "安", 1, 1992, 1, 2);
        logOut(main);
        accountPage(main).findViewById(R.id.login_btn).performClick();
        AlkLoginActivity login = next(main, AlkLoginActivity.class);
        EJ_ResetPwdActivity reset = resetPassword(login, "ann@example.com");
        // The reset screen reports back asynchronously; responseMessage is set once the server has
        // answered.
        waitFor(() -> reset.responseMessage != null);

        // Once reset, the old password no longer works.
        assertFalse(submitLogin(login, "ann@example.com", "secret1"));
        // The local server's mailbox maps each address to the new password it sent there.
        assertTrue(submitLogin(login, "ann@example.com", servers.account.mailbox.get("ann@example.com")));
        assertEquals("ann@example.com", account().accountName);
    }

    @Test
    public void profileAndPasswordChangesAreKeptByTheServerAndShown() throws Exception {
        AlkMainActivity main = mainScreen();
        registerFromMain(main, "eve@example.com", null, "secret1", "夏娃", 0, 1992, 1, 2);
        AccountView page = accountPage(main);

        page.findViewById(R.id.change_data).performClick();
        AlkModifyAccountActivity modify = next(main, AlkModifyAccountActivity.class);
        // Nickname and home are checked on the server; user name and describe are checked later on
        // the details screen.
        type(modify, R.id.nick_name, "小夏");
        type(modify, R.id.home, "杭州");
        type(modify, R.id.user_name, "夏小雨");
        type(modify, R.id.describe, "爱读书");
        // The profile change goes out only after the password check accepts the current password.
        assertTrue(confirm(modify, "secret1"));
        JSONObject kept = servers.account.check("eve@example.com", StringUtils.md5("secret1"));
        assertEquals("小夏", kept.getString("nickName"));
        assertEquals("杭州", kept.getString("home"));
        assertEquals("小夏", text(page, R.id.nick_name));

        page.findViewById(R.id.change_password).performClick();
        AlkModifyPasswordActivity password = next(main, AlkModifyPasswordActivity.class);
        type(password, R.id.oldpassword, "secret1");
        type(password, R.id.passwordII, "secret9");
        type(password, R.id.repeat_passwordII, "secret9");
        password.findViewById(R.id.finish).performClick();
        // Runs the posted work so the request has finished before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(password.isFinishing());
        assertNotNull(servers.account.check("eve@example.com", StringUtils.md5("secret9")));
        assertEquals("小夏", account().nickName);
        assertEquals("杭州", account().home);
        // Registered with item 0, so sex is 1; the profile change left it alone.
        assertEquals(1, account().sex);
        logOut(main);
        // Logging in with the new password proves the server took the change.
        logIn(main, "eve@example.com", "secret9");
        assertEquals("小夏", text(accountPage(main), R.id.nick_name));
        // The details screen shows the profile the server keeps, the stored 生肖 and 星座 too.
        View details = details(main);
        assertEquals("夏小雨", text(details, R.id.user_name));
        assertEquals("爱读书", text(details, R.id.describe));
        // The birthday was set with month index 1 day 2, giving 1992-02-02.
        assertEquals("羊", text(details, R.id.shuxiang));
        assertEquals("水瓶座", text(details, R.id.xingzuo));
    }

    /** Account page → menu → 个人资料 → details: the details screen's content. */
    static View details(AlkMainActivity main) {
        // The menu opens from the account page's setting button; its account_details row opens the
        // personal data screen, whose top layout leads to the details.
        accountPage(main).findViewById(R.id.setting_btn).performClick();
        AlkBehindActivity menu = next(main, AlkBehindActivity.class);
        menu.findViewById(R.id.account_details).performClick();
        AlkPersonalDataActivity data = next(menu, AlkPersonalDataActivity.class);
        data.findViewById(R.id.top_layout).performClick();
        return next(data, AlkPersonalDataDetailsActivity.class).findViewById(android.R.id.content);
    }

    @Test
    public void withNoStoredZodiacTheDetailsShowTheBirthdaysAsTheAccountPageDoes() {
        AlkMainActivity main = mainScreen();
        // Month index 5 day 1 gives 1990-06-01, the birthday the details should show.
        registerFromMain(main, "zoe@example.com", null, "secret1", "佐伊", 1, 1990, 5, 1);
        logOut(main);
        logIn(main, "zoe@example.com", "secret1");
        // The account page's value is read first, so the details can be compared with it.
        String xingzuo = text(accountPage(main), R.id.xingzuo);
        View details = details(main);
        assertEquals("1990-06-01", text(details, R.id.birthday));
        assertEquals("马", text(details, R.id.shuxiang));
        assertEquals("双子座", text(details, R.id.xingzuo));
        // Besides the fixed value, the details must agree with the account page.
        assertEquals(xingzuo, text(details, R.id.xingzuo));
    }

    /** 修改资料's finish asks for the password: typed and confirmed; true when it was taken and the change sent. */
    static boolean confirm(AlkModifyAccountActivity modify, String password) {
        modify.findViewById(R.id.finish).performClick();
        // The password check is started for a result, so its intent is taken from the for-result
        // queue rather than the plain one.
        Intent askPassword = shadowOf(modify).getNextStartedActivityForResult().intent;
        // Robolectric does not start the requested activity by itself, so the check is built here
        // from the same intent.
        AlkPasswordLockActivity check = Robolectric.buildActivity(AlkPasswordLockActivity.class, askPassword).setup().get();
        type(check, R.id.account_id, password);
        check.findViewById(R.id.btn_id).performClick();
        // The check finishes only once the password is accepted. Only then is its result handed
        // back to modify, and the idle lets modify act on it and send the change.
        if (check.isFinishing()) {
            shadowOf(modify).receiveResult(askPassword, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();
        }
        // False means the password was refused and nothing was sent.
        return check.isFinishing();
    }

    @Test
    public void aResetOfAnotherAccountLeavesTheHeldPasswordAsItWas() throws Exception {
        AlkMainActivity main = mainScreen();
        registerFromMain(main, "dan@example.com", null, "secret2", "阿丹", 1, 1992, 1, 2);
        logOut(main);
        // Logs cai in after dan's account is made, so cai is the account the app holds.
        registerFromMain(main, "cai@example.com", null, "secret1", "阿蔡", 1, 1992, 1, 2);
        accountPage(main).findViewById(R.id.account_more_btn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.switch_account).performClick();
        AlkLoginActivity login = next(main, AlkLoginActivity.class);
        EJ_ResetPwdActivity reset = resetPassword(login, "dan@example.com");
        String done = reset.getString(R.string.toast_reset_pwd_success_str);
        // Waits for a dialog whose view tree holds the reset success text, meaning the server has
        // answered for dan.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && NoteReminderTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), done) != null);
        // Closes the login screen without logging in, so cai is still held.
        login.finish();

        accountPage(main).findViewById(R.id.change_data).performClick();
        AlkModifyAccountActivity modify = next(main, AlkModifyAccountActivity.class);
        type(modify, R.id.nick_name, "小蔡");
        // cai's password must still be accepted after dan's reset; secret1 only works if the held
        // password was left alone.
        assertTrue(confirm(modify, "secret1"));
        assertEquals("小蔡", servers.account.check("cai@example.com", StringUtils.md5("secret1")).getString("nickName"));
    }

    @Test
    public void aQqOpenidNewToTheServerRegistersThenLogsInByQq() throws Exception {
        AlkMainActivity main = mainScreen();
        // Gives the QQ login an openid to use. The finally block removes it, so later tests do not
        // see it.
        System.setProperty("xsimplenote.qq.openid", "QQ-0A1B2C");
        try {
            accountPage(main).findViewById(R.id.login_btn).performClick();
            // The QQ button leads to the same registration steps as new_reg, and the openid is
            // bound to the new account.
            register(next(main, AlkLoginActivity.class), R.id.qq_layout, "qin@example.com", null, "secret1", "小秦", 0, 1988, 7, 9);
            String id = account().registId;
            assertEquals("QQ-0A1B2C", servers.account.check("qin@example.com", StringUtils.md5("secret1")).getString("qqNumber"));
            logOut(main);

            accountPage(main).findViewById(R.id.login_btn).performClick();
            AlkLoginActivity login = next(main, AlkLoginActivity.class);
            login.findViewById(R.id.qq_layout).performClick();
            // Logging in by QQ needs no typing; the screen closes once the server matches the
            // openid.
            waitFor(login::isFinishing);
            assertEquals(id, account().registId);
            // The main screen updates after the QQ login, as it does after a password login.
            assertEquals("小秦", text(accountPage(main), R.id.nick_name));
        } finally {
            // Cleared even when an assertion fails, since system properties outlive the test.
            System.clearProperty("xsimplenote.qq.openid");
        }
    }

    @Test
    public void theQqRegistrationScreenRegistersItsOpenid() throws Exception {
        mainScreen();
        // Builds the QQ registration screen directly, with the openid passed as the qqNumber
        // extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlkQQRegistActivity.class);
        intent.putExtra("qqNumber", "QQ-9F8E7D");
        AlkQQRegistActivity qq = Robolectric.buildActivity(AlkQQRegistActivity.class, new Intent(intent)).setup().get();
        type(qq, R.id.accout, "quinn@example.com");
        type(qq, R.id.password, "secret1");
        type(qq, R.id.passwordII, "secret1");
        qq.findViewById(R.id.finish).performClick();
        // The screen closes after the server has answered.
        waitFor(qq::isFinishing);
        assertEquals("QQ-9F8E7D", servers.account.check("quinn@example.com", StringUtils.md5("secret1")).getString("qqNumber"));
    }

    @Test
    public void withItsPrefsClearedTheAccountComesBackFromTheCard() {
        AlkMainActivity main = mainScreen();
        String id = registerFromMain(main, "kim@example.com", null, "secret1", "阿金", 1, 1992, 1, 2).registId;
        // Wipes the easyNote prefs. The account must still load afterwards, from somewhere other
        // than these prefs.
        ValritorApplication.getInstance().getSharedPreferences("easyNote", 0).edit().clear().commit();
        assertEquals(id, account().registId);
        // A freshly built main screen must show the recovered account's mail.
        assertTrue(text(accountPage(mainScreen()), R.id.account_mail).endsWith("kim@example.com"));
    }

    @Test
    public void switchingAccountsAndLoggingOutShowTheRightAccount() {
        AlkMainActivity main = mainScreen();
        registerFromMain(main, "ada@example.com", null, "secret1", "阿达", 1, 1992, 1, 2);
        logOut(main);
        registerFromMain(main, "bob@example.com", null, "secret2", "鲍勃", 0, 1980, 6, 8);
        assertEquals("鲍勃", text(accountPage(main), R.id.nick_name));

        accountPage(main).findViewById(R.id.account_more_btn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.switch_account).performClick();
        AlkLoginActivity login = next(main, AlkLoginActivity.class);
        // Switching to ada needs only her login; bob is not logged out first.
        assertTrue(submitLogin(login, "ada@example.com", "secret1"));
        AccountView page = accountPage(main);
        assertEquals("阿达", text(page, R.id.nick_name));
        assertTrue(text(page, R.id.account_mail).endsWith("ada@example.com"));

        logOut(main);
        assertEquals(main.getString(R.string.alk_unlogin), text(accountPage(main), R.id.account_mail));
        // After log-out, no registId is left in prefs.
        assertTrue(TextUtils.isEmpty(account().registId));
    }

    @Test
    public void twoMoodsAreWrittenAndOneDeletedFromTheMoodList() {
        AlkMainActivity main = mainScreen();
        registerFromMain(main, "joy@example.com", null, "secret1", "乐乐", 1, 1992, 1, 2);
        View top = StartApp.find(main.findViewById(android.R.id.content), AlkTopMenuView.class);
        for (String mood : new String[] {"今天很开心", "有点累"}) {
            top.findViewById(R.id.mood_icon).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Each mood is saved with the same mood_2 choice; only the text differs.
            dialog.findViewById(R.id.mood_2).performClick();
            ((EditText) dialog.findViewById(R.id.mood_text)).setText(mood);
            dialog.findViewById(R.id.finish).performClick();
        }
        accountPage(main).findViewById(R.id.mood_list).performClick();
        AlkMoodListActivity list = next(main, AlkMoodListActivity.class);
        LinearLayout rows = list.findViewById(R.id.main);
        // The list shows one row for each mood written.
        assertEquals(2, moodTexts(rows).size());
        View tired = rowWithText(rows, "有点累");
        tired.performClick();
        // Tapping a row opens a delete confirmation dialog, not another screen.
        assertNull(shadowOf(list).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn_id).performClick();
        // Runs the deletion work so the list is rebuilt before its texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("今天很开心"), moodTexts(rows));
    }

    /**
     * Returns every mood_text TextView's text under root, depth first in child order, and an empty
     * list when there is none.
     */
    static java.util.List<String> moodTexts(View root) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /**
     * Checks the view itself first, then recurses into each child of a ViewGroup.
     */
    private static void collect(View view, java.util.List<String> texts) {
        if (view.getId() == R.id.mood_text && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Returns the first direct child of rows that holds a mood_text with exactly this text, or
     * null when none does.
     */
    static View rowWithText(ViewGroup rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (moodTexts(rows.getChildAt(i)).contains(text)) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /** 忘记密码 on the login screen: the account and its mailbox typed, then sent. */
    static EJ_ResetPwdActivity resetPassword(AlkLoginActivity login, String account) {
        login.findViewById(R.id.forget_password).performClick();
        EJ_ResetPwdActivity reset = next(login, EJ_ResetPwdActivity.class);
        // The same string goes into both the account field and the mail field, since the tests'
        // accounts are mail addresses.
        StartApp.find(reset.findViewById(R.id.account_id), EditText.class).setText(account);
        StartApp.find(reset.findViewById(R.id.mail_id), EditText.class).setText(account);
        reset.findViewById(R.id.btn_id).performClick();
        // Returns at once without waiting; callers wait on the screen's reply themselves.
        return reset;
    }
}
