/*
 * Runs the account's cloud sync for notes, notebooks, labels, label links and moods by posting
 * JSON to one service URL and applying the replies to the local note database and note folders.
 * onStartCloud fixes the order: it uploads older data, then labels and notebooks, then moods, then
 * reminders, then each changed note with its files, and finally downloads notes. The shared head
 * mHead is reused for every request: each call overwrites its function field before posting, so
 * requests must not run at the same time. Several replies come back as a file with a head line
 * followed by blocks between start_… and end_… marker lines, and each block has its own parser.
 */
package valritor.note.async;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import tallaLio.easynote.stuffnreminder.async.ReminderAsyncUtil;

import valritor.note.data.EJ_NoteDB;
import valritor.note.data.EJ_NoteDBUtils;
import valritor.note.data.MoodInfo;
import valritor.note.data.NoteDirInfo;
import valritor.note.data.NoteInfo;
import valritor.note.data.NoteItemInfo;
import valritor.note.data.NoteLabel;
import valritor.note.data.NoteUtils;
import valritor.note.data.Note_Lable_Info;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.alkactivity.AppState;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.common.DeviceInfoUtil;
import itop.mobile.xsimplenote.database.EasyNoteDao;
import itop.mobile.xsimplenote.database.EasyNoteModel;
import com.valritor.service.NetWorkMonitor;
import itop.mobile.xsimplenote.postserver.NoteUploader;
import itop.mobile.xsimplenote.postserver.RequestHead;
import itop.mobile.xsimplenote.util.FileDownloader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance holds the service URL, the shared request head and the note ids confirmed during
 * one upload pass, so a sync run should use a single instance from start to finish.
 */
public class ValritorCloudUtils {
	
	/**
	 * Passed to the preference and package lookups; onGetOldSyncTime returns 0 when it is null.
	 */
	private Context mContext;
	public String mServiceUrl = null;
	
	/**
	 * Shared by every request method; each one sets function (and some set firstTimeSync,
	 * origAccount or origPwd) right before calling getJsonObj, so a field set by one call is still
	 * set for the next.
	 */
	public CloudHead mHead = null;
	
	/**
	 * Filled by onStartCloud with the ids of notes whose upload reply was processed successfully,
	 * then sent as the noteIdList parameter of the download request.
	 */
	private List<String> mNoteIdList = null;
	
	private SimpleDateFormat mSdf = null;
	
	/**
	 * Set to the number of note records in the last download reply, or 0 when it had none.
	 */
	private int mReceiverCount = 0;
	/**
	 * The service URL can be changed through the system property before construction; other fields
	 * are filled in later by the caller, mHead included.
	 */
	public ValritorCloudUtils(Context context) {
		mSdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss:ssss");
		this.mContext = context;
		// System property valritor.cloud.url points the sync at another server (tests: localhost)
		mServiceUrl = System.getProperty("valritor.cloud.url", "http://en.notecloud.example/platform/synchro!cloud");
	}

	/**
	 * Returns the download reply when the run gets that far, or the label or mood reply that
	 * stopped it early (null or result 0). AppState.isSyncing is set back to false on every return
	 * path shown here, but an exception thrown by a step would skip that reset.
	 */
	public CloudResponse onStartCloud() {
		AppState.isSyncing = true;

		PackageInfo pkInfo = DeviceInfoUtil.getPackageInfo(mContext);
		if (pkInfo != null) {
			mHead.curVersion = pkInfo.versionName;
		}
		// Its status code is ignored, so a failed upload of older data does not stop the rest of
		// the sync.
		onCommitOlderData();
		CloudResponse cloudResponse = onCommitLableInfo();
		// Label and notebook changes must be accepted before anything else is sent; a null reply
		// or result 0 ends the run here.
		if (cloudResponse == null || cloudResponse.result == 0) {
			AppState.isSyncing = false;
			return cloudResponse;
		}
		//提交标签状态
		onLableAsyncSuccess();
		// Moods are only sent after the cloudLabelSuc notice has gone out.
		cloudResponse = onCommitMood();
		if (cloudResponse == null || cloudResponse.result == 0) {
			AppState.isSyncing = false;
			return cloudResponse;
		}
		//提交心情状态
		onMoodAsyncSuccess();
		//同步日程数据
		ReminderAsyncUtil reminderAsyncUtil = new ReminderAsyncUtil(mContext, mServiceUrl);
		// Reminder sync runs with its own helper against the same service URL, and its outcome
		// does not affect the return value.
		reminderAsyncUtil.onStartAsync();
	
		// When there are no changed notes, mNoteIdList is left untouched, so the download sends
		// whatever it held before (null on a new instance).
		List<Pair<NoteInfo, List<NoteItemInfo>>> noteData = onCloudNoteData();
		if (noteData != null && !noteData.isEmpty()) {
			if (mNoteIdList == null) {
				mNoteIdList = new ArrayList<String>(noteData.size());
			}
			// Cleared on every pass that has changed notes, so only ids confirmed in this pass are
			// reported to the download request.
			mNoteIdList.clear();
			
			for (Pair<NoteInfo, List<NoteItemInfo>> pair : noteData) {
				System.out.println("noteData size = " + noteData.size());
				if (pair == null) {
					continue;
				}
				
				// An empty reply (network error or nothing to send) leaves the note out of
				// mNoteIdList, so it still counts as changed in the next run.
				String string = onSendDateToCloud(pair.first, pair.second);
				if (TextUtils.isEmpty(string)) {
					
				} else {
					// A false result (empty reply or a resultFlag 5 full delete) also keeps the id
					// out of the list.
					boolean result = onDealWithRespond(string);
					if (!result) {
						//处理过程中出现异常，则在下次此数据为脏数据，需要再次处理
					} else {
						mNoteIdList.add(pair.first.noteId);
					}
				}
			}
		}
		
		// Sent even when some uploads failed; only the ids in mNoteIdList are reported as done.
		cloudResponse = onGetNoteInfoFromCloud();
		
		// Without a network the reply is forced to result 0, so the success steps below are
		// skipped even if a reply object came back.
		if (!NetWorkMonitor.isNetworkAvailable(ValritorApplication.getInstance())) {
			if (cloudResponse == null) {
				AppState.isSyncing = false;
				return null;
			}
			cloudResponse.result = 0;
		}
		// Only a result of 1 marks the account as synced; later calls then send firstTimeSync "0".
		if (cloudResponse != null) {
			if (cloudResponse.result == 1) {
				 onNoteAsyncSuccess();
				 //设置同步标志
				 AccountInfo accountInfo = ValritorApplication.getInstance().getSettingsHolder();
				 // The cloud counters from the download reply are copied into the settings, which
				 // are then saved to preferences so they outlive the process.
				 if (accountInfo != null) {
					 accountInfo.cloudSynFlag = true;
					 accountInfo.cloudNoteCount = cloudResponse.cloudFileCount;
					 accountInfo.cloudSpaceSize = cloudResponse.usedSpaceSize;
					 accountInfo.totalSpaceSize = cloudResponse.totalSpaceSize;
					 ValritorApplication.getInstance().setSettingsHolder(accountInfo);
					 accountInfo.saveToPrefs(ValritorApplication.getInstance().getApplicationContext());
				 }
				 
				 // After the download, any undeleted note whose notebook id no longer exists
				 // locally is moved to the local no-notebook folder, in the same way onToLocalDir
				 // handles incoming notes.
				 EJ_NoteDB eJ_NoteDB = ValritorApplication.getInstance().getNoteDb();
				 List<NoteInfo> infolist = eJ_NoteDB.noteInfo_SearchAllWithUnDel();
				 for (NoteInfo entNoteInfo : infolist) {
					 if (!eJ_NoteDB.noteDir_IsExist_Id(entNoteInfo.noteDirId)) {
						 NoteDirInfo dirInfo = eJ_NoteDB.noteDir_getNoDir();
						 if (dirInfo != null) {
							 entNoteInfo.noteDirId = dirInfo.dirId ;
							 eJ_NoteDB.noteInfo_Update(entNoteInfo);
						 }
					 }
				 }
				
			}
		}
		AppState.isSyncing = false;
		
		return cloudResponse;
	}
	
