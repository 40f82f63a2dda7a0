/*
 * Runs the home screen's left menu, whose content is an AlkBehindView. onCreateDialog builds a
 * restore chooser from the backup folders that belong to the registered account, lists their
 * timestamps and keeps the dialog in restoreDialog. Choosing, closing and confirming go to
 * listener objects given this activity. onActivityResult reads the results of password and gesture
 * lock screens by request code. Depending on them it updates lockOpen and lockType in the shared
 * EJ_SettingInfo and saves it, sends lock broadcasts, refreshes the menu view or opens a new note.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selrelio.pattern.CurrentActivity;
import com.selrelio.pattern.UnlockGesturePasswordActivity;

import itop.mobile.xsimplenote.util.FileStorage;

import valritor.note.data.EJ_SettingInfo;

import itop.mobile.xsimplenote.EJ_NewNoteActivity;
import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.alkview.AlkBehindView;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.util.AppUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 首页左侧菜单
 * 
 */
public class AlkBehindActivity extends Activity {

    /**
     * 用于展示页面内容的视图
     */
    AlkBehindView behindView;

    /**
     * Holds the last restore dialog that onCreateDialog built; like selectedIndex it is
     * package-visible.
     */
    AlertDialog restoreDialog;

    /**
     * Starts at 0, the same item that setSingleChoiceItems preselects.
     */
    int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        behindView = new AlkBehindView(this);
        setContentView(behindView);
    }

    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        List<String> dateStrList = new ArrayList<String>();
        final List<String> dirNameList = new ArrayList<String>();
        AccountInfo accountInfo = new AccountInfo();
        // Account data is read fresh from preferences here rather than from ValritorApplication's
        // holder.
        accountInfo.loadFromPrefs(this);
        if (!TextUtils.isEmpty(accountInfo.registId)) {
            // Backups are read from getAppRootPath() followed by bakup. A subfolder named in
            // yyyyMMddHHmmss counts as this account's when the path of any entry inside it
            // contains registId.
            File dir = new File(FileStorage.getAppRootPath() + "bakup");
            if (dir.exists()) {
                File[] dirList = dir.listFiles();
                for (int i = 0; i < dirList.length; i++) {
                    if (dirList[i].isDirectory()) {
                        File[] dirList2 = dirList[i].listFiles();
                        for (int j = 0; j < dirList2.length; j++) {
                            System.out.println("dirList.length2 = " + dirList[i].getAbsolutePath());
                            if (dirList2[j].getAbsolutePath().contains(accountInfo.registId)) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                                Date date = null;
                                // The folder name is added only after parsing succeeds, so
                                // dirNameList and dateStrList stay index-aligned for the confirm
                                // listener; a folder whose name does not parse is skipped.
                                try {
                                    date = sdf.parse(dirList[i].getName());
                                    dirNameList.add(dirList[i].getName());
                                } catch (ParseException e1) {
                                    e1.printStackTrace();
                                    break;
                                }
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                // Only names that parsed as a valid timestamp reach this point.
                                dateStrList.add(format.format(date));
                                // Stopping at the first match means each folder is listed at most
                                // once.
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Copying to arrays keeps the order, so dialog item i and dirNameArray[i] name the same
        // folder.
        String[] dateStrArray = new String[dateStrList.size()];
        dateStrList.toArray(dateStrArray);
        final String[] dirNameArray = new String[dirNameList.size()];
        dirNameList.toArray(dirNameArray);

        // With no matching folders a toast is shown and null is returned instead of a dialog.
        if (dateStrArray == null || dateStrArray.length == 0) {
            AppUtils.showToast(getString(R.string.alk_no_bakup_data), this);
        } else {
            // Item 0 starts checked, and the confirm listener receives the folder names so it can
            // map the checked index back to a folder.
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setIcon(R.drawable.dlg_icon).setTitle(R.string.setting_restore_choose)
                    .setSingleChoiceItems(dateStrArray, 0, new DialogChoiceListener(this))
                    .setPositiveButton(R.string.cancel_string, new DialogCloseListener(this))
                    .setNegativeButton(R.string.ok_string,
                            new DialogConfirmListener(this, dirNameArray));
            dialog = builder.create();
            restoreDialog = (AlertDialog)dialog;
        }

        return dialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data intent ends handling at once, including the call to super, whatever the
        // request code.
        if (data != null) {
            super.onActivityResult(requestCode, resultCode, data);
            // The request codes form an else-if chain, so only the first matching branch runs. 111
            // chains into the gesture screen, 222 sets lockOpen to false, 333 sets it to true, 666
            // broadcasts CLOSE_FILE_LOCK and 777 opens a new note.
            if (requestCode == 111) {

                int truepass = data.getIntExtra("PASSWORD_LOCK_RESULT", 0);
                // A verified password (result 1) opens UnlockGesturePasswordActivity with
                // GET_INTO_PASSWORD, and its result comes back here as request 333.
                if (truepass == 1) {
                    Intent intent = new Intent(this, UnlockGesturePasswordActivity.class);
                    intent.putExtra("GET_INTO_PASSWORD", "GET_INTO_PASSWORD");
                    startActivityForResult(intent, 333);
                }

            } else if (requestCode == 222
                    && data.getStringExtra("FROM_PASSWORD_LOCK") != null
                    && data.getIntExtra("PASSWORD_LOCK_RESULT", 0) == 1) {
                EJ_SettingInfo settingInfo = ValritorApplication.getInstance()
                        .getSettingInfo();
                // lockOpen is stored as the string false or true. lockType is 0 in the password
                // branches and 1 in the shape branches.
                settingInfo.lockOpen = String.valueOf(false);
                settingInfo.lockType = 0;
                ValritorApplication.getInstance().saveSettings(settingInfo);

                // A toast is shown only when the lock screen reports FROM_ICON.
                if (data.getStringExtra("FROM_ICON") != null) {
                    AppUtils.showToast(getString(R.string.alk_password_lock_close), this);

                }
                behindView.refreshSettings();
            } else if (requestCode == 222
                    && data.getStringExtra("FROM_SHAPE_LOCK") != null
                    && data.getIntExtra("SHAPE_LOCK_RESULT", 0) == 1) {
                EJ_SettingInfo settingInfo = ValritorApplication.getInstance()
                        .getSettingInfo();
                settingInfo.lockOpen = String.valueOf(false);
                settingInfo.lockType = 1;
                ValritorApplication.getInstance().saveSettings(settingInfo);
                if (data.getStringExtra("FROM_ICON") != null) {
                    AppUtils.showToast(getString(R.string.alk_shape_lock_close), this);

                }
                behindView.refreshSettings();
                // Only the shape-lock close branch also calls CurrentActivity.onShapeLockClosed.
                CurrentActivity.onShapeLockClosed(this);
            } else if (requestCode == 333
                    && data.getStringExtra("FROM_SHAPE_LOCK") != null) {
                EJ_SettingInfo settingInfo = ValritorApplication.getInstance().getSettingInfo();
                settingInfo.lockOpen = String.valueOf(true);
                settingInfo.lockType = 1;
                ValritorApplication.getInstance().saveSettings(settingInfo);
                // Setting a lock on also broadcasts file_view_lock.
                sendBroadcast(new Intent("file_view_lock"));
                if (data.getStringExtra("FROM_ICON") != null) {
                    AppUtils.showToast(getString(R.string.alk_shape_lock_open), this);

                }
                behindView.refreshSettings();
            } else if (requestCode == 333
                    && data.getStringExtra("FROM_PASSWORD_LOCK") != null) {
                // A result code of -111 leaves the settings unchanged.
                if (resultCode == -111) {

                } else {
                    EJ_SettingInfo settingInfo = ValritorApplication.getInstance()
                            .getSettingInfo();
                    settingInfo.lockOpen = String.valueOf(true);
                    settingInfo.lockType = 0;
                    ValritorApplication.getInstance().saveSettings(settingInfo);
                    sendBroadcast(new Intent("file_view_lock"));
                    if (data.getStringExtra("FROM_ICON") != null) {
                        AppUtils.showToast(getString(R.string.alk_password_lock_open), this);

                    }

                    behindView.refreshSettings();
                }

            } else if (requestCode == 666
                    && data.getStringExtra("FROM_PASSWORD_LOCK") != null) {
                int result = data.getIntExtra("PASSWORD_LOCK_RESULT", 0);
                if (result == 1) {
                    // For a verified password the file lock is closed by broadcast and the menu is
                    // refreshed; the shape-lock branch below only broadcasts.
                    sendBroadcast(new Intent("CLOSE_FILE_LOCK"));
                    behindView.refreshSettings();
                }

            } else if (requestCode == 666
                    && data.getStringExtra("FROM_SHAPE_LOCK") != null
                    && data.getIntExtra("SHAPE_LOCK_RESULT", 0) == 1) {
                sendBroadcast(new Intent("CLOSE_FILE_LOCK"));

            } else if (requestCode == 777
                    && data.getStringExtra("FROM_PASSWORD_LOCK") != null) {
                int result = data.getIntExtra("PASSWORD_LOCK_RESULT", 0);
                if (result == 1) {

                    // A new note opens only after the lock screen reports success, which is result
                    // 1.
                    startActivity(new Intent(this, EJ_NewNoteActivity.class));

                }
            } else if (requestCode == 777
                    && data.getStringExtra("FROM_SHAPE_LOCK") != null) {
                int result = data.getIntExtra("SHAPE_LOCK_RESULT", 0);
                if (result == 1) {
                    startActivity(new Intent(this, EJ_NewNoteActivity.class));
                }
            } else if (requestCode == 777
                    && data.getStringExtra("FROM_SHAPE_LOCK") != null
                    && data.getIntExtra("SHAPE_LOCK_RESULT", 0) == 1) {
                startActivity(new Intent(this, EJ_NewNoteActivity.class));
            }
        }
    }

}
