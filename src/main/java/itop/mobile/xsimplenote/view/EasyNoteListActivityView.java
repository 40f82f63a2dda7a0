/*
 * Presents the note list screen, with notes held as groups of a header string and its note list,
 * shown either in an expandable grid or an expandable list. Both adapters share the one groups
 * list, so reloadData and loadMoreNotes refill it in place and then notify or expand the views.
 * The floating menu sets modelType (0 all, 1 text, 2 sketch, 3 scrawl, 4 record, per updateTitle),
 * and reloadData queries the DAO by search text, type and account id. Per-note actions (open,
 * rename, share, delete, reminder) act on currentModel and on the position in groupIndex and
 * childIndex, which are set outside this class. A "refresh" broadcast receiver is registered
 * during construction and must be dropped through release().
 */
package itop.mobile.xsimplenote.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import itop.mobile.xsimplenote.EasyNoteBachDelActivity;
import itop.mobile.xsimplenote.EasyNotePromptEditActivity;
import itop.mobile.xsimplenote.EasyNoteRecordActivity;
import itop.mobile.xsimplenote.EasyNoteScawlActivity;
import itop.mobile.xsimplenote.EasyNoteScawlReadActivity;
import itop.mobile.xsimplenote.EasyNoteSketchActivity;
import itop.mobile.xsimplenote.EasyNoteSketchReadActivity;
import itop.mobile.xsimplenote.EasyNoteTextActivity;
import itop.mobile.xsimplenote.EasyNoteTextReadActivity;
import itop.mobile.xsimplenote.NoteApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.adapter.ExpandableNoteAdapter;
import itop.mobile.xsimplenote.adapter.ListNoteAdapter;
import itop.mobile.xsimplenote.account.AccountInfo;
import itop.mobile.xsimplenote.database.EasyNoteDao;
import itop.mobile.xsimplenote.database.EasyNoteModel;
import itop.mobile.xsimplenote.database.EasyNotePromptModel;
import itop.mobile.xsimplenote.utils.CommonUtils;
import itop.mobile.xsimplenote.utils.NoteDeleteUtils;
import itop.mobile.xsimplenote.utils.NotePathUtils;
import itop.mobile.xsimplenote.utils.ShareHelper;
import itop.mobile.xsimplenote.utils.StatUtils;
import itop.mobile.xsimplenote.utils.TextFileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//列表视图
public class EasyNoteListActivityView extends LinearLayout {
	// 布局加载器
	private LayoutInflater inflater = null;
	// 主Context
	Context context = null;
	// 标题栏按钮表
	private EasynoteTitleBtn titleBtn = null;
	// "列表/笔记"切换按钮
	private Button listModeBtn = null;
	// 搜索按钮
	private Button searchBtn = null;
	// 标题文字
	private TextView titleText = null;
	// 搜索栏
	LinearLayout searchLayout = null;
	// 搜索编辑框
	EditText searchEditText = null;
	// 搜索栏删除按钮
	private ImageView searchDelBtn = null;
	// 网格视图COMPONENT
	MyScrollExpandListView gridView = null;
	// 列表视图COMPONENT
	MyScrollExpandListView listView = null;
	// 网格视图适配器
	ExpandableNoteAdapter gridAdapter = null;
	// 列表视图适配器
	ListNoteAdapter listAdapter = null;
	// easynote数据源
	List<Pair<String, List<EasyNoteModel>>> groups = null;
	// 当前操作的条目
	EasyNoteModel currentModel = null;
	// 父Activity中存储的类型，用来刷新
	Integer modelType = 0;
	// 数据库操作对象
	EasyNoteDao database = null;
	// 当前搜索字符串
	String searchText = null;
	// 当前里层List的位置
	int childIndex = 0;
	// 当前外层List的位置
	int groupIndex = 0;
	// 分享工具
	ShareHelper shareHelper = null;
	// 主要是判断当前是否有数据
	boolean hasData = true;
	// 弹出菜单
	EasyNoteMenuView menuView = null;
	/**
	 * Screen metrics read in initViews; shareTextAsImage uses widthPixels as the width when it
	 * renders text to a bitmap.
	 */
	DisplayMetrics displayMetrics = null;
	int lastVisibleIndex = 0;
	int lastVisibleOffset = 0;
	// 监听标题栏的各类点击事件
	private OnClickListener clickListener = new OnToolbarClickListener(this);
	// 当前显示模式
	boolean isGridMode = true;
	// 输入框监听
	private TextWatcher searchTextWatcher = new SearchTextWatcher(this);
	/**
	 * Account settings read from preferences again each time a view mode is shown or data reloads.
	 * lockEnabled and unlocked decide whether the note views are hidden.
	 */
	AccountInfo displaySettings = null;
	// 提示输入密码
	private PromptLoadDialog promptDialog = null;
	/**
	 * Gets message 1 right after each reloadData and one second after each loadMoreNotes.
	 */
	Handler handler = new RefreshHandler(this);
	// 查询账户设置
	private AccountInfo querySettings = null;

