/*
 * Wipes local note data after the user confirms a clear in AlkMainActivity. It shows a progress
 * dialog, then walks the account rows that EJ_AccountDB returns for the filter "1 = 1". For the
 * row matching the current AccountInfo registId, it deletes that account's own database and note
 * folder and turns cloud sync off. For each other row, it deletes the shared database, the default
 * folder and the row itself. Reminders are deleted in both cases, and afterwards the main view is
 * reset, message 1 goes to the activity handler and the dialog closes.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;

import tallaLio.easynote.stuffnreminder.database.ReminderDbService;

import valritor.note.data.EJ_AccountDB;
import valritor.note.data.EJ_AccountInfo;
import valritor.note.data.NoteUtils;
import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.util.FileStorage;

final class AlkClearDataClickListener implements android.view.View.OnClickListener {

    AlkClearDataClickListener(AlkMainActivity alkmainactivity, CustomAlertDialog customalertdialog) {
        activity = alkmainactivity;
        dialog = customalertdialog;
    }

    public void onClick(View view) {
        // This first ProgressDialog is replaced on the next line by the one ProgressDialog.show
        // creates and displays, so setIcon below acts on the shown dialog.
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.ej_data_cleaning));
        activity.progressDialog.setIcon(0);
        AccountInfo accountinfo = ValritorApplication.getInstance().getSettingsHolder();
        ReminderDbService reminderdbservice = new ReminderDbService(activity);
        EJ_AccountDB ej_accountdb = new EJ_AccountDB(activity);
        for (EJ_AccountInfo ej_accountinfo : ej_accountdb.getAccountList("1 = 1"))
        {
            // Rows without a userId are skipped, so they are neither matched nor deleted.
            if (ej_accountinfo == null || TextUtils.isEmpty(ej_accountinfo.userId))
                continue;
            if (accountinfo.registId.equals(ej_accountinfo.userId))
            {
                // The per-account database name is registId plus ".db", so registId 12345 gives
                // 12345.db; the note folder is the app root path followed by registId.
                String s = (new StringBuilder(String.valueOf(accountinfo.registId))).append(".db").toString();
                reminderdbservice.deleteAll();
                String s1 = (new StringBuilder(String.valueOf(FileStorage.getAppRootPath()))).append(accountinfo.registId).toString();
                activity.clearNoteInfo(s);
                activity.deleteDatabase(s);
                NoteUtils.onDeleteFile(s1);
                // Both cloud sync flags are cleared and the holder is stored back; the row for the
                // current account itself is kept.
                accountinfo.cloudSynPromptFlag = false;
                accountinfo.cloudSynFlag = false;
                ValritorApplication.getInstance().setSettingsHolder(accountinfo);
                continue;
            }
            // Other accounts lose the shared ValritorNote.db, the default dir folder and their
            // account row.
            reminderdbservice.deleteAll();
            activity.deleteDatabase("ValritorNote.db");
            String s2 = (new StringBuilder(String.valueOf(FileStorage.getAppRootPath()))).append(ValritorApplication.getInstance().getNoteDb().noteDir_getDefaultDir().dirId).toString();
            NoteUtils.onDeleteFile(s2);
            ej_accountdb.onDelete(ej_accountinfo);
        }

        // Runs once after the loop, even when the account list was empty.
        activity.mainView.resetData();
        activity.handler.sendEmptyMessage(1);
        // The confirmation dialog closes last, after the progress dialog has been shown and the
        // reset has been posted.
        dialog.dismiss();
    }

    final AlkMainActivity activity;
    private final CustomAlertDialog dialog;
}