	/**
	 * Applies the reply to one note upload. Returns false only for an empty reply or a resultFlag
	 * 5 full delete; a missing noteInfo, a head with result other than 1 or an unknown flag all
	 * return true.
	 */
	private boolean onDealWithRespond(String resultStr) {
		boolean result = true;
		
		if (!TextUtils.isEmpty(resultStr)) {
			Gson buildar = new GsonBuilder().create();
			// The reply is a JSON object whose values are read as strings: head holds the status,
			// and noteInfo holds a nested object with noteMeta and resourceList.
			Map<String, String> map = buildar.fromJson(resultStr, new TypeToken<Map<String, String>>(){}.getType());
			if (map != null && !map.isEmpty()) {
				//处理笔记Head信息
				String noteHeadString = map.get("head").toString();
				//处理笔记Body信息
				String noteInfoString = map.get("noteInfo") != null ? map.get("noteInfo").toString() : null;
				// Only a head with result 1 lets the note and item flags be applied; otherwise the
				// local rows stay as they were.
				CloudResponse cloudResponse = new CloudResponse().parseJson2(noteHeadString);
				
				if (cloudResponse != null && cloudResponse.result == 1) {
					if (!TextUtils.isEmpty(noteInfoString)) {
						Map<String, String> noteMap = buildar.fromJson(noteInfoString, new TypeToken<Map<String, String>>(){}.getType());
						if (noteMap != null && !noteMap.isEmpty()) {
							String noteMetaStr = noteMap.get("noteMeta").toString();
							NoteInfo nodeInfo = buildar.fromJson(noteMetaStr, NoteInfo.class);
							
							String noteItemStr = noteMap.get("resourceList").toString();
							List<NoteItemInfo> noteItemList = buildar.fromJson(noteItemStr, new TypeToken<List<NoteItemInfo>>(){}.getType());
							//处理笔记
							if (nodeInfo != null) {
								EJ_NoteDB eJ_NoteDB = ValritorApplication.getInstance().getNoteDb();

								// resultFlag 1 removes the note row, 2 or 3 stamp it with the
								// current time (which raises its syncTime), and 5 removes the note
								// with all its data; other values change nothing.
								if (nodeInfo.resultFlag == 1) {
									if (eJ_NoteDB != null) {
										//删除笔记
										eJ_NoteDB.noteInfo_Delete(nodeInfo);
									}
								} else if (nodeInfo.resultFlag == 3 || nodeInfo.resultFlag == 2) {
									if (eJ_NoteDB != null) {
										//更新
										eJ_NoteDB.noteInfo_upDate(nodeInfo.noteId, String.valueOf(System.currentTimeMillis()));
									}
								} else if (nodeInfo.resultFlag == 5) {
									//彻底删除
									EJ_NoteDBUtils.onDeleteCurNoteAllInfo(nodeInfo);
									// Returning false keeps the deleted note's id out of
									// mNoteIdList.
									result =  false;
								}
							}
							// Item flags are applied even when nodeInfo failed to parse, as long
							// as the noteInfo map was present.
							onDealwithNoteItemAsynRespond(noteItemList);
						}
					}
				} else {
					
				}
			}
		} else {
			result = false;
		}
		return result;
	}
	
	/**
	 * Item rows use the same flag meanings as notes: 1 deletes the item, 2 or 3 stamp it with the
	 * current time; any other flag, 5 included, leaves it alone.
	 */
	private void onDealwithNoteItemAsynRespond(List<NoteItemInfo> noteItemList) {
		if (noteItemList == null || noteItemList.isEmpty()) {
			return;
		}
		EJ_NoteDB eJ_NoteDB = ValritorApplication.getInstance().getNoteDb();
		for (NoteItemInfo curNoteItem : noteItemList) {
			if (curNoteItem == null) {
				continue;
			}
			if (curNoteItem.resultFlag == 1) {
				if (eJ_NoteDB != null) {
					//删除
					eJ_NoteDB.noteItem_Delete(curNoteItem);
				}
			} else if (curNoteItem.resultFlag == 3 || curNoteItem.resultFlag == 2) {
				if (eJ_NoteDB != null) {
					//更新
					eJ_NoteDB.noteItem_upDate(curNoteItem.id, String.valueOf(System.currentTimeMillis()));
				}
			}
		}
	}

	/**
	 * Collects every note that needs uploading, each paired with its own changed items. Returns
	 * null when the database is missing or no note qualifies, and never an empty list.
	 */
	private List<Pair<NoteInfo, List<NoteItemInfo>>> onCloudNoteData() {
		List<Pair<NoteInfo, List<NoteItemInfo>>> noteList = null;
		EJ_NoteDB eJ_NoteDB = ValritorApplication.getInstance().getNoteDb();
		if (eJ_NoteDB != null) {
			// A note counts as changed when it was edited after its last sync or carries
			// actionFlag 1.
			List<NoteInfo> noteInfos = eJ_NoteDB.noteInfo_getNote("modifyTime > syncTime or actionFlag = 1");
			if (noteInfos != null && !noteInfos.isEmpty()) {
				noteList = new ArrayList<Pair<NoteInfo, List<NoteItemInfo>>>(noteInfos.size());
				
				for (NoteInfo noteInfo : noteInfos) {
					
					if (noteInfo == null) {
						continue;
					}
					//没同步过的标记为添加状态
					if (TextUtils.isEmpty(noteInfo.noteSyncTime)) {
						// A note that has never been synced is sent with actionFlag 3; the change
						// is made only to the object being sent and is not written back to the
						// database.
						noteInfo.actionFlag = 3;
					}
					
					// Items use the same change rule as notes but only within this note's id; the
					// list can be empty while the note itself is still sent.
					List<NoteItemInfo> noteItemList = eJ_NoteDB.noteItem_SearchWhere("note_id ='" + noteInfo.noteId + "'" + " " + " and (modifyTime > syncTime or actionFlag = 1)");
					
					Pair<NoteInfo, List<NoteItemInfo>> curPair = new Pair<NoteInfo, List<NoteItemInfo>>(noteInfo, noteItemList);
					noteList.add(curPair);
					
				}
			}
		}
		return noteList;
	}

	/**
	 * Builds one multipart upload: the head and note JSON as form fields, the changed items as a
	 * resourceList parameter, and the note's main file plus item files as file parts. Returns the
	 * raw reply text, or null when noteInfo is null or the post throws IOException.
	 */
	private String onSendDateToCloud(NoteInfo noteInfo, List<NoteItemInfo> noteItemInfos) {
		String result = null;
		
		if (noteInfo == null) {
			return result;
		}
		
		// Setting function here overwrites whatever the previous request left on the shared head.
		mHead.function = "cloudUpload";
		Map<String, String> map = new HashMap<String, String>(2);
		map.put("head", mHead.getJsonObj());
		map.put("noteInfo", noteInfo.getJsonObj()); 
		System.out.println("onSendDateToCloud = " + noteInfo.getJsonObj());
		//处理经笔记上传的文件
		List<FileUploadPart> fileUploadParts = new ArrayList<FileUploadPart>(noteItemInfos.size());
		
		List<Pair<String, List<String>>> paramList = new ArrayList<Pair<String,List<String>>>(1);
		//处理笔记经item
		if (noteItemInfos != null && !noteItemInfos.isEmpty()) {
			List<String> listStr = new ArrayList<String>(noteItemInfos.size());
			for (NoteItemInfo entNoteItemInfo : noteItemInfos) {
				if (entNoteItemInfo == null) {
					continue;
				}
				
				String jsonObj = entNoteItemInfo.getGsonStr();
				if (!TextUtils.isEmpty(jsonObj)) {
					listStr.add(jsonObj);
				}
			}
			// Item JSON strings that come back empty are dropped, so resourceList can be shorter
			// than the item list.
			Pair<String, List<String>> noteItem = new Pair<String, List<String>>("resourceList", listStr);
			paramList.add(noteItem);
			
			// A note bound to a user lives under a per-user path, so the user-aware overload
			// replaces the default folder.
			String dir = NoteUtils.onGetNoteDir(noteInfo.noteDirId, noteInfo.noteId);
			if (!TextUtils.isEmpty(noteInfo.bindUserId)) {
				dir = NoteUtils.onGetNoteDir(noteInfo.bindUserId, noteInfo.noteDirId, noteInfo.noteId);
			}
			// The main note file is dir followed by the note id and goes in the part named "note";
			// if getFormFile returns null, the upload goes ahead without it.
			FileUploadPart fileUploadPart = CloudPostHelper.getFormFile(dir + noteInfo.noteId, "note");
			if (fileUploadPart != null) {
				fileUploadParts.add(fileUploadPart);
			}
			
			// Item files are taken from the same folder as the main note file.
			List<FileUploadPart> temp = onGetFormFile(noteItemInfos, dir);
			if (temp != null && !temp.isEmpty()) {
				fileUploadParts.addAll(temp);
			}
		} else {
			// With no changed items no resourceList parameter is sent, only the head, the note
			// JSON and the main note file.
			String dir = NoteUtils.onGetNoteDir(noteInfo.noteDirId, noteInfo.noteId);
			if (!TextUtils.isEmpty(noteInfo.bindUserId)) {
				dir = NoteUtils.onGetNoteDir(noteInfo.bindUserId, noteInfo.noteDirId, noteInfo.noteId);
			}
			FileUploadPart fileUploadPart4 = CloudPostHelper.getFormFile(dir + noteInfo.noteId, "note");
			if (fileUploadPart4 != null) {
				fileUploadParts.add(fileUploadPart4);
			}
		}
		
		try {
			// The item list passed here is empty when no item changed.
			result = CloudPostHelper.uploadWithFiles(mServiceUrl, map, paramList, fileUploadParts);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}


		return result;
	}
	
