/*
 * Shows one text note read-only and lets the user page through other text notes, delete, rename,
 * edit or share it. The note comes either as a serialized model in the intent or as a .txt file
 * opened from outside through a VIEW intent with type text/plain. onCreate loads the content,
 * preferring the note's file under NOTE_DIR and falling back to the model's stored text, then
 * applies the font size and text color from the user settings. It then builds the list of type-1
 * notes, filtered by the search key when one is given, and finds currentIndex in it. The static
 * helpers take the activity as a parameter and read or change its package-visible fields
 * (currentNote, noteList, currentIndex, titleView, noteEditText). Paging posts messages 2 and 3 to
 * the handler; getPreviousNote and getNextNote move currentIndex, and the two showCurrentNote
 * methods redraw the text with a slide animation.
 */
package itop.mobile.xsimplenote;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import itop.mobile.xsimplenote.common.AppInfo;
import itop.mobile.xsimplenote.constants.FontSizes;
import itop.mobile.xsimplenote.constants.IntentKeys;
import itop.mobile.xsimplenote.database.EasyNoteDao;
import itop.mobile.xsimplenote.database.EasyNoteModel;
import itop.mobile.xsimplenote.database.SettingsModel;
import itop.mobile.xsimplenote.utils.CommonUtils;
import itop.mobile.xsimplenote.utils.EncodingUtils;
import itop.mobile.xsimplenote.utils.NoteExporter;
import itop.mobile.xsimplenote.utils.NotePathUtils;
import itop.mobile.xsimplenote.utils.ShareHelper;
import itop.mobile.xsimplenote.view.EasyNoteMenuView;
import itop.mobile.xsimplenote.view.EasynoteTitleBtn;
import itop.mobile.xsimplenote.view.HighSpeedScrollView;
import itop.mobile.xsimplenote.view.RenameDialog;
import itop.mobile.xsimplenote.view.ShareTargetDialog;
import itop.mobile.xsimplenote.view.TextNoteEditText;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @description 文本笔记内容展示
 * 
 * 文件名:EasyNoteTextReadActivity.java
 * 
 */
public class EasyNoteTextReadActivity extends ThemesActivity {

	// 文本笔记容器
	LinearLayout contentLayout = null;
	// 返回按钮
	private EasynoteTitleBtn backButton = null;
	// 显示标题
	TextView titleView = null;
	// 文本笔记内容显示view
	TextNoteEditText noteEditText = null;
	// 内容视图容器
	private LinearLayout viewContainer = null;
	// 数据库操作类
	private EasyNoteDao noteDao = null;
	// 当前笔记
	EasyNoteModel currentNote = null;
	// 屏幕分辨率类
	private DisplayMetrics displayMetrics = null;
	// 菜单
	EasyNoteMenuView menuView = null;
	// 当前字体颜色
	Integer textColor = null;
	// 笔记列表
	List<EasyNoteModel> noteList = null;
	// 查询关键字
	private String searchKey = null;
	// 当前展示笔记下标
	int currentIndex = 0;
	// 当前默认字体大小下标
	private static int fontSizeIndex = 0;
	// 标题栏布局
	LinearLayout titleLayout = null;
	// 左箭头样式图标
	ImageView leftNavi = null;
	// 右箭头样式图标
	ImageView rightNavi = null;
	// 是否从SD卡上查看
	boolean fromSdcard = false;
	// 滚动视图
	private HighSpeedScrollView scrollView = null;
	// 背景颜色
	int backgroundColor = 0;
	// 向左侧滑动标记
	int pendingCount = 0;
	// 向右侧滑动标记
	int pendingIndex = 0;
	// 当前页面进入动画
	Animation slideRightInAnim = null;
	// 当前页面进入动画
	Animation slideLeftInAnim = null;

	// 返回事件监听
	private View.OnClickListener backClickListener = new BackClickListener5(
			this);

	// 用于更新UI数据Handler
	Handler handler = new MessageHandler(this);
	// 用于分享
	ShareHelper shareHelper = null;
	// 待分享的笔记
	EasyNoteModel tempShareModel = null;
	// 从SD卡文件中获取标题
	private static String getFileTitle(File file) {
		// A null file yields a null title, and callers test the result with TextUtils.isEmpty.
		if (file == null) {
			return null;
		}

		return NotePathUtils.getTitleFromName(file.getName());
	}