	/**
	 * context must be stored before initViews, which uses it for resources, preferences and
	 * receiver registration.
	 */
	public EasyNoteListActivityView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	/**
	 * Layout-inflation constructor; it follows the same order as the one-argument constructor.
	 */
	public EasyNoteListActivityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	/**
	 * 显示或隐藏搜索条，同时切换软键盘
	 */
	final void toggleSearchBar() {
		// Only GONE counts as hidden. An INVISIBLE bar falls to the else branch and is set to
		// GONE, with the keyboard hidden against the edit box's window token.
		if (searchLayout.getVisibility() == View.GONE) {
			searchLayout.setVisibility(View.VISIBLE);
			searchEditText.requestFocus();
			searchEditText.setFocusableInTouchMode(true);
			searchEditText.setFocusable(true);
			((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			searchLayout.setVisibility(View.GONE);
			((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		}
	}

	/**
	 * 菜单选中后切换显示的类型
	 */
	final void onMenuItemSelected(int menuId) {
		// menu_all also works as the menu's open and close button. When the type is already 0, it
		// only toggles the menu and never reloads. When another type is active, a first tap opens
		// the menu and a tap while it is open switches to 0. Example: type 3 with the menu closed
		// opens it and returns; tapping again with the menu open sets 0 and reloads. An unknown id
		// falls through and reloads with the type unchanged.
		switch (menuId) {
			case R.drawable.menu_all:
				if (modelType.intValue() == 0) {
					if (menuView.isMenuOpen()) {
						menuView.closeMenu();
						return;
					}
					menuView.openMenu();
					return;
				}
				if (!menuView.isMenuOpen()) {
					menuView.openMenu();
					return;
				}
				modelType = 0;
				break;
			case R.drawable.menu_record:
				modelType = 4;
				break;
			case R.drawable.menu_scrawl:
				modelType = 3;
				break;
			case R.drawable.menu_sketch:
				modelType = 2;
				break;
			case R.drawable.menu_text:
				modelType = 1;
				break;
			default:
				break;
		}
		reloadData();
	}

	/**
	 * 按选择的方式分享
	 */
	final void shareNote(ShareType shareType, EasyNoteModel model) {
		// Null type or null model does nothing. The first three branches call shareHelper
		// directly, so it must already exist; showMoreDialog and showShareDialog create it. Each
		// branch logs a string code plus the note type. Any other type is passed to
		// CommonUtils.requestShare with a callback that holds the model and the type.
		if (shareType != null && model != null) {
			if (shareType == ShareType.SHARE_WEIXINFRIEND) {
				shareHelper.shareToWeixinFriend(model);
				StatUtils.onShare("5", model.easyNoteType);
			} else if (shareType == ShareType.SHARE_WEIXIN) {
				shareHelper.shareToWeixin(model);
				StatUtils.onShare("4", model.easyNoteType);
			} else if (shareType == ShareType.SHARE_MAIL) {
				shareHelper.shareByMail(model);
				StatUtils.onShare("6", model.easyNoteType);
			} else {
				CommonUtils.requestShare(context, new ShareTargetCallback(this, model, shareType));
			}
		}
	}

	/**
	 * 重命名条目及其对应的文件
	 */
	final void renameNote(String newTitle, EasyNoteModel model) {
		// Renames the files kept for each type: record has one .amr file, sketch has three (note,
		// image, xml), scrawl has two (note, xml) and text has one .txt file. The database row and
		// the in-memory entry are updated after that. An empty title or a null model does nothing.
		if (!TextUtils.isEmpty(newTitle) && model != null) {
			if (model.easyNoteType == 4) {
				NotePathUtils.renameFile(NotePathUtils.notePath + model.easyNoteTitle + ".amr",
						NotePathUtils.notePath + newTitle + ".amr");
			} else if (model.easyNoteType == 2) {
				NotePathUtils.renameFile(NotePathUtils.notePath + model.easyNoteTitle + ".sketch",
						NotePathUtils.notePath + newTitle + ".sketch");
				NotePathUtils.renameFile(NotePathUtils.sketchImagePath + model.easyNoteTitle + ".sketch",
						NotePathUtils.sketchImagePath + newTitle + ".sketch");
				NotePathUtils.renameFile(NotePathUtils.sketchXmlPath + model.easyNoteTitle + ".xml",
						NotePathUtils.sketchXmlPath + newTitle + ".xml");
			} else if (model.easyNoteType == 3) {
				NotePathUtils.renameFile(NotePathUtils.notePath + model.easyNoteTitle + ".scrawl",
						NotePathUtils.notePath + newTitle + ".scrawl");
				NotePathUtils.renameFile(NotePathUtils.scrawlXmlPath + model.easyNoteTitle + ".xml",
						NotePathUtils.scrawlXmlPath + newTitle + ".xml");
			} else if (model.easyNoteType == 1) {
				NotePathUtils.renameFile(NotePathUtils.notePath + model.easyNoteTitle + ".txt",
						NotePathUtils.notePath + newTitle + ".txt");
			}
			model.easyNoteTitle = newTitle;
			// The modify time is stored as epoch milliseconds in a string.
			model.easyNoteModifyTimer = "" + System.currentTimeMillis();
			if (database == null) {
				database = NoteApplication.getInstance().getEasyNoteDao();
			}
			database.updateNote(model);
			// groupIndex must be a valid group index and childIndex must point at this model;
			// otherwise the entry shown is not replaced.
			List<EasyNoteModel> notes = groups.get(groupIndex).second;
			if (notes != null && notes.size() > childIndex) {
				notes.set(childIndex, model);
			}
			if (isGridMode) {
				gridAdapter.notifyDataSetChanged();
			} else {
				listAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 打开已有条目或新建条目
	 */
	final void openNote(boolean isExisting) {
		// Request codes follow the note type: 100 record, 101 text, 102 sketch, 103 scrawl, and -1
		// when nothing is started. In type 0, creating a note shows the type chooser dialog
		// instead of starting an activity. Opening a note starts a reader chosen from the model's
		// own type. In a single-type mode, new notes open the editor and existing notes open the
		// reader. Record uses one activity for both.
		int requestCode = 100;
		Intent intent = null;
		if (modelType.intValue() == 0) {
			if (!isExisting) {
				NewNoteTypeDialog typeDialog = new NewNoteTypeDialog(context);
				typeDialog.setItems(context.getString(R.string.easynote_list_label_record),
						context.getString(R.string.easynote_list_label_text),
						context.getString(R.string.easynote_list_label_sketch),
						context.getString(R.string.easynote_list_label_doodle));
				typeDialog.setOnItemSelectListener(new OnNewNoteTypeListener(this));
				typeDialog.setCanceledOnTouchOutside(true);
				typeDialog.show();
				requestCode = -1;
			} else if (currentModel.easyNoteType == 4) {
				intent = new Intent(context, EasyNoteRecordActivity.class);
				if (!isFileExists(currentModel)) {
					return;
				}
			} else if (currentModel.easyNoteType == 1) {
				intent = new Intent(context, EasyNoteTextReadActivity.class);
				// The reader gets the current search text along with the note.
				intent.putExtra("easy_note_search_key", searchEditText.getText().toString());
				requestCode = 101;
			} else if (currentModel.easyNoteType == 2) {
				intent = new Intent(context, EasyNoteSketchReadActivity.class);
				if (!isFileExists(currentModel)) {
					return;
				}
				requestCode = 102;
			} else if (currentModel.easyNoteType == 3) {
				intent = new Intent(context, EasyNoteScawlReadActivity.class);
				if (!isFileExists(currentModel)) {
					return;
				}
				requestCode = 103;
			} else {
				requestCode = -1;
			}
		} else if (modelType.intValue() == 4) {
			intent = new Intent(context, EasyNoteRecordActivity.class);
			// A new recording has no file yet, so only existing notes are checked.
			if (isExisting && !isFileExists(currentModel)) {
				return;
			}
		} else if (modelType.intValue() == 1) {
			if (!isExisting) {
				intent = new Intent(context, EasyNoteTextActivity.class);
			} else {
				intent = new Intent(context, EasyNoteTextReadActivity.class);
				intent.putExtra("easy_note_search_key", searchEditText.getText().toString());
			}
			requestCode = 101;
		} else if (modelType.intValue() == 2) {
			if (!isExisting) {
				intent = new Intent(context, EasyNoteSketchActivity.class);
			} else {
				if (!isFileExists(currentModel)) {
					return;
				}
				intent = new Intent(context, EasyNoteSketchReadActivity.class);
			}
			requestCode = 102;
		} else if (modelType.intValue() == 3) {
			if (!isExisting) {
				intent = new Intent(context, EasyNoteScawlActivity.class);
			} else {
				if (!isFileExists(currentModel)) {
					return;
				}
				intent = new Intent(context, EasyNoteScawlReadActivity.class);
			}
			requestCode = 103;
		} else {
			requestCode = -1;
		}
		// When the intent is null (chooser dialog shown or unknown type), nothing is launched. The
		// model and the open statistic are added only for existing notes.
		if (intent != null) {
			if (isExisting) {
				intent.putExtra("easy_note_model_data", currentModel);
				StatUtils.onOpenNote(currentModel.easyNoteType);
			}
			((Activity) context).startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * 检测选中的Easynote模式对应的文件是否已经被删除掉
	 */
	private boolean isFileExists(EasyNoteModel model) {
		// 判断上次处理的item是否仍然存在
		if (model == null) {
			return false;
		}
		// Record notes are checked through the .amr file, while sketch and scrawl notes are
		// checked through their xml file. For any other type the name stays null and the answer is
		// left to NotePathUtils.fileExists. On false a toast is shown, so callers only need to
		// return.
		String easyNoteName = null;
		if (model.easyNoteType == 4) {
			easyNoteName = NotePathUtils.notePath + model.easyNoteTitle + ".amr";
		} else if (model.easyNoteType == 2) {
			easyNoteName = NotePathUtils.sketchXmlPath + model.easyNoteTitle + ".xml";
		} else if (model.easyNoteType == 3) {
			easyNoteName = NotePathUtils.scrawlXmlPath + model.easyNoteTitle + ".xml";
		}
		if (!NotePathUtils.fileExists(easyNoteName)) {
			CommonUtils.showToast(context.getString(R.string.file_no_exist_str), context);
			return false;
		}
		return true;
	}

	/**
	 * 判断同类型中是否已有同名条目
	 */
	final boolean isTitleExists(String title, int type) {
		// Doubling single quotes keeps the title inside the SQL literal; for example, Bob's
		// becomes 'Bob''s'. Rows returned by the query are checked again against the title,
		// ignoring case. An empty or null title returns false without any query.
		boolean exists = false;
		if (!TextUtils.isEmpty(title)) {
			if (database == null) {
				database = NoteApplication.getInstance().getEasyNoteDao();
			}
			// 单引号转义，避免标题破坏查询语句
			String selection = "EASYNOTE_TITLE = '" + title.replace("'", "''") + "' AND EASYNOTE_TYPE = " + type;
			ArrayList<EasyNoteModel> notes = (ArrayList<EasyNoteModel>) database.queryNotes(selection, null);
			if (notes.size() > 0) {
				for (int i = 0; i < notes.size(); i++) {
					if (notes.get(i).easyNoteTitle.equalsIgnoreCase(title)) {
						return true;
					}
				}
				return exists;
			}
		}
		return exists;
	}

	/**
	 * 显示各类分享方式
	 */
	final void showMoreDialog(EasyNoteModel model) {
		// Creates shareHelper lazily, because the share listener calls shareNote, which uses it.
		if (model == null) {
			return;
		}
		if (shareHelper == null) {
			shareHelper = new ShareHelper(context);
		}
		ShareDialog shareDialog = new ShareDialog(context);
		shareDialog.setOnShareListener(new OnShareChoiceListener(this, model));
		shareDialog.show();
	}

	/**
	 * 在网格和列表视图之间切换，并保存选择
	 */
	final void toggleDisplayMode() {
		// The choice is saved so that initViews and reloadData bring back the same mode later.
		isGridMode = !isGridMode;
		if (isGridMode) {
			showGridMode();
			CommonUtils.saveGridMode(context, true);
		} else {
			showListMode();
			CommonUtils.saveGridMode(context, false);
		}
	}

	/**
	 * 显示分享对话框
	 */
	final void showShareDialog(EasyNoteModel model) {
		if (model != null) {
			if (shareHelper == null) {
				shareHelper = new ShareHelper(context);
			}
			// Text notes first choose a share mode, with no SD card or file check. Other types
			// need an available SD card and an existing file before the share dialog opens.
			if (model.easyNoteType == 1) {
				if (model != null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle(R.string.text_share_model_str);
					builder.setItems(R.array.text_share_model_item, new OnTextShareModeListener(this, model));
					builder.create().show();
				}
			} else if (!NotePathUtils.isSdCardAvailable()) {
				CommonUtils.showToast(context.getString(R.string.sdcard_invalid_str), context);
			} else if (isFileExists(model)) {
				ShareDialog shareDialog = new ShareDialog(context);
				shareDialog.setNoteType(model.easyNoteType);
				shareDialog.setOnShareListener(new OnFileShareListener(this, model));
				shareDialog.setCanceledOnTouchOutside(true);
				shareDialog.show();
			}
		}
	}

	/**
	 * Null or empty messages are ignored.
	 */
	final void showMessage(String message) {
		if (!TextUtils.isEmpty(message)) {
			CommonUtils.showToast(message, context);
		}
	}

	/**
	 * 显示重命名对话框
	 */
	final void showRenameDialog(EasyNoteModel model) {
		if (model != null) {
			RenameDialog renameDialog = new RenameDialog(context);
			renameDialog.setTitleText(model.easyNoteTitle);
			renameDialog.setOnRenameListener(new OnRenameListener(this, model));
			renameDialog.show();
		}
	}

	/**
	 * 把文字内容生成图片后再分享
	 */
	final void shareTextAsImage(String content) {
		// Wraps the text in a throwaway model typed as sketch (2) and titled "temp_text", writes
		// its image to notePath/temp_text.sketch, then offers share targets. Each call overwrites
		// the same file. Empty content does nothing, and an unavailable SD card only shows a
		// toast.
		if (!TextUtils.isEmpty(content)) {
			if (!NotePathUtils.isSdCardAvailable()) {
				CommonUtils.showToast(context.getString(R.string.sdcard_invalid_str), context);
			} else {
				EasyNoteModel model = new EasyNoteModel();
				model.easyNoteTitle = "temp_text";
				model.easyNoteType = 2;
				model.textNoteContent = content;
				model.isTextBmpFlag = true;
				File dir = new File(NotePathUtils.notePath);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				String imagePath = dir.getPath() + "/" + model.easyNoteTitle + ".sketch";
				// 文字过长时只取前2000个字符生成图片
				Bitmap bitmap = CommonUtils.textToBitmap(content.length() > 2000
						? content.substring(0, 2000) : content, context, displayMetrics.widthPixels);
				// Example: a 2500-character note is rendered from its first 2000 characters and
				// written as JPEG at quality 100.
				if (!TextUtils.isEmpty(imagePath) && bitmap != null) {
					File imageFile = new File(imagePath);
					if (!imageFile.exists()) {
						try {
							imageFile.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					try {
						FileOutputStream stream = new FileOutputStream(imagePath);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
						stream.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// The share dialog opens even if no bitmap was produced or writing failed.
				showMoreDialog(model);
			}
		}
	}

	/**
	 * 显示删除确认对话框
	 */
	final void showDeleteDialog(EasyNoteModel model) {
		// The positive slot carries the cancel label with no listener, so it only dismisses. The
		// negative slot carries the OK label and runs the deletion listener.
		if (model != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.record_save_dialog_title);
			builder.setIcon(R.drawable.dlg_icon);
			builder.setMessage(R.string.dialog_title_del_str);
			builder.setPositiveButton(R.string.cancel_string, null);
			builder.setNegativeButton(R.string.ok_string, new OnDeleteConfirmListener(this, model));
			builder.create().show();
		}
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// Order matters here: the layout must be inflated before any findViewById, and groups must
		// exist before the adapters are built over that same list instance. Fields initialized
		// where they are declared, including refreshReceiver, handler and clickListener, are set
		// before this constructor body runs.
		displayMetrics = context.getResources().getDisplayMetrics();
		inflater = LayoutInflater.from(context);

		// 加载Easynote列表显示模板
		inflater.inflate(R.layout.activity_easynote_list, this);
		// 两个按钮
		titleText = (TextView) findViewById(R.id.easynote_title_id);
		titleBtn = (EasynoteTitleBtn) findViewById(R.id.left_back_btn_id);
		titleBtn.setIcon(R.drawable.top_title_icon);

		titleBtn.setBackVisible(false);
		listModeBtn = (Button) findViewById(R.id.right_list_btn_id);
		searchBtn = (Button) findViewById(R.id.right_search_btn_id);

		// 搜索控制
		searchLayout = (LinearLayout) findViewById(R.id.easynote_search_layout_id);
		searchEditText = (EditText) findViewById(R.id.easynote_search_et_id);
		searchDelBtn = (ImageView) findViewById(R.id.easynote_search_del_id);

		// 列表展示控制
		gridView = (MyScrollExpandListView) findViewById(R.id.thumbnail_gridview_id);
		listView = (MyScrollExpandListView) findViewById(R.id.thumbnail_listview_id);

		// 操作
		menuView = (EasyNoteMenuView) findViewById(R.id.menu_id);
		int[] drawables = { R.drawable.menu_all, R.drawable.menu_scrawl, R.drawable.menu_sketch,
				R.drawable.menu_text, R.drawable.menu_record };

		int[] selectedDrawables = { R.drawable.menu_all_h, R.drawable.menu_scrawl_h,
				R.drawable.menu_sketch_h, R.drawable.menu_text_h, R.drawable.menu_record_h };
		menuView.setMenuIcons(drawables, selectedDrawables);
		menuView.initMenu();
		// The menu is square, getMenuSize on each side, and sits at the bottom-right of its
		// RelativeLayout parent.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(menuView.getMenuSize(),
				menuView.getMenuSize());
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		menuView.setLayoutParams(params);
		menuView.setOnMenuItemClickListener(new OnMenuSelectListener(this));
		groups = new ArrayList<Pair<String, List<EasyNoteModel>>>();

		// 列表视图的初始化
		if (gridAdapter == null) {
			// Both adapters start with modelType 0. Only the grid adapter's type is updated later,
			// through setNoteType.
			gridAdapter = new ExpandableNoteAdapter(context, groups, modelType);
		}
		if (listAdapter == null) {
			listAdapter = new ListNoteAdapter(context, groups, modelType);
		}

		listView.setAdapter(listAdapter);
		gridView.setAdapter(gridAdapter);
		// Restores the saved grid or list choice, which also sets isGridMode.
		if (CommonUtils.isGridMode(context)) {
			showGridMode();
		} else {
			showListMode();
		}
		titleBtn.setOnClickListener(clickListener);
		listModeBtn.setOnClickListener(clickListener);
		searchBtn.setOnClickListener(clickListener);
		searchDelBtn.setOnClickListener(clickListener);

		searchEditText.addTextChangedListener(searchTextWatcher);
		// "网格视图"的事件回调处理
		gridAdapter.setOnNoteClickListener(new OnGridItemClickListener(this));
		gridView.setOnNoteLongClickListener(new OnGridItemLongClickListener(this));
		// "列表视图的事件回调处理"
		listAdapter.setOnNoteClickListener(new OnListItemClickListener(this));
		listView.setOnNoteLongClickListener(new OnListItemLongClickListener(this));
		gridAdapter.setNoteType(modelType);
		updateTitle();
		IntentFilter filter = new IntentFilter();
		filter.addAction("refresh");
		// Listens for the "refresh" action; release() unregisters it.
		context.registerReceiver(refreshReceiver, filter);
	}

	/**
	 * 从列表中移除条目并删除对应文件
	 */
	final void deleteNote(EasyNoteModel model) {
		// Removes the model by object equality from the group at groupIndex, only when childIndex
		// lies within that group. A group left empty stays in place. The files and record are then
		// deleted through NoteDeleteUtils with a one-element list.
		if (model != null) {
			List<EasyNoteModel> notes = groups.get(groupIndex).second;
			if (notes != null && notes.size() > childIndex) {
				notes.remove(model);
			}
			if (isGridMode) {
				gridAdapter.notifyDataSetChanged();
			} else {
				listAdapter.notifyDataSetChanged();
			}
			List<EasyNoteModel> deleted = new ArrayList<EasyNoteModel>(1);
			deleted.add(model);
			NoteDeleteUtils.deleteNotes(deleted);
		}
	}

	/** ************************************* 属性重置方法 ***************************************** */

	/**
	 * 切换到列表视图
	 */
	final void showListMode() {
		// When the lock is enabled and not unlocked, the list is made INVISIBLE instead of GONE.
		// startBatchDelete checks for INVISIBLE to refuse batch operations while locked.
		listModeBtn.setBackgroundResource(R.drawable.list_model_btn_select);

		displaySettings = new AccountInfo();
		displaySettings = new AccountInfo().loadFromPrefs(context);
		// 启用了隐藏面板且未解锁时隐藏列表
		if (displaySettings != null && displaySettings.lockEnabled) {
			if (!displaySettings.unlocked) {
				listView.setVisibility(View.INVISIBLE);
				gridView.setVisibility(View.GONE);
			} else {
				listView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
			}
		} else {
			listView.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
		}
		listAdapter.notifyDataSetChanged();
		isGridMode = false;
	}

	/**
	 * Changes only the flag; neither view's visibility changes.
	 */
	final void clearGridModeFlag() {
		isGridMode = false;
	}

	/**
	 * 切换到网格视图
	 */
	final void showGridMode() {
		// Same as showListMode, but for the grid view.
		listModeBtn.setBackgroundResource(R.drawable.grid_model_btn_select);
		displaySettings = new AccountInfo();
		displaySettings = new AccountInfo().loadFromPrefs(context);
		if (displaySettings != null && displaySettings.lockEnabled) {
			if (!displaySettings.unlocked) {
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.INVISIBLE);
			} else {
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
			}

		} else {
			listView.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
		}
		gridAdapter.notifyDataSetChanged();
		isGridMode = true;
	}

	/**
	 * 当前模式进行切换或者其他操作的时候,对标题进行及时更新
	 */
	private void updateTitle() {
		String title = null;
		// modelType is unboxed for these comparisons. For a type outside 0 to 4, no menu item is
		// selected and the title is set to null.
		if (modelType == 0) {
			title = context.getString(R.string.easynote_list_title_all);
			menuView.setSelectedItem(R.drawable.menu_all);
		} else if (modelType == 4) {
			title = context.getString(R.string.main_menu_record);
			menuView.setSelectedItem(R.drawable.menu_record);
		} else if (modelType == 1) {
			title = context.getString(R.string.main_menu_text_note);
			menuView.setSelectedItem(R.drawable.menu_text);
		} else if (modelType == 2) {
			title = context.getString(R.string.main_menu_sketch);
			menuView.setSelectedItem(R.drawable.menu_sketch);
		} else if (modelType == 3) {
			title = context.getString(R.string.main_menu_doodle);
			menuView.setSelectedItem(R.drawable.menu_scrawl);
		}

		titleText.setText(title);
	}

	/** ************************************* 其他方法 ***************************************** */

	/**
	 * 刷新所有数据
	 */
	final void reloadData() {
		// Reloading rebuilds groups in place from a new query, expands every group, signals the
		// handler, and then applies the lock. searchText stays null until it is set outside this
		// class.
		updateTitle();
		gridAdapter.setNoteType(modelType);

		hasData = false;

		if (database == null) {
			database = NoteApplication.getInstance().getEasyNoteDao();
		}
		querySettings = new AccountInfo();
		querySettings = new AccountInfo().loadFromPrefs(context);
		List<Pair<String, List<EasyNoteModel>>> datas = database.queryGroups(
				searchText, modelType, querySettings.accountId);
		System.out.println("initEasyNoteList = " + datas.size() + "    "
				+ querySettings.accountId + "mContext = " + context);
		System.out.println("initEasyNoteList = " + modelType);
		// Clearing and refilling the shared list, rather than replacing it, keeps both adapters
		// pointed at the current data.
		groups.clear();
		if (datas != null && !datas.isEmpty()) {
			groups.addAll(datas);
			hasData = true;
		} else {
			hasData = false;
			CommonUtils.showToast(context.getString(R.string.loading_finish_str),
					context);

		}
		expandAllGroups();

		if (handler != null) {
			handler.sendEmptyMessage(1);
		}
		if (handler != null) {
			handler.sendEmptyMessage(1);
		}

		// 如果启用了隐藏面板
		displaySettings = new AccountInfo();
		displaySettings = new AccountInfo().loadFromPrefs(context);
		String accountName = displaySettings.accountName;
		// While locked, both views are hidden and the password prompt is shown. An existing dialog
		// is reused and is not shown again if it is already open. Otherwise the saved view mode is
		// shown again, which also notifies its adapter.
		if (displaySettings != null && displaySettings.lockEnabled) {
			if (!displaySettings.unlocked) {
				gridView.setVisibility(View.INVISIBLE);
				listView.setVisibility(View.INVISIBLE);
				if (promptDialog == null || !promptDialog.isShowing()) {
					if (promptDialog == null) {
						promptDialog = new PromptLoadDialog(context);
					}
					promptDialog.setPassword(displaySettings.password);
					promptDialog.setOnPromptListener(new OnPromptListener(this, accountName));
					promptDialog.show();
				}
			} else {
				if (CommonUtils.isGridMode(context)) {
					showGridMode();
				} else {
					showListMode();
				}
			}
		} else {
			if (CommonUtils.isGridMode(context)) {
				showGridMode();
			} else {
				showListMode();
			}
		}
	}

	final void expandAllGroups() {
		// Both views are expanded whatever mode is active, so switching modes later shows the
		// groups already open.
		for (int i = 0; i < listAdapter.getGroupCount(); i++) {
			listView.expandGroup(i);
		}
		for (int i = 0; i < gridAdapter.getGroupCount(); i++) {
			gridView.expandGroup(i);
		}
	}

	/**
	 * 刷新当前显示的适配器
	 */
	final void notifyCurrentAdapter() {
		// Only the adapter for the current mode is notified.
		if (isGridMode) {
			gridAdapter.notifyDataSetChanged();
		} else {
			listAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 显示条目的操作菜单
	 */
	final void showNoteMenuDialog() {
		// currentModel must be set. Text notes get five entries, the last one setting a reminder.
		// Other types get four entries with share and rename icons.
		if (currentModel.easyNoteType == 1) {
			TextNoteMenuDialog textMenuDialog = new TextNoteMenuDialog(context);
			textMenuDialog.setItems(context.getString(R.string.text_note_dlg_send_str),
					context.getString(R.string.menu_rename_str),
					context.getString(R.string.text_note_dlg_del_str), context.getString(R.string.menu_alldel_str),
					context.getString(R.string.prompt_set_prompt));
			textMenuDialog.setOnMenuItemClickListener(new OnTextNoteMenuListener(this));
			textMenuDialog.setCanceledOnTouchOutside(true);
			textMenuDialog.show();
		} else {
			NoteMenuDialog noteMenuDialog = new NoteMenuDialog(context);
			noteMenuDialog.setItems(R.drawable.menu_share_icon, R.drawable.menu_rename_icon,
					context.getString(R.string.text_note_dlg_send_str), context.getString(R.string.menu_rename_str),
					context.getString(R.string.text_note_dlg_del_str), context.getString(R.string.menu_alldel_str));
			noteMenuDialog.setOnMenuItemClickListener(new OnNoteMenuListener(this));
			noteMenuDialog.setCanceledOnTouchOutside(true);
			noteMenuDialog.show();
		}
	}

	/**
	 * 加载下一页数据，并按分组名合并到已有分组中
	 */
	final void loadMoreNotes() {
		// Relies on database having been set by an earlier reloadData. Each next-page group is
		// merged by header string, with null-safe equality: its notes are appended to every group
		// that has the same header, and unmatched groups are added at the end. Example: existing
		// groups A and B plus a page of B (3 notes) and C (2 notes) leaves B three notes longer
		// and adds C. An empty page only clears hasData.
		if (menuView.isMenuOpen()) {
			menuView.closeMenu();
		}
		List<Pair<String, List<EasyNoteModel>>> nextGroups = database.loadNextPage();
		if (nextGroups != null && !nextGroups.isEmpty()) {
			for (Pair<String, List<EasyNoteModel>> pair : nextGroups) {
				if (pair != null) {
					String first = pair.first;
					boolean merged = false;
					for (Pair<String, List<EasyNoteModel>> existing : groups) {
						if (existing != null && TextUtils.equals(first, existing.first)) {
							if (pair.second != null && !pair.second.isEmpty()) {
								existing.second.addAll(pair.second);
							}
							merged = true;
						}
					}
					if (!merged) {
						groups.add(pair);
					}
				}
			}
			hasData = true;
			expandAllGroups();
		} else {
			hasData = false;
		}
		if (handler != null) {
			handler.sendEmptyMessageDelayed(1, 1000L);
		}
	}

	/**
	 * 用当前文字笔记创建提醒
	 */
	final void createPromptFromNote() {
		// Builds a reminder from currentModel, which must be a text note. Its task name is the
		// title cut to 20 characters; for example, a 25-character title keeps its first 20. Its
		// own title is the current epoch milliseconds, all three times are now in "yyyy-MM-dd
		// HH:mm", and its content is the note's .txt file read as UTF-8.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String timestamp = String.valueOf(System.currentTimeMillis());
		Date now = new Date();
		EasyNotePromptModel promptModel = new EasyNotePromptModel();
		NoteApplication.getInstance().getEasyNoteDao();
		promptModel.easyNoteType = 5;
		if (currentModel.easyNoteTitle.length() >= 20) {
			promptModel.taskName = currentModel.easyNoteTitle.substring(0, 20);
		} else {
			promptModel.taskName = currentModel.easyNoteTitle;
		}
		promptModel.easyNoteTitle = timestamp;
		promptModel.finishTime = format.format(now);
		promptModel.promptTime = format.format(now);
		promptModel.promptTimeExt = format.format(now);
		promptModel.taskType = 1;
		promptModel.taskContent = TextFileUtils.readText(
				NotePathUtils.notePath + currentModel.easyNoteTitle + ".txt", "UTF-8");
		Intent intent = new Intent(context, EasyNotePromptEditActivity.class);
		intent.putExtra("fromTextNote", "fromTextNote");
		intent.putExtra("data", promptModel);
		context.startActivity(intent);
	}

	/**
	 * 进入到批处理页面
	 */
	public final void startBatchDelete() {
		// Only record, sketch and scrawl types need the SD card. The saved mode picks which view
		// to check, and an INVISIBLE view (locked) stops the batch screen from opening. list_model
		// is true when the grid is GONE, and the request code is 104.
		if (modelType == 3 || modelType == 2 || modelType == 4) {
			if (!NotePathUtils.isSdCardAvailable()) {
				CommonUtils.showToast(context.getString(R.string.sdcard_invalid_str), context);
				return;
			}
		}
		if (CommonUtils.isGridMode(context)) {
			if (gridView.getVisibility() == View.INVISIBLE) {
				return;
			}
		} else {
			if (listView.getVisibility() == View.INVISIBLE) {
				return;
			}
		}
		Intent intent = new Intent(context, EasyNoteBachDelActivity.class);
		intent.putExtra("easy_note_type_data", modelType);
		if (gridView.getVisibility() == View.GONE) {
			intent.putExtra("list_model", true);
		} else {
			intent.putExtra("list_model", false);
		}
		((Activity) context).startActivityForResult(intent, 104);
	}

	/**
	 * Updates only the title and menu selection; callers reload separately, for example through
	 * refresh.
	 */
	public final void setModelType(Integer type) {
		modelType = type;
		updateTitle();
	}

	/**
	 * 显示搜索条
	 */
	public final void showSearchBar() {
		// Unlike toggleSearchBar, this never hides the bar and does not open the keyboard.
		if (searchLayout.getVisibility() == View.GONE) {
			searchLayout.setVisibility(View.VISIBLE);
			searchEditText.requestFocus();
			searchEditText.setFocusableInTouchMode(true);
			searchEditText.setFocusable(true);
		}
	}

	/**
	 * 刷新
	 */
	public final void refresh() {
		reloadData();
	}
	
	/**
	 * 刷新标题和数据
	 */
	public final void refreshTitleAndData(){
		// reloadData also calls updateTitle, so the title is set twice.
		updateTitle();
		reloadData();
	}

	/**
	 * Drops the adapters and data and unregisters the receiver. groups is null after this, so no
	 * reload, paging or item action may be called afterward.
	 */
	public final void release() {
		if (menuView != null) {
			menuView.release();
		}
		gridAdapter = null;
		listAdapter = null;
		if (groups != null) {
			groups.clear();
			groups = null;
		}
		if (refreshReceiver != null) {
			context.unregisterReceiver(refreshReceiver);
		}
	}

	// 刷新其它ACT传来的请求
	private BroadcastReceiver refreshReceiver = new ModelChangeReceiver(this);
}