	/**
	 * Turns item records into file parts under dir. Returns null for a null or empty list and
	 * skips items whose file cannot be opened.
	 */
	private List<FileUploadPart> onGetFormFile(List<NoteItemInfo> noteItemInfos, String dir) {
		
		List<FileUploadPart> fileUploadParts = null;
		if (noteItemInfos != null && !noteItemInfos.isEmpty()) {
			fileUploadParts = new ArrayList<FileUploadPart>(noteItemInfos.size());
			for (NoteItemInfo noteItem : noteItemInfos) {
				if (noteItem == null) {
					continue;
				}
				// Types 0, 1, 3, 4 and 5 own one file named by fileName. Type 2 owns fileName plus
				// an image named after the item id; for example, id 42 gives dir + "42.jpg". Any
				// other type sends no file.
				switch (noteItem.type) {
				case 0:
				case 1:
				case 3:
				case 4:
				case 5:
					if (!TextUtils.isEmpty(noteItem.fileName)) {
						FileUploadPart fileUploadPart = CloudPostHelper.getCurEasyNoteFile(dir + noteItem.fileName);
						if (fileUploadPart != null) {
							fileUploadParts.add(fileUploadPart);
						}
					}
					break;
				case 2:
					if (!TextUtils.isEmpty(noteItem.fileName)){
						String xmlFilePath = dir + noteItem.fileName;
						String jpgFilePath = dir + noteItem.id + ".jpg";
						FileUploadPart fileUploadPart1 = CloudPostHelper.getCurEasyNoteFile(xmlFilePath);
						if (fileUploadPart1 != null) {
							fileUploadParts.add(fileUploadPart1);
						}
						FileUploadPart fileUploadPart2 = CloudPostHelper.getCurEasyNoteFile(jpgFilePath);
						if (fileUploadPart2 != null) {
							fileUploadParts.add(fileUploadPart2);
						}
					}
					break;
				}
				
			}
		}
		
		
		return fileUploadParts;
	}

