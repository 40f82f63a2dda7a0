/*
 * Background work behind ClearDataDialog's confirm button. For each checked account it clears
 * reminders, removes that account's notes and its directory under the app root, and deletes the
 * account record unless it is the current one. It proceeds only when accountChecked and accounts
 * are non-empty and equal in size, so index i names the same account in both. When something was
 * cleared it posts message 1 with the names to the dialog's handler and sends the
 * refresh_file_count and go_to_default_dir broadcasts; otherwise it dismisses the progress dialog
 * directly.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import tallaLio.easynote.stuffnreminder.database.ReminderDbService;

import valritor.note.data.EJ_AccountDB;
import valritor.note.data.EJ_AccountInfo;
import valritor.note.data.NoteUtils;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.util.FileStorage;

class ClearDataThread extends Thread {

	final ClearDataDialog dialog;
	
	ClearDataThread(ClearDataDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void run() {
		ReminderDbService reminderDb = new ReminderDbService(dialog.context);
        String message = "";
        AccountInfo accountInfo =
				ValritorApplication.getInstance().getSettingsHolder();
        // Set once any selected account has been cleared.
        boolean offline = false;
        if (dialog.accountChecked != null && !dialog.accountChecked.isEmpty() 
        		&& dialog.accounts != null && !dialog.accounts.isEmpty() 
        		&& dialog.accountChecked.size() == dialog.accounts.size()) {
            EJ_AccountDB accountDB = new EJ_AccountDB(dialog.context);
            for (int i = 0; i < dialog.accountChecked.size(); i++) {
                if (dialog.accountChecked.get(i)) {
                    EJ_AccountInfo account = dialog.accounts.get(i);
                    if (account == null) {
                        continue;
                    }
                    offline = true;
                    
                    String dbName = account.userId + ".db";
                    // deleteAll takes no account argument and is called once for each checked
                    // account.
                    reminderDb.deleteAll();
                    String accountDir = FileStorage.getAppRootPath() + account.userId;
                    // Index 0 keeps its database file and only loses its note rows; for example,
                    // userId abc uses abc.db.
                    if (i == 0 && dialog.accountChecked.get(0)) 
                        dialog.clearNoteTable(dbName);
                    else 
                        // All note record will be deleted.
                        dialog.context.deleteDatabase(dbName);
                    NoteUtils.onDeleteFile(accountDir);
                    // Builds a comma-separated list of names, for example "a,b,", that is trimmed
                    // before sending.
                    message += (account.userName+",");
                    // Keep the record of the current account.
                    if (accountInfo != null 
                    		&& !TextUtils.isEmpty(accountInfo.registId) 
                    		&& accountInfo.registId.equals(account.userId))
                        continue;
                    if (accountDB != null)
                        accountDB.onDelete(account);
                }
            }
            
            // Reads the settings holder again after the deletions.
            accountInfo = ValritorApplication.getInstance().getSettingsHolder();
            // When the current user's data has been cleared, reset its cloud sync flags.
            if (dialog.accountChecked.get(0)) {
                if (accountInfo != null && !TextUtils.isEmpty(accountInfo.registId)) {
                    accountInfo.cloudSynPromptFlag = false;
                    accountInfo.cloudSynFlag = false;
                    ValritorApplication.getInstance().setSettingsHolder(accountInfo);
                }
                
                AccountInfo info = 
                		new AccountInfo()
                		    .loadFromPrefs(dialog.context);
                
                if (info != null) {
                    info.cloudSynPromptFlag = false;
                    info.cloudSynFlag = false;
                }
                // The sync flags are cleared both in the in-memory settings and in the stored
                // preferences.
                info.saveToPrefs(dialog.context);
            }
        }

        if (!offline) {
            dialog.progressDialog.dismiss();
        } else {
            if (dialog.handler != null) {
                Message msg = dialog.handler.obtainMessage();
                msg.what = 1;
                // offline is true only after at least one name was appended, so the text ends with
                // a comma; "a,b," becomes "a,b" before the suffix is added.
                msg.obj = message.substring(0, message.length() - 1)
                		+ dialog.context.getString(R.string.alk_buffer_clear);
                dialog.handler.sendMessage(msg);
            }
            dialog.context.sendBroadcast(
            		new Intent("refresh_file_count"));
            // Enter into default folder.
            dialog.context.sendBroadcast(
            		new Intent("go_to_default_dir"));
        }
	}
	
}
