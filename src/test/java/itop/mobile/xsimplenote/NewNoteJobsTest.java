package itop.mobile.xsimplenote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import itop.mobile.xsimplenote.alkactivity.AlkMainActivity;
import itop.mobile.xsimplenote.alkactivity.AlkStartUpActivity;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.util.FileStorage;
import itop.mobile.xsimplenote.view.TextNoteEditText;
import valritor.note.data.EJ_NoteDB;
import valritor.note.data.EJ_SettingInfo;
import valritor.note.data.NoteInfo;
import valritor.note.data.NoteItemInfo;
import valritor.note.data.NoteLabel;

/**
 * Writing notes (jobs 6-12), each from the main screen's create button into the note editor, as a
 * user does it: real clicks, touches on the handwriting pad and the doodle canvas, camera, gallery
 * and recorder handing back a small file made here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewNoteJobsTest {

    /**
     * The phone's media store: scans a file into a content Uri (what the platform does with the
     * camera's file Uri) and answers a query on that Uri with the file's path in column 1.
     */
    public static class Media extends ContentProvider {
        static final List<String> files = new ArrayList<String>();
        @Override public boolean onCreate() { return true; }
        @Override public Bundle call(String method, String path, Bundle extras) {
            files.add(path);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/" + files.size()));
            return out;
        }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {"_id", "_data"});
            int id = Integer.parseInt(uri.getLastPathSegment());
            c.addRow(new Object[] {id, files.get(id - 1)});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private AlkMainActivity main;
    private final List<String> existing = new ArrayList<String>();

    @Before
    public void phone() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        EJ_SettingInfo settings = ValritorApplication.getInstance().getSettingInfo();
        settings.firstTime = 0;
        ValritorApplication.getInstance().saveSettings(settings);
        ShadowStatFs.registerStats(settings.sdcardPath, 100000, 80000, 80000);
        Media.files.clear();
        Robolectric.setupContentProvider(Media.class, "media");
    }

    // ---- steps a user takes ----

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static View view(Activity a, int id) {
        View v = a.getWindow().getDecorView().findViewById(id);
        assertNotNull(a.getResources().getResourceEntryName(id), v);
        return v;
    }

    private static void click(Activity a, int id) {
        assertTrue(view(a, id).performClick());
        idle();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertNotNull("nothing started " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return a;
    }

    private void openMain() {
        AlkStartUpActivity splash = Robolectric.buildActivity(AlkStartUpActivity.class).setup().get();
        idle();
        main = open(AlkMainActivity.class, shadowOf(splash).getNextStartedActivity());
        for (NoteInfo n : ValritorApplication.getInstance().getNoteDb().noteInfo_SearchAll()) {
            existing.add(n.noteId);
        }
    }

    private EJ_NewNoteActivity create() {
        click(main, R.id.bottom_menu_create);
        return open(EJ_NewNoteActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /** The editor's top menu: opens it with menu_btn_id and taps one of its icons. */
    private static void menu(EJ_NewNoteActivity note, int item) {
        click(note, R.id.menu_btn_id);
        click(note, item);
    }

    /** A logged-in user, stored as a successful login stores it (prefs + application holder). */
    private static void loggedIn() {
        AccountInfo account = new AccountInfo();
        account.registerFlag = true;
        account.accountName = "lily";
        account.userId = "u-lily";
        account.saveToPrefs(ValritorApplication.getInstance());
        ValritorApplication.getInstance().setSettingsHolder(account);
    }

    private static File png(String name, int color) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f;
    }

    private static void takePhoto(EJ_NewNoteActivity note) throws Exception {
        menu(note, R.id.menu_camera_id);
        Intent camera = shadowOf(note).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        int id = Integer.parseInt(out.getLastPathSegment());
        assertTrue(png("shot.png", Color.BLUE).renameTo(new File(Media.files.get(id - 1))));
        shadowOf(note).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
    }

    private static void pickFromGallery(EJ_NewNoteActivity note) throws Exception {
        menu(note, R.id.menu_pic_id);
        Intent pick = shadowOf(note).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Media.files.add(png("gallery.png", Color.GREEN).getPath());
        shadowOf(note).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/file/" + Media.files.size())));
        idle();
    }

    /** Records with the editor's recorder; the phone's microphone writes {@code sound}. */
    private static void record(EJ_NewNoteActivity note, String sound) throws Exception {
        File card = Environment.getExternalStorageDirectory();
        List<String> before = amrFiles(card);
        menu(note, R.id.menu_record_id);
        assertEquals(View.VISIBLE, view(note, R.id.play_record_view_id).getVisibility());
        for (String name : amrFiles(card)) {
            if (!before.contains(name)) {
                FileOutputStream out = new FileOutputStream(new File(card, name));
                out.write(("#!AMR\n" + sound).getBytes("UTF-8"));
                out.close();
            }
        }
        Thread.sleep(5);
        click(note, R.id.ok_btn_id);
    }

    private static List<String> amrFiles(File dir) {
        List<String> names = new ArrayList<String>();
        for (String n : dir.list()) {
            if (n.endsWith(".amr")) {
                names.add(n);
            }
        }
        return names;
    }

    /** Draws one stroke and lets the pad's half-second pause pass, so the glyph commits itself. */
    private static void writeGlyph(View pad, float x) throws Exception {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + 30, 90, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + 60, 140, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + 60, 140, 0));
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void doodle(EJ_NewNoteActivity note) throws Exception {
        menu(note, R.id.menu_doodle_id);
        Intent started = shadowOf(note).getNextStartedActivity();
        EJ_NoteScawlActivity scrawl = open(EJ_NoteScawlActivity.class, started);
        View canvas = view(scrawl, R.id.new_scraw_view_id);
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 120, 160, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200, 200, 0));
        click(scrawl, R.id.doodle_ok_btn_id);
        assertTrue(scrawl.isFinishing());
        shadowOf(note).receiveResult(started, shadowOf(scrawl).getResultCode(),
                shadowOf(scrawl).getResultIntent());
        idle();
    }

    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        return d;
    }

    private static <T extends View> T find(View root, Class<T> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void texts(View root, List<String> out) {
        if (root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts(((ViewGroup) root).getChildAt(i), out);
            }
        }
    }

    private static List<NoteItemInfo> items(NoteInfo note) {
        return ValritorApplication.getInstance().getNoteDb().noteItem_SearchAll(note.noteId);
    }

    /** The one note saved since the main screen opened. */
    private NoteInfo newNote() {
        List<NoteInfo> notes = new ArrayList<NoteInfo>();
        for (NoteInfo n : ValritorApplication.getInstance().getNoteDb().noteInfo_SearchAll()) {
            if (!existing.contains(n.noteId)) {
                notes.add(n);
            }
        }
        assertEquals(1, notes.size());
        return notes.get(0);
    }

    private static File noteDir(NoteInfo note) {
        return new File(FileStorage.getAppRootPath() + note.noteDirId + "/" + note.noteId);
    }

    private static List<Integer> types(NoteInfo note) {
        List<Integer> t = new ArrayList<Integer>();
        for (NoteItemInfo i : items(note)) {
            assertTrue(i.fileName, i.type == 0 || new File(noteDir(note), i.fileName).isFile());
            t.add(i.type);
        }
        return t;
    }

    // ---- jobs ----

    @Test
    public void photoAndGalleryPictureAreSavedAsPictureItemsWithTheirFiles() throws Exception {
        openMain();
        EJ_NewNoteActivity note = create();
        takePhoto(note);
        pickFromGallery(note);
        click(note, R.id.save_btn_id);

        NoteInfo saved = newNote();
        assertEquals("[4, 4]", types(saved).toString());
    }
}
