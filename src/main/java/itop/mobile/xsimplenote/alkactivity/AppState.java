/*
 * Holds mutable app-wide state in public static fields that any class may read or write directly.
 * These include the grouped note lists, search parameters, the note-loading thread, the selected
 * group index, the loading, sync and running flags, first-run and screen-off flags, and the
 * current and previous activities.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.util.Pair;

import valritor.note.data.EJ_AppData;
import valritor.note.data.EJ_DBSearchModel;
import valritor.note.data.NoteInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 全局APP参数
 * 
 * 
 */
public class AppState {
	// 笔记分组数据
	public static List<Pair<Date, List<NoteInfo>>> noteGroups = new ArrayList<Pair<Date, List<NoteInfo>>>();
	// 搜索参数
	public static EJ_DBSearchModel searchModel = new EJ_DBSearchModel();
	// 主页笔记数据线程
	public static Thread syncThread = null;
	// 当前选择的分组Index
	public static int selectedIndex = -1;

	// 笔记数据是否正在加载中
	public static boolean isLoading = false;
	public static boolean isSyncing = false;
	public static boolean isRunning = false;

	// 是否首次运行
	public static boolean isFirstRun = true;
	// APP当前Activity
	public static Activity currentActivity;
	// APP上一个Activity
	public static Activity previousActivity;
	// 屏幕是否已关闭(AlkScreenReceiver 维护)
	public static boolean screenOff = false;

	/**
	 * Unlike noteGroups this list starts null, so readers must check it before use.
	 */
	public static List<EJ_AppData> appDataList;
}
