/*
 * Screen for managing note folders: it lists every folder from the app's note database as a
 * DirItemView row and offers create, rename, delete and set-default actions through custom
 * dialogs. Each click and each dialog button is handled by a separate listener class that is given
 * this activity. selectedDir and selectedView remember the last tapped row, so the back key can
 * collapse that row's operation view before the default back handling runs. After a folder is
 * created, two broadcasts tell other screens that the folder list changed.
 */
package itop.mobile.xsimplenote;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import valritor.note.data.EJ_NoteDB;
import valritor.note.data.NoteDirInfo;
import valritor.note.data.NoteUtils;
import valritor.note.drawable.DrawableUtil;
import valritor.note.view.CustomAlertDialog;
import valritor.note.view.DirItemView;

import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.util.AppUtils;

import java.util.List;
import java.util.UUID;

public class EJ_DirManagerActivity extends Activity {
    private ImageView backButton;
    private ImageView addButton = null;

    /**
     * Vertical host for the folder rows; loadDirs empties it and createDirView appends to it.
     */
    LinearLayout dirContainer = null;

    /**
     * Fetched again from the application before each group of database calls instead of being held
     * from one lookup.
     */
    EJ_NoteDB noteDb = null;

    /**
     * The last tapped folder and its row, set in toggleDirSelection; onKeyDown reads the row.
     */
    NoteDirInfo selectedDir = null;
    DirItemView selectedView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ej_dir_manager_activity);

        // Views must be found before listeners are bound and before rows are added to the
        // container.
        initViews();
        bindListeners();
        loadDirs();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back_btn_id);
        addButton = (ImageView) findViewById(R.id.dir_add_btn_id);
        addButton.setImageDrawable(DrawableUtil
                .resStateDrawable(this, R.drawable.ej_dir_add_d, R.drawable.ej_dir_add_h));

        dirContainer = (LinearLayout) findViewById(R.id.dir_container_view_id);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new DirManagerBackListener(this));
        addButton.setOnClickListener(new DirManagerLoginCheckListener(this));
    }

    /**
     * Rebuilds the whole list: it removes the existing rows, then adds one row per non-null folder
     * in the order the database returns them; a null or empty list leaves the container empty.
     */
    final void loadDirs() {
        if (dirContainer != null) {
            dirContainer.removeAllViewsInLayout();
        }

        noteDb = ValritorApplication.getInstance().getNoteDb();
        List<NoteDirInfo> dirList = noteDb.noteDir_GetAllDir();

        if (dirList == null || dirList.isEmpty()) {
            return;
        }

        for (NoteDirInfo info : dirList) {
            if (info != null) {
                addDirView(info);
            }
        }
    }

    private void addDirView(NoteDirInfo dirInfo) {
        if (dirInfo == null) {
            return;
        }

        DirItemView dirView = createDirView();
        if (dirView != null) {
            dirView.setLabel(dirInfo.dirName);
            // The badge shows how many notes the database counts under this folder id.
            dirView.setDirNum(String.valueOf(noteDb.noteInfo_dirCount(dirInfo.dirId)));
            // Types 1 and 2 get the default icon here, and showDeleteDialog refuses to delete
            // them.
            if (dirInfo.type == 2
                    || dirInfo.type == 1) {
                dirView.showDefaultIcon();
            }

            // Each row gets its own select listener that carries its folder, while the menu
            // callback is given only the activity.
            dirView.setOnClickListener(new DirManagerSelectListener(this, dirView, dirInfo));

            dirView.setCallback(new DirManagerMenuListener(this));
        }
    }

    final void showCreateDirDialog() {
        noteDb = ValritorApplication.getInstance().getNoteDb();
        if (noteDb != null) {
            // Creation is blocked only when the count is already above 30; for example, with 30
            // folders the dialog still opens and a 31st can be added, and with 31 a toast appears.
            if (noteDb.noteDir_GetCount() > 30) {
                AppUtils.showToast(getString(R.string.ej_dir_max_size_toast), this.getBaseContext());
                return;
            }
        }

        CustomAlertDialog dlg = new CustomAlertDialog(this);
        dlg.setTitle(getString(R.string.ej_dir_new_label));

        EditText editor = new EditText(this);
        editor.setTextColor(Color.BLACK);
        editor.setFocusable(true);
        editor.setBackgroundResource(R.drawable.file_search_input_shape);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        editor.setLayoutParams(lp);
        dlg.setCustomContent(editor);


        // The OK listener receives the editor and the dialog, so it can read the entered name and
        // reach the dialog.
        dlg.setOkButton(getString(R.string.ok_string), new DirManagerRenameListener(this, editor,
                dlg));

        dlg.setCancelButton(getString(R.string.cancel_string), new DirManagerCreateCancelListener(
                this, dlg));

        dlg.show();
    }

    /* 供新建目录对话框的确定按钮调用 */
    static void createDirFromDialog(EJ_DirManagerActivity activity, String dirName) {
        // Static entry point that forwards the entered name to this activity's createDir.
        activity.createDir(dirName);
    }

    void createDir(String dirName) {
        // TextUtils.isEmpty covers both null and "", so such names are dropped without any
        // message.
        if (TextUtils.isEmpty(dirName)) {
            return;
        }

        noteDb = ValritorApplication.getInstance().getNoteDb();
        // A duplicate name gets a toast, and nothing is inserted.
        if (noteDb.noteDir_IsExist(dirName)) {
            AppUtils.showToast(getString(R.string.ej_dir_name_exist_toast), this.getBaseContext());
            return;
        }

        NoteDirInfo dir = new NoteDirInfo();
        // Creation and modification times share one System.currentTimeMillis value, stored as a
        // decimal string.
        dir.dirId = NoteUtils.onCreateUUID();
        dir.dirName = dirName;
        dir.createTime = String.valueOf(System.currentTimeMillis());
        dir.modifyTime = dir.createTime;
        noteDb.noteDir_Insert(dir);

        // The new row is appended directly instead of reloading the whole list.
        addDirView(dir);

        /* Send broadcast to top main refresh */
        sendDirChangedBroadcasts();
    }

    private DirItemView createDirView() {
        DirItemView dirView = new DirItemView(this);
        // The view id comes from the hash of a fresh random UUID, so it has no link to the folder
        // id.
        dirView.setId(UUID.randomUUID().hashCode());
        // The row is attached to the container before addDirView sets its label and count.
        dirContainer.addView(dirView, new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        return dirView;
    }

    /**
     * Records the tapped row as the selection, then flips it between selected and normal state
     * depending on whether its operation view is showing; a second tap on the same row returns it
     * to normal.
     */
    final void toggleDirSelection(NoteDirInfo dirInfo, DirItemView dirView) {
        if (dirInfo == null || dirView == null) {
            return;
        }
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.loadFromPrefs(this);

        selectedView = dirView;
        selectedDir = dirInfo;

        if (dirView.isOperationVisible()) {
            dirView.setNormalState();
        } else {
            dirView.setSelectedState();
        }
    }

    /**
     * Opens a rename dialog filled with the current name; a null folder is ignored, and a type 3
     * folder only gets a toast.
     */
    final void showRenameDialog(NoteDirInfo dirInfo) {
        if (dirInfo == null)
            return;
        /* 仅在目录不是指定的虚拟文件目录时才可重命名 */
        if (dirInfo.type == 3) {
            AppUtils.showToast("该文件夹为虚拟文件夹，不可操作", this);
            return;
        }

        CustomAlertDialog dlg = new CustomAlertDialog(this);
        dlg.setTitle(getString(R.string.ej_dir_rename_label));

        EditText editor = new EditText(this);
        editor.setTextColor(Color.BLACK);
        editor.setFocusable(true);
        editor.setBackgroundResource(R.drawable.file_search_input_shape);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        editor.setLayoutParams(lp);
        dlg.setCustomContent(editor);


        // Putting the caret after the last character means typing extends the existing name.
        editor.setText(dirInfo.dirName);
        editor.setSelection(dirInfo.dirName.length());

        dlg.setOkButton(getString(R.string.ok_string), new DirManagerRenameConfirmListener(this,
                editor, dirInfo, dlg));
        dlg.setCancelButton(getString(R.string.cancel_string), new DirManagerDeleteCancelListener(
                this, dlg));
        dlg.show();
    }

    /**
     * Deletion must pass three checks in order: type 3 is refused, a folder holding any note is
     * refused, and types 1 and 2 are refused; only then does the confirmation dialog open.
     */
    final void showDeleteDialog(NoteDirInfo dirInfo) {
        if (dirInfo == null)
            return;

        /* 仅在目录不是指定的虚拟文件目录时才可删除 */
        if (dirInfo.type == 3) {
            AppUtils.showToast("无法删除该文件夹", this);
            return;
        }

        noteDb = ValritorApplication.getInstance().getNoteDb();
        // For example, a folder with one note gets the not-empty toast and no dialog.
        int count = noteDb.noteInfo_dirCount(dirInfo.dirId);
        if (count > 0) {
            AppUtils.showToast(getString(R.string.ej_dir_no_empty_label), this);
            return;
        }

        if (dirInfo.type == 1
                || dirInfo.type == 2) {
            AppUtils.showToast(getString(R.string.ej_dir_default_dir_no_delete_toast), this);
            return;
        }

        CustomAlertDialog dlg = new CustomAlertDialog(this);
        dlg.setTitle(getString(R.string.ej_dir_delete_title));
        dlg.setMessage(getString(R.string.ej_dir_delete_message));
        dlg.setOkButton(getString(R.string.ok_string), new DirManagerDeleteConfirmListener(this,
                dirInfo, dlg));
        dlg.setCancelButton(getString(R.string.cancel_string), new DismissDialogListener(this, dlg));
        dlg.show();
    }

    /**
     * Asks for confirmation before making a folder the default; the OK button goes to
     * DefaultDirClickListener with the folder and the dialog, and a type 3 folder only gets a
     * toast.
     */
    final void showSetDefaultDialog(NoteDirInfo dirInfo) {
        if (dirInfo == null)
            return;

        /* 仅在目录不是指定的虚拟文件目录时才可设为默认 */
        if (dirInfo.type == 3) {
            AppUtils.showToast("无法将该文件夹设为默认", this);
            return;
        }

        CustomAlertDialog dlg = new CustomAlertDialog(this);
        dlg.setTitle(getString(R.string.ej_dir_set_default_dlg_title));
        dlg.setMessage(getString(R.string.ej_dir_set_default_message));
        dlg.setOkButton(getString(R.string.ok_string), new DefaultDirClickListener(this, dirInfo,
                dlg));
        dlg.setCancelButton(getString(R.string.cancel_string), new DirManagerDialogCloseListener(
                this, dlg));
        dlg.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Both broadcasts carry only an action, and both are sent, so receivers registered for either
     * action learn that the folders changed.
     */
    final void sendDirChangedBroadcasts() {
        Intent intent = new Intent("broadcast_change_dir");
        sendBroadcast(intent);

        intent = new Intent("refresh_topmain_dir");
        sendBroadcast(intent);
    }

    /**
     * Back first collapses a selected row whose operation view is showing and consumes the key;
     * other keys, and back with nothing expanded, go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (selectedView != null && selectedView.isOperationVisible()) {
                selectedView.setNormalState();
                result = true;
            }
        }

        if (!result) {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
