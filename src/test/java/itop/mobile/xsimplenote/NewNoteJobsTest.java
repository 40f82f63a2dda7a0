package itop.mobile.xsimplenote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static itop.mobile.xsimplenote.StartApp.find;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import itop.mobile.xsimplenote.alkactivity.AlkLoginActivity;
import itop.mobile.xsimplenote.alkactivity.AlkMainActivity;
import itop.mobile.xsimplenote.alkactivity.AlkNoteEditActivity;
import itop.mobile.xsimplenote.alkactivity.AlkNoteShowActivity;
import itop.mobile.xsimplenote.alkactivity.AlkRegistActivity;
import itop.mobile.xsimplenote.alkactivity.AlkRegistIIActivity;
import itop.mobile.xsimplenote.alkactivity.AlkStartUpActivity;
import itop.mobile.xsimplenote.alkview.AlkNoteEditText;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.font.FontsInfo;
import itop.mobile.xsimplenote.util.FileStorage;
import itop.mobile.xsimplenote.view.TextNoteEditText;
import localserver.LocalServers;
import valritor.note.data.EJ_SettingInfo;
import valritor.note.data.NoteInfo;
import valritor.note.data.NoteItemInfo;
import valritor.note.data.NoteDirInfo;
import valritor.note.data.NoteLabel;
import valritor.note.data.NoteUtils;
import valritor.note.view.EJ_AddTagDlg;
import valritor.note.view.EJ_HandwriteView;
import valritor.note.view.EJ_PicShowView;
import valritor.note.view.EJ_RecordShowView;
import valritor.note.view.EJ_SetDirDlg;
import valritor.note.view.EJ_SetNoteBgDlg;
import valritor.note.view.EJ_StartRecordView;

