/*
 * Shows a saved scrawl note for reading and offers delete, rename, edit and share actions on it.
 * onCreate takes an EasyNoteModel from the intent extra, loads the note's font XML into a
 * ScrawlView, sets the view to mode 0 with drawing disabled, and wires a floating menu. Menu
 * clicks reach onMenuItemClick as drawable ids. The static helpers take the activity as a
 * parameter and work on its fields, which the listener classes hand back. After a rename, a
 * refresh broadcast tells other screens to reload.
 */
package itop.mobile.xsimplenote;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import itop.mobile.xsimplenote.constants.IntentKeys;
import itop.mobile.xsimplenote.database.EasyNoteDao;
import itop.mobile.xsimplenote.database.EasyNoteModel;
import itop.mobile.xsimplenote.font.FontsInfo;
import itop.mobile.xsimplenote.utils.DeleteUtils;
import itop.mobile.xsimplenote.utils.ShareHelper;
import itop.mobile.xsimplenote.utils.StatUtils;
import itop.mobile.xsimplenote.utils.StorageUtils;
import itop.mobile.xsimplenote.utils.UiUtils;
import itop.mobile.xsimplenote.view.EasyNoteMenuView;
import itop.mobile.xsimplenote.view.EasynoteTitleBtn;
import itop.mobile.xsimplenote.view.RenameDialog;
import itop.mobile.xsimplenote.view.ScrawlView;
import itop.mobile.xsimplenote.view.ShareDialog;
import itop.mobile.xsimplenote.view.ShareType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EasyNoteScawlReadActivity extends BasicActivity{
	
	
	private EasynoteTitleBtn backButton = null;
	TextView titleView = null;
	ScrawlView scrawlView = null;
    EasyNoteModel noteModel = null;
    private EasyNoteDao noteStore = null;
    EasyNoteMenuView menuView = null;
    /**
     * The handler is built with a reference to this activity.
     */
    Handler messageHandler = new ReadHandler(this);
    ShareHelper shareHelper = null;

	// Called from the menu listener with the drawable id of the clicked item
	static void onMenuItemClick(EasyNoteScawlReadActivity activity, int resId) {
		// The center item toggles the menu between expanded and collapsed. The other items act on
		// noteModel, or on the current drawing when sharing.
		switch (resId) {
		case R.drawable.menu_center:
			if (activity.menuView.isExpanded()) {
				activity.menuView.collapse();
				break;
			}
			activity.menuView.expand();
			break;
		case R.drawable.menu_del: {
			EasyNoteModel model = activity.noteModel;
			if (model != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(R.string.record_save_dialog_title);
				builder.setIcon(R.drawable.dlg_icon);
				builder.setMessage(R.string.dialog_title_del_str);
				// Deletion is attached to the negative button, which carries the OK label. The
				// positive button, labelled cancel, only dismisses the dialog.
				builder.setPositiveButton(R.string.cancel_string, null);
				builder.setNegativeButton(R.string.ok_string, new DeleteConfirmListener(activity, model));
				builder.create().show();
			}
			break;
		}
		case R.drawable.menu_edit: {
			// The editor gets the same model under the extra key that onCreate reads. This reader
			// then finishes.
			Intent intent = new Intent(activity, EasyNoteScawlActivity.class);
			intent.putExtra("easy_note_model_data", activity.noteModel);
			activity.startActivity(intent);
			activity.finish();
			break;
		}
		case R.drawable.menu_rename: {
			EasyNoteModel model = activity.noteModel;
			if (model != null) {
				RenameDialog dialog = new RenameDialog(activity);
				dialog.setTitleText(model.easyNoteTitle);
				dialog.setOnRenameListener(new RenameListener(activity, model));
				dialog.show();
			}
			break;
		}
		case R.drawable.menu_share: {
			// The pending strokes are committed first so that getBitmap returns the drawing as it
			// is now shown.
			activity.scrawlView.commitDrawing();
			// The temporary model is titled scrawl_temp with type 3, so every share writes to
			// SCRAWL_DIR/scrawl_temp.scrawl and overwrites the previous export.
			EasyNoteModel model = new EasyNoteModel();
			model.easyNoteTitle = "scrawl_temp";
			model.easyNoteType = 3;
			File dir = new File(StorageUtils.SCRAWL_DIR);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String path = dir.getPath() + "/" + model.easyNoteTitle + ".scrawl";
			if (!TextUtils.isEmpty(path)) {
				Bitmap bitmap = activity.scrawlView.getBitmap();
				if (bitmap != null) {
					File file = new File(path);
					if (!file.exists()) {
						try {
							file.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// The bitmap is written as JPEG at quality 100, whatever the file extension.
					// Failures are only logged, and the share dialog still opens.
					try {
						FileOutputStream stream = new FileOutputStream(path);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
						stream.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// shareHelper is created lazily here. onShareTypeSelected dereferences it, so it
			// relies on this branch having run first.
			if (activity.shareHelper == null) {
				activity.shareHelper = new ShareHelper(activity);
			}
			ShareDialog shareDialog = new ShareDialog(activity);
			shareDialog.setOnShareListener(new ShareTypeListener(activity, model));
			shareDialog.show();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Mail and the two SHARE_WEIXIN variants record a stat code (6, then 4 and 5) together with
	 * the note type. SHARE_OTHER shares without a stat. Any other type goes through
	 * UiUtils.requestShare with a callback. A null type or model does nothing.
	 */
	static void onShareTypeSelected(EasyNoteScawlReadActivity activity, ShareType type, EasyNoteModel model) {
		if (type != null && model != null) {
			if (type == ShareType.SHARE_WEIXIN) {
				activity.shareHelper.shareToWeixin(model);
				StatUtils.onShare("4", model.easyNoteType);
			} else if (type == ShareType.SHARE_WEIXINFRIEND) {
				activity.shareHelper.shareToWeixinFriend(model);
				StatUtils.onShare("5", model.easyNoteType);
			} else if (type == ShareType.SHARE_OTHER) {
				activity.shareHelper.shareToOther(model);
			} else if (type == ShareType.SHARE_MAIL) {
				activity.shareHelper.shareByMail(model);
				StatUtils.onShare("6", model.easyNoteType);
			} else {
				UiUtils.requestShare(activity, new ShareCallback(activity, model, type));
			}
		}
	}

	static void showMessage(EasyNoteScawlReadActivity activity, String message) {
		// Null or empty messages produce no toast.
		if (!TextUtils.isEmpty(message)) {
			UiUtils.showToast(message, activity);
		}
	}

	static void renameNote(EasyNoteScawlReadActivity activity, String newTitle, EasyNoteModel model) {
		if (!TextUtils.isEmpty(newTitle) && model != null) {
			// For type 3 notes, both the drawing file and the font XML are renamed so that a
			// title-based lookup still finds them. For example, "a" becomes "b" as
			// SCRAWL_DIR+"a.scrawl" to SCRAWL_DIR+"b.scrawl". The database row, the visible title
			// and other screens are updated afterwards.
			if (model.easyNoteType == 3) {
				StorageUtils.renameFile(StorageUtils.SCRAWL_DIR + model.easyNoteTitle + ".scrawl",
						StorageUtils.SCRAWL_DIR + newTitle + ".scrawl");
				StorageUtils.renameFile(StorageUtils.FONT_XML_DIR + model.easyNoteTitle + ".xml",
						StorageUtils.FONT_XML_DIR + newTitle + ".xml");
			}
			model.easyNoteTitle = newTitle;
			NoteApplication.getInstance().getNoteDao().updateNote(model);
			activity.titleView.setText(newTitle);
			activity.sendRefreshBroadcast();
		}
	}

	static boolean isTitleExists(String title, int type) {
		boolean exists = false;
		if (!TextUtils.isEmpty(title)) {
			// Single quotes are doubled before the title is put into the query, so Bob's becomes
			// 'Bob''s'. The returned rows are then rechecked case-insensitively. The result is
			// false for an empty title or when nothing matches.
			ArrayList<EasyNoteModel> list = (ArrayList<EasyNoteModel>) NoteApplication.getInstance().getNoteDao()
					.queryNotes("EASYNOTE_TITLE = '" + title.replace("'", "''") + "' AND EASYNOTE_TYPE = " + type, (String) null);
			if (list.size() > 0) {
				for (int index = 0; index < list.size(); index++) {
					if (list.get(index).easyNoteTitle.equalsIgnoreCase(title)) {
						return true;
					}
				}
				return exists;
			}
		}
		return exists;
	}

	final void sendRefreshBroadcast() {
		 
		// Receivers of the "refresh" action can read REFRESH_FROM, which is 3 here, to tell which
		// screen sent it.
		Intent intent = new Intent("refresh");
		intent.putExtra(IntentKeys.REFRESH_FROM, 3);
		sendBroadcast(intent);
	}

	static void deleteNoteFiles(EasyNoteModel model) {
		if (model != null) {
			// DeleteUtils takes a list, so the single model is wrapped in a one-element list. A
			// null model is ignored.
			List<EasyNoteModel> list = new ArrayList<>(1);
			list.add(model);
			DeleteUtils.deleteNotes(list);
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_easynote_scrawl_read);
		// The screen stays on while this activity's window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Without an SD card the activity finishes before any view is looked up. Its view fields
		// then stay null, which is why onDestroy checks for null.
		if(!StorageUtils.isSdCardAvailable()){
			UiUtils.showToast(getString(R.string.sdcard_invalid_str),EasyNoteScawlReadActivity.this);
			finish();		
			return;			
		}
		
		
		backButton = (EasynoteTitleBtn)findViewById(R.id.left_back_btn_id);
		backButton.setIcon(R.drawable.easynote_back_icon);
		titleView = (TextView)findViewById(R.id.title_id);
		scrawlView = (ScrawlView)findViewById(R.id.new_scraw_view_id);
		menuView = (EasyNoteMenuView)findViewById(R.id.menu_id);
		
		
		// The two arrays run in parallel, normal and highlighted icons in the same order.
		// onMenuItemClick switches on the ids in the first array.
		int centerRes[] = {R.drawable.menu_center,R.drawable.menu_del,R.drawable.menu_rename,R.drawable.menu_share,R.drawable.menu_edit};
		int muteCenterRes[] = {R.drawable.menu_center_h,R.drawable.menu_del_h,R.drawable.menu_rename_h,R.drawable.menu_share_h,R.drawable.menu_edit_h};
		menuView.setMenuResources(centerRes, muteCenterRes);
		// The menu is a square of getMenuSize pixels on each side, pinned to the bottom-right
		// corner.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(menuView.getMenuSize(),menuView.getMenuSize());
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        menuView.setLayoutParams(lp);
        menuView.setOnMenuClickListener(new MenuListener(this));
        
         
        backButton.setOnClickListener(new BackClickListener4(EasyNoteScawlReadActivity.this));
       
		 StatUtils.onScrawlReadOpened();
		
	  Intent i = getIntent();
	  if(i != null){
		  noteModel = (EasyNoteModel)i.getSerializableExtra("easy_note_model_data");
		  if(noteModel != null){
			  String title = noteModel.easyNoteTitle;
			  if(!TextUtils.isEmpty(title)){
				  // The font XML is found from the note title. The view is cleared and given the
				  // fonts only if the file loads.
				  String path = StorageUtils.FONT_XML_DIR + "/" + title + ".xml";
				  FontsInfo finfo = ScrawlView.loadFontsInfo(path);
				  if(finfo != null){
					  scrawlView.clear();
					  scrawlView.setFontsInfo(finfo);
				  }
				  // The title is shown even when no font data was found.
				  titleView.setText(title);
				  // Drawing is disabled so the view only displays the note.
				  scrawlView.setEnabled(false);
				  scrawlView.setMode(0);
			  }
		  }
	  }		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The bitmap is recycled and the view released here because onDestroy can follow an early
		// return from onCreate.
		if(scrawlView != null){
			scrawlView.clear();
			scrawlView.recycleBitmap();
			scrawlView.release();
		}
		if(menuView != null)
		    menuView.release();
		
	}

	/**
	 * These lifecycle overrides only call the superclass.
	 */
	@Override
	protected void onNewIntent(Intent i) {
		super.onNewIntent(i);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


	
	

}
