/*
 * Robolectric tests that drive the main note screen by taps: sorting and list mode, month groups,
 * paging past the first page, search, rename and delete, labels, the batch screen, folders and the
 * import of old-version notes. Most tests start the main screen, make notes through the UI, and
 * sometimes rewrite a stored note's modify time in the application's note database. They then pick
 * an order from the more menu and compare the visible order with an expected list. The helpers
 * from NoteBrowseSteps do the tapping and reading. The database and settings reached through
 * ValritorApplication.getInstance() are the state that the UI steps and the direct checks share.
 */
package itop.mobile.xsimplenote.alkactivity;

import static itop.mobile.xsimplenote.alkactivity.NoteBrowseSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import itop.mobile.xsimplenote.EJ_DirManagerActivity;
import itop.mobile.xsimplenote.EJ_LabelManagerActivity;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.database.EasyNoteDao;
import itop.mobile.xsimplenote.database.EasyNoteModel;
import itop.mobile.xsimplenote.util.FileStorage;
import valritor.note.data.EJ_NoteDB;
import valritor.note.data.NoteDirInfo;
import valritor.note.data.NoteInfo;
import valritor.note.view.EJ_AddTagDlg;
import valritor.note.view.EJ_SetDirDlg;

/** Jobs 15 to 21: browsing, searching, per-note actions, batch, folders, labels, old notes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NoteBrowseTest {

    /**
     * Redraws after the menu tap so that the following order check reads views laid out for the
     * new order.
     */
    private static void moreMenu(AlkMainActivity main, int item) {
        click(main.findViewById(R.id.more_btn));
        click(main.findViewById(item));
        draw(main);
    }

    @Test
    public void sortsByFileNameAndBySizeAndSwitchesToTheList() {
        AlkMainActivity main = startMain();
        makeNote(main, "Kiwi fruit");
        makeNote(main, "Apple");
        // The long body makes this note the largest of the three: 7 characters plus 40 × 15 = 607,
        // against 10 for "Kiwi fruit" and 5 for "Apple".
        StringBuilder banana = new StringBuilder("Banana，");
        for (int i = 0; i < 40; i++) {
            banana.append("ripe and sweet ");
        }
        makeNote(main, banana.toString());

        // By time descending the newest note comes first, and Banana was made last.
        moreMenu(main, R.id.time_desc_sort_layout);
        assertEquals(Arrays.asList("Banana", "Apple", "Kiwi"), order(main, "Kiwi", "Apple", "Banana"));
        moreMenu(main, R.id.file_name_sort_layout);
        assertEquals(Arrays.asList("Apple", "Banana", "Kiwi"), order(main, "Kiwi", "Apple", "Banana"));
        // Largest first: the long note, then "Kiwi fruit", then "Apple".
        moreMenu(main, R.id.file_size_sort_layout);
        assertEquals(Arrays.asList("Banana", "Kiwi", "Apple"), order(main, "Kiwi", "Apple", "Banana"));

        // List mode keeps the size order, hides the grid, and is stored in the settings as
        // isListMode.
        moreMenu(main, R.id.list_mode_layout);
        assertEquals(View.VISIBLE, main.findViewById(R.id.listview).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.gridview).getVisibility());
        assertEquals(Arrays.asList("Banana", "Kiwi", "Apple"), order(main, "Kiwi", "Apple", "Banana"));
        assertTrue(ValritorApplication.getInstance().getSettingInfo().isListMode);
    }

    @Test
    public void monthGroupsFollowBothTimeOrders() {
        // Each note's stored time is replaced by local midnight of its date, because
        // java.sql.Date.valueOf uses the default time zone, and the change is written back with
        // noteInfo_Update.
        AlkMainActivity main = startMain();
        // Notes written in four months (their time set where the program keeps it): in every time
        // zone the query hands the groups over in an order that one bubble pass leaves unsorted in
        // at least one of the two directions.
        String[][] notes = {{"October", "2025-10-10"}, {"March", "2026-03-10"}, {"May", "2025-05-10"}, {"August", "2025-08-10"}};
        for (String[] written : notes) {
            makeNote(main, written[0]);
            NoteInfo info = note(written[0]);
            info.noteModifyTime = String.valueOf(java.sql.Date.valueOf(written[1]).getTime());
            ValritorApplication.getInstance().getNoteDb().noteInfo_Update(info);
        }

        // Ascending runs May 2025, August 2025, October 2025, March 2026, so the year counts as
        // well as the month.
        moreMenu(main, R.id.time_asc_sort_layout);
        assertEquals(Arrays.asList("May", "August", "October", "March"), order(main, "March", "May", "August", "October"));
        moreMenu(main, R.id.time_desc_sort_layout);
        assertEquals(Arrays.asList("March", "October", "August", "May"), order(main, "March", "May", "August", "October"));
    }

    /** One drag up, as a thumb does. */
    private static void dragUp(View view) {
        // A single gesture: down at y 1000, moves to 600 and 200, up at 200. The events are 20 ms
        // apart at a fixed x of 300, a drag of 800 pixels upward.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        int[] ys = {1000, 600, 200, 200};
        long t = android.os.SystemClock.uptimeMillis();
        for (int k = 0; k < 4; k++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * k, actions[k], 300, ys[k], 0));
        }
    }

    /** Drags the page up past its end till it shows these (or five drags). */
    private static void dragToEnd(AlkMainActivity main, int page, List<String> shows) {
        // Stops early once the visible order already matches, so a list that is fully loaded is
        // not dragged again. The final assert reports the last order seen.
        for (int i = 0; i < 5 && !shows.equals(order(main, shows.toArray(new String[0]))); i++) {
            dragUp(main.findViewById(page));
            draw(main);
        }
        assertEquals(shows, order(main, shows.toArray(new String[0])));
    }

    @Test
    public void byNameAndBySizeEveryNoteShowsUnderItsMonthPastTheFirstPage() {
        AlkMainActivity main = startMain();
        // One note more than a page (21), in three months of two years; note i is i*5 letters
        // longer than "N00", so by size the notes of a month come in the reverse of their names.
        String[] months = {"2025-05", "2026-03", "2025-10"};
        // The month is months[i % 3]: i = 1 gives 2026-03, i = 2 gives 2025-10, i = 3 gives
        // 2025-05, and so on.
        for (int i = 1; i <= 22; i++) {
            String name = String.format("N%02d", i);
            makeNote(main, name + " " + "x".repeat(i * 5));
            NoteInfo info = note(name);
            info.noteModifyTime = String.valueOf(java.sql.Date.valueOf(months[i % 3] + "-15").getTime());
            ValritorApplication.getInstance().getNoteDb().noteInfo_Update(info);
        }
        // Newest month first, each under its month: names ascending, sizes descending.
        List<String> byName = new ArrayList<>(), bySize = new ArrayList<>();
        // Newest month first: 2026-03, 2025-10, 2025-05. The month header string comes before its
        // notes.
        for (int m : new int[] {1, 2, 0}) {
            byName.add(months[m]);
            bySize.add(months[m]);
            int header = bySize.size();
            // Picks the notes of month m: m = 1 gives N01, N04 … N22 (8 notes), m = 2 gives N02 …
            // N20 (7), m = 0 gives N03 … N21 (7). With the 3 headers that is 25 entries.
            for (int i = m == 0 ? 3 : m; i <= 22; i += 3) {
                byName.add(String.format("N%02d", i));
                // Inserting each note right after its header reverses it, so bySize reads 2026-03,
                // N22, N19 … N01. N22 is the largest at 3 + 1 + 110 = 114 characters.
                bySize.add(header, String.format("N%02d", i));
            }
        }

        // Name order is checked in the grid; size order is checked after switching to list mode,
        // so both views are paged to their end.
        moreMenu(main, R.id.file_name_sort_layout);
        dragToEnd(main, R.id.gridview, byName);
        moreMenu(main, R.id.file_size_sort_layout);
        moreMenu(main, R.id.list_mode_layout);
        dragToEnd(main, R.id.listview, bySize);
    }

    @Test
    public void searchShowsOnlyTheNotesWhoseTitleMatches() {
        AlkMainActivity main = startMain();
        makeNote(main, "Banana bread");
        makeNote(main, "Apple pie");

        click(main.findViewById(R.id.search_btn));
        EditText search = (EditText) main.findViewById(R.id.search_edittext);
        // "nan" occurs only in "Banana bread".
        search.setText("nan");
        settle();
        draw(main);
        assertEquals(Arrays.asList("Banana"), order(main, "Apple", "Banana"));
        // A quote in the text is taken as text, not as SQL.
        search.setText("it's");
        settle();
        draw(main);
        // Neither title contains "it's", so nothing is shown, and no SQL error is raised.
        assertEquals(Arrays.asList(), order(main, "Apple", "Banana"));

        // Clearing the search brings both notes back.
        click(main.findViewById(R.id.search_clear));
        draw(main);
        assertEquals(Arrays.asList("Apple", "Banana"), order(main, "Apple", "Banana"));
    }

    @Test
    public void longPressRenamesWithAnEmptyNameRefusedAndDeletes() {
        AlkMainActivity main = startMain();
        makeNote(main, "Banana bread");
        makeNote(main, "Apple pie");

        tapNote(main, "Apple", true);
        click(main.findViewById(R.id.rename));
        // An empty name gives the empty-text toast, and the rename dialog stays open for a second
        // try.
        dialogOk("");
        assertEquals(main.getString(R.string.text_write_empty_str), toast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        dialogOk("Apple crumble");
        assertNotNull(note("Apple crumble"));

        tapNote(main, "Banana", true);
        click(main.findViewById(R.id.delete));
        // Confirms the delete dialog, which has no text to enter.
        dialogOk(null);
        draw(main);
        assertNull(note("Banana"));
        assertEquals(Arrays.asList("Apple"), order(main, "Apple", "Banana"));
    }

    /** The label manager asks for an account first; then it makes the label (an empty name is refused). */
    private static void makeLabel(AlkMainActivity main, String name) {
        click(main.findViewById(R.id.bottom_menu_tag));
        click(main.findViewById(R.id.tag_create));
        // The label manager is opened from the intent that the main screen started.
        EJ_LabelManagerActivity labels = open(EJ_LabelManagerActivity.class, shadowOf(main).getNextStartedActivity());
        signedIn(labels);
        click(labels.findViewById(R.id.label_add_btn_id));
        dialogOk("");
        assertEquals(labels.getString(R.string.text_write_empty_str), toast());
        dialogOk(name);
        // Finishing the manager and then settling and redrawing lets the main screen pick up the
        // new label.
        labels.finish();
        settle();
        draw(main);
    }

    /** Long press, label, tick the label, OK. */
    private static void labelNote(AlkMainActivity main, String note, String label) {
        tapNote(main, note, true);
        click(main.findViewById(R.id.tag));
        // The label dialog is opened for a result, and handBack delivers that result to the main
        // screen after OK.
        EJ_AddTagDlg dialog = openForResult(main, EJ_AddTagDlg.class);
        ListView rows = (ListView) dialog.findViewById(R.id.listview_id);
        // getView with a null convertView builds a fresh row from the adapter. Clicking its
        // checkbox goes through the adapter's own listener rather than a row on screen.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (withTextAnywhere(row, label)) {
                click(row.findViewById(R.id.tag_checkbox_id));
            }
        }
        click(dialog.findViewById(R.id.ok_btn_id));
        handBack(main, dialog);
    }

    /**
     * Opens the tag panel and taps the background of every row that shows the label.
     */
    private static void filterByLabel(AlkMainActivity main, String label) {
        click(main.findViewById(R.id.bottom_menu_tag));
        ListView tags = (ListView) main.findViewById(R.id.tag_listview);
        for (int i = 0; i < tags.getAdapter().getCount(); i++) {
            View row = tags.getAdapter().getView(i, null, tags);
            if (withTextAnywhere(row, label)) {
                click(row.findViewById(R.id.tag_bg));
            }
        }
        draw(main);
    }

    @Test
    public void theLabelFilterShowsOnlyTheLabelledNotes() {
        AlkMainActivity main = startMain();
        makeNote(main, "Banana bread");
        makeNote(main, "Apple pie");
        makeLabel(main, "Fruit");
        labelNote(main, "Apple", "Fruit");

        filterByLabel(main, "Fruit");
        assertEquals(Arrays.asList("Apple"), order(main, "Apple", "Banana"));
    }

    @Test
    public void underALabelEveryNoteShowsUnderItsMonthPastTheFirstPageInEachOrder() {
        AlkMainActivity main = startMain();
        makeLabel(main, "Work");
        EJ_NoteDB db = ValritorApplication.getInstance().getNoteDb();
        // Takes the first label, which here is the only one, "Work", made just above.
        String work = db.noteLabel_GetAll().get(0).labelId;
        // 22 notes labelled Work (stored as the label dialog stores them) in three months; note i
        // is i minutes into its month's 15th and i*5 letters longer than "N00", so in a month
        // time, name and size all follow i.
        String[] months = {"2025-05", "2026-03", "2025-10"};
        for (int i = 1; i <= 22; i++) {
            String name = String.format("N%02d", i);
            makeNote(main, name + " " + "x".repeat(i * 5));
            NoteInfo info = note(name);
            db.labelId_NoteId_Insert(work, info.noteId);
            // Adds i minutes, so within a month N01 is the oldest and N22 the newest. Time, name
            // and size then all rise with i.
            info.noteModifyTime = String.valueOf(java.sql.Date.valueOf(months[i % 3] + "-15").getTime() + i * 60000L);
            db.noteInfo_Update(info);
        }
        filterByLabel(main, "Work");

        int[] orders = {R.id.time_asc_sort_layout, R.id.time_desc_sort_layout, R.id.file_name_sort_layout, R.id.file_size_sort_layout};
        for (int o = 0; o < 4; o++) {
            // Oldest month first by time ascending, else newest; in a month i ascending by time
            // ascending and by name, descending by time descending and by size.
            List<String> shows = new ArrayList<>();
            // o = 0 is time ascending, oldest month first (2025-05, 2025-10, 2026-03). Every other
            // order puts the newest month first.
            for (int m : o == 0 ? new int[] {0, 2, 1} : new int[] {1, 2, 0}) {
                shows.add(months[m]);
                int header = shows.size();
                for (int i = m == 0 ? 3 : m; i <= 22; i += 3) {
                    // Even o (time ascending, name) appends in i order. Odd o (time descending,
                    // size) inserts at the header, which reverses the notes: 2026-03, N22, N19 …
                    // N01.
                    shows.add(o % 2 == 0 ? shows.size() : header, String.format("N%02d", i));
                }
            }
            moreMenu(main, orders[o]);
            dragToEnd(main, R.id.gridview, shows);
        }
    }

    @Test
    public void theBatchScreenPagesOnItsOwnAndShowsLoadingOnlyWhileItLoads() {
        AlkMainActivity main = startMain();
        List<String> shows = new ArrayList<>();
        for (int i = 1; i <= 22; i++) {
            makeNote(main, String.format("N%02d", i));
            // Inserting at 0 builds the newest-first order that the main grid shows, N22 down to
            // N01.
            shows.add(0, String.format("N%02d", i));
        }

        click(main.findViewById(R.id.bottom_menu_batch));
        AlkBatchActivity batch = open(AlkBatchActivity.class, shadowOf(main).getNextStartedActivity());
        ListView list = (ListView) batch.findViewById(R.id.listview);
        View loading = batch.findViewById(R.id.loading_btn_id);
        // The batch list opens with 21 rows, one page of the 22 notes.
        assertEquals(21, list.getAdapter().getCount());
        assertEquals(View.GONE, loading.getVisibility());
        // Dragged to its end, it shows 正在加载… till the next page is in.
        boolean shownWhileLoading = false;
        // Waits at most 100 steps of 100 ms, which is 10 s of main-looper time. It drags again
        // every 20 steps and records whether the loading view was ever visible before the 22nd row
        // arrived.
        for (int i = 0; i < 100 && list.getAdapter().getCount() < 22; i++) {
            if (i % 20 == 0) {
                dragUp(list);
            }
            shownWhileLoading |= loading.getVisibility() == View.VISIBLE;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(shownWhileLoading);
        assertEquals(22, list.getAdapter().getCount());
        assertEquals(View.GONE, loading.getVisibility());
        // Going back leaves the main grid, which must still page to all 22 notes.
        click(batch.findViewById(R.id.title_back));

        dragToEnd(main, R.id.gridview, shows);
    }

    @Test
    public void batchActsOnTheNotesTheMainPageShows() {
        AlkMainActivity main = startMain();
        makeNote(main, "Banana bread");
        makeNote(main, "Cherry cake");
        makeNote(main, "Apple pie");
        makeLabel(main, "Fruit");
        labelNote(main, "Apple", "Fruit");
        filterByLabel(main, "Fruit");

        click(main.findViewById(R.id.bottom_menu_batch));
        AlkBatchActivity batch = open(AlkBatchActivity.class, shadowOf(main).getNextStartedActivity());
        ListView list = (ListView) batch.findViewById(R.id.listview);
        // Under the Fruit filter the batch screen shows only the labelled note.
        assertEquals(1, list.getAdapter().getCount());
        // Delete with nothing ticked: the code says so.
        click(batch.findViewById(R.id.del));
        assertEquals(batch.getString(R.string.prompt_no_file_selected), toast());
        // Select all covers just that one row, so only Apple is deleted.
        click(batch.findViewById(R.id.sel_all));
        click(batch.findViewById(R.id.del));
        dialogOk(null);

        assertNull(note("Apple"));
        assertNotNull(note("Banana"));
        assertNotNull(note("Cherry"));
    }

    @Test
    public void foldersAreMadeInTheManagerAndFilterTheMainPage() {
        AlkMainActivity main = startMain();
        makeNote(main, "Banana bread");
        makeNote(main, "Apple pie");

        click(main.findViewById(R.id.title_name_layout));
        // Tapping the title opens a popup window; its folder button starts the folder manager.
        PopupWindow folders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(folders.getContentView().findViewById(R.id.dir_btn));
        EJ_DirManagerActivity manager = open(EJ_DirManagerActivity.class, shadowOf(main).getNextStartedActivity());
        // Without an account the manager asks the user to log in first.
        click(manager.findViewById(R.id.dir_add_btn_id));
        // The dialog that opens carries the login-tips title.
        assertEquals(manager.getString(R.string.alk_login_tips_title),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_title_id)).getText().toString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn_id));
        // After the dialog is cancelled and the user signed in, the same add button opens the name
        // dialog. That dialog also refuses an empty name.
        signedIn(manager);
        click(manager.findViewById(R.id.dir_add_btn_id));
        dialogOk("");
        assertEquals(manager.getString(R.string.text_write_empty_str), toast());
        dialogOk("Work");
        manager.finish();
        settle();

        tapNote(main, "Apple", true);
        click(main.findViewById(R.id.dir));
        EJ_SetDirDlg move = openForResult(main, EJ_SetDirDlg.class);
        pickRow((ListView) move.findViewById(R.id.listview_id), "Work");
        click(move.findViewById(R.id.ok_btn_id));
        handBack(main, move);
        // Finds the folder named Work in the database; if several match, the last one wins.
        NoteDirInfo work = null;
        for (NoteDirInfo dir : ValritorApplication.getInstance().getNoteDb().noteDir_GetAllDir()) {
            if ("Work".equals(dir.dirName)) {
                work = dir;
            }
        }
        assertEquals(work.dirId, note("Apple").noteDirId);

        click(main.findViewById(R.id.title_name_layout));
        folders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Picking Work in the title popup filters the main page to the notes in that folder.
        pickRow((ListView) folders.getContentView().findViewById(R.id.dir_listview), "Work");
        draw(main);
        assertEquals(Arrays.asList("Apple"), order(main, "Apple", "Banana"));
    }

    @Test
    public void notesOfTheOldVersionAreImportedIntoTheirOwnFolder() throws Exception {
        // What the old version left: a row in its database and the text file it points at.
        EasyNoteModel old = new EasyNoteModel();
        old.easyNoteTitle = "Old list";
        old.easyNoteType = 1;
        old.textNoteContent = "eggs and ham";
        new EasyNoteDao(RuntimeEnvironment.getApplication()).insertNote(old);
        new java.io.File(FileStorage.ROOT_PATH).mkdirs();
        try (FileOutputStream out = new FileOutputStream(FileStorage.ROOT_PATH + "Old list.txt")) {
            out.write("eggs and ham".getBytes("UTF-8"));
        }

        AlkMainActivity main = startMain();
        // Starting the app with old data shows a dialog with the update title, which
        // dialogOk(null) accepts.
        assertEquals(main.getString(R.string.note_update_title),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_title_id)).getText().toString());
        dialogOk(null);
        makeNote(main, "Banana bread");
        makeNote(main, "Apple pie");

        NoteInfo imported = note("Old list");
        assertNotNull(imported);
        assertEquals(main.getString(R.string.ej_dir_old_label),
                ValritorApplication.getInstance().getNoteDb().noteDir_Search(imported.noteDirId).dirName);
        // The imported note and the two new ones: 3 notes in all.
        assertEquals(3, notes().size());
    }

    @Test
    public void anOldVersionNoteWithoutItsTextFileIsImportedFromItsRecord() throws Exception {
        // Same old record as above, but no text file is written, so the import has only the
        // database row to use.
        EasyNoteModel old = new EasyNoteModel();
        old.easyNoteTitle = "Old memo";
        old.easyNoteType = 1;
        old.textNoteContent = "call the bank";
        new EasyNoteDao(RuntimeEnvironment.getApplication()).insertNote(old);

        AlkMainActivity main = startMain();
        // Accepts the update dialog without checking its title.
        dialogOk(null);
        makeNote(main, "Apple pie");
        assertNotNull(note("Old memo"));
    }
}