/**
 * Writing notes (jobs 6-12), each from the main screen's create button into the note editor, as a
 * user does it: real clicks, touches on the handwriting pad and the doodle canvas, camera, gallery
 * and recorder handing back a small file made here, one drawn frame after each step. The servers'
 * replacements run on localhost.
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
            // With no projection asked for, the path is in the data column, not in column 1.
            MatrixCursor c = new MatrixCursor(new String[] {"_id", "_display_name", "_data"});
            int id = Integer.parseInt(uri.getLastPathSegment());
            c.addRow(new Object[] {id, new File(files.get(id - 1)).getName(), files.get(id - 1)});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private LocalServers servers;
    private AlkMainActivity main;
    private final List<String> existing = new ArrayList<String>();

    @After
    public void stopServers() {
        servers.stop();
    }

    @Before
    public void phone() {
        servers = LocalServers.start();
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
        click(view(a, id));
        frame(a);
    }

    /** One drawn frame, as a phone draws after each change (the note's text fields fill in then). */
    private static void frame(Activity a) {
        View d = a.getWindow().getDecorView();
        if (d.getWidth() > 0 && d.getHeight() > 0) {
            d.draw(new Canvas(Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        idle();
    }

    private static void click(View v) {
        assertTrue(v.performClick());
        idle();
    }

    private static View view(View parent, int id) {
        View v = parent.findViewById(id);
        assertNotNull(parent.getResources().getResourceEntryName(id), v);
        return v;
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertNotNull("nothing started " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        frame(a);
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
    private static void menu(Activity note, int item) {
        click(note, R.id.menu_btn_id);
        click(note, item);
    }

    /** Registers from the main screen's account page against the account server's replacement. */
    private void register() throws Exception {
        click(main, R.id.login_btn);
        AlkLoginActivity login = open(AlkLoginActivity.class, shadowOf(main).getNextStartedActivity());
        click(login, R.id.new_reg);
        AlkRegistActivity regist = open(AlkRegistActivity.class, shadowOf(login).getNextStartedActivityForResult().intent);
        ((EditText) view(regist, R.id.accout)).setText("lily@example.com");
        ((EditText) view(regist, R.id.password)).setText("secret1");
        ((EditText) view(regist, R.id.passwordII)).setText("secret1");
        click(regist, R.id.finish);
        AlkRegistIIActivity details = open(AlkRegistIIActivity.class, shadowOf(regist).getNextStartedActivity());
        ((EditText) view(details, R.id.name)).setText("莉莉");
        click(details, R.id.finish);
        for (int i = 0; i < 300 && !details.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("lily@example.com", new AccountInfo().loadFromPrefs(details).accountName);
        idle();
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
        frame(note);
    }

    private static void pickFromGallery(EJ_NewNoteActivity note) throws Exception {
        menu(note, R.id.menu_pic_id);
        Intent pick = shadowOf(note).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Media.files.add(png("gallery.png", Color.GREEN).getPath());
        shadowOf(note).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/file/" + Media.files.size())));
        frame(note);
    }

    /** Records with the editor's recorder; the phone's microphone writes {@code sound}. */
    private static void record(EJ_NewNoteActivity note, String sound) throws Exception {
        menu(note, R.id.menu_record_id);
        View recorder = view(note, R.id.play_record_view_id);
        assertEquals(View.VISIBLE, recorder.getVisibility());
        // The file the recorder was told to write (Robolectric's MediaRecorder writes none).
        Field output = EJ_StartRecordView.class.getDeclaredField("currentFile");
        output.setAccessible(true);
        FileOutputStream out = new FileOutputStream((File) output.get(recorder));
        out.write(("#!AMR\n" + sound).getBytes("UTF-8"));
        out.close();
        Thread.sleep(5); // a phone records for longer: the merged file is named by a later millisecond
        click(note, R.id.ok_btn_id);
    }

    /**
     * Draws one stroke on the handwriting pad and lets the pad's half-second pause pass, so the
     * glyph commits itself (waits for it to reach the handwritten text, at most 5 s).
     */
    private static void writeGlyph(Activity note, float x) throws Exception {
        View container = view(note, R.id.container_id);
        List<Integer> before = glyphs(container);
        stroke(((EJ_HandwriteView) view(note, R.id.sketch_linearlayout_id)).getSketchView(), x, 40);
        for (int i = 0; i < 50 && glyphs(container).equals(before); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** One finger stroke down and to the right from (x, y). */
    private static void stroke(View pad, float x, float y) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + 30, y + 50, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + 60, y + 100, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + 60, y + 100, 0));
    }

    private static void doodle(EJ_NewNoteActivity note) throws Exception {
        menu(note, R.id.menu_doodle_id);
        scrawl(note, 20);
    }

    /** Draws a stroke at x on the doodle screen the editor started and taps its OK. */
    private static void scrawl(Activity note, float x) {
        Intent started = shadowOf(note).getNextStartedActivity();
        EJ_NoteScawlActivity scrawl = open(EJ_NoteScawlActivity.class, started);
        stroke(view(scrawl, R.id.new_scraw_view_id), x, 20);
        click(scrawl, R.id.doodle_ok_btn_id);
        assertTrue(scrawl.isFinishing());
        finishInto(scrawl, started, note);
    }

    /** The picture the first picture view under root shows. */
    private static Bitmap shownPicture(View root) {
        View pic = find(root, EJ_PicShowView.class);
        return ((BitmapDrawable) ((ImageView) view(pic, R.id.lager_img_id)).getDrawable()).getBitmap();
    }

    /** The dark pixels of a picture; fails unless its corner is white. */
    private static int darkPixels(Bitmap b) {
        assertEquals(Color.WHITE, b.getPixel(b.getWidth() - 1, b.getHeight() - 1) | 0x030303);
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        int dark = 0;
        for (int p : pixels) {
            dark += Color.red(p) < 80 ? 1 : 0;
        }
        return dark;
    }

    /** Glyphs each handwritten block shows, in screen order. */
    private static List<Integer> glyphs(View root) {
        List<Integer> out = new ArrayList<Integer>();
        if (root instanceof TextNoteEditText) {
            CharSequence t = ((TextView) root).getText();
            out.add(((Spanned) t).getSpans(0, t.length(), ImageSpan.class).length);
            assertEquals(t.length(), (int) out.get(0));
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(glyphs(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /** Back on the main screen, the note's row (or cell) there opens its read screen. */
    private AlkNoteShowActivity read() {
        View list = view(main, R.id.listview);
        click(clickable(list.isShown() ? list : view(main, R.id.gridview)));
        return open(AlkNoteShowActivity.class, shadowOf(main).getNextStartedActivity());
    }

    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        return d;
    }

    private static PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(p);
        return p;
    }

    /** Taps row {@code pos} of the list a popup or dialog screen shows. */
    private static void tapRow(ListView list, int pos) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        View row = list.getChildAt(pos);
        View target = clickable(row);
        if (target != null) {
            click(target);
        } else {
            assertTrue(list.performItemClick(row, pos, pos));
            idle();
        }
    }

    /** Where a finger on a list row lands: the row, or the first of its views that takes clicks. */
    private static View clickable(View v) {
        if (v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = clickable(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The note's ⓘ menu (rename, background, count, labels, …): taps entry {@code pos}. */
    private static void propsMenu(EJ_NewNoteActivity note, int pos) {
        click(note, R.id.props_btn_id);
        tapRow(find(popup().getContentView(), ListView.class), pos);
    }

    /** Types a name into the open CustomAlertDialog and taps its OK. */
    private static void answer(String name) {
        Dialog d = dialog();
        find(d.getWindow().getDecorView(), EditText.class).setText(name);
        assertTrue(d.findViewById(R.id.ok_btn_id).performClick());
        idle();
    }

    private static AlkNoteEditText editor(EJ_NewNoteActivity note) {
        return find(view(note, R.id.container_id), AlkNoteEditText.class);
    }

    /** Hands a screen's result back to the editor that started it. */
    private static void finishInto(Activity screen, Intent started, Activity note) {
        shadowOf(note).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        frame(note);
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

    /** EasyNote/[registId/]dirId/noteId: where the editor keeps a note's files. */
    private static File noteDir(NoteInfo note) {
        String user = ValritorApplication.getInstance().getSettingsHolder().registId;
        return new File(FileStorage.getAppRootPath() + (user == null ? "" : user + "/") + note.noteDirId + "/" + note.noteId);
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

    @Test
    public void twoRecordingsInOneNoteAreSavedAsTwoVoiceItems() throws Exception {
        openMain();
        EJ_NewNoteActivity note = create();
        record(note, "first");
        assertEquals(View.GONE, view(note, R.id.play_record_view_id).getVisibility());
        record(note, "second");
        click(note, R.id.save_btn_id);

        NoteInfo saved = newNote();
        assertEquals("[3, 3]", types(saved).toString());
        List<String> sounds = new ArrayList<String>();
        for (NoteItemInfo i : items(saved)) {
            sounds.add(new String(Files.readAllBytes(new File(noteDir(saved), i.fileName).toPath()), "UTF-8"));
        }
        Collections.sort(sounds);
        assertEquals("[#!AMR\nfirst, #!AMR\nsecond]", sounds.toString());
    }

    @Test
    public void handwrittenGlyphsShowInTheTextAndAreSavedWithIt() throws Exception {
        openMain();
        EJ_NewNoteActivity note = create();
        menu(note, R.id.menu_video_id);
        assertEquals(View.VISIBLE, view(note, R.id.sketch_linearlayout_id).getVisibility());
        writeGlyph(note, 40);
        writeGlyph(note, 200);

        TextNoteEditText written = find(view(note, R.id.container_id), TextNoteEditText.class);
        assertEquals(2, written.getText().length());
        assertEquals(2, written.getText().getSpans(0, 2, ImageSpan.class).length);
        click(note, R.id.save_btn_id);

        NoteInfo saved = newNote();
        assertEquals("[1]", types(saved).toString());
        File glyphs = new File(noteDir(saved), items(saved).get(0).fileName);
        assertEquals(2, new FontsInfo().loadXml(glyphs.getPath()).getFontList().size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void doodleAndItsEditShowTheirStrokesOnWhiteAndAreSavedAsDoodleItem() throws Exception {
        openMain();
        EJ_NewNoteActivity note = create();
        doodle(note);
        View container = view(note, R.id.container_id);
        int firstStroke = darkPixels(shownPicture(container));
        assertTrue(firstStroke > 0);
        click(find(container, EJ_PicShowView.class));
        tapRow(find(dialog().getWindow().getDecorView(), ListView.class), 1); // 编辑
        scrawl(note, 300);
        int bothStrokes = darkPixels(shownPicture(container));
        assertTrue(bothStrokes > firstStroke * 3 / 2);
        click(note, R.id.save_btn_id);

        NoteInfo saved = newNote();
        assertEquals("[2]", types(saved).toString());
        NoteItemInfo item = items(saved).get(0);
        Bitmap stored = BitmapFactory.decodeFile(new File(noteDir(saved), item.id + ".jpg").getPath());
        assertEquals(bothStrokes, darkPixels(stored), bothStrokes / 10);
        assertEquals(item.id, saved.noteThumPicName);
        click(note, R.id.back_btn_id);
        assertEquals(bothStrokes, darkPixels(shownPicture(view(read(), R.id.container_id))), bothStrokes / 10);
    }

    @Test
    public void handwritingWithFinishDeleteAndTheMenuButtonAgreesInEditorStoreAndReadScreen() throws Exception {
        openMain();
        EJ_NewNoteActivity note = create();
        menu(note, R.id.menu_video_id);
        View pad = view(note, R.id.sketch_linearlayout_id);
        View finish = view(pad, R.id.finish_btn_id);
        Rect shown = new Rect();
        assertTrue(finish.getGlobalVisibleRect(shown));
        assertEquals(finish.getHeight(), shown.height());
        stroke(note.sketchView, 40, 40);
        click(finish);
        Thread.sleep(600); // the writer pauses before the next glyph, longer than the pad's auto-commit delay
        idle();
        writeGlyph(note, 150);
        writeGlyph(note, 260);
        click(view(pad, R.id.delete_btn_id));
        menu(note, R.id.menu_video_id);
        writeGlyph(note, 40);
        View container = view(note, R.id.container_id);
        assertEquals("[2, 1]", glyphs(container).toString());
        click(note, R.id.save_btn_id);

        NoteInfo saved = newNote();
        List<Integer> stored = new ArrayList<Integer>();
        for (NoteItemInfo i : items(saved)) {
            stored.add(new FontsInfo().loadXml(new File(noteDir(saved), i.fileName).getPath()).getFontList().size());
        }
        Collections.sort(stored, Collections.reverseOrder());
        assertEquals("[2, 1]", stored.toString());
        click(note, R.id.back_btn_id);
        assertEquals("[2, 1]", glyphs(view(read(), R.id.container_id)).toString());
    }

    @Test
    @Config(qualifiers = "w320dp-h480dp-mdpi")
    public void handwritingOnAScreenUnder800PixelsHighShowsItsGlyphInBothEditors() throws Exception {
        openMain();
        EJ_NewNoteActivity note = create();
        menu(note, R.id.menu_video_id);
        writeGlyph(note, 40);
        assertEquals("[1]", glyphs(view(note, R.id.container_id)).toString());
        click(note, R.id.save_btn_id);
        click(note, R.id.back_btn_id);

        AlkNoteEditActivity edit = edit(read());
        tap(edit, find(view(edit, R.id.container_id), AlkNoteEditText.class));
        menu(edit, R.id.menu_video_id);
        writeGlyph(edit, 40);
        assertEquals("[1, 1]", glyphs(view(edit, R.id.container_id)).toString());
    }

    @Test
    public void handwritingInTheReadScreensEditorIsStoredAndShownAsInTheNewNoteEditor() throws Exception {
        openMain();
        EJ_NewNoteActivity note = create();
        editor(note).setText("清单");
        click(note, R.id.back_btn_id);
        AlkNoteEditActivity edit = edit(read());
        AlkNoteEditText text = find(view(edit, R.id.container_id), AlkNoteEditText.class);
        tap(edit, text);
        menu(edit, R.id.menu_video_id);
        View pad = view(edit, R.id.sketch_linearlayout_id);
        View sketch = ((EJ_HandwriteView) pad).getSketchView();
        stroke(sketch, 40, 40);
        click(view(pad, R.id.finish_btn_id));
        stroke(sketch, 150, 40);
        click(view(pad, R.id.finish_btn_id));
        Thread.sleep(600); // longer than the pad's auto-commit delay
        idle();
        writeGlyph(edit, 260);
        click(edit, R.id.menu_btn_id);
        assertEquals(View.GONE, pad.getVisibility());
        assertEquals("[3]", glyphs(view(edit, R.id.container_id)).toString());
        click(edit, R.id.save_btn_id);

        NoteInfo saved = newNote();
        assertEquals("[1]", types(saved).toString());
        File glyphs = new File(noteDir(saved), items(saved).get(0).fileName);
        assertEquals(3, new FontsInfo().loadXml(glyphs.getPath()).getFontList().size());
        click(edit, R.id.back_btn_id);
        assertEquals("[3]", glyphs(view(read(), R.id.container_id)).toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void doodleEditedInTheReadScreensEditorKeepsItsStrokesAndReplacesItsPicture() throws Exception {
        openMain();
        EJ_NewNoteActivity note = create();
        doodle(note);
        click(note, R.id.back_btn_id);
        AlkNoteEditActivity edit = edit(read());
        ViewGroup container = (ViewGroup) view(edit, R.id.container_id);
        int firstStroke = darkPixels(shownPicture(container));
        find(container, EJ_PicShowView.class).performLongClick();
        idle();
        tapRow(find(dialog().getWindow().getDecorView(), ListView.class), 1); // 编辑
        scrawl(edit, 300);
        assertEquals(1, pictures(container));
        int bothStrokes = darkPixels(shownPicture(container));
        assertTrue(bothStrokes > firstStroke * 3 / 2);
        click(edit, R.id.save_btn_id);

        NoteInfo saved = newNote();
        List<NoteItemInfo> doodles = new ArrayList<NoteItemInfo>();
        for (NoteItemInfo i : NoteUtils.getNoteInfoFromFile(new File(noteDir(saved), saved.noteId).getPath())) {
            if (i.type == 2) {
                doodles.add(i);
            }
        }
        assertEquals(1, doodles.size());
        NoteItemInfo item = doodles.get(0);
        Bitmap stored = BitmapFactory.decodeFile(new File(noteDir(saved), item.id + ".jpg").getPath());
        assertEquals(bothStrokes, darkPixels(stored), bothStrokes / 10);
        assertEquals(item.id, saved.noteThumPicName);
        click(edit, R.id.back_btn_id);
        assertEquals(bothStrokes, darkPixels(shownPicture(view(read(), R.id.container_id))), bothStrokes / 10);
    }

    private static int pictures(ViewGroup container) {
        int n = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            n += container.getChildAt(i) instanceof EJ_PicShowView ? 1 : 0;
        }
        return n;
    }

    /** The read screen's edit button: the editor it opens. */
    private static AlkNoteEditActivity edit(AlkNoteShowActivity show) {
        click(show, R.id.edit_btn_id);
        return open(AlkNoteEditActivity.class, shadowOf(show).getNextStartedActivity());
    }

    /**
     * A finger down and up on the middle of a view; the screen then reports the view its window
     * holds focused as its current focus, as a phone does (Robolectric reports none unless told).
     */
    private static void tap(Activity screen, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        assertEquals(v, screen.getWindow().getCurrentFocus());
        shadowOf(screen).setCurrentFocus(v);
    }

    @Test
    public void twoVideosInANoteOpenInAPlayerFromTheReadScreenAndTheEditor() throws Exception {
        openMain();
        EJ_NewNoteActivity note = create();
        editor(note).setText("旅行视频");
        click(note, R.id.back_btn_id);
        // Videos a phone recorded with the editor's video path, which this version does not offer.
        NoteInfo saved = newNote();
        String itemList = new File(noteDir(saved), saved.noteId).getPath();
        List<NoteItemInfo> items = NoteUtils.getNoteInfoFromFile(itemList);
        for (String name : new String[] {"beach.3gp", "hill.mp4"}) {
            Files.write(new File(noteDir(saved), name).toPath(), new byte[] {0, 0, 0, 24});
            NoteItemInfo video = new NoteItemInfo();
            video.id = name;
            video.noteId = saved.noteId;
            video.type = 5;
            video.fileName = name;
            ValritorApplication.getInstance().getNoteDb().noteItem_Insert(video);
            items.add(video);
        }
        NoteUtils.saveNoteInfoToFileII(items, itemList);
        // The phone has a player for video files; an Intent nothing takes throws, as on a phone.
        ComponentName player = new ComponentName("example.player", "example.player.Play");
        IntentFilter files = new IntentFilter(Intent.ACTION_VIEW);
        files.addCategory(Intent.CATEGORY_DEFAULT);
        files.addDataScheme("file");
        files.addDataType("video/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(player);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(player, files);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        AlkNoteShowActivity show = read();
        assertEquals("[beach.3gp, hill.mp4]", play(show).toString());
        assertEquals("[beach.3gp, hill.mp4]", play(edit(show)).toString());
    }

    /** Taps play on each video a screen shows; the names of the files the player was handed. */
    private static List<String> play(Activity screen) {
        List<String> played = new ArrayList<String>();
        ViewGroup container = (ViewGroup) view(screen, R.id.container_id);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof EJ_RecordShowView) {
                click(view(container.getChildAt(i), R.id.record_play_id));
                Intent started = shadowOf(screen).getNextStartedActivity();
                assertEquals("file", started.getData().getScheme());
                played.add(started.getData().getLastPathSegment());
            }
        }
        Collections.sort(played);
        return played;
    }

    @Test
    public void folderChooserDoesNotOpenEmptyWhenLoggedOut() throws Exception {
        openMain();
        EJ_NewNoteActivity first = create();
        editor(first).setText("牛奶");
        click(first, R.id.back_btn_id);
        EJ_NewNoteActivity note = create();
        while (shadowOf(note).getNextStartedActivity() != null) {
            // the editor's first-use guide
        }
        click(note, R.id.dir_set_btn_id);
        assertEquals(null, shadowOf(note).getNextStartedActivity());
    }

    @Test
    public void backgroundFontSizeAndTextColourApplyToTheNoteAndStay() throws Exception {
        openMain();
        EJ_NewNoteActivity note = create();
        editor(note).setText("买牛奶");

        propsMenu(note, 1);
        Intent started = shadowOf(note).getNextStartedActivity();
        EJ_SetNoteBgDlg bg = open(EJ_SetNoteBgDlg.class, started);
        click(bg, R.id.color_btn_3_id);
        click(bg, R.id.ok_btn_id);
        finishInto(bg, started, note);
        int bgColor = ((ColorDrawable) view(note, R.id.note_linearlayout_id).getBackground()).getColor();
        assertEquals(bgColor, ValritorApplication.getInstance().getSettingInfo().getNoteBgData().getNoteBgColor());

        click(note, R.id.tool_font_btn);
        click(view(view(note, R.id.tool_font_select_view_id), R.id.font_4_btn_id));
        click(note, R.id.tool_color_btn);
        click(view(view(note, R.id.tool_color_select_view_id), R.id.color_toolbar_red_id));
        AlkNoteEditText text = editor(note);
        assertEquals(Color.RED, text.getCurrentTextColor());
        float size = text.getTextSize();

        // The handwriting pad's own colour bar colours the pen, not the note's text.
        menu(note, R.id.menu_video_id);
        View pad = view(note, R.id.sketch_linearlayout_id);
        click(view(pad, R.id.color_toolbar_blue_id));
        assertEquals(Color.BLUE, ((EJ_HandwriteView) pad).getSketchView().getPenColor());
        assertEquals(Color.RED, text.getCurrentTextColor());
        click(note, R.id.save_btn_id);

        EJ_SettingInfo settings = ValritorApplication.getInstance().getSettingInfo();
        assertEquals(Color.RED, settings.mNoteTextColor);
        EJ_NewNoteActivity next = create();
        AlkNoteEditText nextText = editor(next);
        assertEquals(Color.RED, nextText.getCurrentTextColor());
        assertEquals(size, nextText.getTextSize(), 0.1);
        assertTrue(size > 16 * 2 * 1.1f);
        assertEquals(bgColor, ((ColorDrawable) view(next, R.id.note_linearlayout_id).getBackground()).getColor());
    }

    /**
     * The whole job list in one note (the "done when"): a logged-in user makes a folder
     * and labels from the main screen, then writes a note with everything in it.
     */
    @Test
    public void noteWithEverythingGoesInItsFolderWithTwoLabelsAndShowsInTheMainList() throws Exception {
        openMain();
        register();
        click(main, R.id.title_name_layout);
        click(popup().getContentView().findViewById(R.id.dir_btn));
        EJ_DirManagerActivity dirs = open(EJ_DirManagerActivity.class, shadowOf(main).getNextStartedActivity());
        click(dirs, R.id.dir_add_btn_id);
        answer("旅行");

        click(main, R.id.bottom_menu_tag);
        click(main, R.id.tag_create);
        EJ_LabelManagerActivity labels = open(EJ_LabelManagerActivity.class, shadowOf(main).getNextStartedActivity());
        for (String name : new String[] {"旅行", "重要", "重要"}) {
            click(labels, R.id.label_add_btn_id);
            answer(name);
        }
        // A label may share a folder's name; a label's name is not taken twice.
        List<String> names = new ArrayList<String>();
        for (NoteLabel l : ValritorApplication.getInstance().getNoteDb().noteLabel_GetAll()) {
            names.add(l.labelName);
        }
        Collections.sort(names);
        assertEquals("[旅行, 重要]", names.toString());

        EJ_NewNoteActivity note = create();
        editor(note).setText("护照，机票");
        click(note, R.id.dir_set_btn_id);
        Intent started = shadowOf(note).getNextStartedActivity();
        EJ_SetDirDlg dirDlg = open(EJ_SetDirDlg.class, started);
        ListView dirList = (ListView) view(dirDlg, R.id.listview_id);
        int travel = 0;
        while (!"旅行".equals(((NoteDirInfo) dirList.getAdapter().getItem(travel)).dirName)) {
            travel++;
        }
        tapRow(dirList, travel);
        click(dirDlg, R.id.ok_btn_id);
        finishInto(dirDlg, started, note);
        assertEquals("旅行", ((TextView) view(note, R.id.dir_btn_id)).getText().toString());

        propsMenu(note, 3);
        started = shadowOf(note).getNextStartedActivity();
        EJ_AddTagDlg tagDlg = open(EJ_AddTagDlg.class, started);
        ListView tagList = (ListView) view(tagDlg, R.id.listview_id);
        tapRow(tagList, 0);
        tapRow(tagList, 1);
        click(tagDlg, R.id.ok_btn_id);
        finishInto(tagDlg, started, note);

        takePhoto(note);
        pickFromGallery(note);
        record(note, "one");
        record(note, "two");
        menu(note, R.id.menu_video_id);
        writeGlyph(note, 40);
        note.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, view(note, R.id.sketch_linearlayout_id).getVisibility());
        doodle(note);
        click(note, R.id.tool_font_btn);
        click(view(view(note, R.id.tool_font_select_view_id), R.id.font_3_btn_id));
        click(note, R.id.tool_color_btn);
        click(view(view(note, R.id.tool_color_select_view_id), R.id.color_toolbar_green_id));
        propsMenu(note, 1);
        started = shadowOf(note).getNextStartedActivity();
        EJ_SetNoteBgDlg bg = open(EJ_SetNoteBgDlg.class, started);
        click(bg, R.id.color_btn_2_id);
        click(bg, R.id.ok_btn_id);
        finishInto(bg, started, note);
        click(note, R.id.save_btn_id);

        NoteInfo saved = newNote();
        assertEquals("护照", saved.noteTitle);
        assertEquals("旅行", ValritorApplication.getInstance().getNoteDb().noteDir_Search(saved.noteDirId).dirName);
        List<Integer> types = types(saved);
        Collections.sort(types);
        assertEquals("[1, 2, 3, 3, 4, 4]", types.toString());
        String itemList = new String(Files.readAllBytes(new File(noteDir(saved), saved.noteId).toPath()), "UTF-8");
        assertTrue(itemList, itemList.contains("护照，机票"));
        List<String> noteLabels = new ArrayList<String>();
        for (NoteLabel l : ValritorApplication.getInstance().getNoteDb().onGetNoteLabel(saved.noteId)) {
            noteLabels.add(l.labelName);
        }
        Collections.sort(noteLabels);
        assertEquals("[旅行, 重要]", noteLabels.toString());

        click(note, R.id.back_btn_id);
        assertTrue(note.isFinishing());
        List<String> shown = new ArrayList<String>();
        texts(view(main, R.id.listview), shown);
        assertTrue(shown.toString(), shown.contains("护照"));
    }
}
