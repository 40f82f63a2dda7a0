/*
 * Checks what a share hands to the app that receives it. This covers note text shared from the
 * notes list, the recommendation shared from settings, and a voice item's file shared from the
 * note viewer. saveNote writes a note straight into the store, with item files and an item list
 * file, so the tests skip the editor. row finds the row to press. shareThroughMore taps the share
 * board's last entry and unwraps the intent inside the chooser. Notes are saved before the main
 * screen is built.
 */
package itop.mobile.xsimplenote.alkactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.StartApp;
import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.alkview.AccountView;
import itop.mobile.xsimplenote.alkview.AlkMainView;
import itop.mobile.xsimplenote.alkview.AlkSettingView;
import valritor.note.view.EJ_RecordShowView;
import valritor.note.data.EJ_NoteDB;
import valritor.note.data.NoteInfo;
import valritor.note.data.NoteItemInfo;
import valritor.note.data.NoteUtils;

/** Sharing (jobs 49-50): what a share hands on to the app that takes it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareTest {

    /** A note as the editor saves it: its row, and its item list file in its folder. */
    static NoteInfo saveNote(String title, String content, NoteItemInfo... items) throws Exception {
        EJ_NoteDB db = ValritorApplication.getInstance().getNoteDb();
        NoteInfo note = new NoteInfo();
        note.noteId = NoteUtils.onCreateUUID();
        note.noteTitle = title;
        note.noteContent = content;
        note.noteDirId = db.noteDir_getDefaultDir().dirId;
        note.noteCreateTime = String.valueOf(System.currentTimeMillis());
        note.noteModifyTime = note.noteCreateTime;
        // onCreateDir gives the note's folder path; item files and the list file are named by
        // appending to it.
        String dir = NoteUtils.onCreateDir(note.noteDirId, note.noteId);
        List<NoteItemInfo> list = new ArrayList<>();
        for (NoteItemInfo item : items) {
            // Each item is tied to its note by the note's id.
            item.noteId = note.noteId;
            // Only items with a file name get a file. The placeholder bytes are written first, and
            // fileSize is then set to the length actually on disk.
            if (item.fileName != null) {
                try (FileOutputStream out = new FileOutputStream(dir + item.fileName)) {
                    out.write(("voice of " + title).getBytes("UTF-8"));
                }
                item.fileSize = new File(dir + item.fileName).length();
            }
            list.add(item);
        }
        db.noteInfo_Insert(note);
        // The item list file is named after the note id and written into the note's folder.
        NoteUtils.saveNoteInfoToFileII(list, dir + note.noteId);
        return note;
    }

    /**
     * Depth-first search that returns the first view whose text exactly equals the given text, or
     * null.
     */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of a note in the notes page: the nearest parent that reacts to a press. */
    static View row(AlkMainActivity main, String title) {
        AlkMainView notes = AccountTest.notesPage(main);
        // Waits until a view with the title exists under the notes page, then searches again for
        // it.
        AccountTest.waitFor(() -> withText(notes, title) != null);
        View view = withText(notes, title);
        // Climbs to the nearest long-clickable ancestor, which is what a press on the row needs;
        // returns null if there is none.
        while (view != null && !view.isLongClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** On the share board, picks "more" (the last entry) and returns what was handed on. */
    static Intent shareThroughMore(Activity activity) {
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = board.getListView();
        // Confirms that the last entry is the "more" label, so the tap below hits it.
        assertEquals(activity.getString(R.string.paging_more_str),
                items.getAdapter().getItem(items.getAdapter().getCount() - 1).toString());
        shadowOf(board).clickOnItem(items.getAdapter().getCount() - 1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The "more" entry starts a chooser; the intent actually shared is carried inside it as
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static int count(String text, String part) {
        // The limit of -1 keeps trailing empty parts, so a match at the very end still counts, and
        // quote makes the part match literally. For example, splitting "a…来自b…来自" on "…来自" gives
        // three parts, so the count is 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void aNoteSharedFromTheListCarriesItsTextAndOneSignature() throws Exception {
        saveNote("周末计划", "买菜，看电影");
        AlkMainActivity main = AccountTest.mainScreen();
        // A long press selects the row before the share control is tapped.
        row(main, "周末计划").performLongClick();
        main.findViewById(R.id.share).performClick();

        Intent sent = shareThroughMore(main);
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must begin with the title, a newline and then the content.
        assertTrue(text, text.startsWith("周末计划\n买菜，看电影"));
        // The signature marker must appear exactly once, so a doubled signature fails.
        assertEquals(text, 1, count(text, "…来自"));
    }

    @Test
    public void sharingTheAppFromTheSettingsHandsOnTheRecommendation() {
        AlkMainActivity main = AccountTest.mainScreen();
        AccountTest.accountPage(main).findViewById(R.id.setting_btn).performClick();
        // The settings button starts AlkBehindActivity, which holds the settings view.
        AlkBehindActivity behind = AccountTest.next(main, AlkBehindActivity.class);
        AlkSettingView settings = StartApp.find(behind.findViewById(android.R.id.content), AlkSettingView.class);
        settings.findViewById(R.id.share).performClick();

        Intent sent = shareThroughMore(behind);
        // The shared text must equal the share_content resource exactly.
        assertEquals(behind.getString(R.string.share_content), sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aVoiceItemIsSharedAsItsFile() throws Exception {
        NoteItemInfo voice = new NoteItemInfo();
        voice.id = NoteUtils.onCreateUUID();
        voice.type = 3;
        voice.fileName = "rec1.amr";
        // saveNote writes the item's file into the note's folder and records its size, so the
        // viewer has a real file to share.
        NoteInfo note = saveNote("会议录音", "", voice);
        AlkMainActivity main = AccountTest.mainScreen();
        row(main, "会议录音").performClick();
        AlkNoteShowActivity show = AccountTest.next(main, AlkNoteShowActivity.class);
        StartApp.find(show.findViewById(android.R.id.content), EJ_RecordShowView.class).performClick();
        ListView actions = ShadowDialog.getLatestDialog().findViewById(R.id.listview_id);
        // Clicks the first action row of the dialog the record view opened; the test expects this
        // to start a chooser.
        actions.performItemClick(null, 0, 0);

        Intent chooser = shadowOf(show).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri file = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI must point to an existing file named rec1.amr whose path includes the
        // note's id.
        assertTrue(file.getPath(), new File(file.getPath()).isFile());
        assertEquals("rec1.amr", new File(file.getPath()).getName());
        assertTrue(file.getPath().contains(note.noteId));
    }
}