	// 笔记标题只能是笔记目录下的文件名，不能包含路径分隔符
	private static boolean isPlainTitle(String title) {
		// Rejects null and any title containing '/' or the platform separator, so the path built
		// from it is always a direct child of NOTE_DIR; both characters are checked because the
		// separator need not be '/'.
		return title != null && title.indexOf('/') < 0
				&& title.indexOf(File.separatorChar) < 0;
	}

	// 从笔记目录中读取指定标题的文本笔记文件
	private static String readNoteFile(String title) {
		// An unsafe title returns null, and callers treat that like an empty file by falling back
		// to the model's stored text.
		if (!isPlainTitle(title)) {
			return null;
		}
		return CommonUtils.readTextFile(NotePathUtils.NOTE_DIR + title
				+ ".txt");
	}

	// 屏幕宽度的一半
	int halfScreenWidth = 200;
	/**
	 * 从指定的file中读取文件，获取文件内容
	 * 
	 ********************************************************************** 
	 * @param file
	 * @return String
	 ********************************************************************** 
	 */
	private static String readFileContent(File file) {
		// File.length() is 0 for both an empty and a missing file, so either case returns null
		// rather than "".
		if (file.length() > 0) {

			BufferedInputStream inputStream = null;
			FileInputStream is = null;
			BufferedReader reader = null;
			try {

				is = new FileInputStream(file);
				inputStream = new BufferedInputStream(is);
				// The charset is detected from the file before the reader is built; any exception
				// while opening, such as a missing file or an unsupported encoding name, leaves
				// reader null and the method returns null.
				String encodingType = EncodingUtils.detectEncoding(file);
				reader = new BufferedReader(new InputStreamReader(inputStream,
						encodingType));
			} catch (Exception e) {
				reader = null;
			}
			if (reader == null) {
				return null;
			}

			StringBuilder builder = new StringBuilder();
			try {
				String line = null;
				while ((line = reader.readLine()) != null) {
					// readLine strips \n, \r or \r\n, and each line gets "\n" appended, so
					// "a\r\nb" becomes "a\nb\n"; a read error partway through keeps the lines
					// already read.
					builder.append(line).append("\n");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				// The streams are closed from the outermost wrapper inward.
				reader.close();
				inputStream.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return builder.toString();
		}

		return null;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		// 设置窗口类型
		Window window = getWindow();
		try {
			// The window type is set once the window is attached; a RuntimeException from this
			// call is caught and logged so the activity still opens.
			window.setType(2004);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置布局
		setContentView(R.layout.activity_easynote_text_read);
		// The screen stays on while this activity is shown.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		displayMetrics = AppInfo.getDisplayMetrics(this);
		// Replaces the default of 200 with half the real width; for example, a screen 1080 px wide
		// gives 540.
		halfScreenWidth = displayMetrics.widthPixels / 2;

		backgroundColor = getResources().getColor(R.color.text_day_model_bg);

		contentLayout = (LinearLayout) findViewById(R.id.linearlayout_id);
		titleLayout = (LinearLayout) findViewById(R.id.title_linearlayout_id);
		backButton = (EasynoteTitleBtn) findViewById(R.id.left_back_btn_id);
		backButton.setIcon(R.drawable.easynote_back_icon);

		titleView = (TextView) findViewById(R.id.easynote_title_id);

		leftNavi = (ImageView) findViewById(R.id.left_navi_id);
		rightNavi = (ImageView) findViewById(R.id.right_navi_id);

		noteEditText = (TextNoteEditText) findViewById(R.id.text_note_edittext_id);
		noteEditText.setLineColor(getResources()
				.getColor(R.color.text_note_line_color));
		scrollView = (HighSpeedScrollView) findViewById(R.id.text_note_scrollview_id);

		viewContainer = (LinearLayout) findViewById(R.id.linearlayout_view_id);
		menuView = (EasyNoteMenuView) findViewById(R.id.menu_id);
		// The two arrays are parallel, so entry i in each is the same menu button; onMenuItemClick
		// switches on the ids in the normal array, so both the ids and their order matter.
		int[] normalResources = { R.drawable.menu_center, R.drawable.menu_del,
				R.drawable.menu_rename, R.drawable.menu_share,
				R.drawable.menu_edit };
		int[] pressedResources = { R.drawable.menu_center_h,
				R.drawable.menu_del_h, R.drawable.menu_rename_h,
				R.drawable.menu_share_h, R.drawable.menu_edit_h, };
		menuView.setMenuIcons(normalResources, pressedResources);
		// The menu is a square of getMenuSize pixels pinned to the bottom-right corner of its
		// RelativeLayout parent.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				menuView.getMenuSize(), menuView.getMenuSize());
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		menuView.setLayoutParams(params);

		menuView.setOnMenuClickListener(new MenuClickListener(this));

		Intent intent = getIntent();
		// The note arrives under "easy_note_model_data", the same key that the edit menu uses when
		// it starts EasyNoteTextActivity.
		EasyNoteModel easynoteModel = (EasyNoteModel) intent
				.getSerializableExtra("easy_note_model_data");
		// 获取查询关键字
		searchKey = intent.getStringExtra("easy_note_search_key");
		if (easynoteModel != null) {
			currentNote = easynoteModel;
			// 从文件中读取文本笔记内容
			String textNoteStr = null;
			// Non-empty file content wins over the model's textNoteContent; an empty, missing or
			// unsafely named file falls back to the stored text.
			String textNoteContent = readNoteFile(easynoteModel.easyNoteTitle);
			if (!TextUtils.isEmpty(textNoteContent)) {
				textNoteStr = textNoteContent;
				noteEditText.setText(textNoteStr);
			} else {
				noteEditText.setText(currentNote.textNoteContent);
			}
			// 光标移动到最后
			noteEditText.setSelection(noteEditText.getText().length());
			// 标题显示
			titleView.setText(currentNote.easyNoteTitle);
			// 设置只读模式
			setReadOnlyMode();
		}

		// 获取设置属性模型
		SettingsModel appSettingModel = NoteApplication.getInstance().getUserSettings();
		// 获取设置在设置中的文本颜色
		textColor = appSettingModel != null
				&& appSettingModel.textColor != null
				&& appSettingModel.textColor.intValue() != 0 ? appSettingModel.textColor
				.intValue() : Color.BLACK;

		// 获取默认字体大小下标
		if (appSettingModel != null) {
			// fontSizeIndex is static, so the value read here persists across instances of this
			// activity.
			fontSizeIndex = appSettingModel.fontSizeIndex;
		}

		// Size 2 is the default, and only indices 0, 1 and 2 choose a size, so any other index
		// (for example, 5) keeps ID_2 and SIZE_2.
		int fontSizeId = FontSizes.ID_2;
		float fontSize = FontSizes.SIZE_2.intValue();

		if (fontSizeIndex == 0) {
			fontSizeId = FontSizes.ID_0;
			fontSize = FontSizes.SIZE_0.intValue();
		} else if (fontSizeIndex == 1) {
			fontSizeId = FontSizes.ID_1;
			fontSize = FontSizes.SIZE_1.intValue();
		} else if (fontSizeIndex == 2) {
			fontSizeId = FontSizes.ID_2;
			fontSize = FontSizes.SIZE_2.intValue();
		}

		// 设置字体大小
		noteEditText.setRowHeight(fontSizeId);
		noteEditText.setTextSize(fontSize);

		// 设置文本颜色
		noteEditText.setTextColor(textColor);

		// 处理外部打开txt文件的请求
		Intent viewIntent = getIntent();
		String viewAction = viewIntent.getAction();
		String viewType = viewIntent.getType();

		// Only ACTION_VIEW with the MIME type exactly "text/plain" enters this block; any other
		// intent skips it and fromSdcard stays false.
		if (viewAction != null && viewAction.equals(Intent.ACTION_VIEW)
				&& (viewType != null && viewType.equals("text/plain"))) {

			Uri uri = viewIntent.getData();
			// Only the path part of the URI is used, as a file system path.
			String filePath = uri.getPath();
			File file = new File(filePath);
			// The file must exist and end in ".txt" or ".TXT"; mixed case such as ".Txt" fails,
			// and the activity finishes.
			if (file.exists()
					&& (filePath.endsWith(".txt") || filePath.endsWith(".TXT"))) {
				// 512000 bytes is 500 × 1024; a larger file only shows a toast and leaves
				// fromSdcard false, so the note list below is still loaded.
				if (file.length() > 512000) {
					// 文件大于500KB则不处理
					CommonUtils.showToast(
							getString(R.string.text_read_file_size_str),
							EasyNoteTextReadActivity.this);
				} else {
					boolean canSaveToDb = false;
					String parentPath = file.getParent();
					// 在扩展卡EasyNote目录下的文件
					if (!TextUtils.isEmpty(parentPath)) {
						// Only a file whose parent path ends with "EasyNote" is tied to a database
						// note; for example, x/EasyNote/a.txt matches, but x/EasyNote/sub/a.txt
						// does not.
						if (parentPath.endsWith("EasyNote")) {
							canSaveToDb = true;
						}
					}

					if (canSaveToDb) {
						String fileTitle = getFileTitle(file);
						if (!TextUtils.isEmpty(fileTitle)) {
							if (noteDao == null) {
								noteDao = NoteApplication.getInstance().getEasyNoteDao();
							}

							if (noteDao != null) {
								// 从数据库加载此标题笔记，如果存在，则按修改时间更新，不存在则只显示文件内容
								int type = 1;
								// Looks up a type-1 note with the same title, so the file and its
								// database row are matched by title alone.
								EasyNoteModel easyNoteModel = noteDao
										.findByTitle(fileTitle,
												Integer.valueOf(type));
								if (easyNoteModel != null) {
									// 比较数据库中的修改时间和文件修改时间，如果文件较新，则更新

									boolean needUpdate = false;
									if (!TextUtils
											.isEmpty(easyNoteModel.easyNoteModifyTimer)) {
										// The stored modify time is parsed as a millisecond count
										// and compared with File.lastModified; for example, a file
										// 1000 ms newer than the row triggers the update, while an
										// equal or older file does not.
										long dbModifyTime = Long
												.valueOf(easyNoteModel.easyNoteModifyTimer);
										long fileModifyTime = file.lastModified();
										if (fileModifyTime > dbModifyTime) {
											needUpdate = true;
										}
									}
									if (needUpdate) {
										// 需要更新数据库
										String textNoteStr = readFileContent(file);
										// An empty file never overwrites the stored content.
										if (!TextUtils.isEmpty(textNoteStr)) {
											easyNoteModel.textNoteContent = textNoteStr;
											noteDao.updateNote(easyNoteModel);
										}
									}
									// The database content is shown whether or not it was updated,
									// and currentNote becomes this row, so delete, rename and edit
									// act on the stored note.
									noteEditText.setText(easyNoteModel.textNoteContent);
									titleView
											.setText(easyNoteModel.easyNoteTitle);
									currentNote = easyNoteModel;
								} else {
									// With no matching row, only the file is displayed, and
									// currentNote keeps whatever the intent gave, which is null
									// when no model came with it.
									String tempContent = readFileContent(file);
									if (!TextUtils.isEmpty(tempContent)) {
										noteEditText.setText(tempContent);
										titleView
												.setText(fileTitle);
									}
								}
							}
						}
					} else {
						// A file outside an EasyNote folder is only displayed, with its title
						// taken from the file name; the database is not touched.
						String tempContent = readFileContent(file);
						if (!TextUtils.isEmpty(tempContent)) {
							String noteTitle = getFileTitle(file);
							if (!TextUtils.isEmpty(noteTitle)) {
								titleView.setText(noteTitle);
							}
							noteEditText.setText(tempContent);
						}
					}
					// 设置为只读
					setReadOnlyMode();
					// Marking the view as from the SD card skips the text touch listener and the
					// list loading below, and makes the back key open the main activity.
					fromSdcard = true;
				}
			} else {
				fromSdcard = false;
				finish();
			}

		}

		// 注册监听事件
		backButton.setOnClickListener(backClickListener);
		scrollView.setOnTouchListener(new ScrollTouchListener(this));

		// The touch listener on the text is attached only when the note was not opened from an
		// external file.
		if (!fromSdcard) {
			noteEditText.setOnTouchListener(new NoteTouchListener(this));
		}

		if (!fromSdcard) {
			if (noteDao == null) {
				noteDao = NoteApplication.getInstance().getEasyNoteDao();
			}
			// Text notes are type 1, so the list holds only text notes.
			Integer type = 1;
			if (TextUtils.isEmpty(searchKey)) {
				noteList = type.intValue() == 0 ? noteDao.getAllNotes()
						: noteDao.getNotesByType(type);
			} else {
				// 转义单引号，避免破坏查询语句
				String key = searchKey.replace("'", "''");
				// For a key "abc", this gives EASYNOTE_TYPE = 1 AND (TEXTNOTE_CONTENT LIKE '%abc%'
				// OR EASYNOTE_TITLE LIKE '%abc%').
				String where = type.intValue() == 0
						? "TEXTNOTE_CONTENT LIKE '%" + key
								+ "%' OR EASYNOTE_TITLE LIKE '%" + key + "%'"
						: "EASYNOTE_TYPE = " + type
								+ " AND  (TEXTNOTE_CONTENT LIKE '%" + key
								+ "%' OR EASYNOTE_TITLE LIKE '%" + key + "%') ";
				// Results are sorted newest first by modify time, and paging follows this order.
				noteList = noteDao.queryNotes(where, "EASYNOTE_MODITY_TIME DESC ");
			}
			if (noteList != null && !noteList.isEmpty()) {
				// indexOf relies on EasyNoteModel.equals; if currentNote is null or not in the
				// list, the index is -1, so getNextNote moves to index 0 and getPreviousNote
				// returns null.
				currentIndex = noteList.indexOf(currentNote);
			}
		}
	}

	/**
	 * 
	 * @description 发送刷新广播
	 * 
	 ********************************************************************** 
	 * @return void
	 ********************************************************************** 
	 */
	@SuppressWarnings("deprecation")
	final void sendRefreshBroadcast() {
		// The "refresh" broadcast carries REFRESH_TYPE 1, the same type number used for text notes
		// in this activity.
		Intent intent = new Intent("refresh");
		intent.putExtra(IntentKeys.REFRESH_TYPE, 1);
		sendBroadcast(intent);
	}

	/**
	 * 
	 * @description 设置只读模式
	 * 
	 ********************************************************************** 
	 * @return void
	 ********************************************************************** 
	 */
	private void setReadOnlyMode() {
		KeyListener keyListener = noteEditText.getKeyListener();
		// With a null key listener typing is blocked, while long click stays enabled, so the text
		// can still be selected.
		noteEditText.setKeyListener(null);

		// 隐藏输入法
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(
				noteEditText.getWindowToken(), 0);

		noteEditText.setFocusable(false);
		noteEditText.setCursorVisible(false);
		noteEditText.setFocusableInTouchMode(false);
		noteEditText.setLongClickable(true);

		// 光标移动到最开始
		noteEditText.setSelection(0);
	}

	// 显示提示信息
	static void showMessage(EasyNoteTextReadActivity activity, String message) {
		// An empty or null message is dropped without a toast.
		if (!TextUtils.isEmpty(message)) {
			CommonUtils.showToast(message, activity);
		}
	}

	// 重命名笔记，文本笔记同时重命名对应的文件
	static void renameNote(EasyNoteTextReadActivity activity, String newTitle,
			EasyNoteModel model) {
		if (!TextUtils.isEmpty(newTitle) && model != null) {
			// The file is renamed only for a text note whose old and new titles are both plain;
			// otherwise only the database title changes. The old path is built before
			// model.easyNoteTitle is overwritten on the next line.
			if (model.easyNoteType == 1 && isPlainTitle(model.easyNoteTitle)
					&& isPlainTitle(newTitle)) {
				NotePathUtils.renameFile(NotePathUtils.NOTE_DIR
						+ model.easyNoteTitle + ".txt", NotePathUtils.NOTE_DIR
						+ newTitle + ".txt");
			}
			model.easyNoteTitle = newTitle;
			NoteApplication.getInstance().getEasyNoteDao().updateNote(model);
			activity.titleView.setText(newTitle);
			// Broadcasts so that other screens reload the renamed note.
			activity.sendRefreshBroadcast();
		}
	}

	// 将Bitmap以JPEG格式保存到指定路径
	static void saveBitmap(String path, Bitmap bitmap) {
		// Writes JPEG at quality 100; FileOutputStream replaces any existing content. A failed
		// createNewFile is only logged, and the open that follows reports its own error.
		if (!TextUtils.isEmpty(path) && bitmap != null) {
			File file = new File(path);
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				FileOutputStream outputStream = new FileOutputStream(path);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
				outputStream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// 判断指定类型的笔记中是否已存在此标题
	static boolean isTitleExists(String title, int type) {
		if (!TextUtils.isEmpty(title)) {
			// The SQL matches the title exactly with quotes doubled, and each returned row is then
			// compared ignoring case before returning true.
			List<EasyNoteModel> list = NoteApplication.getInstance()
					.getEasyNoteDao()
					.queryNotes("EASYNOTE_TITLE = '" + title.replace("'", "''")
							+ "' AND EASYNOTE_TYPE = " + type, null);
			if (list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).easyNoteTitle.equalsIgnoreCase(title)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	// 处理菜单点击
	static void onMenuItemClick(EasyNoteTextReadActivity activity, int resId) {
		switch (resId) {
		// The center button toggles the menu between expanded and collapsed.
		case R.drawable.menu_center:
			if (activity.menuView.isExpanded()) {
				activity.menuView.collapse();
				break;
			}
			activity.menuView.expand();
			break;
		case R.drawable.menu_del: {
			EasyNoteModel note = activity.currentNote;
			if (note != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(R.string.record_save_dialog_title);
				builder.setIcon(R.drawable.dlg_icon);
				builder.setMessage(R.string.dialog_title_del_str);
				// The positive button is labelled cancel and does nothing; the delete listener
				// sits on the negative button, which is labelled OK.
				builder.setPositiveButton(R.string.cancel_string, null);
				builder.setNegativeButton(R.string.ok_string,
						new DeleteConfirmListener(activity, note));
				builder.create().show();
			}
			break;
		}
		case R.drawable.menu_edit: {
			Intent intent = new Intent(activity, EasyNoteTextActivity.class);
			// A displayed file with no database row gets a new model with a null id, built from
			// the shown text and title, so the editor receives both.
			if (activity.currentNote == null) {
				activity.currentNote = new EasyNoteModel();
				activity.currentNote.id = null;
				activity.currentNote.easyNoteType = 1;
				activity.currentNote.textNoteContent = activity.noteEditText
						.getText().toString();
				activity.currentNote.easyNoteTitle = activity.titleView
						.getText().toString();
			}
			intent.putExtra("easy_note_model_data", activity.currentNote);
			intent.putExtra("from_sdcard_flag", activity.fromSdcard);
			activity.startActivity(intent);
			// This screen finishes after starting the editor, so it is not left in the back stack.
			activity.finish();
			break;
		}
		case R.drawable.menu_rename: {
			EasyNoteModel note = activity.currentNote;
			if (note != null) {
				RenameDialog renameDialog = new RenameDialog(activity);
				renameDialog.setDefaultName(note.easyNoteTitle);
				renameDialog.setOnConfirmListener(new RenameConfirmListener(
						activity, note));
				renameDialog.show();
			}
			break;
		}
		case R.drawable.menu_share: {
			// Sharing uses the text as displayed. The temporary model is titled "temp_text", has
			// isTextBmpFlag set, and is kept in tempShareModel for the share-mode listener.
			String text = activity.noteEditText.getText().toString();
			if (!TextUtils.isEmpty(text)) {
				EasyNoteModel model = new EasyNoteModel();
				model.easyNoteType = 1;
				model.easyNoteTitle = "temp_text";
				model.isTextBmpFlag = true;
				model.textNoteContent = text;
				activity.tempShareModel = model;
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(R.string.text_share_model_str);
				builder.setItems(R.array.text_share_model_item,
						new ShareModeListener(activity));
				builder.create().show();
			}
			break;
		}
		default:
			break;
		}
	}

	// 弹出分享目标选择对话框
	static void shareNote(EasyNoteTextReadActivity activity, EasyNoteModel model) {
		if (model != null) {
			// The ShareHelper is created on first share and then reused for the life of the
			// activity.
			if (activity.shareHelper == null) {
				activity.shareHelper = new ShareHelper(activity);
			}
			ShareTargetDialog dialog = new ShareTargetDialog(activity);
			dialog.setOnShareTargetListener(new ShareTargetListener(activity,
					model));
			dialog.show();
		}
	}

	// 导出单条笔记
	static void exportNote(EasyNoteModel model) {
		if (model != null) {
			List<EasyNoteModel> list = new ArrayList<EasyNoteModel>(1);
			list.add(model);
			NoteExporter.export(list);
		}
	}

	// 获取上一条笔记
	static EasyNoteModel getPreviousNote(EasyNoteTextReadActivity activity) {
		EasyNoteModel model = null;
		// The index moves back only when 0 < currentIndex <= size-1; for example, with size 3,
		// index 2 becomes 1, while index 0 returns null and leaves the index unchanged.
		if (activity.noteList != null && !activity.noteList.isEmpty()
				&& activity.currentIndex <= activity.noteList.size() - 1
				&& activity.currentIndex > 0) {
			activity.currentIndex--;
			model = activity.noteList.get(activity.currentIndex);
		}
		return model;
	}

	// 显示当前笔记，从右侧进入
	static void showCurrentNoteRightIn(EasyNoteTextReadActivity activity) {
		// currentNote must be non-null here; the same file-first, stored-text-fallback rule as
		// onCreate applies.
		String textNoteContent = readNoteFile(activity.currentNote.easyNoteTitle);
		if (!TextUtils.isEmpty(textNoteContent)) {
			activity.noteEditText.setText(textNoteContent);
		} else {
			activity.noteEditText.setText(activity.currentNote.textNoteContent);
		}
		activity.titleView.setText(activity.currentNote.easyNoteTitle);
		// The animation is loaded once and reused on later swipes.
		if (activity.slideRightInAnim == null) {
			activity.slideRightInAnim = AnimationUtils.loadAnimation(activity,
					R.anim.scroll_right_in);
		}
		activity.noteEditText.startAnimation(activity.slideRightInAnim);
	}

	// 获取下一条笔记
	static EasyNoteModel getNextNote(EasyNoteTextReadActivity activity) {
		EasyNoteModel model = null;
		// For example, with size 3, index 1 becomes 2, while index 2 returns null and leaves the
		// index unchanged.
		if (activity.noteList != null && !activity.noteList.isEmpty()
				&& activity.currentIndex < activity.noteList.size() - 1) {
			activity.currentIndex++;
			model = activity.noteList.get(activity.currentIndex);
		}
		return model;
	}

	// 显示当前笔记，从左侧进入
	static void showCurrentNoteLeftIn(EasyNoteTextReadActivity activity) {
		String textNoteContent = readNoteFile(activity.currentNote.easyNoteTitle);
		if (!TextUtils.isEmpty(textNoteContent)) {
			activity.noteEditText.setText(textNoteContent);
		} else {
			activity.noteEditText.setText(activity.currentNote.textNoteContent);
		}
		activity.titleView.setText(activity.currentNote.easyNoteTitle);
		if (activity.slideLeftInAnim == null) {
			activity.slideLeftInAnim = AnimationUtils.loadAnimation(activity,
					R.anim.scroll_left_in);
		}
		activity.noteEditText.startAnimation(activity.slideLeftInAnim);
	}

	/**
	 * 
	 * @description 生成一个文本笔记视图的Bitmap
	 * 
	 ********************************************************************** 
	 * @return Bitmap
	 ********************************************************************** 
	 */
	public final Bitmap createTextBitmap() {
		String text = null;
		// The bitmap text is capped at 2000 characters. It is drawn at full screen width with the
		// edit text's paint, so size and color match the view, on the day-mode background color.
		if (noteEditText.getText().length() > 2000) {
			text = noteEditText.getText().subSequence(0, 2000)
					.toString();
		} else {
			text = noteEditText.getText().toString();
		}

		return CommonUtils.renderTextBitmap(text, EasyNoteTextReadActivity.this,
				displayMetrics.widthPixels, noteEditText.getPaint(),
				backgroundColor);
	}

	@Override
	public final void onPreviousPage() {
		if (handler != null) {
			// Paging is not done here: message 2 (previous) or 3 (next) is posted to the handler,
			// which runs it on the UI thread.
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	public final void onNextPage() {
		if (handler != null) {
			handler.sendEmptyMessage(3);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the current note and releases the menu's resources when the activity is
		// destroyed.
		currentNote = null;
		if (menuView != null) {
			menuView.release();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When opened from an external file, back reopens the main activity;
			// FLAG_ACTIVITY_SINGLE_TOP reuses it if it is already on top.
			if (fromSdcard) {

				Intent intent = new Intent(EasyNoteTextReadActivity.this,
						EasyNoteMainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);

			}
			// The back key finishes the activity in both cases before the event is passed to the
			// superclass.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
