/*
 * Reads notes from the application's note database and groups them into (month, notes) pairs,
 * keeps paging state for the notes page and the mood list, deletes and moves notes between
 * databases, migrates old-format notes into the current tables, and repairs note files against
 * database rows. Note paging needs this order: onGetFirstPage stores the query and resets
 * bNextPageFlag, then each onGetNextPage advances the stored page index. Every page query rewrites
 * the shared flag. Mood paging works the same way through mMoodKey and bMoodNextPage. onNoteUpdate
 * runs three steps in order: the old-format migration, then the .txt renaming, then the reset of
 * directory types.
 */
package valritor.note.data;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.database.EasyNoteModel;
import itop.mobile.xsimplenote.database.EasyNoteDao;
import itop.mobile.xsimplenote.util.DateUtils;
import itop.mobile.xsimplenote.util.FileStorage;
import itop.mobile.xsimplenote.util.TextUtil;
import itop.mobile.xsimplenote.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EJ_NoteDBUtils {
	/** 数据库操作对象 */
	private static EJ_NoteDB mNoteDB = null;
	/**
	 * Loaded once from the application instance when the class is first initialised.
	 */
	private static NoteDirInfo mDefaultDirInfo = ValritorApplication.getInstance().loadDefaultDir();
	/** 查询（搜索、第一页）关键字 */
	private static EJ_DBSearchModel mSearchModel = null;
	/**
	 * This is shared by the notes page's paging methods and is changed by each of their queries.
	 */
	public static boolean bNextPageFlag = true;
	/**
	 * The mood list's query, set by onGetFirstPageMood and advanced in place by onGetNextPageMood.
	 */
	private static EJ_DBSearchModel mMoodKey = null;
	/**
	 * True when the last mood query filled a whole page; it also starts true, before any query.
	 */
	private static boolean bMoodNextPage = true;
	/**
	 * 获取记事本所有月份及其大记事
	 * @return
	 */
	public static List<Pair<Date, List<NoteInfo>>> onGetAllNoteData() {
		// Returns null only when the application has no database. With no notes it returns an
		// empty list. Notes with a null creation month are dropped.
		EJ_NoteDB noteDB = ValritorApplication.getInstance().getNoteDb();
		if(noteDB != null) {
			Map<Date, List<NoteInfo>> map = new HashMap<Date, List<NoteInfo>>();
			List<NoteInfo> list = noteDB.noteInfo_SearchAll();
			if(null != list && !list.isEmpty()) {
				for(NoteInfo info : list) {
					if(null != info) {
						Date month = info.getNoteCreateMonth();
						if(null != month) {
							// Notes whose month Dates are equal share one list, because HashMap
							// compares its keys with Date.equals.
							if(map.containsKey(month)) {
								List<NoteInfo> infos = map.get(month);
								infos.add(info);
							} else {
								List<NoteInfo> infos = new ArrayList<NoteInfo>();
								infos.add(info);
								map.put(month, infos);
							}
						}
					}
				}
			}
			// Pairs come out in HashMap iteration order, so unlike onDealWithData this list is not
			// sorted by month.
			List<Pair<Date, List<NoteInfo>>> lists = new ArrayList<Pair<Date, List<NoteInfo>>>(map.size());
			for(Date key : map.keySet()) {
				if(null != key) {
					List<NoteInfo> values = map.get(key);
					if(null != values && !values.isEmpty()) {
						Pair<Date, List<NoteInfo>> pair = new Pair<Date, List<NoteInfo>>(key, values);
						lists.add(pair);
					}
				}
			}
			return lists;
		}
		return null;
	}
	/**
	 * 获取记事本第一页数据（包括 分组，搜索，筛选等第一页数据）
	 * @param serchModel
	 * @return
	 */
	public static List<Pair<Date, List<NoteInfo>>> onGetFirstPage(EJ_DBSearchModel serchModel) {
		List<Pair<Date, List<NoteInfo>>> lists = null;
		// A null model returns null and leaves the previous query and flag untouched.
		if(serchModel == null) {
			return lists;
		}
		// The flag is reset before the query. If the database returns null, onGetNote exits before
		// writing the flag, so it stays true.
		bNextPageFlag = true;
		mSearchModel = serchModel;
		lists = onGetNote(mSearchModel);
		return lists;
	}
	/**
	 * 获取记事本下一页数据
	 * @return
	 */
	public static List<Pair<Date, List<NoteInfo>>> onGetNextPage() {
		List<Pair<Date, List<NoteInfo>>> lists = null;
		
		// The page index is raised on the shared model itself, so repeated calls walk forward. It
		// is raised even when the query then returns null.
		if(bNextPageFlag && mSearchModel != null) {
			mSearchModel.nPageIndex += 1;
			lists = onGetNote(mSearchModel);
		}
		return lists;
	}
	/**
	 * A copy of the notes page's query, for the batch screen to page on with onGetNextPage(model).
	 */
	public static EJ_DBSearchModel onCopySearchModel() {
		return EJ_DBSearchModel.onClone(mSearchModel);
	}
	/**
	 * The next page of a model the caller keeps; the notes page's model and bNextPageFlag stay.
	 */
	public static List<Pair<Date, List<NoteInfo>>> onGetNextPage(EJ_DBSearchModel model) {
		// onGetNote writes the shared bNextPageFlag, so it is saved here and restored afterwards.
		// The caller's model must not be null, because its nPageIndex is changed directly.
		boolean flag = bNextPageFlag;
		model.nPageIndex += 1;
		List<Pair<Date, List<NoteInfo>>> lists = onGetNote(model);
		bNextPageFlag = flag;
		return lists;
	}
	/**
	 * 分页获取数据
	 * @param model
	 * @return
	 */
	private static List<Pair<Date, List<NoteInfo>>> onGetNote(EJ_DBSearchModel model) {
		if(null == model) {
			return null;
		}
		List<Pair<Date, List<NoteInfo>>> lists = null;
		EJ_NoteDB noteDB = ValritorApplication.getInstance().getNoteDb();
		if(null == noteDB) {
			return null;
		}
		// The later steps read and rewrite newModel rather than model. This includes the dirId
		// clause added to whereStr.
		EJ_DBSearchModel newModel = EJ_DBSearchModel.onClone(model);
		List<NoteInfo> infos = null;
		// Four cases. Directory and label: onGetNoteInfo with both ids and a limit string.
		// Directory only: the dirId is added to whereStr and noteInfo_Search runs. Label only:
		// onGetNoteInfo with the label. Neither: noteInfo_Search on the model as given.
		if(!TextUtils.isEmpty(newModel.dirId)) {
			if(!TextUtils.isEmpty(newModel.labelId)) {
				StringBuilder sb = new StringBuilder();
				// The string has the form "offset,count". For example, nPageIndex 2 with nPageSize
				// 20 gives "40,20".
				sb.append(newModel.nPageIndex * newModel.nPageSize).append(",").append(newModel.nPageSize);
				infos = noteDB.onGetNoteInfo(newModel.dirId, newModel.labelId, sb.toString(), newModel.whereStr, newModel.nOrderType);
			} else {
				StringBuilder sb = new StringBuilder();
				if(TextUtils.isEmpty(newModel.whereStr)) {
					sb.append("dirId ='").append(newModel.dirId).append("'");
				} else {
					// For example, whereStr "type=1" and dirId "abc" become "type=1 and dirId
					// ='abc'".
					sb.append(newModel.whereStr).append(" and dirId ='").append(newModel.dirId).append("'");
				}
				newModel.whereStr = sb.toString();
				infos = noteDB.noteInfo_Search(newModel);
			}
		} else if(!TextUtils.isEmpty(newModel.labelId)){
			StringBuilder sb = new StringBuilder();
			sb.append(newModel.nPageIndex * newModel.nPageSize).append(",").append(newModel.nPageSize);
			infos = noteDB.onGetNoteInfo(newModel.labelId, sb.toString(), newModel.whereStr, newModel.nOrderType);
		} else {
			infos = noteDB.noteInfo_Search(newModel);
		}
		// A null result returns null without changing bNextPageFlag.
		if(null == infos) {
			return null;
		}
		// A full page suggests more rows may follow. With nPageSize 20, 20 rows set the flag true
		// and 13 rows set it false. An empty list sets it false, and onDealWithData then returns
		// null.
		if(infos.size() >= newModel.nPageSize) {
			bNextPageFlag = true;
		} else {
			bNextPageFlag = false;
		}
		
		lists = onDealWithData(infos);
		return lists;
	}
	/**
	 * 数据按月处理
	 * @param datas
	 * @return
	 */
	private static List<Pair<Date, List<NoteInfo>>> onDealWithData(List<NoteInfo> datas) {
		List<Pair<Date, List<NoteInfo>>> lists = null;
		// Callers therefore get null both when there is no data and when the database is missing.
		if(null == datas || datas.isEmpty()) {
			return null;
		}
		Map<Date, List<NoteInfo>> maps = new HashMap<Date, List<NoteInfo>>();
		if(null != datas && !datas.isEmpty()) {
			for(NoteInfo info : datas) {
				if(null != info) {
					Date month = info.getNoteCreateMonth();
					if(null != month) {
						if(maps.containsKey(month)) {
							List<NoteInfo> infos = maps.get(month);
							infos.add(info);
						} else {
							List<NoteInfo> infos = new ArrayList<NoteInfo>();
							infos.add(info);
							maps.put(month, infos);
						}
					}
				}
			}
		}
		// 按年月分组
		lists = new ArrayList<Pair<Date, List<NoteInfo>>>(maps.size());
		for(Date key : maps.keySet()) {
			if(null != key) {
				List<NoteInfo> values = maps.get(key);
				if(null != values && !values.isEmpty()) {
					Pair<Date, List<NoteInfo>> pair = new Pair<Date, List<NoteInfo>>(key, values);
					lists.add(pair);
				}
			}
		}
		
		// 根据每月日期排序
		for(int n=0; n<lists.size(); n++) {
			for(int k=0; k<lists.size()-1; k++) {
				Pair<Date, List<NoteInfo>> pair1 = lists.get(k);
				Pair<Date, List<NoteInfo>> pair2 = lists.get(k+1);
				if(pair1.first.before(pair2.first)) {
					Pair<Date, List<NoteInfo>> temp = lists.get(k);
					lists.set(k, lists.get(k+1));
					lists.set(k+1, temp);
				}
			}
		}
		return lists;
	}
	/**
	 * 删除指定小记事的所有数据
	 * @param nInfo
	 */
	public static void onDeleteCloudNoteAllInfo(NoteInfo nInfo) {
		if(null != nInfo) {
			// The note's directory path includes bindUserId only when it is set. Files are deleted
			// before the rows, through noteInfo_cloudDeleteAll rather than noteInfo_DeleteAll.
			mNoteDB = ValritorApplication.getInstance().getNoteDb();
			String dir = TextUtils.isEmpty(nInfo.bindUserId) 
					? NoteUtils.onGetNoteDir(nInfo.noteDirId, nInfo.noteId) 
							: NoteUtils.onGetNoteDir(nInfo.bindUserId, nInfo.noteDirId, nInfo.noteId);
			
			// 删除小记事文件
			NoteUtils.onDeleteFile(new File(dir));
			
			// 删除小记事数据库
			mNoteDB.noteInfo_cloudDeleteAll(nInfo);
		}
	}
	
	/**
	 * 删除指定小记事的所有数据
	 * @param info
	 */
	public static void onDeleteCurNoteAllInfo(NoteInfo info) {
		if(null != info) {
			// Without both ids nothing is touched, either on disk or in the database.
			if(TextUtils.isEmpty(info.noteDirId) || TextUtils.isEmpty(info.noteId)) {
				return;
			}
			mNoteDB = ValritorApplication.getInstance().getNoteDb();
			
			String dir = TextUtils.isEmpty(info.bindUserId) 
					? NoteUtils.onGetNoteDir(info.noteDirId, info.noteId) 
					: NoteUtils.onGetNoteDir(info.bindUserId, info.noteDirId, info.noteId);
			// An empty path skips both deletions, so database rows are only removed together with
			// their folder.
			if(!TextUtils.isEmpty(dir)) {
				NoteUtils.onDeleteFile(new File(dir));
				mNoteDB.noteInfo_DeleteAll(info);
			}
		}
	}
	
	/**
	 * 删除笔记内容和数据库
	 * @param info
	 * @param db
	 */
	public static void onDeleteCurNoteAllInfo(NoteInfo info, EJ_NoteDB db) {
		// Takes the database explicitly. onNoteDirMigrate uses this to delete from the old
		// database after copying.
		if(info != null && db != null) {
			String dir = TextUtils.isEmpty(info.bindUserId) 
					? NoteUtils.onGetNoteDir(info.noteDirId, info.noteId) 
							: NoteUtils.onGetNoteDir(info.bindUserId, info.noteDirId, info.noteId);
			
			// 删除小记事文件
			NoteUtils.onDeleteFile(new File(dir));
			// 删除小记事数据库
			db.noteInfo_DeleteAll(info);
		}
	}
	/**
	 * 备份当前记事到指定数据库
	 * @param info
	 * @param oldDb
	 * @param newDb
	 */
	private static void onMoveCurNoteDb(NoteInfo info, EJ_NoteDB oldDb, EJ_NoteDB newDb) {
		// Copies only one note's item rows and label links from oldDb to newDb. The NoteInfo row
		// itself is inserted later by onNoteDirMigrate, and nothing is removed from oldDb here.
		if(info != null && oldDb != null && newDb != null) {
			List<NoteItemInfo> itemInfos = oldDb.noteItem_SearchAll(info.noteId);
			if(itemInfos != null && !itemInfos.isEmpty()) {
				newDb.noteItem_Insert(itemInfos);
			}
			// The label query is a where-clause string built from the note id.
			List<Note_Lable_Info> labels = oldDb.lableId_GetAll("noteId = '" + info.noteId +"' ");
			if(labels != null && !labels.isEmpty()) {
				newDb.labelId_NoteId_Insert(labels);
			}
		}
	}
	/**
	 * 删除笔记项对应的文件
	 * @param info
	 * @param dir 要删除文件所在的目录
	 */
	public static void onDeleteNoteItemFile(NoteItemInfo info, String dir) {
		if(null != info) {
			// Each path is dir plus a file name joined directly, so dir must end with a separator.
			// Type 2 also removes the "<id>.jpg" thumbnail, the same name onMoveDoodle gives it.
			// Types 3 to 5 remove only fileName. Any other type removes nothing.
			switch (info.type) {
			case 1:// 手写
			{
				FileStorage.deleteFile(dir + info.fileName);
				break;
			}
			case 2:// 涂鸦（含缩略图）
			{
				FileStorage.deleteFile(dir + info.fileName);
				FileStorage.deleteFile(dir + info.id + ".jpg");
				break;
			}
			case 3:// 录音
			case 4:
			case 5:
			{
				FileStorage.deleteFile(dir + info.fileName);
				break;
			}
			default:
				break;
			}
		}
	}
	
	/**
	 * 将旧数据库中的笔记迁移到新数据库
	 */
	public static void onEasyNoteMigrate(EJ_NoteDB oldDb, EJ_NoteDB newDb, String bindUserId) {
		// The directory migration runs only when oldDb has at least one note. Otherwise the labels
		// are not copied either.
		if(null == oldDb || null == newDb) {
			return;
		}
		List<NoteInfo> noteInfos = oldDb.noteInfo_SearchAll();
		if(null != noteInfos && !noteInfos.isEmpty()) {
			onNoteDirMigrate(oldDb, newDb, bindUserId);
		}
		
	}
	
	/**
	 * 分组迁移 
	 * @param oldDb
	 * @param newDb
	 * @param bindUserId
	 */
	private static void onNoteDirMigrate(EJ_NoteDB oldDb, EJ_NoteDB newDb, String bindUserId) {
		if(null == oldDb || null == newDb) {
			return;
		}
		// 获取备份目标分组
		NoteDirInfo nDirInfo = newDb.noteDir_getDefaultDir();
		// The target is newDb's default directory. If it is null, nothing is moved, not even
		// labels.
		if(null != nDirInfo) {
			List<NoteDirInfo> mInfos = oldDb.noteDir_GetAllDir();
			if(null != mInfos && !mInfos.isEmpty()) {
				for(NoteDirInfo nInfo : mInfos) {
					if(null != nInfo) {
						// 获取大记事
						List<NoteInfo> noteInfos = oldDb.noteInfo_getSearchCurDir(nInfo.dirId);
						if(null == noteInfos || noteInfos.isEmpty()) {
							continue;
						}
						for (NoteInfo info : noteInfos) {
							if(null != info) {
								// 备份文件
								String fromDir = NoteUtils.onGetNoteDir(info.noteDirId, info.noteId);
								String toDir = TextUtils.isEmpty(bindUserId) ? NoteUtils.onCreateDir(nDirInfo.dirId) : NoteUtils.onCreateDir(bindUserId, nDirInfo.dirId);
								try {
									// The order matters. onDeleteCurNoteAllInfo finds the old
									// folder from info.noteDirId and bindUserId, so those fields
									// are only changed after it runs. An exception from any step
									// is logged and the loop moves on, leaving the earlier steps
									// for that note done.
									NoteUtils.MoveFolderAndFileWithSelf(fromDir, toDir);
									// 备份数据库
									onMoveCurNoteDb(info, oldDb, newDb);
									// 删除原始数据
									onDeleteCurNoteAllInfo(info, oldDb);
									// 更新分组ID到笔记信息
									info.noteDirId = nDirInfo.dirId;
									info.bindUserId = bindUserId;
									newDb.noteInfo_Insert(info);
								} catch (Exception e) {
									Log.e("moveDir", e.toString());
									e.printStackTrace();
								}
							}
						}
					}
				}
				
			}
			// 备份标签
			List<NoteLabel> labels = oldDb.noteLabel_GetAll();
			if(labels != null && !labels.isEmpty()) {
				newDb.noteLabel_Insert(labels);
			}
			oldDb.noteLabel_Clear();
		}
	}
	
	/**
	 * 指定更换大记事的分组ID
	 * @param nInfo
	 * @param dirId
	 */
	public static void onResetNoteDir(NoteInfo nInfo, String dirId) {
		// Only the database row changes; no files are moved by this method. An empty dirId or a
		// null note is ignored.
		if(null != nInfo && !TextUtils.isEmpty(dirId)) {
			EJ_NoteDB mNoteDB = ValritorApplication.getInstance().getNoteDb();
			nInfo.noteDirId = dirId;
			mNoteDB.noteInfo_Update(nInfo);
		}
	}
	
	/**
	 * 根据数据库纠正不适合的文件信息
	 */
	public static void correctFileFromDatabase() {
		// With no SD card mounted, nothing is checked.
		boolean mounted = AppUtils.isSdCardMounted();
		if(mounted == false) {
			return;
		}
		// With an account, files sit one level deeper, under the account id.
		String rootPath = FileStorage.getAppRootPath();
		AccountInfo accountInfo = ValritorApplication.getInstance().getSettingsHolder();
		/* 处理多帐号 */
		if (accountInfo != null && !TextUtils.isEmpty(accountInfo.registId))
			rootPath += accountInfo.registId + File.separator;
		
		EJ_NoteDB mNoteDB = ValritorApplication.getInstance().getNoteDb();
		if(mNoteDB != null) {
			String dirPath = rootPath;
			List<NoteInfo> noteInfos = mNoteDB.noteInfo_SearchAllWithUnDel();
			if(noteInfos == null) {
				return;
			}
			for(NoteInfo info : noteInfos) {
				// For example, rootPath "/r/", directory "d1" and note "n1" give "/r/d1/n1/n1",
				// the note's item file inside its own folder.
				String path = dirPath + info.noteDirId +File.separator+info.noteId + File.separator + info.noteId;
			    correctSingleFile(path, info);
			}
		}
	}
	
	/**
	 * Reads the items stored in the note's file and repairs text items. A type 0 item with
	 * contentSaveType 1 that has content but no fileName is replaced in the list by a new plain
	 * text item with a fresh id. The note's modify time and size are updated and the list is
	 * rewritten. A file that yields no items is recreated empty and then filled from the note
	 * summary.
	 */
	private static void correctSingleFile(String path, NoteInfo info) {
		EJ_NoteDB mNoteDB = ValritorApplication.getInstance().getNoteDb();
		File mFile = new File(path);
		if(mFile.exists()) {
			List<NoteItemInfo> addInfos = new ArrayList<NoteItemInfo>();
			List<NoteItemInfo> infos = NoteUtils.getNoteInfoFromFile(path);
			// Set to 0 only when an item was replaced; -1 means the file is left as read.
			int updateFlag = -1;// 0：有更新，需要重新保存
			boolean isReSet = false;
			if(infos != null && infos.size() != 0) {
				for(NoteItemInfo nItemInfo : infos) {
					if(nItemInfo.type == 0) {
						if(TextUtils.isEmpty(info.noteContent)) {
							// This break ends the scan of all items, not just this one, when the
							// note has no summary.
							break;	
						}
						if(nItemInfo.contentSaveType == 0) {
							if(nItemInfo.content.contains(info.noteContent)) {
								continue;
							}
						} else if(nItemInfo.contentSaveType == 1){
							if(!TextUtils.isEmpty(nItemInfo.content) && TextUtils.isEmpty(nItemInfo.fileName)) {
								// 内容未单独保存到文件，转为普通文本项
								NoteItemInfo item = new NoteItemInfo();
								item.noteId = info.noteId;
								String itemId = NoteUtils.onCreateUUID();
								item.id = itemId;
								item.modifyTime = String.valueOf(System.currentTimeMillis());
								item.type = 0;
								item.content = nItemInfo.content;
								addInfos.add(item);
								info.noteModifyTime = String.valueOf(System.currentTimeMillis());
								info.noteSize = NoteUtils.onGetDirSize(mFile.getParent());
								mNoteDB.noteInfo_Update(info);
								// The replacement keeps its position, so the rewritten file keeps
								// the item order.
								int index = infos.indexOf(nItemInfo);
								infos.set(index, item);
								updateFlag = 0;
							}
							File fontFile = new File(mFile.getParent() + File.separator +nItemInfo.id);
							if(fontFile.exists()) {
								// 文本文件存在时不做处理
							}
						}
					}
				}
				// 文件中已有记事内容，不再用大记事内容恢复
				isReSet = true;
			} else {
				// Deleting and recreating the file leaves it empty; the summary is written to it
				// below.
				mFile.delete();
				File mParent = mFile.getParentFile();
				if(null != mParent && !mParent.exists()) {
					mParent.mkdirs();
				}
				try {
					mFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				updateFlag = -1;
			}
			// The whole list is written back, including items that were not changed.
			if(updateFlag == 0 && infos != null) {
				// 添加更新
				NoteUtils.saveNoteInfoToFileII(infos, mFile.getAbsolutePath());
			}
			if(isReSet == false && !TextUtils.isEmpty(info.noteContent)) {
				// 数据完整性
				resumeTxtResource(info.noteContent, mFile.getParent(), mFile.getAbsolutePath(), info);
			}
			
		} else {
			File mParent = mFile.getParentFile();
			if(null != mParent && !mParent.exists()) {
				mParent.mkdirs();
			}
			try {
				mFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// If the file now exists, this second call takes the branch above and rebuilds it from
			// the note summary.
			if(mFile.exists()) {
				correctSingleFile(path, info);
			}
		}
	}
	
	/**
	 * 如果文本资源文件被破坏，只有第一条文本内容
	 * @param content
	 * @param dir
	 * @param filePath
	 * @param info
	 */
	private static void resumeTxtResource(String content, String dir, String filePath, NoteInfo info) {
		EJ_NoteDB mNoteDB = ValritorApplication.getInstance().getNoteDb();
		// Builds a single text item holding the note summary. The note's modify time and size are
		// updated in the database, and a file containing only that item is written. The size is
		// measured before this file is written.
		NoteItemInfo item = new NoteItemInfo();
		item.noteId = info.noteId;
		String itemId = NoteUtils.onCreateUUID();
		item.id = itemId;
		item.modifyTime = String.valueOf(System.currentTimeMillis());
		item.type = 0;
		item.content = content;
		List<NoteItemInfo> addInfos = new ArrayList<NoteItemInfo>();
		addInfos.add(item);
		info.noteModifyTime = String.valueOf(System.currentTimeMillis());
		info.noteSize = NoteUtils.onGetDirSize(dir);
		mNoteDB.noteInfo_Update(info);
		NoteUtils.saveNoteInfoToFile(addInfos, filePath);
	}
	
	/**
	 * 纠正Note
	 * @param context
	 */
	public static void onNoteUpdate(Context context) {
		if(null == context) {
			return;
		}
		// Opens a database for the current account, or the default one when there is no account
		// id. Old-format notes are moved into this handle, while convertTxtToData works on the
		// application's database.
		EJ_NoteDB noteInfo = null;
		String registId = null;
		// 处理旧版笔记数据
		AccountInfo accountInfo = ValritorApplication.getInstance().getSettingsHolder();
		if (accountInfo != null)
			registId = accountInfo.registId;
		if (TextUtils.isEmpty(registId))
			noteInfo = new EJ_NoteDB(context);
		else
			noteInfo = new EJ_NoteDB(context, registId);
		onMoveOrgToDest(noteInfo.getWritableDatabase(), context);
		
		// 将Txt文件转换成数据库内容
		convertTxtToData();
		// 重置分组类型，旧版迁移分组设为类型2
		List<NoteDirInfo> dirInfos = noteInfo.noteDir_GetAllDir();
		// Every directory of type 2 is set to 0 first. Then the one named with the old-notes label
		// is set to 2, so only that directory keeps the type. A broadcast is sent for each match
		// on every run.
		for(NoteDirInfo nInfo : dirInfos) {
			if(nInfo.type == 2) {
				nInfo.type = 0;
				noteInfo.noteDir_Update(nInfo);
			}
			if(nInfo.dirName.equals(context.getString(R.string.ej_dir_old_label))) {
				nInfo.type = 2;
				noteInfo.noteDir_Update(nInfo);
				context.sendBroadcast(new Intent("go_to_default_dir"));
			}
		}
	}
	
	private static boolean checkTxt(String path, NoteInfo info, EJ_NoteDB mNoteDB) {
		// True if any direct child's name contains ".txt" anywhere; "a.txt.bak" also counts. Only
		// the path argument is used.
		boolean isHasTxt = false;
		File file = new File(path);
		if(file.exists()) {
			File[] files = file.listFiles();
			for(int n=0; n<files.length; n++) {
				String fileName = files[n].getName();
				if(fileName.contains(".txt")) {
					// 含有txt文件，要进行处理 
					isHasTxt = true;
					break;
				}
			}
		}
		return isHasTxt;
	}
	/**
	 * 查看内部存储中是否含有txt，txt文件数据转换之后还有txt文档残留
	 * @return
	 */
	public static boolean checkExsitsTxt() {
		boolean isHasTxt = false;
		String rootPath = FileStorage.getAppRootPath();
		AccountInfo accountInfo = ValritorApplication.getInstance().getSettingsHolder();
		/* 处理多帐号 */
		if (accountInfo != null && !TextUtils.isEmpty(accountInfo.registId))
			rootPath += accountInfo.registId + File.separator;
		
		EJ_NoteDB mNoteDB = ValritorApplication.getInstance().getNoteDb();
		// Each undeleted note is checked under every directory, so D directories and N notes give
		// D×N paths, most of which don't exist. The first hit returns true.
		List<NoteDirInfo> nDirInfos = mNoteDB.noteDir_GetAllDir();
		for(int n=0; n<nDirInfos.size(); n++){
			String oldPath = rootPath + nDirInfos.get(n).dirId +File.separator;
			List<NoteInfo> nInfos = mNoteDB.noteInfo_SearchAllWithUnDel();
			for(int m=0; m<nInfos.size(); m++) {
				String path = oldPath+nInfos.get(m).noteId ;
				boolean flag =checkTxt(path, nInfos.get(m), mNoteDB);
				if(flag) {
					isHasTxt = true;
					return isHasTxt;
				}
			}
		}
		return isHasTxt;
	}
	/**
	 * 获取指定目录下的文本文件集合
	 * @param path
	 * @param list
	 */
	private static void getTxtExt(String path, ArrayList list) {
		// Recursive. The names of .txt files in a directory are added only when that directory has
		// no subdirectories, and every subdirectory is searched in turn. It adds file names, not
		// paths.
		File file = new File(path);
		ArrayList<String> names = new ArrayList<String>();
		boolean flag = true;
		if(file.exists()) {
			File[] files = file.listFiles();
			for(int n=0; n<files.length; n++) {
				if(files[n].isDirectory()) {
					flag = false;
					String newPath = path +"/" + files[n].getName();
					getTxtExt(newPath, list);
				} else {
					String fileName = files[n].getName();
					if(fileName.contains(".txt")) {
						names.add(files[n].getName());
					}
				}
			}
			if(flag) {
				list.addAll(names);
			}
		}
	}
	/**
	 * 将各笔记目录下的txt文件转换为相应的数据库记录
	 */
	private static void convertTxtToData() {
		String rootPath = FileStorage.getAppRootPath();
		AccountInfo accountInfo = ValritorApplication.getInstance().getSettingsHolder();
		/* 处理多帐号 */
		if (accountInfo != null && !TextUtils.isEmpty(accountInfo.registId))
			rootPath += accountInfo.registId + File.separator;
		
		EJ_NoteDB mNoteDB = ValritorApplication.getInstance().getNoteDb();
		// Same D×N walk as checkExsitsTxt, converting each note folder that exists.
		List<NoteDirInfo> nDirInfos = mNoteDB.noteDir_GetAllDir();
		for(int n=0; n<nDirInfos.size(); n++){
			String oldPath = rootPath + nDirInfos.get(n).dirId +File.separator;
			List<NoteInfo> nInfos = mNoteDB.noteInfo_SearchAllWithUnDel();
			for(int m=0; m<nInfos.size(); m++) {
				String path = oldPath+nInfos.get(m).noteId ;
				convertTxtToDataExt(path, nInfos.get(m), mNoteDB);
			}
		}
	}
	/**
	 * 转换txt文档为相应数据库
	 * @param path
	 * @param nInfo
	 * @param mNoteDB
	 */
	private static void convertTxtToDataExt(String path, NoteInfo nInfo, EJ_NoteDB mNoteDB) {
		// Each child whose name contains ".txt" is renamed to its path cut at the first ".txt".
		// For example, "/r/d/n/abc.txt" becomes "/r/d/n/abc". The item whose fileName matches then
		// gets the new name and a fresh modify time.
		File file = new File(path);
		if(file.exists()) {
			List<NoteItemInfo> infos = mNoteDB.noteItem_SearchAll(nInfo.noteId);
			boolean isTxtScanner = false;
			File[] files = file.listFiles();
			for(int n=0; n<files.length; n++) {
				String fileName = files[n].getName();
				if(fileName.contains(".txt")) {
					isTxtScanner = true;
					// The cut is at the first ".txt" in the whole path, including directory names.
					int startIndex = files[n].getPath().indexOf(".txt");
					String newPath = files[n].getPath().substring(0, startIndex);
					File newFile = new File(newPath);
					files[n].renameTo(newFile);
					for(NoteItemInfo info : infos) {
						// files[n] still names the old file after renameTo, because a File object
						// keeps its path. The match is therefore against the ".txt" name.
						if(info.fileName.equals(files[n].getName())) {
							info.modifyTime = String.valueOf(System.currentTimeMillis());
							info.fileName = newFile.getName();
							mNoteDB.noteItem_Update(info);
							break;
						}
					}
				}
			}
			// The note's modify time changes once if any .txt file was found, even if no item
			// matched it.
			if(isTxtScanner) {
				nInfo.noteModifyTime = String.valueOf(System.currentTimeMillis());
				mNoteDB.noteInfo_Update(nInfo);
			}
		}
	}
	// 旧版信息迁移到新版
	public static void onMoveOrgToDest(SQLiteDatabase db, Context mContext) {
		// Reads the active old-format notes. If there are none, nothing is created.
		if(db == null || mContext == null) return;
		// 检测是否有数据
		EasyNoteDao dao = new EasyNoteDao(mContext);
		List<EasyNoteModel> models = dao.listActiveNotes();
		if(models == null || models.isEmpty()) return;
		// 创建目标分组
		AccountInfo accountInfo = ValritorApplication.getInstance().getSettingsHolder();
		// One new directory of type 2, named with the old-notes label string, receives every
		// migrated note. It is inserted straight into db.
		NoteDirInfo dirInfo = new NoteDirInfo();
		String dirId = NoteUtils.onCreateUUID();
		dirInfo.dirId = dirId;
		dirInfo.createTime = String.valueOf(System.currentTimeMillis());
		dirInfo.dirName = mContext.getString(R.string.ej_dir_old_label);
	    dirInfo.modifyTime = dirInfo.createTime;
	    dirInfo.type = 2;
		db.insert("ej_note_dir", null, dirInfo.getDB());
		dirId = dirInfo.dirId;
		// Relative directory: dirId, or registId/dirId when there is an account. It is passed on
		// to NoteUtils.onCreateDir together with each new note id.
		String dir = accountInfo == null || TextUtils.isEmpty(accountInfo.registId) ? dirId : accountInfo.registId + File.separator + dirId;
		// 迁移数据
		for(EasyNoteModel model:models) {
			if(model != null) {
				onDealWith(db, model, dir, dirId, accountInfo == null ? null : accountInfo.registId);
				// 删除旧版data信息
				dao.deleteNote(model.id);
			}
		}
	}
	private static void onDealWith(SQLiteDatabase db, EasyNoteModel model, String dir, String dirId, String mUserId) {
		if(db == null || model == null || TextUtils.isEmpty(dir)) return;
		// Old types 1 to 4 map to text, sketch, doodle and recording movers. Any other type is
		// skipped.
		switch (model.easyNoteType) {
		case 1:// 文字型
			onMoveText(db, model, dir, dirId, mUserId);
			break;
		case 2:// 手写型
			onMoveSketch(db, model, dir, dirId, mUserId);
			break;
		case 3:// 涂鸦型
			onMoveDoodle(db, model, dir, dirId, mUserId);
			break;
		case 4:// 语音型
			onMoveRecord(db, model, dir, dirId, mUserId);
			break;
		default:
			break;
		}
	}
	/**
	 * The source is "<ROOT_PATH><title>.txt". The item takes the file's text if it is non-empty,
	 * and otherwise the text kept in the old record.
	 */
	private static void onMoveText(SQLiteDatabase db, EasyNoteModel model, String dir, String dirId, String mUserId) {
		if(db == null || model == null || TextUtils.isEmpty(dir)) return;
		String path = FileStorage.ROOT_PATH + model.easyNoteTitle + ".txt";
		File file = new File(path);
		// A note without its txt file still moves when its text is kept in the old record.
		if(file.exists() || !TextUtils.isEmpty(model.textNoteContent)) {
			// 构建大记事
			String noteId = NoteUtils.onCreateUUID();
			// File paths are formed by adding names directly to noteDir.
			String noteDir = NoteUtils.onCreateDir(dir, noteId);
			// 构建小记事
			NoteItemInfo info = new NoteItemInfo();
			final String itemId = NoteUtils.onCreateUUID();
			info.id = itemId;
			info.noteId = noteId;
			info.modifyTime = String.valueOf(System.currentTimeMillis());
			info.type = 0;
			String txtContent = AppUtils.readFileContent(file.getAbsolutePath());
			if (TextUtils.isEmpty(txtContent)) {
				info.content = model.textNoteContent;
			} else {
				// Text over 2000 characters is written to its own file named by the item id, with
				// contentSaveType 1, and in this branch the item row is also inserted. For
				// example, 2500 characters go to a file, while 1500 stay in content.
				if (txtContent.length() > 2000) {
					// 内容过长时单独保存到文件
					info.contentSaveType = 1;
					final String tempId = itemId;
					info.fileName = tempId;
					final String itemPath = noteDir + info.fileName;
					TextUtil.writeTextFile(itemPath, txtContent);
					db.insert("ej_note_item", null, info.getDB());
				} else
					info.content = txtContent;
			}
			List<NoteItemInfo> noteItemInfos = new ArrayList<NoteItemInfo>();
			noteItemInfos.add(info);
			// 构建大记事数据库信息
			NoteInfo noteInfo = new NoteInfo();
			noteInfo.noteId = noteId;
			/* 处理多帐号 */
			noteInfo.bindUserId = mUserId;
			/* 增加了大记事分组信息 */
			noteInfo.noteDirId = dirId;
			// The summary is txtContent cut to 100 characters by TextUtil.truncateToLength.
			noteInfo.noteContent = TextUtil.truncateToLength(txtContent, 100);
			// The create time falls back to now, and the modify time falls back to the create
			// time. An empty title becomes the current date and time.
			if (!TextUtils.isEmpty(model.easyNoteTime)) {
				noteInfo.noteCreateTime = model.easyNoteTime;
			} else {
				noteInfo.noteCreateTime = String.valueOf(System.currentTimeMillis());
			}
			if (!TextUtils.isEmpty(model.easyNoteModifyTimer)) {
				noteInfo.noteModifyTime = model.easyNoteModifyTimer;
			} else {
				noteInfo.noteModifyTime = noteInfo.noteCreateTime;
			}
			if(TextUtils.isEmpty(model.easyNoteTitle)) {
				noteInfo.noteTitle = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
			} else {
				noteInfo.noteTitle = model.easyNoteTitle;
			}
			// The item file is named after the note id, the name correctFileFromDatabase looks for
			// inside a note's folder.
			String saveDir = noteDir + noteInfo.noteId;
			NoteUtils.saveNoteInfoToFile(noteItemInfos, saveDir);
			// The size is measured after the item file is written, so it includes that file.
			noteInfo.noteSize = NoteUtils.onGetDirSize(noteDir);
			db.insert("ej_note_info", null, noteInfo.getDB());
		}
	}
	/**
	 * Needs a non-empty "<title>.xml" under SKETCH_FONTS_PATH. It is copied as "<itemId>.xml" with
	 * type 1. The source xml and the old ".sketch" image are both deleted, and no thumbnail is
	 * kept.
	 */
	private static void onMoveSketch(SQLiteDatabase db, EasyNoteModel model, String dir, String dirId, String mUserId) {
		if(db == null || model == null || TextUtils.isEmpty(dir)) return;
		String path = FileStorage.SKETCH_FONTS_PATH + model.easyNoteTitle + ".xml";
		File file = new File(path);
		if(file.exists() && file.length()>0) {
			// 构建大记事
			String noteId = NoteUtils.onCreateUUID();
			String noteDir = NoteUtils.onCreateDir(dir, noteId);
			// 构建小记事
			NoteItemInfo info = new NoteItemInfo();
			info.id = NoteUtils.onCreateUUID();
			info.noteId = noteId;
			info.modifyTime = String.valueOf(System.currentTimeMillis());
			info.type = 1;
			info.fileName = info.id + ".xml";
			NoteUtils.CopySingleFile(path, noteDir + info.fileName);
			FileStorage.deleteFile(path);// 删除原始文件
			String imagePath = FileStorage.ROOT_PATH + model.easyNoteTitle + ".sketch";
			FileStorage.deleteFile(imagePath);// 删除原始图片
			db.insert("ej_note_item", null, info.getDB());
			List<NoteItemInfo> noteItemInfos = new ArrayList<NoteItemInfo>();
			noteItemInfos.add(info);
			// 构建大记事数据库信息
			NoteInfo noteInfo = new NoteInfo();
			noteInfo.noteId = noteId;
			/* 处理多帐号 */
			noteInfo.bindUserId = mUserId;
			/* 增加了大记事分组信息 */
			noteInfo.noteDirId = dirId;
			if (!TextUtils.isEmpty(model.easyNoteTime)) {
				noteInfo.noteCreateTime = model.easyNoteTime;
			} else {
				noteInfo.noteCreateTime = String.valueOf(System.currentTimeMillis());
			}
			if (!TextUtils.isEmpty(model.easyNoteModifyTimer)) {
				noteInfo.noteModifyTime = model.easyNoteModifyTimer;
			} else {
				noteInfo.noteModifyTime = noteInfo.noteCreateTime;
			}
			if(TextUtils.isEmpty(model.easyNoteTitle)) {
				noteInfo.noteTitle = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
			} else {
				noteInfo.noteTitle = model.easyNoteTitle;
			}
			String saveDir = noteDir + noteInfo.noteId;
			NoteUtils.saveNoteInfoToFile(noteItemInfos, saveDir);
			noteInfo.noteSize = NoteUtils.onGetDirSize(noteDir);
			db.insert("ej_note_info", null, noteInfo.getDB());
		}
	}
	/**
	 * Type 2. The xml is copied as "<itemId>.xml", and the ".scrawl" image becomes "<itemId>.jpg",
	 * the thumbnail name that onDeleteNoteItemFile removes. Both sources are then deleted.
	 */
	private static void onMoveDoodle(SQLiteDatabase db, EasyNoteModel model, String dir, String dirId, String mUserId) {
		if(db == null || model == null || TextUtils.isEmpty(dir)) return;
		String path = FileStorage.DOODLES_FONTS_PATH + model.easyNoteTitle + ".xml";
		String imgPath = FileStorage.ROOT_PATH + "/" + model.easyNoteTitle + ".scrawl";
		File file = new File(path);
		if(file.exists() && file.length()>0) {
			// 构建大记事
			String noteId = NoteUtils.onCreateUUID();
			String noteDir = NoteUtils.onCreateDir(dir, noteId);
			// 构建小记事
			NoteItemInfo info = new NoteItemInfo();
			info.id = NoteUtils.onCreateUUID();
			info.noteId = noteId;
			info.modifyTime = String.valueOf(System.currentTimeMillis());
			info.type = 2;
			info.fileName = info.id+ ".xml";
			// The size is read from the source xml before copying.
			info.fileSize = file.length();
			NoteUtils.CopySingleFile(path, noteDir + info.fileName);
			FileStorage.deleteFile(path);// 删除原始Xml文件
			// 转移图片文件
			NoteUtils.CopySingleFile(imgPath, noteDir + info.id+ ".jpg");
			FileStorage.deleteFile(imgPath);
			db.insert("ej_note_item", null, info.getDB());
			List<NoteItemInfo> noteItemInfos = new ArrayList<NoteItemInfo>();
			noteItemInfos.add(info);
			// 构建大记事数据库信息
			NoteInfo noteInfo = new NoteInfo();
			noteInfo.noteId = noteId;
			/* 处理多帐号 */
			noteInfo.bindUserId = mUserId;
			/* 增加了大记事分组信息 */
			noteInfo.noteDirId = dirId;
			if (!TextUtils.isEmpty(model.easyNoteTime)) {
				noteInfo.noteCreateTime = model.easyNoteTime;
			} else {
				noteInfo.noteCreateTime = String.valueOf(System.currentTimeMillis());
			}
			if (!TextUtils.isEmpty(model.easyNoteModifyTimer)) {
				noteInfo.noteModifyTime = model.easyNoteModifyTimer;
			} else {
				noteInfo.noteModifyTime = noteInfo.noteCreateTime;
			}
			// The thumbnail name is the item id, the base name of the copied image.
			noteInfo.noteThumPicName = info.id;
			if(TextUtils.isEmpty(model.easyNoteTitle)) {
				noteInfo.noteTitle = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
			} else {
				noteInfo.noteTitle = model.easyNoteTitle;
			}
			String saveDir = noteDir + noteInfo.noteId;
			NoteUtils.saveNoteInfoToFile(noteItemInfos, saveDir);
			noteInfo.noteSize = NoteUtils.onGetDirSize(noteDir);
			db.insert("ej_note_info", null, noteInfo.getDB());
		}
	}
	/**
	 * Type 3. A non-empty "<title>.amr" is copied as "<itemId>.amr" with its size recorded, then
	 * the source is deleted.
	 */
	private static void onMoveRecord(SQLiteDatabase db, EasyNoteModel model, String dir, String dirId, String mUserId) {
		if(db == null || model == null || TextUtils.isEmpty(dir)) return;
		String path = FileStorage.ROOT_PATH + model.easyNoteTitle + ".amr";
		File file = new File(path);
		if(file.exists() && file.length()>0) {
			// 构建大记事
			String noteId = NoteUtils.onCreateUUID();
			String noteDir = NoteUtils.onCreateDir(dir, noteId);
			// 构建小记事
			NoteItemInfo info = new NoteItemInfo();
			info.id = NoteUtils.onCreateUUID();
			info.noteId = noteId;
			info.modifyTime = String.valueOf(System.currentTimeMillis());
			info.type = 3;
			info.fileName = info.id + ".amr";
			info.fileSize = file.length();
			NoteUtils.CopySingleFile(path, noteDir + info.fileName);
			FileStorage.deleteFile(path);// 删除原始文件
			db.insert("ej_note_item", null, info.getDB());
			List<NoteItemInfo> noteItemInfos = new ArrayList<NoteItemInfo>();
			noteItemInfos.add(info);
			// 构建大记事数据库信息
			NoteInfo noteInfo = new NoteInfo();
			noteInfo.noteId = noteId;
			/* 处理多帐号 */
			noteInfo.bindUserId = mUserId;
			/* 增加了大记事分组信息 */
			noteInfo.noteDirId = dirId;
			if (!TextUtils.isEmpty(model.easyNoteTime)) {
				noteInfo.noteCreateTime = model.easyNoteTime;
			} else {
				noteInfo.noteCreateTime = String.valueOf(System.currentTimeMillis());
			}
			if (!TextUtils.isEmpty(model.easyNoteModifyTimer)) {
				noteInfo.noteModifyTime = model.easyNoteModifyTimer;
			} else {
				noteInfo.noteModifyTime = noteInfo.noteCreateTime;
			}
			if(TextUtils.isEmpty(model.easyNoteTitle)) {
				noteInfo.noteTitle = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
			} else {
				noteInfo.noteTitle = model.easyNoteTitle;
			}
			String saveDir = noteDir + noteInfo.noteId;
			NoteUtils.saveNoteInfoToFile(noteItemInfos, saveDir);
			noteInfo.noteSize = NoteUtils.onGetDirSize(noteDir);
			db.insert("ej_note_info", null, noteInfo.getDB());
		}
	}
	/**
	 * 插入指定心情
	 * @param info
	 */
	public static void onMoodInsert(MoodInfo info) {
		// Does nothing when the note or the application database is null.
		if(info != null) {
			
			EJ_NoteDB noteDB = ValritorApplication.getInstance().getNoteDb();
			if(null != noteDB) {
				noteDB.moodInsert(info);
			}
		}
	}
	
	/**
	 * 删除本机心情数据
	 * @param info
	 */
	public static void onMoodDelete(MoodInfo info) {
		if(info != null) {
			// Local deletion goes by moodId only. The cloud variant below passes the whole object
			// to moodCloudDelete.
			if(TextUtils.isEmpty(info.moodId)) {
				return;
			}
			EJ_NoteDB noteDB = ValritorApplication.getInstance().getNoteDb();
			if(null != noteDB) {
				noteDB.moodDelete(info.moodId);
			}
		}
	}
	/**
	 * 删除云端心情数据
	 * @param info
	 */
	public static void onCloudMoodDelete(MoodInfo info) {
		if(info != null) {
			if(TextUtils.isEmpty(info.moodId)) {
				return;
			}
			EJ_NoteDB noteDB = ValritorApplication.getInstance().getNoteDb();
			if(null != noteDB) {
				noteDB.moodCloudDelete(info);
			}
		}
	}
	/**
	 * 获取心情第一页
	 * @param createKey
	 * @return
	 */
	public static List<MoodInfo> onGetFirstPageMood(EJ_DBSearchModel createKey) {
		List<MoodInfo> lists = null;
		if(null == createKey) {
			return lists;
		}
		// The flag isn't reset here, because onGetMoodList sets bMoodNextPage on every call that
		// reaches its query.
		mMoodKey = createKey;
		lists = onGetMoodList(mMoodKey);
		
		return lists;
	}
	/**
	 * 获取心情下一页
	 * @return
	 */
	public static List<MoodInfo> onGetNextPageMood() {
		List<MoodInfo> lists = null;
		if(bMoodNextPage && mMoodKey != null) {
			// The page index is raised on the shared key itself.
			mMoodKey.nPageIndex+=1;
			lists = onGetMoodList(mMoodKey);
		}
		return lists;
	}
	/**
	 * Reflects the last mood query, or true before any query.
	 */
	public static boolean onMoodHasNext() {
		return bMoodNextPage;
	}
	
	private static List<MoodInfo> onGetMoodList(EJ_DBSearchModel searchKey) {
		if(null == searchKey)
			return null;
		List<MoodInfo> lists = null;
		// Also replaces the shared mNoteDB.
		mNoteDB = ValritorApplication.getInstance().getNoteDb();
		EJ_DBSearchModel nSearchModel = EJ_DBSearchModel.onClone(searchKey);
		List<MoodInfo> mInfos = mNoteDB.moodSearch(nSearchModel);
		if(null != mInfos && !mInfos.isEmpty()) {
			// With nPageSize 20, 20 moods keep paging on and 7 stop it. An empty or null result
			// stops paging and returns null.
			if(mInfos.size() >= searchKey.nPageSize) {
				bMoodNextPage = true;
			} else {
				bMoodNextPage = false;
			}
			lists = mInfos;
		} else {
			bMoodNextPage = false;
		}
		return lists;
	}
	/**
	 * 获取最新心情
	 * @return
	 */
	public static MoodInfo getShowMood() {
		// Reads through the shared mNoteDB after refreshing it from the application.
		mNoteDB = ValritorApplication.getInstance().getNoteDb();
		MoodInfo moodInfo = mNoteDB.onGetLatestMood();
		return moodInfo;
	}
}
