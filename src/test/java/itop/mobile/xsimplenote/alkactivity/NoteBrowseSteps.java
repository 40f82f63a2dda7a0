package itop.mobile.xsimplenote.alkactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import itop.mobile.xsimplenote.EJ_NewNoteActivity;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.StartApp;
import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.alkview.AlkMainView;
import itop.mobile.xsimplenote.alkview.AlkNoteEditText;
import itop.mobile.xsimplenote.common.AccountInfo;
import valritor.note.data.EJ_SettingInfo;
import valritor.note.data.NoteInfo;

/** What a user does on a phone, for the NoteBrowse tests: start, draw, tap, type, make notes. */
final class NoteBrowseSteps {

    private NoteBrowseSteps() {
    }

    /** Lets the app's threads and the main looper run, as time passes on a phone. */
    static void settle() {
        // Ten rounds of 200 ms looper time give 2 s in all. The 30 ms real sleep lets other
        // threads post their results, and the next idle then runs them.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // Restores the interrupt flag, so a caller can still see it.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Splash, then the main screen (no first-run guide), drawn once, with free space on the card. */
    static AlkMainActivity startMain() {
        // The servers the code names are not here: their settings point at this machine.
        System.setProperty("xsimplenote.api.url", "http://127.0.0.1:9/platform/platform!unified");
        System.setProperty("valritor.cloud.url", "http://127.0.0.1:9/platform/synchro!cloud");
        System.setProperty("valritor.market.url", "http://127.0.0.1:9/platform/platform!market");
        EJ_SettingInfo settings = ValritorApplication.getInstance().getSettingInfo();
        settings.firstTime = 0;
        // Settings stay in the application between tests: newest first, as grid, as on a first start.
        settings.sortMethod = 1;
        settings.isListMode = false;
        // The settings are saved before any screen is built, so the splash and main screens read
        // these values.
        ValritorApplication.getInstance().saveSettings(settings);
        AlkStartUpActivity splash = Robolectric.buildActivity(AlkStartUpActivity.class).setup().get();
        // Two seconds of main-looper time for the splash to start the next screen. open() fails if
        // it started none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The card path gets 100000 blocks, of which 50000 are free and 50000 are available.
        ShadowStatFs.registerStats(ValritorApplication.getInstance().getSdcardPath(), 100000, 50000, 50000);
        AlkMainActivity main = open(AlkMainActivity.class, shadowOf(splash).getNextStartedActivity());
        // The notes are on the pager's third page: swipe to it.
        find(main.findViewById(android.R.id.content), ViewPager.class).setCurrentItem(2);
        settle();
        draw(main);
        return main;
    }

    /** Builds the screen an intent names, lets it draw once and settle. */
    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertNotNull("no screen was started", intent);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        draw(activity);
        return activity;
    }

