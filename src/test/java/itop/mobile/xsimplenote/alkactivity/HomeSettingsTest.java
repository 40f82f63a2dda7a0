/*
 * Exercises the main screen's home page and the settings reached from its account view under
 * Robolectric, with local servers standing in for the network services. Before each test, setup
 * copies the stub server data into a temporary folder, starts the servers on it, saves settings
 * with firstTime 0, registers free space on the card, and goes through the splash to the main
 * screen. The helpers click a view and idle the looper, build the activity that an intent names,
 * and poll through await for a started service, a started activity, or a report the account server
 * received. Polling is needed because the program's threads reach the servers off the main thread.
 * After each test the servers are stopped and the data property is cleared.
 */
package itop.mobile.xsimplenote.alkactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.valritor.market.AppDetailActivity;
import com.valritor.market.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.security.Permission;
import java.util.function.Predicate;
import java.util.function.Supplier;

import localserver.LocalServers;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import itop.mobile.xsimplenote.SoftUpdateActivity;
import itop.mobile.xsimplenote.service.PostDataService;
import itop.mobile.xsimplenote.softupdate.SoftUpdateService;
import itop.mobile.xsimplenote.util.FileStorage;
import valritor.note.data.EJ_NoteDB;
import valritor.note.data.NoteItemInfo;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import itop.mobile.xsimplenote.EJ_NewNoteActivity;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.StartApp;
import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.alkview.AccountView;
import itop.mobile.xsimplenote.alkview.AlkTopMenuView;
import itop.mobile.xsimplenote.common.DayNightSettings;
import itop.mobile.xsimplenote.service.SensorService;
import tallaLio.easynote.stuffnreminder.EasyNotePromptEditActivity;
import valritor.note.data.EJ_SettingInfo;

