/*
 * Shows the user's prompt entries in a selectable list and merges the chosen ones into one new
 * text note. onCreate loads prompts in one of two ways: the prompts for the day named by the
 * finishTime extra (via groupPromptsByDate and findPromptsByDate), or a page from PromptDao. It
 * then sizes the selected array so index i of both refers to the same prompt. Listener objects are
 * built with the activity and share its package-visible fields; setAllSelected and exportSelected
 * set and read those flags. Exporting writes the merged text to a .txt file, inserts a note row,
 * and closes the screen.
 */
package itop.mobile.xsimplenote;

import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import itop.mobile.xsimplenote.adapter.NoteGridAdapter;
import itop.mobile.xsimplenote.adapter.PromptListAdapter;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.database.EasyNoteModel;
import itop.mobile.xsimplenote.database.EasyNotePromptModel;
import itop.mobile.xsimplenote.database.NoteDao;
import itop.mobile.xsimplenote.database.PromptDao;
import itop.mobile.xsimplenote.utils.CommonUtils;
import itop.mobile.xsimplenote.utils.NotePathUtils;
import itop.mobile.xsimplenote.utils.StringUtils;
import itop.mobile.xsimplenote.view.EasynoteBottomBtn;
import itop.mobile.xsimplenote.view.EasynoteTitleBtn;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class EasyNotePromptBachExportActivity extends BasicActivity {
	public static String EXPORT_TO_PROMPT_ACTION = "OPER_EXPORT_TO_PROMPT";
	public static String EXPORT_TO_TXT_ACTION = "OPER_EXPORT_TO_TXT";
	private EasynoteTitleBtn titleBackButton = null;

	private GridView promptGrid = null;
	List<EasyNotePromptModel> prompts = null;
	/** 用于控制显示Grid，是否选择状态 */
	boolean[] selected = null;
	NoteGridAdapter gridAdapter = null;

	private ListView promptList = null;
	PromptListAdapter listAdapter = null;
	EasynoteBottomBtn selectAllButton = null;
	/** 导出按钮 */
	private EasynoteBottomBtn exportButton = null;

	/**
	 * Page size 5 is passed both to the DAO query in onCreate and to the list adapter.
	 */
	Integer pageSize = 5;
	boolean isListMode = true;

	private PromptDao promptDao = null;
	boolean exporting = false;
	/**
	 * Set by exportSelected when at least one prompt was chosen; onKeyDown reports RESULT_OK on
	 * back only when it is true.
	 */
	boolean exported = false;

	private int selectedCount = 0;
	boolean enabled = true;
	TextView loadingText = null;
	EasyNoteModel exportNote = new EasyNoteModel();

	// 获取文件内容
	private static String readPromptContent(EasyNotePromptModel prompt) {
		// Creates the prompt folder under basePath if it is missing, then reads <title>.ack from
		// it as UTF-8. String.valueOf turns a null title into the text "null".
		File dir = new File(NotePathUtils.basePath + "/" + "prompt");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String filename = String.valueOf(prompt.easyNoteTitle);
		return StringUtils.readFile(dir.getPath() + "/" + filename + ".ack", "utf-8");
	}

	/** 根据日期查找当前提示项 */
	private ArrayList<EasyNotePromptModel> findPromptsByDate(String date) {
		// The date string is parsed on every pass and compared with each group's Date. The group's
		// own list is returned; null means no group matched or the string could not be parsed.
		ArrayList<Pair<Date, List<EasyNotePromptModel>>> list = (ArrayList<Pair<Date, List<EasyNotePromptModel>>>) this.groupPromptsByDate();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		for (int i = 0; i < list.size(); i++) {
			try {
				if (list.get(i).first.equals(sdf.parse(date))) {
					return (ArrayList<EasyNotePromptModel>) list.get(i).second;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/** 将条目按日期整理并排序 **/
	private List<Pair<Date, List<EasyNotePromptModel>>> groupPromptsByDate() {
		// Queries with a page argument of 5 and the user id stored in preferences, separately from
		// the pageSize field.
		PromptDao promptDao = NoteApplication.getInstance().getFileDao();
		AccountInfo acc = new AccountInfo().loadFromPrefs(this);
		List<EasyNotePromptModel> prompts = promptDao.queryPrompts(null, 5, acc.userId);

		int total = prompts.size();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		List<Pair<Date, List<EasyNotePromptModel>>> promptGroups = new ArrayList<Pair<Date, List<EasyNotePromptModel>>>();

		for (int i = 0; i < total; i++) {
			EasyNotePromptModel prompt = prompts.get(i);
			// Prompts with taskType 1 are left out of every group.
			if (prompt.taskType != 1) {
				boolean groupContains = false;
				// Dates are parsed with yyyy-MM-dd, so prompts whose promptTimeExt gives the same
				// day join the same group. For example, two prompts on one day and one on another
				// give a group of two and a group of one.
				for (int j = 0; j < promptGroups.size(); j++) {
					try {
						if (sdf.parse(prompt.promptTimeExt).equals(promptGroups.get(j).first)) {
							promptGroups.get(j).second.add(prompt);
							groupContains = true;
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				// When no group matches, a new one is started with this prompt as its first
				// member.
				if (!groupContains) {
					List<EasyNotePromptModel> group = new ArrayList<EasyNotePromptModel>();
					group.add(prompt);
					Pair<Date, List<EasyNotePromptModel>> calendarGroup = null;
					try {
						calendarGroup = new Pair<Date, List<EasyNotePromptModel>>(sdf.parse(prompt.promptTimeExt), group);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					promptGroups.add(calendarGroup);
				}
			}
		}

		// 按日期排序
		Collections.sort(promptGroups, new DateOrderComparator(this));
		// 每组内按时间排序
		for (int i = 0; i < promptGroups.size(); i++) {
			Collections.sort(promptGroups.get(i).second, new TaskTimeComparator(this));
		}
		// Groups are ordered by DateOrderComparator and each group's entries by
		// TaskTimeComparator, so the list findPromptsByDate returns is already sorted.
		return promptGroups;
	}

	/** 全选或取消全选 */
	static void setAllSelected(EasyNotePromptBachExportActivity activity, boolean selectAll) {
		// The icon changes even when there are no prompts; the flags and the adapter refresh only
		// run for a non-empty list.
		if (selectAll) {
			activity.selectAllButton.setIcon(R.drawable.menu_delall_all_up_icon);
		} else {
			activity.selectAllButton.setIcon(R.drawable.menu_delall_all_down_icon);
		}
		if (activity.prompts != null && !activity.prompts.isEmpty()) {
			// selected has one slot per prompt, so every entry gets the same value.
			for (int i = 0; i < activity.selected.length; i++) {
				activity.selected[i] = selectAll;
			}
			// Only the adapter of the current display mode is refreshed.
			if (activity.isListMode) {
				activity.listAdapter.notifyDataSetChanged();
				return;
			}
			activity.gridAdapter.notifyDataSetChanged();
			return;
		}
	}

	/** 将选中的提示项合并导出为一条文本笔记 */
	static void exportSelected(EasyNotePromptBachExportActivity activity) {
		// Each export starts from a fresh note with empty text, so nothing carries over from an
		// earlier run.
		activity.exported = false;
		activity.exportNote = new EasyNoteModel();
		activity.exportNote.textNoteContent = "";
		// The title made with this pattern also becomes the .txt file name below.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HHmmss");
		Date date = new Date();
		if (activity.prompts != null && !activity.prompts.isEmpty()) {
			for (int i = 0; i < activity.prompts.size(); i++) {
				if (activity.selected[i]) {
					activity.exported = true;
					EasyNotePromptModel prompt = activity.prompts.get(i);
					new Date();
					// Each selected prompt adds a block: the task-name label plus taskName, the
					// content label on its own line, then the .ack text and a blank line when the
					// file could be read. With two selected prompts the text holds two such blocks
					// in list order.
					activity.exportNote.textNoteContent = activity.exportNote.textNoteContent
							+ activity.getString(R.string.prompt_task_name) + prompt.taskName + "\n";
					activity.exportNote.textNoteContent = activity.exportNote.textNoteContent
							+ activity.getString(R.string.prompt_task_content) + "\n";
					if (readPromptContent(prompt) != null) {
						activity.exportNote.textNoteContent = activity.exportNote.textNoteContent
								+ readPromptContent(prompt) + "\n\n";
					}
				}
				// The exported flag is set only for selected prompts.
				System.out.println("mEasyNoteList size " + activity.prompts.size() + "  i =  " + i);
			}
			// With nothing selected, a toast appears and no file or row is written.
			if (!activity.exported) {
				CommonUtils.showToast(activity.getString(R.string.prompt_no_file_selected), activity);
				return;
			}
			NoteDao noteDao = NoteApplication.getInstance().getNoteDao();
			activity.exportNote.easyNoteTitle = sdf.format(date);
			// The note is stored as type 1, with creation and modification times both set to the
			// current epoch milliseconds as text.
			activity.exportNote.easyNoteType = 1;
			activity.exportNote.easyNoteTime = String.valueOf(System.currentTimeMillis());
			activity.exportNote.easyNoteModifyTimer = activity.exportNote.easyNoteTime;
			System.out.println("\u63d2\u5165\u7ed3\u679c0 = " + activity.exportNote.textNoteContent.length());
			EasyNoteModel note = activity.exportNote;
			long length;
			if (note != null) {
				String title = note.easyNoteTitle;
				// The text goes to <basePath dir>/<title>.txt. The stored size is that file's
				// length in bytes, cast to int, or 0 when the file does not exist after the write.
				String path = StringUtils.getDirPath(NotePathUtils.basePath) + title + ".txt";
				StringUtils.prepareFile(title);
				StringUtils.writeFile(path, note.textNoteContent);
				File file = new File(path);
				if (file.exists()) {
					length = file.length();
				} else {
					length = 0L;
				}
			} else {
				length = 0L;
			}
			note.easyNoteFileSize = (int) length;
			System.out.println("\u63d2\u5165\u7ed3\u679c1 = " + activity.exportNote.textNoteContent.length());
			// The row id returned by insert becomes the note's id.
			activity.exportNote.id = (int) noteDao.insert(activity.exportNote);
			System.out.println("\u63d2\u5165\u7ed3\u679c2 = " + activity.exportNote.easyNoteFileSize);
			if (!activity.exported) {
				CommonUtils.showToast(activity.getString(R.string.prompt_no_file_selected), activity);
			}
			// Selections are cleared after export, and the screen shows the success toast and
			// finishes.
			for (int i = 0; i < activity.prompts.size(); i++) {
				activity.selected[i] = false;
			}
			CommonUtils.showToast(activity.getString(R.string.export_success), activity);
			activity.finish();
			return;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_easynote_prompt_bachexport);
		isListMode = true;
		prompts = new ArrayList<EasyNotePromptModel>();
		AccountInfo acc = new AccountInfo().loadFromPrefs(this);
		pageSize = 5;
		if (promptDao == null) {
			// The DAO comes from NoteApplication and is fetched at most once per activity
			// instance.
			promptDao = NoteApplication.getInstance().getFileDao();
		}
		// A finishTime extra, parsed as yyyy-MM-dd, limits the list to that day's grouped prompts;
		// without it, the first page from the DAO is shown.
		String date = getIntent().getStringExtra("finishTime");
		if (date != null) {
			// findPromptsByDate can return null for an unmatched date, which leaves the list empty.
			ArrayList<EasyNotePromptModel> found = this.findPromptsByDate(date);
			if (found != null) {
				prompts.addAll(found);
			}
		} else {
			prompts.addAll(promptDao.queryPrompts(null, pageSize, acc.userId));
		}
		// Created after prompts is filled so the flags match it one to one; the adapter is given
		// this same array.
		selected = new boolean[prompts.size()];
		System.out.println("mEasyNoteList.size " + prompts.size());

		titleBackButton = (EasynoteTitleBtn) this.findViewById(R.id.left_back_btn_id);
		titleBackButton.setIcon(R.drawable.easynote_back_icon);

		promptGrid = (GridView) this.findViewById(R.id.thumbnail_gridview_id);
		promptList = (ListView) this.findViewById(R.id.thumbnail_listview_id);
		selectAllButton = (EasynoteBottomBtn) this.findViewById(R.id.bachdel_selectall_btn_id);
		selectAllButton.setIconAndText(R.drawable.menu_delall_all_down_icon, this.getString(R.string.menu_select_all_str));
		exportButton = (EasynoteBottomBtn) this.findViewById(R.id.bachdel_del_btn_id);
		exportButton.setIconAndText(R.drawable.prompt_bache_export, this.getString(R.string.prompt_Export));

		listAdapter = new PromptListAdapter(EasyNotePromptBachExportActivity.this, (ArrayList<EasyNotePromptModel>) prompts,
				selected, pageSize);
		promptList.setAdapter(listAdapter);
		loadingText = (TextView) findViewById(R.id.loading_btn_id);

		// List mode is the only mode set up here: the list is shown and the grid hidden.
		promptList.setVisibility(View.VISIBLE);
		promptGrid.setVisibility(View.GONE);

		listAdapter.setPageSize(pageSize.intValue());
		listAdapter.notifyDataSetChanged();

		// 返回
		titleBackButton.setOnClickListener(new BackClickListener2(this));
		// 全选
		selectAllButton.setOnClickListener(new SelectAllClickListener(this));
		// 导出
		exportButton.setOnClickListener(new ExportClickListener(this));
		// 列表模式时每项点击
		promptList.setOnItemClickListener(new PromptItemClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// References are dropped on destroy; the list adapter's release is a static call on
		// PromptListAdapter.
		if (prompts != null) {
			prompts.clear();
			prompts = null;
		}

		if (gridAdapter != null) {
			gridAdapter.release();
			gridAdapter = null;
		}

		if (listAdapter != null) {
			PromptListAdapter.release();
			listAdapter = null;
		}
	}

	private final int delayMs = 24;

	private Handler handler = new PromptHandler(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes the screen, reports RESULT_OK only after an export marked a
		// selection, and still passes the key on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.exported) {
				this.setResult(RESULT_OK);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}


}