    /** One frame, as a phone draws it (some views fill their text in onDraw). */
    static void draw(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The window may not be laid out yet (width 0). Then it is sized 720 × 1280 px, which is
        // 360 × 640 dp at xhdpi (2 px per dp), the size the test qualifiers name.
        if (decor.getWidth() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 720, 1280);
        }
        // Drawing into a bitmap of the window's size runs every view's onDraw. The settle that
        // follows runs whatever those calls post.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        settle();
    }

    /** Creates a note through the main screen's create button, the editor and its save button. */
    static void makeNote(AlkMainActivity main, String text) {
        click(main.findViewById(R.id.bottom_menu_create));
        // The editor is built from the intent that the create button started.
        EJ_NewNoteActivity editor = open(EJ_NewNoteActivity.class, shadowOf(main).getNextStartedActivity());
        AlkNoteEditText field = find(editor.findViewById(R.id.container_id), AlkNoteEditText.class);
        field.setText(text);
        click(editor.findViewById(R.id.back_btn_id));
        settle();
        // Main is drawn again because shown() and order() read text that some views fill in only
        // in onDraw.
        draw(main);
    }

    static void click(View view) {
        assertNotNull("nothing to tap", view);
        view.performClick();
        settle();
    }

    /** The nearest view that reacts to a tap, from this view up. */
    static View tappable(View view) {
        // A null view comes back as null, and so does a view with no clickable or long-clickable
        // ancestor.
        while (view != null && !view.isClickable() && !view.isLongClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    static <T extends View> T find(View view, Class<T> type) {
        return StartApp.find(view, type);
    }

    /** The first shown view whose text starts with this, on the main page, or null. */
    static TextView shown(AlkMainActivity main, String start) {
        List<TextView> found = new ArrayList<>();
        // Only views under the AlkMainView are searched. A match is a prefix match, and the first
        // one in tree order wins.
        texts(find(main.findViewById(android.R.id.content), AlkMainView.class), found);
        for (TextView view : found) {
            if (view.getText().toString().startsWith(start)) {
                return view;
            }
        }
        return null;
    }

    /** The given starts in the order the main page shows them (those not shown are left out). */
    static List<String> order(AlkMainActivity main, String... starts) {
        List<TextView> found = new ArrayList<>();
        texts(find(main.findViewById(android.R.id.content), AlkMainView.class), found);
        List<String> order = new ArrayList<>();
        for (TextView view : found) {
            for (String start : starts) {
                // Each start is added once, where its first match appears. A view that matches
                // several starts adds them in the order they were given.
                if (view.getText().toString().startsWith(start) && !order.contains(start)) {
                    order.add(start);
                }
            }
        }
        return order;
    }

    private static void texts(View view, List<TextView> found) {
        // Null is allowed here because find() may return nothing.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditTexts are left out, so text typed into the search box is not taken for a shown note.
        if (view instanceof TextView && !(view instanceof EditText)) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Taps (or long-presses) the note the main page shows with this text. */
    static void tapNote(AlkMainActivity main, String start, boolean longPress) {
        // tappable() passes null through, so this assert covers both a text that is not shown and
        // a text with nothing tappable above it.
        View note = tappable(shown(main, start));
        assertNotNull("note not shown: " + start, note);
        if (longPress) {
            note.performLongClick();
        } else {
            note.performClick();
        }
        settle();
    }

    /** Types into the open custom dialog's field (when given) and taps its OK button. */
    static void dialogOk(String typed) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        if (typed != null) {
            find(dialog.findViewById(R.id.alert_view_contailner_id), EditText.class).setText(typed);
        }
        click(dialog.findViewById(R.id.ok_btn_id));
    }

    /** In a list, taps the row that shows this text. */
    static void pickRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are made fresh from the adapter instead of taken from the list's children, so
            // rows that are not on screen are found too.
            View row = list.getAdapter().getView(i, null, list);
            if (withTextAnywhere(row, text)) {
                // The position also serves as the row id.
                list.performItemClick(row, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    static boolean withTextAnywhere(View view, String text) {
        // This is an exact match, unlike the prefix match in shown().
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (withTextAnywhere(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens the screen a caller started for a result, lets the user act, and hands the result back. */
    static <T extends Activity> T openForResult(Activity caller, Class<T> cls) {
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertNotNull("nothing started", started);
        // A wrong screen fails here, by class name, before it is built.
        assertEquals(cls.getName(), started.getComponent().getClassName());
        T dialog = open(cls, started);
        // handBack() must pass the same intent the caller started. Only the latest is kept, so
        // only one result can be pending at a time.
        lastStarted = started;
        return dialog;
    }

    private static Intent lastStarted;

    static void handBack(Activity caller, Activity dialog) {
        // The dialog's result code and intent go to the caller as the answer to lastStarted, so
        // openForResult() must have run first.
        shadowOf(caller).receiveResult(lastStarted, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        settle();
        draw(caller);
    }

    /** All notes the program keeps, through its own store. */
    static List<NoteInfo> notes() {
        List<NoteInfo> all = ValritorApplication.getInstance().getNoteDb().noteInfo_SearchAll();
        // A null from the store counts as no notes.
        return all == null ? new ArrayList<NoteInfo>() : all;
    }

    static NoteInfo note(String titleStart) {
        for (NoteInfo info : notes()) {
            // The first note in store order whose title starts with this, or null if there is
            // none.
            if (info.noteTitle.startsWith(titleStart)) {
                return info;
            }
        }
        return null;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** An account name as the login screen stores it (folder and label managers ask for one). */
    static void signedIn(Activity activity) {
        // The stored account is loaded first, so all fields other than the name stay as they were.
        AccountInfo account = new AccountInfo().loadFromPrefs(activity);
        account.accountName = "reader@example.com";
        account.saveToPrefs(activity);
    }
}