	//请求笔记数据
	public CloudResponse onGetNoteInfoFromCloud() {
		// Sends firstTimeSync "1" only when the settings exist and are not yet marked as synced;
		// with no settings it sends "0".
		AccountInfo accountInfo = ValritorApplication.getInstance().getSettingsHolder();
		if (accountInfo != null) {
			if (!accountInfo.cloudSynFlag) {
				//首次同步
				mHead.firstTimeSync = "1" ;
			} else {
				//非首次同步
				mHead.firstTimeSync = "0";
			}
		} else {
			//非首次同步
			mHead.firstTimeSync = "0";
		}
		
		// The reply is a list of strings: the first is the head, and each later one is a note
		// record like those in the upload reply.
		mHead.function = "cloudDownload";
		Map<String, String> map = new HashMap<String, String>(1);
		map.put("head", mHead.getJsonObj());
		
		List<Pair<String, List<String>>> paramList = new ArrayList<Pair<String,List<String>>>(1);
		// mNoteIdList may be null when no notes were uploaded on this instance.
		Pair<String, List<String>> pair = new Pair<String, List<String>>("noteIdList", mNoteIdList);
		paramList.add(pair);
		
		List<String> result = null;
		try {
			result = CloudPostHelper.postWithParams(mServiceUrl, map, paramList);
			if (result == null || result.isEmpty()) {
				return null;
			}
			
			// A single string is a head with no notes, so there is nothing to apply.
			if (result.size() == 1) {
				String temp = result.get(0);
				if (!TextUtils.isEmpty(temp)) {
					CloudResponse cloudResponse = new CloudResponse().parseJson2(temp);
					return cloudResponse;
				}
			} else {
				// Note records are applied only when the head reports result 1, but the parsed
				// head is returned either way.
				String temp = result.get(0);
				if (!TextUtils.isEmpty(temp)) {
					CloudResponse cloudResponse = new CloudResponse().parseJson2(temp);
					if (cloudResponse != null && cloudResponse.result == 1) {
						//处理返回数据
						onDealWithCloudRepondNote1(result.subList(1,result.size()));
					}
					return cloudResponse;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Parses download strings into note and item pairs without touching the database. Returns null
	 * for null or empty input and skips blanks and records whose noteMeta does not parse.
	 */
	private List<Pair<NoteInfo, List<NoteItemInfo>>> onParseNoteData(List<String> dataList) {
		List<Pair<NoteInfo, List<NoteItemInfo>>> noteData = null;
		
		
		if (dataList == null || dataList.isEmpty()) {
			return noteData;
		}
		Gson buildar = new GsonBuilder().create();
		noteData = new ArrayList<Pair<NoteInfo, List<NoteItemInfo>>>();
		for (int i = 0; i < dataList.size(); i++) {
			String temp = dataList.get(i);
			if (TextUtils.isEmpty(temp)) {
				continue;
			}
			Map<String, String> map = buildar.fromJson(temp, new TypeToken<Map<String, String>>(){}.getType());
			if (map != null && !map.isEmpty()) {
				String noteMetaStr = map.get("noteMeta").toString();
				NoteInfo nodeInfo = buildar.fromJson(noteMetaStr, NoteInfo.class);
				
				String noteItemStr = map.get("resourceList").toString();
				List<NoteItemInfo> noteItemList = buildar.fromJson(noteItemStr, new TypeToken<List<NoteItemInfo>>(){}.getType());
				
				if (nodeInfo != null) {
					Pair<NoteInfo, List<NoteItemInfo>> pair = new Pair<NoteInfo, List<NoteItemInfo>>(nodeInfo, noteItemList);
					noteData.add(pair);
				}
			}
		}
		return noteData;
	}

	/**
	 * Applies parsed pairs in the same way as onDealWithCloudRepondNote1: it moves notes whose
	 * notebook is missing, creates the folder, stores the note, and stores items only when the
	 * note step succeeded.
	 */
	private void onDealWithCloudRepondNote(List<Pair<NoteInfo, List<NoteItemInfo>>> noteData) {
		if (noteData == null || noteData.isEmpty()) {
			return;
		}
		
		for (Pair<NoteInfo, List<NoteItemInfo>> pair : noteData) {
			if (pair == null) {
				continue;
			}
			
			NoteInfo nodeInfo = pair.first;
			List<NoteItemInfo> noteItemList = pair.second;
			String dir = null;
			if (nodeInfo == null) {
				continue;

			}
			// Must run before the folder is built, because the folder path depends on noteDirId.
			onToLocalDir(nodeInfo);
			if (!TextUtils.isEmpty(nodeInfo.bindUserId)) {
				dir = NoteUtils.onCreateDir(nodeInfo.bindUserId, nodeInfo.noteDirId, nodeInfo.noteId);
			} else {
				dir = NoteUtils.onCreateDir(nodeInfo.noteDirId, nodeInfo.noteId);
			}
			
			boolean result = onDealWithNote(nodeInfo, dir);
			
			if (result) {
				onDealWithNoteItem(noteItemList, dir);
			}
		}
	}
	
	/**
	 * Parses and applies each downloaded note record in turn. A record whose note step fails has
	 * its items skipped, but the loop goes on with the next record.
	 */
	private void onDealWithCloudRepondNote1(List<String> dataList) {
		System.out.println("dataList = " + dataList.size());
		if (dataList == null || dataList.isEmpty()) {
			mReceiverCount = 0;
			return;
		}
		Gson buildar = new GsonBuilder().create();
		// Counts all strings, blanks and records that fail to parse included.
		mReceiverCount = dataList.size();
		
		for (int i = 0; i < dataList.size(); i++) {
			String temp = dataList.get(i);
			if (TextUtils.isEmpty(temp)) {
				continue;
			}
			Map<String, String> map = buildar.fromJson(temp, new TypeToken<Map<String, String>>(){}.getType());
			if (map != null && !map.isEmpty()) {
				String noteMetaStr = map.get("noteMeta").toString();
				NoteInfo nodeInfo = buildar.fromJson(noteMetaStr, NoteInfo.class);
				
				String noteItemStr = map.get("resourceList").toString();
				List<NoteItemInfo> noteItemList = buildar.fromJson(noteItemStr, new TypeToken<List<NoteItemInfo>>(){}.getType());
				
				if (nodeInfo != null) {
					// Notes from another device may point at a notebook id this device lacks, so
					// they are moved before the folder path is worked out.
					onToLocalDir(nodeInfo);
					String dir = null;
					if (!TextUtils.isEmpty(nodeInfo.bindUserId)) {
						dir = NoteUtils.onCreateDir(nodeInfo.bindUserId, nodeInfo.noteDirId, nodeInfo.noteId);
					} else {
						dir = NoteUtils.onCreateDir(nodeInfo.noteDirId, nodeInfo.noteId);
					}
					
					// onDealWithNote returns true for flags it does not act on, so items of such
					// notes are still processed.
					boolean result = onDealWithNote(nodeInfo, dir);
					
					if (result) {
						if (noteItemList != null) {
							onDealWithNoteItem(noteItemList, dir);
						}
					}
				}
			}
		}
		
	}
		
	//本机没有笔记的文件夹(各机的无分类id不同)时，笔记与其文件一同放入本机的无分类
	private void onToLocalDir(NoteInfo nodeInfo) {
		// Does nothing when the local no-notebook folder cannot be found.
		EJ_NoteDB eJ_NoteDB = ValritorApplication.getInstance().getNoteDb();
		NoteDirInfo dirInfo = eJ_NoteDB.noteDir_getNoDir();
		if (dirInfo != null && !eJ_NoteDB.noteDir_IsExist_Id(nodeInfo.noteDirId)) {
			nodeInfo.noteDirId = dirInfo.dirId;
		}
	}

	/**
	 * Writes one downloaded note to disk and the database. Returns false for a null note, an empty
	 * dir, a path that leaves dir, a missing download URL, a failed download or a missing
	 * database. resultFlag 5 deletes the note and returns true; other flags return true without
	 * any change.
	 */
	private boolean onDealWithNote(NoteInfo nodeInfo, String dir) {
		boolean result = true;
		if (nodeInfo == null || TextUtils.isEmpty(dir)) {
			return false;
		}
		
		// Flags 4 and 7 both mean the note body must be fetched and the row inserted.
		if (nodeInfo.resultFlag == 4 || nodeInfo.resultFlag == 7) {
			String noteFile = dir + nodeInfo.noteId;
			// noteType 1 notes are stored with an .html suffix, for example dir + "abc.html" for
			// note id "abc".
			if (nodeInfo.noteType.intValue() == 1) {
				noteFile = dir + nodeInfo.noteId + ".html";
			}
			// The id comes from the server, so the path is checked to stay inside dir before
			// anything is written.
			if (!isInsideDir(dir, noteFile)) {
				return false;
			}
			//没有笔记主干文件的下载地址
			if (TextUtils.isEmpty(nodeInfo.noteDownloadUrl)) {
				return false;
			}
			// The database row is only inserted after the file is on disk, so a failed download
			// leaves no row pointing at a missing file.
			boolean state = FileDownloader.download(nodeInfo.noteDownloadUrl, noteFile);
			if (state) {
				EJ_NoteDB eJ_NoteDB = ValritorApplication.getInstance().getNoteDb();
				if (eJ_NoteDB != null) {
					// syncTime is the current time, or modifyTime plus 10 when modifyTime lies
					// ahead of it. For example, now 1000 and modifyTime 1500 give 1510, so the
					// "modifyTime > syncTime" check does not send the note straight back up.
					long temp = System.currentTimeMillis();
					if (!TextUtils.isEmpty(nodeInfo.noteModifyTime)) {
						long time = Long.parseLong(nodeInfo.noteModifyTime.trim());
						if (time > temp) {
							temp = time + 10;
						}
					}
					
					nodeInfo.noteSyncTime = String.valueOf(temp);
					// With no reminder time of its own, the note takes its modify time as the
					// reminder time.
					if (TextUtils.isEmpty(nodeInfo.noteToastTime)) {
						nodeInfo.noteToastTime = nodeInfo.noteModifyTime;
					}
					//同步到数据库
					eJ_NoteDB.noteInfo_Insert(nodeInfo);
				} else {
					result = false;
				}
			} else {
				result = false;
			}
			
		} else if (nodeInfo.resultFlag == 5) {
			//直接删除
			EJ_NoteDBUtils.onDeleteCurNoteAllInfo(nodeInfo);
		}
		
		return result;
	}
	
	/**
	 * Downloads item files into dir and inserts the item rows. Item flags are not checked: every
	 * item of a known type with a fileName is fetched, and a row is inserted only after its
	 * download succeeds.
	 */
	private void onDealWithNoteItem(List<NoteItemInfo> noteItemList, String dir) {
		if (noteItemList == null || noteItemList.isEmpty() || TextUtils.isEmpty(dir)) {
			return;
		}
		
		for (NoteItemInfo noteItem : noteItemList) {
			if (noteItem == null) {
				continue;
			}
			
			// Types 0, 1, 3, 4 and 5 have one file at downloadUrl; type 2 has an XML file and an
			// image listed in a JSON downloadUrl; other types are skipped.
			switch (noteItem.type) {
			case 0:
			case 1:
			case 3:
			case 4:
			case 5:
				// Items without a fileName get neither a download nor a row.
				if (!TextUtils.isEmpty(noteItem.fileName)){
					if (!isInsideDir(dir, dir + noteItem.fileName)) {
						break;
					}
					// The syncTime rule below is the same as for notes, so the new row does not
					// count as changed straight away.
					boolean state = FileDownloader.download(noteItem.downloadUrl, dir + noteItem.fileName);
					if (state) {
						EJ_NoteDB eJ_NoteDB = ValritorApplication.getInstance().getNoteDb();
						if (eJ_NoteDB!= null) {
							long temp = System.currentTimeMillis();
							//设置修改时间
							if (!TextUtils.isEmpty(noteItem.modifyTime)) {
								long time = Long.parseLong(noteItem.modifyTime.trim());
								if (time > temp) {
									temp = time + 10;
								}
							}
							
							noteItem.syncTime = String.valueOf(temp);
							eJ_NoteDB.noteItem_Insert(noteItem);
						}
					}
				}
				break;
			// Both target paths are checked before either download, so a bad fileName or id skips
			// the whole item.
			case 2:
				if (!TextUtils.isEmpty(noteItem.fileName)){
					//拼接文件名(.xml与.jpg)
					String xmlFilePath = dir + noteItem.fileName;
					String jpgFilePath = dir + noteItem.id + ".jpg";
					if (!isInsideDir(dir, xmlFilePath) || !isInsideDir(dir, jpgFilePath)) {
						break;
					}
					boolean xmlState = false;
					boolean jpgState = false;
					
					//下载xml中
					try {
						// downloadUrl holds a JSON object with xmlUrl and imgUrl keys. A missing
						// key or bad JSON throws JSONException, which leaves both states false, so
						// no row is inserted.
						JSONObject jsonObject= new JSONObject(noteItem.downloadUrl);
						String xmlUrl = jsonObject.getString("xmlUrl");
						String jpgUrl = jsonObject.getString("imgUrl");
						if (!TextUtils.isEmpty(xmlUrl)) {
							xmlState = FileDownloader.download(xmlUrl, xmlFilePath);
						} else {
							// An empty URL counts as success, so an item with only an XML file or
							// only an image is still stored.
							xmlState = true;
						}
						
						if (!TextUtils.isEmpty(jpgUrl)) {
							jpgState = FileDownloader.download(jpgUrl, jpgFilePath);
						} else {
							jpgState = true;
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					//同步到本地数据库成功
					if (xmlState & jpgState) {
						// Both files must succeed before the row is inserted; syncTime follows the
						// same modifyTime plus 10 rule.
						EJ_NoteDB eJ_NoteDB = ValritorApplication.getInstance().getNoteDb();
						if (eJ_NoteDB != null) {
							long temp = System.currentTimeMillis();
							//设置修改时间
							if (!TextUtils.isEmpty(noteItem.modifyTime)) {
								long time = Long.valueOf(noteItem.modifyTime.trim());
								if (time > temp) {
									temp = time + 10;
								}
							}
							
							noteItem.syncTime = String.valueOf(temp);
							eJ_NoteDB.noteItem_Insert(noteItem);
						}
					}
					
				}
				break;
			}
			
		}
	}
	
	/**
	 * Tells the server the note download was applied; the reply is not checked.
	 */
	public void onNoteAsyncSuccess() {
		mHead.function = "cloudSuc";
		Map<String, String> map = new HashMap<String, String>(1);
		map.put("head", mHead.getJsonObj());
		CloudPostHelper.postNotice(mServiceUrl, map);
	}

	/**
	 * Sent after the label, notebook and link reply has been applied, before moods are sent.
	 */
	private void onLableAsyncSuccess() {
		mHead.function = "cloudLabelSuc";
		Map<String, String> map = new HashMap<String, String>(1);
		map.put("head", mHead.getJsonObj());
		CloudPostHelper.postNotice(mServiceUrl, map);
	}
	
	/**
	 * Sent after the mood reply has been applied, before the reminder sync starts.
	 */
	private void onMoodAsyncSuccess() {
		mHead.function = "cloudMoodSuc";
		Map<String, String> map = new HashMap<String, String>(1);
		map.put("head", mHead.getJsonObj());
		CloudPostHelper.postNotice(mServiceUrl, map);
	}
	
	/**
	 * Asks the server for another account's data and applies all four block types (notebooks,
	 * labels, note-label links, notes) from the reply file. Returns null on empty input, a missing
	 * file or any exception, otherwise the parsed head.
	 */
	@SuppressWarnings("resource")
	public CloudResponse onImportNoteInfo(String origAccount, String origPwd) {
		CloudResponse response = null;
		
		if (TextUtils.isEmpty(origAccount) || TextUtils.isEmpty(origPwd)) {
			return response;
		}
		
		// The old account name and password stay on the shared head and go out with every later
		// request on this instance.
		mHead.function = "cloudImport";
		mHead.origAccount = origAccount;
		mHead.origPwd = origPwd;
		Map<String, String> map = new HashMap<String, String>(1);
		map.put("head", mHead.getJsonObj());
		
		try {
			// The helper writes the reply to a file and returns its path; an empty path means
			// nothing was received.
			String filename = CloudPostHelper.postForFile(mServiceUrl, map);
			
			if (TextUtils.isEmpty(filename)) {
				return response;
			}
			File file = new File(filename);
			if (!file.exists()) {
				return response;
			}
			
			InputStreamReader isr = null; 
			BufferedReader reader = null;
			try {
				isr = new InputStreamReader(new FileInputStream(file), "UTF-8");
				reader = new BufferedReader(isr);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// The first line of the file is always the JSON head; block lines follow only when
			// result is 1.
			String headContent = reader.readLine();
			
			if (TextUtils.isEmpty(headContent)) {
				return response;
			}
			
			// A head that does not parse makes the result read throw, and the outer catch then
			// returns null.
			response = new CloudResponse().parseJson2(headContent);
			if (response.result == 1) {
				String text = null;
				// Each block parser reads up to and including its end marker, so this loop picks
				// up again after the block; lines outside known blocks are ignored.
				while ((text = reader.readLine()) != null) {
					if (TextUtils.equals(text, "start_book_info")) {
						onParseDirInfo(reader);
					} else if (TextUtils.equals(text, "start_label_info")) {
						onParseLableInfo(reader);
					} else if (TextUtils.equals(text, "start_note_label_rela")) {
						onPraseNoteLableInfo(reader);
					} else if (TextUtils.equals(text, "start_note_info")) {
						//处理mpnb文件的本身内容
						onParseNoteInfo(reader);
					}
				}
			}
			
			reader.close();
			isr.close();
			
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	//处理笔记本
	private void onParseDirInfo(BufferedReader reader) {
		// Reads notebook lines up to end_book_info or end of file, sets each one's syncTime with
		// the modifyTime plus 10 rule, and applies it by resultFlag. Blank lines are skipped, and
		// a line that is not valid JSON stops the block with an exception.
		System.out.println("onParseDirInfo0 = " + reader);
		if (reader == null) {
			return;
		}
		
		try {
			Gson builder = new GsonBuilder().create();
			NoteDirInfo dirInfo;
			EJ_NoteDB db = ValritorApplication.getInstance().getNoteDb();
			while (true) {
				String content = reader.readLine();
				
				if (content == null) {
				    break;
				}
				
				if (TextUtils.equals(content, "end_book_info")) {
					break;
				}
				
				if (TextUtils.isEmpty(content)) {
				    continue;
				}
				// 同步笔记本
				dirInfo = builder.fromJson(content, NoteDirInfo.class);
				System.out.println("onParseDirInfo1 = " + dirInfo.resultFlag);
				System.out.println("onParseDirInfo2 = " + dirInfo.type);
				System.out.println("onParseDirInfo3 = " + dirInfo.dirName);
				if (null == db || dirInfo == null) {
				    continue;
				}

				// now 1000 and modifyTime 900 give syncTime 1000; modifyTime 2000 gives 2010.
				long temp = System.currentTimeMillis();
				//设置修改时间
				if (!TextUtils.isEmpty(dirInfo.modifyTime)) {
					long time = Long.parseLong(dirInfo.modifyTime.trim());
					if (time > temp) {
						temp = time + 10;
					}
				}
				
				dirInfo.syncTime = String.valueOf(temp);
				// 1 and 5 delete the notebook; 2 and 3 update its sync time and name; 4 updates
				// the notebook if it exists and inserts it if not; 7 inserts it as type 0; any
				// other flag changes nothing.
				if (dirInfo.resultFlag == 1) {
				    //删除
                    db.noteDir_Delete(dirInfo);
                } else if (dirInfo.resultFlag == 3 || dirInfo.resultFlag == 2) {
                    //更新
                    db.noteDir_UpdateSyncTime(dirInfo.dirId, dirInfo.syncTime,dirInfo.dirName);;
                } else if (dirInfo.resultFlag == 4){
                    // All three type branches run the same upsert, so the type makes no difference
                    // for flag 4.
                    if (dirInfo.type.intValue() == 2) {
                        boolean state = db.noteDir_isExist(dirInfo);
                        if (state) {
                            //存在，更新
                            db.noteDir_Update(dirInfo);
                        } else {
                            //不存在，新添加
                            db.noteDir_Insert(dirInfo);
                        }
                    } else if (dirInfo.type.intValue() == 1) {
                        boolean state = db.noteDir_isExist(dirInfo);
                        if (state) {
                            //存在，更新
                            db.noteDir_Update(dirInfo);
                        } else {
                            //不存在，新添加
                            db.noteDir_Insert(dirInfo);
                        }
                    } else {
                        boolean state = db.noteDir_isExist(dirInfo);
                        if (state) {
                            //存在，更新
                            db.noteDir_Update(dirInfo);
                        } else {
                            //不存在，新添加
                            db.noteDir_Insert(dirInfo);
                        }
                    }
                } else if (dirInfo.resultFlag == 5) {
                    db.noteDir_Delete(dirInfo);
                } else if (dirInfo.resultFlag == 7) {
                    // Type 0 is forced before a flag 7 insert, whatever type the server sent.
                    dirInfo.type = 0;
                    db.noteDir_Insert(dirInfo);
                }
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	//标签信息
	private void onParseLableInfo(BufferedReader reader) {
	    // Reads label lines up to end_label_info or end of file. Each label gets a syncTime by the
	    // modifyTime plus 10 rule before its flag is applied.
	    if (reader == null) {
            return;
        }
        
        try {
            Gson builder = new GsonBuilder().create();
            NoteLabel noteLabel;
            String content;
            EJ_NoteDB db = ValritorApplication.getInstance().getNoteDb();
            while (true) {
                content = reader.readLine();
                
                if (content == null) {
                    break;
                }
                
                if (TextUtils.equals(content, "end_label_info")) {
                    break;
                }
                
                if (TextUtils.isEmpty(content)) {
                    continue;
                }
                noteLabel = builder.fromJson(content, NoteLabel.class);
                
                if (noteLabel == null || null == db) {
                    continue;
                }
                
                long temp = System.currentTimeMillis();
                //设置修改时间
                if (!TextUtils.isEmpty(noteLabel.modifyTime)) {
                    long time = Long.parseLong(noteLabel.modifyTime.trim());
                    if (time > temp) {
                        temp = time + 10;
                    }
                }
                
                noteLabel.syncTime = String.valueOf(temp);
                // 1 and 5 delete the label; 2 and 3 store only the new sync time; 4 updates or
                // inserts depending on whether the label id exists; 7 always inserts.
                if (noteLabel.resultFlag == 1) {
                    //删除
                    db.noteLabel_Delete(noteLabel);;
                } else if (noteLabel.resultFlag == 3 || noteLabel.resultFlag == 2) {
                    //更新
                    db.noteLabel_upDateAsyncTime(noteLabel.labelId, noteLabel.syncTime);
                } else if (noteLabel.resultFlag == 4){
                    // This check is what keeps a flag 4 label from being inserted twice.
                    boolean state = db.noteLabel_isExit_Id(noteLabel);
                    if (state) {
                        //标签存在，更新
                        db.noteLabel_upDate(noteLabel);
                    } else {
                        //不存在，新添加
                        db.noteLabel_Insert(noteLabel);
                    }
                } else if (noteLabel.resultFlag == 5) {
                    //删除
                    db.noteLabel_Delete(noteLabel);;
                } else if (noteLabel.resultFlag == 7) {
                    db.noteLabel_Insert(noteLabel);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Reads note-label link lines up to end_note_label_rela or end of file and applies each one by
	 * resultFlag.
	 */
	private void onPraseNoteLableInfo(BufferedReader reader) {
		if (reader == null) {
			return;
		}
		
		try {
			Gson builder = new GsonBuilder().create();
			Note_Lable_Info noteLableInfo;
			String content;
			EJ_NoteDB db = ValritorApplication.getInstance().getNoteDb();
			while (true) {
				content = reader.readLine();
				
				if (content == null) {
				    break;
				}
				
				if (TextUtils.equals(content, "end_note_label_rela")) {
				    break;
				}
				
				if (TextUtils.isEmpty(content)) {
				    continue;
				}
				//处理笔记与标签间的关系
				noteLableInfo = builder.fromJson(content, Note_Lable_Info.class);
				 

                // Marking the link as synced keeps the "isAsync != 1" query in onCommitLableInfo
                // from sending it back up.
                if (noteLableInfo != null && null != db) {
                    //设置同步标志
                    noteLableInfo.isAsync = true;
                    if (noteLableInfo.resultFlag == 1) {
                        //删除
                        db.labelId_noteId_Delete(noteLableInfo.noteLableId, noteLableInfo.noteId);
                    } else if (noteLableInfo.resultFlag == 3 || noteLableInfo.resultFlag == 2) {
                        //更新
                        db.labelId_NoteId_update(noteLableInfo);
                    } else if (noteLableInfo.resultFlag == 4){
                        boolean state = db.labelId_NoteId_Exist(noteLableInfo.noteLableId, noteLableInfo.noteId);
                        if (state) {
                            //存在，更新
                            db.labelId_NoteId_update(noteLableInfo);
                        } else {
                            //不存在，新添加
                            db.labelId_NoteId_Insert(noteLableInfo);
                        }
                    } else if (noteLableInfo.resultFlag == 5) {
                        //删除
                        db.labelId_noteId_Delete(noteLableInfo.noteLableId, noteLableInfo.noteId);
                    } else if (noteLableInfo.resultFlag == 7) {
                        db.labelId_NoteId_Insert(noteLableInfo);
                    }
                }
				// After the flag handling, every link whose flag is not 1 or 5 also goes through
				// the two-argument labelId_NoteId_Insert, unknown flags included, so such links
				// are still recorded by label id and note id.
				if (noteLableInfo != null && null != db && noteLableInfo.resultFlag != 1 && noteLableInfo.resultFlag != 5) {
					db.labelId_NoteId_Insert(noteLableInfo.noteLableId, noteLableInfo.noteId);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads note record lines up to end_note_info or end of file and stores each note and its
	 * items. Unlike the download path it does not move notes whose notebook is missing.
	 */
	private void onParseNoteInfo(BufferedReader reader) {
		if (reader == null) {
            return;
        }
        
        try {
            Gson builder = new GsonBuilder().create();
            String content;
            while (true) {
                content = reader.readLine();
                
                if (content == null) {
                    break;
                }
                
                if (TextUtils.equals(content, "end_note_info")) {
                    break;
                }
                
                if (TextUtils.isEmpty(content)) {
                    continue;
                }
                
                Map<String, String> map = builder.fromJson(content, new TypeToken<Map<String, String>>(){}.getType());
                if (map != null && !map.isEmpty()) {
                	String noteMetaStr = map.get("noteMeta").toString();
    				NoteInfo nodeInfo = builder.fromJson(noteMetaStr, NoteInfo.class);
    				
    				String noteItemStr = map.get("resourceList").toString();
    				List<NoteItemInfo> noteItemList = builder.fromJson(noteItemStr, new TypeToken<List<NoteItemInfo>>(){}.getType());
    				
					// The folder is created from the record's own notebook id, and the note's
					// files are written into it.
					String dir = null;
					if (!TextUtils.isEmpty(nodeInfo.bindUserId)) {
						dir = NoteUtils.onCreateDir(nodeInfo.bindUserId, nodeInfo.noteDirId, nodeInfo.noteId);
					} else {
						dir = NoteUtils.onCreateDir(nodeInfo.noteDirId, nodeInfo.noteId);
					}
					
					boolean result = onDealWithNote(nodeInfo, dir);
					
					if (result) {
						onDealWithNoteItem(noteItemList, dir);
					}
                }
                
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Sends the cloudDilat request and returns the parsed first line of the reply, or null for an
	 * empty reply or any exception.
	 */
	public CloudResponse onDilatSpace() {
		mHead.function = "cloudDilat";
		Map<String, String> map = new HashMap<String, String>(1);
		map.put("head", mHead.getJsonObj());
		try {
			List<String> list = CloudPostHelper.post(mServiceUrl, map);
			if (list == null || list.isEmpty()) {
				return null;
			}
			String temp = list.get(0);
			if (!TextUtils.isEmpty(temp)) {
				return new CloudResponse().parseJson2(temp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Sends the cloudInfo request and returns the parsed first line, or null for an empty reply or
	 * any exception.
	 */
	public CloudResponse onGetCloudInfo() {
		mHead.function = "cloudInfo";
		Map<String, String> map = new HashMap<String, String>(1);
		map.put("head", mHead.getJsonObj());
		try {
			List<String> list = CloudPostHelper.post(mServiceUrl, map);
			if (list == null || list.isEmpty()) {
				return null;
			}
			String temp = list.get(0);
			if (!TextUtils.isEmpty(temp)) {
				return new CloudResponse().parseJson2(temp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Uploads changed notebooks, labels and note-label links in one request and applies the
	 * notebook, label and link blocks of the reply file. Returns null when there is no database,
	 * no reply file or an exception, otherwise the head whatever its result.
	 */
	public CloudResponse onCommitLableInfo() {
		AccountInfo accountInfo = ValritorApplication.getInstance().getSettingsHolder();
		if (accountInfo != null) {
			if (!accountInfo.cloudSynFlag) {
				//首次同步
				mHead.firstTimeSync = "1";
			} else {
				//非首次同步
				mHead.firstTimeSync = "0";
			}
		} else {
			//非首次同步
			mHead.firstTimeSync = "0";
		}
		// firstTimeSync is worked out the same way as for the note download.
		mHead.function = "cloudLabel";
		Map<String, String> map = new HashMap<String, String>(1);
		map.put("head", mHead.getJsonObj());
		EJ_NoteDB ej_NoteDB = ValritorApplication.getInstance().getNoteDb();
		if (ej_NoteDB == null) {
			return null;
		}
		List<Pair<String, List<String>>> paramList = new ArrayList<Pair<String,List<String>>>(3);
		// Type 3 notebooks are never uploaded; the others go up when edited after their last sync
		// or marked deleted.
		String sentmentStr = "(modifyTime > syncTime or isDelete = 1) AND type != 3";

		List<NoteDirInfo> noteDirList = ej_NoteDB.noteDir_GetAllDir(sentmentStr);
		System.out.println("dirList = " + noteDirList);
	
		if (noteDirList != null && !noteDirList.isEmpty()) {
			List<String> json = new ArrayList<String>(noteDirList.size());
			for (NoteDirInfo noteDirInfo : noteDirList) {
				if (noteDirInfo == null) {
					continue;
				}
				json.add(noteDirInfo.getJsonObj());
			}
			
			Pair<String, List<String>> dirPair = new Pair<String, List<String>>("bookList", json);
			paramList.add(dirPair);
		}
		
		// Labels use the same changed-or-deleted rule as notebooks.
		List<NoteLabel> list = ej_NoteDB.noteLabel_GetAll("modifyTime > syncTime or isDelete = 1");
		
		if (list != null && !list.isEmpty()) {
			List<String> json = new ArrayList<String>(list.size());
			for (NoteLabel noteLabel : list) {
				if (noteLabel == null) {
					continue;
				}
				json.add(noteLabel.getJsonObj());
			}
			
			Pair<String, List<String>> lablePair = new Pair<String, List<String>>("labelList", json);
			paramList.add(lablePair);
		}
		
		// Links go up until a reply has marked them isAsync in onPraseNoteLableInfo.
		List<Note_Lable_Info> noteLableList = ej_NoteDB.lableId_GetAll("isAsync != 1");
	
		if (noteLableList != null && !noteLableList.isEmpty()) {
			List<String> json = new ArrayList<String>(noteLableList.size());
			for (Note_Lable_Info noteLabel : noteLableList) {
				if (noteLabel == null) {
					continue;
				}
				json.add(noteLabel.getJsonObj());
			}
			
			Pair<String, List<String>> noteLablePair = new Pair<String, List<String>>("noteLabelRelaList", json);
			paramList.add(noteLablePair);
		}
		
		try {
			// Lists with nothing to send are left out, so paramList can be empty and the request
			// then carries only the head.
			String filename = CloudPostHelper.postWithParamsForFile(mServiceUrl, map, paramList);
			if (TextUtils.isEmpty(filename)) {
				return null;
			}
			File file = new File(filename);
			if (!file.exists()) {
				return null;
			}
			
			InputStreamReader isr = null; 
			BufferedReader reader = null;
			try {
				isr = new InputStreamReader(new FileInputStream(file), "UTF-8");
				reader = new BufferedReader(isr);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// The reply file has the same layout as the import file: a head line first, then the
			// blocks.
			String headContent = reader.readLine();
			
			if (TextUtils.isEmpty(headContent)) {
				return null;
			}
			
			// No note block is read here; note data travels through the separate upload and
			// download steps.
			CloudResponse response = new CloudResponse().parseJson2(headContent);
			if (response.result == 1) {
				String text = null;
				// Block lines are read only for result 1; otherwise the head is returned with the
				// local data unchanged.
				while ((text = reader.readLine()) != null) {
					if (TextUtils.equals(text, "start_book_info")) {
						onParseDirInfo(reader);
					} else if (TextUtils.equals(text, "start_label_info")) {
						onParseLableInfo(reader);
					} else if (TextUtils.equals(text, "start_note_label_rela")) {
						onPraseNoteLableInfo(reader);
					} 
				}
			}
			return response;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Uploads changed moods and applies the mood lines of the reply. Returns null when there is no
	 * database, no reply file or an exception, otherwise the head.
	 */
	public CloudResponse onCommitMood() {
		AccountInfo accountInfo = ValritorApplication.getInstance().getSettingsHolder();
		if (accountInfo != null) {
			if (!accountInfo.cloudSynFlag) {
				//首次同步
				mHead.firstTimeSync = "1";
			} else {
				//非首次同步
				mHead.firstTimeSync = "0";
			}
		} else {
			//非首次同步
			mHead.firstTimeSync = "0";
		}
		mHead.function = "cloudMood";
		Map<String, String> map = new HashMap<String, String>(1);
		map.put("head", mHead.getJsonObj());
		EJ_NoteDB ej_NoteDB = ValritorApplication.getInstance().getNoteDb();
		if (ej_NoteDB == null) {
			return null;
		}
		
		List<Pair<String, List<String>>> paramList = new ArrayList<Pair<String,List<String>>>(1);
		// A mood is sent when it was created after its last sync or marked deleted.
		List<MoodInfo> moodList = ej_NoteDB.onGetMoodList("moodCreateTime > moodSyncTime or isDelete = 1");
		if (moodList != null && !moodList.isEmpty()) {
			List<String> json = new ArrayList<String>(moodList.size());
			for (MoodInfo lMoodInfo : moodList) {
				if (lMoodInfo == null) {
				    continue;
				}
				json.add(lMoodInfo.getJsonObj());
			}
			
			Pair<String, List<String>> moodListPair = new Pair<String, List<String>>("moodList", json);
			paramList.add(moodListPair);
		}
		
		try {
			String filename = CloudPostHelper.postWithParamsForFile(mServiceUrl, map, paramList);
			if (TextUtils.isEmpty(filename)) {
				return null;
			}
			File file = new File(filename);
			if (!file.exists()) {
				return null;
			}
			
			InputStreamReader isr = null; 
			BufferedReader reader = null;
			try {
				isr = new InputStreamReader(new FileInputStream(file), "UTF-8");
				reader = new BufferedReader(isr);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			String headContent = reader.readLine();
			
			if (TextUtils.isEmpty(headContent)) {
				return null;
			}
			
			// Unlike the label reply, any result other than 0 leads to the mood lines being
			// processed.
			CloudResponse response = new CloudResponse().parseJson2(headContent);
			
			//处理返回结果
			if (response.result != 0) {
				String temp = null;
				// Each line after the head is one mood JSON; blank lines are skipped in
				// onDealWithMood.
				while ((temp = reader.readLine()) != null) {
					onDealWithMood(temp);
				}
				reader.close();
				isr.close();
				// The reply file is removed only after it has been fully processed; a result 0
				// reply leaves it on disk.
				file.delete();
			}
			return response;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * A line that is not valid JSON throws out of here and ends onCommitMood through its catch, so
	 * later lines are not processed.
	 */
	private void onDealWithMood(String data) {
		if (TextUtils.isEmpty(data)) {
		    return;
		}
		
		Gson builder = new GsonBuilder().create();
		MoodInfo moodInfo = builder.fromJson(data, MoodInfo.class);
		
		if (moodInfo != null) {
			//处理心情
			onSetMoodState(moodInfo);
		}
	}

	/**
	 * 处理心情的状态
	 */
	private void onSetMoodState(MoodInfo mInfo) {
		// Flags 1 and 5 delete the mood, 3 stamps it with the current time, 4 inserts it; any
		// other value changes nothing.
		if (mInfo == null) {
		    return;
		}
		
		EJ_NoteDB eJ_NoteDB = ValritorApplication.getInstance().getNoteDb();
		if (eJ_NoteDB == null) {
		    return;
		}
		if (1 == mInfo.resultFlag) {
			//删除数据库
		    eJ_NoteDB.moodDelete(mInfo.moodId);
		} else if (3 == mInfo.resultFlag) {
			//同步成功
			eJ_NoteDB.moodUpDataTime(mInfo.moodId, String.valueOf(System.currentTimeMillis()));
		} else if (4 == mInfo.resultFlag) {
			//插入数据库
			long temp = System.currentTimeMillis();
			//设置修改时间
			if (!TextUtils.isEmpty(mInfo.createTime)) {
				// For inserts the mood's createTime plays the role modifyTime has elsewhere, since
				// the mood query compares moodCreateTime with moodSyncTime.
				long time = Long.parseLong(mInfo.createTime.trim());
				if (time > temp) {
					temp = time + 10;
				}
			}
			mInfo.syncTime = String.valueOf(temp);
			 eJ_NoteDB.moodInsert(mInfo);
		} else if (5 == mInfo.resultFlag) {
			//删除数据库
		    eJ_NoteDB.moodDelete(mInfo.moodId);
		}
	}
	
	/**
	 * Fetches every notebook and label for the account and stores them locally, without uploading
	 * anything. Returns the head or null.
	 */
	public CloudResponse onGetDirLableInfo() {
		mHead.function = "cloudBookLabel";
		Map<String, String> map = new HashMap<String, String>(1);
		map.put("head", mHead.getJsonObj());
		try {
			// A null parameter list means only the head is posted.
			String filename = CloudPostHelper.postWithParamsForFile(mServiceUrl, map, null);
			if (TextUtils.isEmpty(filename)) {
				return null;
			}
			File file = new File(filename);
			if (!file.exists()) {
				return null;
			}
			
			InputStreamReader isr = null; 
			BufferedReader reader = null;
			try {
				isr = new InputStreamReader(new FileInputStream(file), "UTF-8");
				reader = new BufferedReader(isr);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			String headContent = reader.readLine();
			
			if (TextUtils.isEmpty(headContent)) {
				return null;
			}
			
			// Only notebook and label blocks are read; any other block's lines are skipped by the
			// outer loop.
			CloudResponse response = new CloudResponse().parseJson2(headContent);
			if (response.result == 1) {
				String text = null;
				while ((text = reader.readLine()) != null) {
					if (TextUtils.equals(text, "start_book_info")) {
						onParseGetDirInfo(reader);
					} else if (TextUtils.equals(text, "start_label_info")) {
						onParseGetLableInfo(reader);
					} 
				}
			}
			return response;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	//处理笔记本
	private void onParseGetDirInfo(BufferedReader reader) {
		// Stores every notebook line up to end_book_info, updating it if it exists and inserting
		// it if not; resultFlag is ignored, so nothing is deleted here.
		if (reader == null) {
			return;
		}
		
		try {
			Gson builder = new GsonBuilder().create();
			NoteDirInfo dirInfo;
			String content;
			EJ_NoteDB db = ValritorApplication.getInstance().getNoteDb();
			while (true) {
				content = reader.readLine();
				
				if (content == null) {
				    break;
				}
				
				if (TextUtils.equals(content, "end_book_info")) {
					break;
				}
				
				if (TextUtils.isEmpty(content)) {
				    continue;
				}
				// 同步笔记本
				dirInfo = builder.fromJson(content, NoteDirInfo.class);
				if (null == db || dirInfo == null) {
				    continue;
				}

				long temp = System.currentTimeMillis();
				//设置修改时间
				if (!TextUtils.isEmpty(dirInfo.modifyTime)) {
					long time = Long.parseLong(dirInfo.modifyTime.trim());
					if (time > temp) {
						temp = time + 10;
					}
				}
				
				dirInfo.syncTime = String.valueOf(temp);
			    // All three type branches run the same upsert.
			    if (dirInfo.type.intValue() == 2) {
                    boolean state = db.noteDir_isExist(dirInfo);
                    if (state) {
                        //存在，更新
                        db.noteDir_Update(dirInfo);
                    } else {
                        //不存在，新添加
                        db.noteDir_Insert(dirInfo);
                    }
                } else if (dirInfo.type.intValue() == 1) {
                    boolean state = db.noteDir_isExist(dirInfo);
                    if (state) {
                        //存在，更新
                        db.noteDir_Update(dirInfo);
                    } else {
                        //不存在，新添加
                        db.noteDir_Insert(dirInfo);
                    }
                } else {
                    boolean state = db.noteDir_isExist(dirInfo);
                    if (state) {
                        //存在，更新
                        db.noteDir_Update(dirInfo);
                    } else {
                        //不存在，新添加
                        db.noteDir_Insert(dirInfo);
                    }
                }
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	//标签信息
	private void onParseGetLableInfo(BufferedReader reader) {
		// Stores every label line up to end_label_info, updating or inserting by label id;
		// resultFlag is ignored, so nothing is deleted here.
		if (reader == null) {
            return;
        }
        
        try {
            Gson builder = new GsonBuilder().create();
            NoteLabel noteLabel;
            String content;
            EJ_NoteDB db = ValritorApplication.getInstance().getNoteDb();
            while (true) {
                content = reader.readLine();
                
                if (content == null) {
                    break;
                }
                
                if (TextUtils.equals(content, "end_label_info")) {
                    break;
                }
                
                if (TextUtils.isEmpty(content)) {
                    continue;
                }
                noteLabel = builder.fromJson(content, NoteLabel.class);
                
                if (noteLabel == null || null == db) {
                    continue;
                }
                
                long temp = System.currentTimeMillis();
                //设置修改时间
                if (!TextUtils.isEmpty(noteLabel.modifyTime)) {
                    long time = Long.parseLong(noteLabel.modifyTime.trim());
                    if (time > temp) {
                        temp = time + 10;
                    }
                }
                noteLabel.syncTime = String.valueOf(temp);
                // The sync time computed above is saved along with the label data.
                boolean state = db.noteLabel_isExit_Id(noteLabel);
                if (state) {
                    //标签存在，更新
                    db.noteLabel_upDate(noteLabel);
                } else {
                    //不存在，新添加
                    db.noteLabel_Insert(noteLabel);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Sends notes kept by the older EasyNoteDao store since the saved sync time. Returns 1 when
	 * there is nothing to send or the server accepts, 3 without an equipment id, 2 without a user
	 * id, 4 when the reply has result 0 and msgFlag -99, and 0 for any other failure.
	 */
	public int onCommitOlderData() {
		int result = 1;
		long oldSynTime = onGetOldSyncTime(mContext);
		EasyNoteDao easyNoteDao = ValritorApplication.getInstance().getAppDatabase();
		
		// The equipment and user ids are only checked once there is data, so an account missing
		// them still gets 1 when nothing is pending.
		if (easyNoteDao.hasNotesToSync(oldSynTime, mHead.userId)) {
			if (TextUtils.isEmpty(mHead.equipId)) {
				return 3;
			}
			
			if (TextUtils.isEmpty(mHead.userId)) {
				return 2;
			}
			
			// A separate head type with function "cloud" is used, so the shared mHead is not
			// changed by this call.
			RequestHead head = new RequestHead();
			head.equipId = mHead.equipId;
			head.userId = mHead.userId;
			head.function = "cloud";
			
			// The sync time is read again inside onGetClundSynData; both reads use the same
			// preference.
			String response = NoteUploader.sendRequest(head, onGetClundSynData(mHead.userId), true);
			
			if (TextUtils.isEmpty(response)) {
				result = 0;
				return result;
			} else {
				// Result 1 leaves the status at 1; nothing is stored locally from the reply.
				CloudResponse cResponse = new CloudResponse().parseJson2(response);
				if (cResponse != null) {
					if (cResponse.result == 1) {
						
					} else if (cResponse.result == 0 && cResponse.msgFlag == -99) {
						// Only this exact pair of values gives code 4; any other result-0 reply
						// gives 0.
						result = 4;
					} else {
						result = 0;
					}
				} else {
					result = 0;
				}
			}
		}
		return result;
	}

	/**
	 * Returns null for an empty user id or a missing DAO, otherwise the DAO's list of notes to
	 * sync for that user since the saved sync time.
	 */
	public List<EasyNoteModel> onGetClundSynData(String userId) {
		List<EasyNoteModel> synModels = null;
		if (TextUtils.isEmpty(userId)) {
			return synModels;
		}
		
		EasyNoteDao easyNoteDao = ValritorApplication.getInstance().getAppDatabase();
		if (easyNoteDao != null) {
			synModels = easyNoteDao.listNotesToSync(onGetOldSyncTime(mContext), userId);
		}
		return synModels;
	}
	
	/**
	 * Decides whether path lies strictly inside dir after both are resolved to canonical form, so
	 * ".." parts and links are followed first. For example, dir "/n/a" and path "/n/a/../b"
	 * resolve to "/n/a/" and "/n/b", so the answer is false. An IOException during resolution also
	 * gives false.
	 */
	private static boolean isInsideDir(String dir, String path) {
		try {
			// A trailing separator is added so that a sibling such as "/n/ab" does not match the
			// prefix "/n/a".
			String base = new File(dir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return target.startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Reads the last sync time from the "easyNote" preferences.
	 */
	private long onGetOldSyncTime(Context context) {
		long synTime = 0;
		
		if (context != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences("easyNote", Context.MODE_PRIVATE);
			// Gives 0 when the key is absent or the context is null.
			synTime = sharedPreferences.getLong("account_clund_syn_time", 0);
		} 
		return synTime;
	}
}
