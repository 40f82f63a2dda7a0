/*
 * Runs one two-way sync of reminders with the cloud server. onStartAsync fills the shared
 * CloudHead. onCommitReminder posts the locally changed reminders and reads the reply file: its
 * first line is the status, and each further line is a reminder that onSetReminderState applies by
 * resultFlag. On a non-zero status, a cloudPromptSuc notice is posted and the account's prompt
 * flag is saved.
 */
package tallaLio.easynote.stuffnreminder.async;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.GsonBuilder;

import tallaLio.easynote.stuffnreminder.database.ReminderDbService;
import tallaLio.easynote.stuffnreminder.database.ReminderModel;
import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.util.DeviceUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReminderAsyncUtil {

	private Context mContext;
	public String mServiceUrl = null;
	/**
	 * Shared by every request of this instance. Its function field is overwritten before each
	 * post, so calls on one instance must not overlap.
	 */
	public CloudHead mHead =null;

	public ReminderAsyncUtil(Context context, String serviceUrl) {
		mContext = context;
		mServiceUrl = serviceUrl;
		mHead = new CloudHead();
	}

	public respondHead onStartAsync() {
		// info may be null when no account is stored, so each use below checks it first.
		AccountInfo info = ValritorApplication.getInstance().getSettingsHolder();
		// Sends "1" only when an account exists whose prompt flag is still false. A successful run
		// sets that flag, so later runs send "0".
		if (info != null && !info.cloudSynPromptFlag) {
			mHead.firstTimeSync = "1";
		} else {
			mHead.firstTimeSync = "0";
		}
		// equipId takes the stored user id (DeviceUtils) and userId takes registId; the server reads these
		// pairings.
		mHead.equipId = DeviceUtils.getUserId(mContext);
		mHead.userId = info != null ? info.registId : null;
		respondHead respondMsg = onCommitReminder();
		// Any non-zero success value counts as success. A null reply, from bad input, a non-200
		// status or any exception, skips both the confirmation and the flag update.
		if (respondMsg != null && respondMsg.success != 0) {
			onReminderAsyncSuccess();
			if (info != null) {
				info.cloudSynPromptFlag = true;
				info.saveToPrefs(mContext);
			}
		}
		return respondMsg;
	}

	public respondHead onCommitReminder() {
		// 1.通知服务器示待同步信息提醒
		mHead.function = "cloudPrompt";
		Map<String, String> param = new HashMap<String, String>(1);
		param.put(ValritorCloudDefine.CLOUD_KEY_HAED, mHead.getJsonObj());

		ReminderDbService remindService = new ReminderDbService(mContext);
		AccountInfo valritor = new AccountInfo().loadFromPrefs(mContext);
		// Runs only when a stored account has a non-empty registId, and always before the changed
		// reminders are queried.
		if (valritor != null
				&& !TextUtils.isEmpty(valritor.registId)) {
			remindService.onBindDataToAccountName(valritor.registId);
		}

		List<Pair<String, List<String>>> szFilePathsList = new ArrayList<Pair<String, List<String>>>(
				1);
		// Selects rows whose modify time is later than their prompt sync time, or whose action
		// column is 1.
		List<ReminderModel> reList = remindService
				.getAllPage( "EASYNOTE_MODITY_TIME > PROMPT_ASYNCTIME or EASYNOTE_ACTION = 1" );
		// With no matching rows the list stays empty, and the request carries only the head part.
		if (reList != null && !reList.isEmpty()) {
			List<String> szReminder = new ArrayList<String>(reList.size());
			for (ReminderModel reObj : reList) {
				if (reObj == null)
					continue;
				// Each reminder's JSON text is written as the value of its own promptList part.
				// Null rows are skipped.
				szReminder.add(reObj.getJsonObj());
			}

			szFilePathsList.add(new Pair<String, List<String>>(
					ValritorCloudDefine.CLOUD_KEY_REMINDERLIST, szReminder));
		}

		try {
			String szPath = ValritorCloudInterface.onGetNoteInfoToFile(
					mServiceUrl, param, szFilePathsList);
			if (TextUtils.isEmpty(szPath))
				return null;

			File saveFile = new File(szPath);
			if (!saveFile.exists())
				return null;

			InputStreamReader reInput = null;
			BufferedReader buffer = null;
			String successJSON = null;
			try {
				reInput = new InputStreamReader(new FileInputStream(saveFile),
						"UTF-8");
				buffer = new BufferedReader(reInput);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The first reply line is the status header that is parsed into respondHead. Every
			// later line is one reminder.
			if( (successJSON = buffer.readLine()) == null )
				return null;
			if (TextUtils.isEmpty(successJSON)) {
				return null;
			}
			respondHead respondMsg = new respondHead()
					.setJsonString(successJSON);
			if (respondMsg.success != 0) {
				// 联网成功 读取返回的节点列表数据
				String jsonStr = null;
				// Any exception thrown while a line is applied, such as a non-numeric modify time,
				// ends the loop. The catch below then turns it into a null result.
				while ((jsonStr = buffer.readLine()) != null) {
					onDealWithReminder( jsonStr);
				}
				
				buffer.close();
				reInput.close();
				saveFile.delete();
			}
			return respondMsg;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private void onDealWithReminder( String jsonStr)
	{
		if( TextUtils.isEmpty(jsonStr))
			return;
		// Gson maps the JSON line onto ReminderModel fields by name.
		ReminderModel remindData = new GsonBuilder().create().fromJson(
				jsonStr, ReminderModel.class );
		if( remindData != null )
			onSetReminderState(remindData);
	}
	
	private void onSetReminderState( ReminderModel remindData )
	{
		if( remindData == null )
			return;
		ReminderDbService remindService = new ReminderDbService(mContext);
		   // resultFlag 1 and 5 delete the row by id. Flags 2 and 3 stamp the sync time with now.
		   // Flag 4 inserts the server copy. Any other value changes nothing.
		   if(1 == remindData.resultFlag){
                   //delete note
			   remindService.deleteById(remindData.id);
           }else if((3 == remindData.resultFlag) || (2 == remindData.resultFlag)){
                   //update promptAsync time 
        	   remindService.upDateAsyncTime(remindData.id, String.valueOf(System.currentTimeMillis()));
           }else if(4 == remindData.resultFlag){
                   //insert
        	   long time = System.currentTimeMillis();
        	   // syncTime is at least the current clock. When the server's modify time is ahead of
        	   // it, syncTime becomes that time plus 10. Example: modify 5000 and now 4000 give
        	   // 5010; modify 3000 and now 4000 give 4000.
        	   if(!TextUtils.isEmpty(remindData.easyNoteModifyTimer)){
                   if(Long.parseLong(remindData.easyNoteModifyTimer.trim())>time){
                   time = Long.parseLong(remindData.easyNoteModifyTimer.trim()) +10;
                   }
        	   }
               remindData.syncTime = String.valueOf(time);
        	   remindService.insert(remindData); 
           }else if(5 == remindData.resultFlag){
                   //remove note
        	   remindService.deleteById(remindData.id);
           }
	}
	/**
	 * Posts the head again with function cloudPromptSuc. The returned reply-file path is not used
	 * here.
	 */
	private void onReminderAsyncSuccess() {
		// 通知服务器同步信息提醒成功
		mHead.function = "cloudPromptSuc";
		Map<String, String> param = new HashMap<String, String>(1);
		param.put(ValritorCloudDefine.CLOUD_KEY_HAED, mHead.getJsonObj());
		ValritorCloudInterface.onUploadData(mServiceUrl, param);
	}
}
