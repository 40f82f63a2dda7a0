/*
 * Drives the app in Robolectric through the NoteBrowseSteps helpers. Each test starts the main
 * screen and makes notes through the editor. It then opens a note and checks both what the viewer
 * screens show and what the note store holds afterwards. A screen started by a tap is built from
 * the caller's next started intent. Dialogs started for a result go through openForResult and
 * handBack, so the caller's result handling runs. The four tests cover reading with info and
 * rename, editing, importing a text file another app opens, and a type 1 note shown in the web
 * viewer.
 */
package itop.mobile.xsimplenote.alkactivity;

import static itop.mobile.xsimplenote.alkactivity.NoteBrowseSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import itop.mobile.xsimplenote.EJ_NoteShowInfoActivity;
import itop.mobile.xsimplenote.EJ_RtfNoteShowActivity;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.alkview.AlkNoteEditText;
import valritor.note.data.EJ_NoteDB;
import valritor.note.data.NoteInfo;
import valritor.note.data.NoteUtils;
import valritor.note.view.EJ_ReNameDlg;
import valritor.note.view.EJ_SetDirDlg;

/** Jobs 13 and 14: opening a note from the main page, its info and rename, and the editor. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NoteReadTest {

    /**
     * Reads the shown text as a plain String, so it compares equal to string literals.
     */
    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void openingANoteShowsItsTextItsSizeAndRenamesIt() {
        AlkMainActivity main = startMain();
        // Two notes are made so the tap below has to pick the right one; tapNote takes the first
        // shown text that starts with the given words.
        makeNote(main, "Banana bread");
        makeNote(main, "Apple pie");

        tapNote(main, "Apple pie", false);
        AlkNoteShowActivity show = open(AlkNoteShowActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("Apple pie", text((TextView) show.findViewById(R.id.title_edit_id)));
        // The note body is shown in the AlkNoteEditText inside container_id, not in a plain
        // TextView.
        assertEquals("Apple pie", text(find(show.findViewById(R.id.container_id), AlkNoteEditText.class)));

        // The info screen shows the size the store keeps, measured with the note's files written.
        long size = note("Apple pie").noteSize;
        // The size must be real before it is compared, so that a note with no files cannot pass
        // the check below.
        assertTrue("stored size " + size, size > 0);
        click(show.findViewById(R.id.props_btn_id));
        EJ_NoteShowInfoActivity info = open(EJ_NoteShowInfoActivity.class, shadowOf(show).getNextStartedActivity());
        // Formats the size with the app's own NoteUtils.FormatFileSize, so the test follows
        // whatever units and rounding the info screen uses.
        assertTrue(withTextAnywhere(info.getWindow().getDecorView(), NoteUtils.FormatFileSize(size)));

        // Rename to the same title: the code says so and changes nothing; then a new title.
        rename(show, null);
        // The toast text comes from the ej_note_rename_title_eq resource, so the check holds in
        // any language the resources provide.
        assertEquals(show.getString(R.string.ej_note_rename_title_eq), toast());
        rename(show, "Apple tart");
        assertEquals("Apple tart", text((TextView) show.findViewById(R.id.title_edit_id)));
        assertNotNull(note("Apple tart"));
        // A rename changes the existing row rather than adding one, so there are still two notes.
        assertEquals(2, notes().size());
    }

    /**
     * Opens the more menu, picks the rename row by its label and fills in the dialog. It then taps
     * OK and hands the result back. A null title leaves the field as the dialog filled it.
     */
    private static void rename(AlkNoteShowActivity show, String title) {
        click(show.findViewById(R.id.more_btn_id));
        // The more menu is a PopupWindow, fetched from the shadow application because it is not
        // part of the activity's view tree.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pickRow((ListView) menu.getContentView().findViewById(R.id.title_list),
                show.getString(R.string.ej_popmenu_raname_label));
        // openForResult asserts that the started intent names EJ_ReNameDlg and remembers it, so
        // that handBack can deliver the result against it.
        EJ_ReNameDlg dialog = openForResult(show, EJ_ReNameDlg.class);
        if (title != null) {
            ((TextView) dialog.findViewById(R.id.edit_view_id)).setText(title);
        }
        click(dialog.findViewById(R.id.ok_btn_id));
        // Delivers the dialog's result code and intent to the viewer, then settles and redraws so
        // the new title shows.
        handBack(show, dialog);
    }

    @Test
    public void theEditorKeepsTheWholeTextAndSavesTheChange() {
        AlkMainActivity main = startMain();
        makeNote(main, "Apple pie");
        // Uses full-width commas and a line break in the middle, so the check covers the whole
        // text, not just its first line.
        String list = "牛奶，面包，鸡蛋，苹果\n，酸奶";
        makeNote(main, list);

        // The note is found by its first word, which starts the text the main page shows.
        tapNote(main, "牛奶", false);
        AlkNoteShowActivity show = open(AlkNoteShowActivity.class, shadowOf(main).getNextStartedActivity());
        click(show.findViewById(R.id.edit_btn_id));
        AlkNoteEditActivity editor = open(AlkNoteEditActivity.class, shadowOf(show).getNextStartedActivity());
        AlkNoteEditText field = find(editor.findViewById(R.id.container_id), AlkNoteEditText.class);
        assertEquals(list, text(field));
        field.append("，黄油");
        // After the save, the main page is drawn again before the tap, so the list shows the saved
        // change.
        click(editor.findViewById(R.id.save_btn_id));

        draw(main);
        tapNote(main, "牛奶", false);
        show = open(AlkNoteShowActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals(list + "，黄油", text(find(show.findViewById(R.id.container_id), AlkNoteEditText.class)));
        // Editing saves in place, so the count stays at two.
        assertEquals(2, notes().size());
    }

    @Test
    public void aTextFileOpenedFromAnotherAppIsImported() throws Exception {
        AlkMainActivity main = startMain();
        makeNote(main, "Apple pie");
        // Writes a plain file in external storage, as another app would share one.
        File file = new File(Environment.getExternalStorageDirectory(), "shopping.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("milk\neggs\n".getBytes("UTF-8"));
        }
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "text/plain");
        // Resolves which activity handles a text/plain view of a file URI and requires the note
        // viewer to be the first match.
        List<ResolveInfo> found = main.getPackageManager().queryIntentActivities(view, 0);
        assertEquals(AlkNoteShowActivity.class.getName(), found.get(0).activityInfo.name);

        AlkNoteShowActivity show = open(AlkNoteShowActivity.class,
                view.setClassName(main, found.get(0).activityInfo.name));
        // The title comes from the file name without its extension: "shopping.txt" gives
        // "shopping".
        assertEquals("shopping", text((TextView) show.findViewById(R.id.title_edit_id)));
        click(show.findViewById(R.id.import_to_easynote));
        // The import starts the folder dialog for a result; OK accepts the folder it preselects.
        EJ_SetDirDlg folders = openForResult(show, EJ_SetDirDlg.class);
        click(folders.findViewById(R.id.ok_btn_id));
        handBack(show, folders);

        assertEquals("保存成功", toast());
        NoteInfo imported = note("shopping");
        assertNotNull(imported);
        // The content is kept exactly, including the trailing newline.
        assertEquals("milk\neggs\n", imported.noteContent);
        // One note made through the editor plus one imported.
        assertEquals(2, notes().size());
    }

    @Test
    public void aRichTextNoteFromCloudSyncOpensInTheWebViewer() throws Exception {
        AlkMainActivity main = startMain();
        makeNote(main, "Apple pie");
        // Cloud sync stores a note of type 1 as a row and an HTML file in the note's folder.
        EJ_NoteDB db = ValritorApplication.getInstance().getNoteDb();
        // The note is built and inserted straight into the store, bypassing the editor.
        NoteInfo page = new NoteInfo();
        page.noteId = NoteUtils.onCreateUUID();
        page.noteDirId = db.noteDir_getDefaultDir().dirId;
        page.noteTitle = "Synced page";
        page.noteContent = "Synced page from the web";
        page.noteType = 1;
        page.noteCreateTime = String.valueOf(System.currentTimeMillis());
        page.noteModifyTime = page.noteCreateTime;
        // The HTML file is named after the note id and placed in the folder that onCreateDir
        // returns, with the name appended directly to that path.
        String html = NoteUtils.onCreateDir(page.noteDirId, page.noteId) + page.noteId + ".html";
        try (FileOutputStream out = new FileOutputStream(html)) {
            out.write("<html><body>Synced page</body></html>".getBytes("UTF-8"));
        }
        db.noteInfo_Insert(page);
        // The broadcast is sent before settling and drawing, so the main page can show the
        // inserted row the tap below needs.
        main.sendBroadcast(new Intent("refresh"));
        settle();
        draw(main);

        tapNote(main, "Synced page", false);
        EJ_RtfNoteShowActivity rtf = open(EJ_RtfNoteShowActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("Synced page", text((TextView) rtf.findViewById(R.id.title_edit_id)));
        WebView web = (WebView) rtf.findViewById(R.id.webview_id);
        // The viewer must load the HTML file from the note's folder, not noteContent.
        assertEquals("file:///" + html, shadowOf(web).getLastLoadedUrl());
    }
}
