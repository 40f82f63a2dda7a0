/*
 * Lists the note labels stored in the app's note database as rows in a vertical container, and
 * offers dialogs to create, rename and delete them. onCreate finds the views, binds the back and
 * add buttons, then calls loadLabels, which rebuilds every row from noteLabel_GetAll. createLabel
 * inserts one label, appends its row and sends the "broadcast_change_label" broadcast.
 * toggleLabelMenu needs a stored account name and otherwise opens the login screen; it records the
 * row in popupView so the back key can collapse it first. The listener and dialog helper classes
 * get this activity and reach it through its package-visible methods.
 */
package itop.mobile.xsimplenote;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import valritor.note.data.EJ_NoteDB;
import valritor.note.data.NoteLabel;
import valritor.note.data.NoteUtils;
import valritor.note.drawable.DrawableUtil;
import valritor.note.view.CustomAlertDialog;
import valritor.note.view.DirItemView;

import itop.mobile.xsimplenote.alkactivity.AlkLoginActivity;
import itop.mobile.xsimplenote.common.AccountInfo;

import java.util.List;
import java.util.UUID;

public class EJ_LabelManagerActivity extends Activity {


	private ImageView backButton=null;
	private ImageView addButton= null;
	LinearLayout dirContainer= null;
	EJ_NoteDB noteDB= null;
	/**
	 * Stored together with popupView whenever toggleLabelMenu passes its login check; both keep
	 * the most recent label and row until the next toggle.
	 */
	NoteLabel selectedLabel = null;
	DirItemView popupView = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ej_label_manager_activity);
		initViews();
		bindListeners();
		loadLabels();
	}

	private void initViews() {
		backButton= (ImageView) this.findViewById(R.id.back_btn_id);
		addButton= (ImageView) this.findViewById(R.id.label_add_btn_id);
		addButton.setImageDrawable(DrawableUtil.resStateDrawable(this, R.drawable.ej_label_add_d, R.drawable.ej_label_add_h));
		dirContainer = (LinearLayout) this.findViewById(R.id.dir_container_view_id);
	}

	private void bindListeners() {
		backButton.setOnClickListener(new BackClickListener(this));
		addButton.setOnClickListener(new AddLabelClickListener(this));
	}

	/**
	 * Clears the container before adding rows, so calling this again replaces the list instead of
	 * duplicating it. It re-reads the database handle from the application each time; a null list,
	 * an empty list or null entries just give fewer rows.
	 */
	final void loadLabels() {
		if (dirContainer != null) {
			// removeAllViews clears the rows and requests a layout pass and redraw.
			dirContainer.removeAllViews();
		}
		// loading contents from database.
		noteDB  = ValritorApplication.getInstance().getNoteDb();
		List<NoteLabel> labelList =  noteDB.noteLabel_GetAll();
		if (labelList != null && !labelList.isEmpty()) {
			for (NoteLabel label : labelList) {
				if (label != null) {
					addLabelItem(label);
				}
			}
		}
	}

	/**
	 * The row is already attached to dirContainer by createLabelItemView before its text, icon and
	 * listeners are set, so rows appear in call order. Rows from loadLabels follow database order,
	 * and a label made by createLabel goes at the end.
	 */
	private void addLabelItem(NoteLabel label) {
		if (label!=null) {
			DirItemView itemView = createLabelItemView();
			if (itemView != null) {
				itemView.setLabel(label.labelName);
				itemView.setIcon(R.drawable.ej_label_item_icon);
				itemView.setOnClickListener(new LabelClickListener(this, itemView, label));
				itemView.setCallback(new LabelMenuListener(this));
			}
		}
	}

	/**
	 * Builds a full-width text field as the dialog body. The OK listener receives the field and
	 * the dialog so it can read the typed name and close the dialog; the cancel listener receives
	 * only the dialog.
	 */
	final void showCreateLabelDialog() {
		CustomAlertDialog customDialog = new CustomAlertDialog(this);
		customDialog.setTitle(this.getString(R.string.ej_label_create_label));
		final EditText nameText= new EditText(this);
		nameText.setTextColor(Color.BLACK);
		nameText.setFocusable(true);
		nameText.setBackgroundResource(R.drawable.file_search_input_shape);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		nameText.setLayoutParams(params);
		customDialog.setCustomContent(nameText);
		customDialog.setOkButton(this.getString(R.string.ok_string), new CreateLabelOkListener(this, nameText, customDialog));
		customDialog.setCancelButton(this.getString(R.string.cancel_string), new LabelManagerCloseListener(this, customDialog));
		customDialog.show();
	}

	/**
	 * Blank names are ignored, and so is the name of a label that exists; in either
	 * case nothing is inserted and no broadcast is sent.
	 */
	void createLabel(String text) {
		if (!TextUtils.isEmpty(text)) {
			noteDB  = ValritorApplication.getInstance().getNoteDb();
			NoteLabel label = new NoteLabel();
			label.labelName = text;
			// The existence check uses a label with only its name set, before any id or times are
			// assigned.
			if (!noteDB.noteLabel_IsExist(label)) {
				label.labelId = NoteUtils.onCreateUUID();
				// Times are stored as millisecond counts written in decimal, and a new label
				// starts with modifyTime equal to createTime.
				label.createTime = String.valueOf(System.currentTimeMillis());
				label.modifyTime = label.createTime;
				noteDB.noteLabel_Insert(label);
				addLabelItem(label);
				this.notifyLabelChanged();
			}
		}
	}
	
	
	/**
	 * Gives each row a view id taken from a random UUID's hash. The layout params -1 and -2 are
	 * MATCH_PARENT and WRAP_CONTENT, so each row fills the width and is as tall as its content.
	 */
	private DirItemView createLabelItemView() {
		DirItemView itemView = new DirItemView(this);
		itemView.setId(UUID.randomUUID().hashCode());
		itemView.setDefaultButtonVisible(false);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
		dirContainer.addView(itemView, lp);
		return itemView;
	}

	/**
	 * The account is read from preferences on every call. With an empty account name, only the
	 * login screen opens, and popupView, selectedLabel and the row state stay unchanged.
	 */
	final void toggleLabelMenu(NoteLabel label, DirItemView itemView) {
		if (label != null && itemView != null) {
			
			AccountInfo loginAccount = new AccountInfo().loadFromPrefs(this);
			if (TextUtils.isEmpty(loginAccount.accountName)) {
				Intent login = new Intent(this, AlkLoginActivity.class);
				startActivity(login);
				return;
			}
			
			popupView = itemView;
			selectedLabel = label;
			// Switches the row between its two states: if the operation area is showing it goes
			// back to normal, otherwise it becomes selected.
			if (itemView.isOperationVisible()) itemView.setNormalState();

			else {
				itemView.setSelectedState();
			}
		}
	}
	
	/**
	 * Pre-fills the field with the current name and puts the cursor after the last character: for
	 * "Work", setSelection(4) places it at the end.
	 */
	final void showRenameLabelDialog(NoteLabel label) {
		if (label != null) {
			CustomAlertDialog customDialog = new CustomAlertDialog(this);
			customDialog.setTitle(this.getString(R.string.ej_label_rename_label));
			final EditText nameText= new EditText(this);
			nameText.setTextColor(Color.BLACK);
			nameText.setFocusable(true);
			nameText.setBackgroundResource(R.drawable.file_search_input_shape);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT);
			nameText.setLayoutParams(params);
			nameText.setText(label.labelName);
			nameText.setSelection(label.labelName.length());
			customDialog.setCustomContent(nameText);
			customDialog.setOkButton(this.getString(R.string.ok_string), new LabelRenameClickListener(this, nameText, label, customDialog));
			customDialog.setCancelButton(this.getString(R.string.cancel_string), new LabelManagerCancelListener(this, customDialog));
			customDialog.show();
		}
	}
	
	/**
	 * Only the delete listener gets the label; cancel only needs the dialog to close it.
	 */
	final void showDeleteLabelDialog(NoteLabel label) {
		if (label != null) {
			
			CustomAlertDialog customDialog = new CustomAlertDialog(this);
			customDialog.setTitle(this.getString(R.string.ej_label_delete_title));
			customDialog.setMessage(this.getString(R.string.ej_label_delete_message));
			customDialog.setOkButton(this.getString(R.string.ok_string), new LabelDeleteClickListener(this, label, customDialog));
			customDialog.setCancelButton(this.getString(R.string.cancel_string), new DeleteLabelCancelListener(this, customDialog));
			customDialog.show();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * The action string matches one that EJ_NoteListActivity registers for, so an open note list
	 * is told about the change.
	 */
	final void notifyLabelChanged() {
		Intent intent = new Intent("broadcast_change_label");
		this.sendBroadcast(intent);
	}
	
	/**
	 * When the last toggled row shows its operations, back returns it to normal and consumes the
	 * key. In every other case the default back handling runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if(popupView != null && popupView.isOperationVisible()) {
				popupView.setNormalState();
				result = true;
			} 
			break;
		}	
		result = result ? result : super.onKeyDown(keyCode, event);
		return result;
	}


}