/** The home page and the settings, each reached from the main screen as a user does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeSettingsTest {

    /**
     * A fresh folder for each test, removed after it, so copying into it never meets an existing
     * file.
     */
    @Rule
    public TemporaryFolder serverData = new TemporaryFolder();

    private LocalServers servers;
    /**
     * Kept so that one test can pause, stop and destroy the main screen itself.
     */
    private ActivityController<AlkMainActivity> mainController;
    private AlkMainActivity main;

    @Before
    public void startToTheMainScreen() throws Exception {
        // The servers' replacements with their own data, the downloads of an apk's size (the
        // program takes no file under 10 000 bytes for one).
        for (File file : new File("stubs/localserver/data").listFiles()) {
            Files.copy(file.toPath(), new File(serverData.getRoot(), file.getName()).toPath());
        }
        // Only the length matters here: 20000 bytes is above the limit, and the market test later
        // expects a download of exactly this size.
        byte[] apk = new byte[20000];
        Files.write(new File(serverData.getRoot(), "weather.apk").toPath(), apk);
        Files.write(new File(serverData.getRoot(), "xsimplenote-1.1.apk").toPath(), apk);
        // Set before LocalServers.start and cleared again in stopServers.
        System.setProperty("localserver.data", serverData.getRoot().getPath());
        servers = LocalServers.start();

        // The settings are kept in a static field: a fresh install starts from what is stored.
        EJ_SettingInfo settings = new EJ_SettingInfo().onGet(RuntimeEnvironment.getApplication());
        settings.firstTime = 0;
        ValritorApplication.getInstance().saveSettings(settings);
        // The phone's card has room (200 MB free).
        ShadowStatFs.registerStats(settings.sdcardPath, 100000, 50000, 50000);
        AlkStartUpActivity splash = Robolectric.buildActivity(AlkStartUpActivity.class).setup().get();
        // Lets the splash start the main screen, whose intent is read next.
        idle();
        mainController = Robolectric.buildActivity(AlkMainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup();
        main = mainController.get();
        idle();
        // Empties the queue of started activities, so each test's getNextStartedActivity returns
        // only what its own step opened.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen opened by itself (none of the jobs below)
        }
    }

    @After
    public void stopServers() {
        servers.stop();
        System.clearProperty("localserver.data");
    }

    /** Lets the program's threads talk to the servers until the phone shows what they found. */
    private static <T> T await(Supplier<T> found) throws InterruptedException {
        // At most 200 rounds with a 50 ms sleep each, about ten seconds, before failing. Each
        // round first idles the main looper so results posted back from other threads get handled.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = found.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("nothing came back");
    }

    /** The next service the program asked for, of the given class, as the system would run it. */
    private static Intent nextService(Class<?> cls) throws InterruptedException {
        return await(() -> {
            Intent next;
            // Started services of other classes are taken off the queue and dropped. When the
            // queue is empty the lambda returns null, so await tries again.
            while ((next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (next.getComponent().getClassName().equals(cls.getName())) {
                    return next;
                }
            }
            return null;
        });
    }

    /**
     * Like nextService, but over started activities with a predicate; non-matching ones are
     * discarded.
     */
    private static Intent nextActivity(Predicate<Intent> wanted) throws InterruptedException {
        return await(() -> {
            Intent next;
            while ((next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (wanted.test(next)) {
                    return next;
                }
            }
            return null;
        });
    }

    private JSONObject report(String key) throws InterruptedException {
        return await(() -> {
            // Locks the account server's report list while reading it, since that list is filled
            // from another thread. It returns the object under the key from the first report that
            // has that key.
            synchronized (servers.account) {
                for (JSONObject report : servers.account.reports) {
                    if (report.has(key)) {
                        return report.optJSONObject(key);
                    }
                }
            }
            return null;
        });
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static Intent click(Activity activity, View view) {
        // performClick returns true only if a click listener ran, so a view with no handler fails
        // here.
        assertTrue(view.performClick());
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws Exception {
        // The class comes from the intent's component name. The unchecked casts rely on the
        // caller's T matching it, otherwise a ClassCastException surfaces at the call site.
        T next = (T) Robolectric.buildActivity(
                (Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        idle();
        return next;
    }

    /** Settings: the first page's settings button opens the behind screen with the settings list. */
    private AlkBehindActivity settings() throws Exception {
        View account = StartApp.find(main.findViewById(android.R.id.content), AccountView.class);
        return open(click(main, account.findViewById(R.id.setting_btn)));
    }

    private AlkTopMenuView home() {
        return StartApp.find(main.findViewById(android.R.id.content), AlkTopMenuView.class);
    }

    @Test
    public void homePageQuickCreatesARecordingAndATappedHolidayOpensItsReminder() {
        // The main screen opens on its second page, index 1.
        assertEquals(1, StartApp.find(main.findViewById(android.R.id.content), ViewPager.class).getCurrentItem());
        AlkTopMenuView home = home();
        assertTrue(home.findViewById(R.id.alk_create_layout).performLongClick());
        PopupWindow popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Each button's picture carries its word: its middle row is not one colour.
        for (int id : new int[] {R.id.photo, R.id.record, R.id.pic}) {
            Bitmap art = ((BitmapDrawable) ((ImageView) popup.getContentView().findViewById(id)).getDrawable()).getBitmap();
            int[] row = new int[art.getWidth()];
            // Copies the row at half the bitmap's height into row: offset 0, stride equal to the
            // width, x 0, one line.
            art.getPixels(row, 0, row.length, 0, art.getHeight() / 2, row.length, 1);
            // Passes if any pixel differs from the row's first pixel.
            assertTrue(Arrays.stream(row).anyMatch(p -> p != row[0]));
        }
        Intent note = click(main, popup.getContentView().findViewById(R.id.record));
        assertEquals(EJ_NewNoteActivity.class.getName(), note.getComponent().getClassName());
        // Default -1, so a missing extra fails as well as a wrong value.
        assertEquals(0, note.getIntExtra("shortcut_note", -1));
        assertNotNull(note.getSerializableExtra("data"));

        home.findViewById(R.id.jieritixing).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.jieri_layout).getVisibility());
        // Each of the next two holidays opens the reminder editor on the day its row shows (M.d).
        int[][] rows = {{R.id.jieri_1_icon, R.id.jieri_1_riqi}, {R.id.jieri_2_icon, R.id.jieri_2_riqi}};
        for (int[] row : rows) {
            Intent holiday = click(main, home.findViewById(row[0]));
            assertEquals(EasyNotePromptEditActivity.class.getName(), holiday.getComponent().getClassName());
            // The extra splits on '-', and parseInt drops leading zeros, so the parts "05" and
            // "01" become "5.1", matching the row's text.
            String[] date = holiday.getStringExtra("fromCalendar").split("-");
            assertEquals(((TextView) home.findViewById(row[1])).getText().toString(),
                    Integer.parseInt(date[1]) + "." + Integer.parseInt(date[2]));
        }
    }

    @Test
    public void dayNightSwitchesByHandAndAsksForALoginBeforeAuto() throws Exception {
        AlkBehindActivity behind = settings();
        AlkSettingDayNightActivity dayNight = open(click(behind, behind.findViewById(R.id.daynight_setting_layout)));
        // Automatic switching (on at first) shows its times, not the 日间/夜间 rows; off, the reverse.
        assertFalse(dayNight.findViewById(R.id.night_mode).isShown());
        assertTrue(dayNight.findViewById(R.id.begin_time_layout).isShown());
        dayNight.findViewById(R.id.auto_change).performClick();
        assertTrue(dayNight.findViewById(R.id.day_mode).isShown());
        assertFalse(dayNight.findViewById(R.id.begin_time_layout).isShown());
        dayNight.findViewById(R.id.night_mode).performClick();
        // A new DayNightSettings loaded from storage checks what was persisted, not what the
        // screen shows.
        DayNightSettings stored = new DayNightSettings().loadSettings(dayNight);
        assertFalse(stored.autoFlag);
        assertFalse(stored.dayModelFlag);

        // Turning auto back on without an account: the login prompt, and auto stays off.
        dayNight.findViewById(R.id.auto_change).performClick();
        // The latest dialog is the login prompt.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(new DayNightSettings().loadSettings(dayNight).autoFlag);
        NoteBrowseSteps.signedIn(dayNight);
        // After signing in, the same switch turns auto on and hides the day row.
        dayNight.findViewById(R.id.auto_change).performClick();
        assertFalse(dayNight.findViewById(R.id.day_mode).isShown());
        assertTrue(new DayNightSettings().loadSettings(dayNight).autoFlag);
    }

    @Test
    public void flipSettingsStopTheSensorService() throws Exception {
        AlkBehindActivity behind = settings();
        AlkSettingTurnActivity turn = open(click(behind, behind.findViewById(R.id.turn_setting_layout)));
        turn.findViewById(R.id.service_setting).performClick();
        // The flip setting's click must have stopped SensorService.
        Intent stopped = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(SensorService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void shortcutsAddTheNewNoteButNotTheCalendarWithoutItsPlugin() throws Exception {
        AlkBehindActivity behind = settings();
        behind.findViewById(R.id.shortcut_setting_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.create_new).performClick();
        // The calendar is ticked too, yet the test expects only one install broadcast.
        dialog.findViewById(R.id.calendar).performClick();
        dialog.findViewById(R.id.finish).performClick();
        idle();
        List<Intent> sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
        int shortcuts = 0;
        for (Intent intent : sent) {
            // Counts the launcher's install-shortcut broadcasts, and each one's target must be the
            // new-note screen.
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
                shortcuts++;
                Intent target = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
                assertEquals(EJ_NewNoteActivity.class.getName(), target.getComponent().getClassName());
            }
        }
        assertEquals(1, shortcuts);
    }

    @Test
    public void feedbackRefusesShortTextAndABadMail() throws Exception {
        AlkBehindActivity behind = settings();
        AlkSettingFeedBackActivity feedback = open(click(behind, behind.findViewById(R.id.QAF_setting_layout)));
        ((EditText) feedback.findViewById(R.id.edit_big)).setText("  好  ");
        // Two spaces around one character get the length-limit toast.
        feedback.findViewById(R.id.finish).performClick();
        assertEquals(feedback.getString(R.string.feedback_email_limit_content), ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.edit_big)).setText("同步后图片丢失了，请看看");
        ((EditText) feedback.findViewById(R.id.edit_small)).setText("user@mail");
        feedback.findViewById(R.id.finish).performClick();
        assertEquals(feedback.getString(R.string.feedback_email_invalide_str), ShadowToast.getTextOfLatestToast());
        // After the bad mail the field is cleared and the screen stays open.
        assertEquals("", ((EditText) feedback.findViewById(R.id.edit_small)).getText().toString());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        AlkBehindActivity behind = settings();
        AlkSettingFeedBackActivity feedback = open(click(behind, behind.findViewById(R.id.QAF_setting_layout)));
        ((EditText) feedback.findViewById(R.id.edit_big)).setText("同步后图片丢失了，请看看");
        ((EditText) feedback.findViewById(R.id.edit_small)).setText("user@example.com");
        feedback.findViewById(R.id.finish).performClick();
        // A valid entry finishes the screen at once; its report reaches the server later, so it is
        // polled for.
        assertTrue(feedback.isFinishing());
        JSONObject sent = report("feedBack");
        assertEquals("同步后图片丢失了，请看看", sent.getString("content"));
        assertEquals("user@example.com", sent.getString("email"));
    }

    @Test
    public void updateCheckOffersTheServersVersionAndRefusesAnApkNotSignedAsThisApp() throws Exception {
        AlkBehindActivity behind = settings();
        behind.findViewById(R.id.update_setting_layout).performClick();
        // The update button asks for SoftUpdateService with update_show_dlg. Robolectric does not
        // run it, so the test builds the service and delivers the command.
        Intent show = nextService(SoftUpdateService.class);
        assertEquals("update_show_dlg", show.getAction());
        ServiceController<SoftUpdateService> service = Robolectric.buildService(SoftUpdateService.class, show)
                .create().startCommand(0, 1);
        Intent dialog = nextActivity(i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(SoftUpdateActivity.class.getName()));
        SoftUpdateActivity update = open(dialog);
        assertTrue(((TextView) update.findViewById(R.id.soft_update_desc_id)).getText().toString()
                .contains("新增云端同步空间显示"));

        // This button asks the same service for update_start.
        update.findViewById(R.id.main_guide_flag_id).performClick();
        Intent start = nextService(SoftUpdateService.class);
        assertEquals("update_start", start.getAction());
        service.withIntent(start).startCommand(0, 2);
        // The recommended app that came with the check is offered for install; the update's own
        // file is no package signed as this app: it is deleted, never installed.
        Intent install = nextActivity(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertTrue(install.getData().getPath().endsWith(".apk"));
        assertFalse(install.getData().getPath().contains(FileStorage.TEMP_NAME));
        // Maps the stopped flag to TRUE or null, because await treats null as not yet.
        await(() -> shadowOf(service.get()).isStoppedBySelf() ? Boolean.TRUE : null);
        // The update's temporary apk has been removed from external storage.
        assertFalse(new File(Environment.getExternalStorageDirectory(), FileStorage.APK_PATH + "/"
                + FileStorage.TEMP_NAME + ".apk").exists());
    }

    @Test
    public void marketAppIsShownAndDownloadedForInstall() throws Exception {
        AlkBehindActivity behind = settings();
        MainActivity market = open(click(behind, behind.findViewById(R.id.table_layout)));
        ListView list = market.findViewById(R.id.app_list_view);
        // Waits for the adapter to load three entries from the stub market data.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3 ? list : null);
        shadowOf(list).performItemClick(0);
        // Created but not laid out: its screenshot item layout is the screens issue's (an
        // ImageView inside a LinearLayout gets the gallery's layout params and fails to measure).
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class,
                shadowOf(market).getNextStartedActivity()).create().start().resume().get();
        TextView name = detail.findViewById(R.id.app_name);
        // contentEquals compares the CharSequence that getText returns.
        await(() -> "天气小助手".contentEquals(name.getText()) ? name : null);

        detail.findViewById(R.id.download_button).performClick();
        Intent install = nextActivity(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertTrue(install.getData().getPath().endsWith("/easynote_download/天气小助手.apk"));
        // The same 20000 bytes written in setup, downloaded whole.
        assertEquals(20000, new File(install.getData().getPath()).length());
    }

    @Test
    public void leavingTheMainScreenSendsTheNoteCountsToTheServer() throws Exception {
        // Two text notes written in the editor (their text is kept in the note, in no item row).
        NoteBrowseSteps.makeNote(main, "Milk and bread");
        NoteBrowseSteps.makeNote(main, "Call the plumber");
        EJ_NoteDB db = ValritorApplication.getInstance().getNoteDb();
        // One each of types 1 and 2 and three of type 3 should give sketch and scrawl counts of 1
        // and a record count of 3. The two editor notes give the text count of 2.
        int[] types = {1, 2, 3, 3, 3};
        for (int i = 0; i < types.length; i++) {
            NoteItemInfo item = new NoteItemInfo();
            item.id = "item" + i;
            item.noteId = "note" + i;
            item.type = types[i];
            db.noteItem_Insert(item);
        }
        // Leaving the main screen ends the program's process (System.exit): the test lives on.
        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything, including restoring the old manager afterwards.
        // checkExit turns System.exit into a SecurityException.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("the process ends");
            }
        });
        try {
            // If onDestroy calls System.exit, the exception stops the lifecycle there.
            mainController.pause().stop().destroy();
        } catch (SecurityException ended) {
            // as on the phone: what onDestroy asked for before it was already asked
        } finally {
            // Restored in finally, so later tests run with the previous manager even if the
            // exception does not come.
            System.setSecurityManager(before);
        }
        // The upload service is only requested; the test creates it and delivers the command
        // itself.
        Intent upload = nextService(PostDataService.class);
        Robolectric.buildService(PostDataService.class, upload).create().startCommand(0, 1);
        JSONObject counts = report("localStatic");
        assertEquals(2, counts.getInt("textCount"));
        assertEquals(1, counts.getInt("sketchCount"));
        assertEquals(1, counts.getInt("scrawlCount"));
        assertEquals(3, counts.getInt("recordCount"));
    }

    @Test
    public void rateOpensTheMarketPageOfThisApp() throws Exception {
        AlkBehindActivity behind = settings();
        Intent chooser = click(behind, behind.findViewById(R.id.score));
        // click returns the chooser; the market intent is wrapped inside it.
        Intent market = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("market://details?id=" + behind.getPackageName(), market.getDataString());
    }

    @Test
    public void newFunctionTourPagesThroughItsPictures() throws Exception {
        AlkBehindActivity behind = settings();
        AlkNewFunctionActivity tour = open(click(behind, behind.findViewById(R.id.guide)));
        ViewPager pager = StartApp.find(tour.findViewById(android.R.id.content), ViewPager.class);
        // The tour has two pages, and moving to the second must take effect.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());

        // Uses the behind screen again after the tour was opened from it.
        Intent about = click(behind, behind.findViewById(R.id.about_setting_layout));
        assertEquals(AlkAboutActivity.class.getName(), about.getComponent().getClassName());
    }

    @Test
    public void navigationPageOpensTheWebPageWithThisChannel() throws Exception {
        Intent navi = click(main, home().findViewById(R.id.plugin_navi_icon));
        AlkNaviActivity page = open(navi);
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The navigation screen starts a VIEW intent for the web page and then finishes itself.
        assertTrue(web.getDataString().startsWith("http://share.example?srcChannel="));
        assertTrue(page.isFinishing());
    }
}
