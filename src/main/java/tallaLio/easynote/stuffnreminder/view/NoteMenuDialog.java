/*
 * Dialog menu of five rows for acting on a note: share, rename, delete, delete all and export. The
 * constructor builds the layout, looks up the views and binds the click listener, so callers can
 * use configure and showSingleOption before showing the dialog. Stored icon ids and labels reach
 * the views through refreshViews. Row clicks go to one shared NoteMenuClickListener, which reports
 * a MenuOperation to listener and then dismisses the dialog.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tallaLio.easynote.stuffnreminder.AppResources;

public class NoteMenuDialog extends Dialog {
	/**
	 * Read by NoteMenuClickListener. While it is null, row clicks neither report an operation nor
	 * dismiss the dialog.
	 */
	public MenuOperationListener listener = null; 
	
	/**
	 * Each constant matches one row by position: first row share, second rename, third delete,
	 * fourth delete all, fifth export.
	 */
	public enum MenuOperation {
		OPER_SHARE,
		OPER_RENAME,
		OPER_DEL,
		OPER_DELALL,
		OPER_EXPORT
	}
	
	/**
	 * Drawable ids for the five row icons. Unset ids are 0, which refreshViews passes to
	 * setBackgroundResource, so the icon background is cleared.
	 */
	private int shareIconRes;
	private int renameIconRes;
	private int deleteIconRes;
	private int deleteAllIconRes;
	private int exportIconRes;
	
	/**
	 * These fields are filled by initViews during construction, so they are non-null for the
	 * dialog's whole life.
	 */
	private LinearLayout shareButton = null; 
	private LinearLayout renameButton = null;
	private LinearLayout deleteButton = null;
	private LinearLayout deleteAllButton = null;
	private LinearLayout exportButton = null;
	
	private ImageView shareIcon = null;
	private ImageView renameIcon = null;
	private ImageView deleteIcon = null;
	private ImageView deleteAllIcon = null;
	private ImageView exportIcon = null;
	
	private TextView shareText = null; 
	private TextView renameText = null;
	private TextView deleteText = null;
	private TextView deleteAllText = null;
	private TextView exportText = null;
	
	/**
	 * Row labels. A null or empty label leaves the layout's own text unchanged.
	 */
	private String shareLabel = null;
	private String renameLabel = null;
	private String deleteLabel = null;
	private String deleteAllLabel = null;
	private String exportLabel = null;
	
	private View.OnTouchListener touchListener = new MenuTouchListener(this); 
	/**
	 * Created during field initialization, which runs before the constructor body. That way it
	 * already exists when bindClickListeners attaches it.
	 */
	private android.view.View.OnClickListener clickListener = new NoteMenuClickListener(this);
	
	/**
	 * This constructor uses the menu dialog theme and builds the views like the two-argument one.
	 */
	public NoteMenuDialog(Context context) {
		this(context, AppResources.StyleIds.menuDialogTheme);
	}
	
	public NoteMenuDialog(Context context, int theme) {
		// setContentView must come before initViews so that findViewById can find the rows. All
		// views are ready as soon as construction ends.
		super(context, theme);
		setContentView(AppResources.Layout2.noteMenuDialog);
		initViews();
		bindClickListeners();
	}
	
	/**
	 * Only logs and defers to Dialog, because all view setup already happened in the constructor.
	 */
	protected void onCreate(android.os.Bundle savedInstanceState) {
		System.out.println("EasyNotePromptMenu");
		super.onCreate(savedInstanceState);
	};
	
	@SuppressLint("ResourceAsColor")
	private void initViews() {
		shareButton = (LinearLayout) findViewById(AppResources.ViewIds.menuFirstItem); 
		shareButton.setBackgroundResource(AppResources.DrawableIds.menuItemBackground);
		renameButton = (LinearLayout) findViewById(AppResources.ViewIds.menuSecondItem);
		renameButton.setBackgroundResource(AppResources.DrawableIds.menuItemBackground);
		deleteButton = (LinearLayout) findViewById(AppResources.ViewIds.menuThirdItem);
		deleteButton.setBackgroundResource(AppResources.DrawableIds.menuItemBackground);
		deleteAllButton = (LinearLayout) findViewById(AppResources.ViewIds.menuFourthItem);
		deleteAllButton.setBackgroundResource(AppResources.DrawableIds.menuItemBackground);
		exportButton = (LinearLayout) findViewById(AppResources.ViewIds.menuFifthItem);
		exportButton.setBackgroundResource(AppResources.DrawableIds.menuItemBackground);
		
		shareIcon = (ImageView) findViewById(AppResources.ViewIds.menuFirstIcon);
		renameIcon = (ImageView) findViewById(AppResources.ViewIds.menuSecondIcon);
		deleteIcon = (ImageView) findViewById(AppResources.ViewIds.menuThirdIcon);
		deleteAllIcon = (ImageView) findViewById(AppResources.ViewIds.menuFourthIcon);
		exportIcon = (ImageView) findViewById(AppResources.ViewIds.menuFifthIcon);
		
		shareText = (TextView) findViewById(AppResources.ViewIds.menuFirstText);
		// setTextColor is given the colour value resolved from the resource id.
		shareText.setTextColor(getContext().getResources().getColor(AppResources.ColorIds.menuTextColor));
		renameText = (TextView) findViewById(AppResources.ViewIds.menuSecondText);
		renameText.setTextColor(getContext().getResources().getColor(AppResources.ColorIds.menuTextColor));
		deleteText = (TextView) findViewById(AppResources.ViewIds.menuThirdText);
		deleteText.setTextColor(getContext().getResources().getColor(AppResources.ColorIds.menuTextColor));
		deleteAllText = (TextView) findViewById(AppResources.ViewIds.menuFourthText);
		deleteAllText.setTextColor(getContext().getResources().getColor(AppResources.ColorIds.menuTextColor));
		exportText = (TextView) findViewById(AppResources.ViewIds.menuFifthText);
		exportText.setTextColor(getContext().getResources().getColor(AppResources.ColorIds.menuTextColor));

		refreshViews();
		
		System.out.println("mLayoutShare = " + shareButton);
	}
	
	/**
	 * Hides the first four rows and keeps only the export row, drawn at once with the new icon and
	 * label.
	 */
	public void showSingleOption(int icon, String title) {
		// Only the export row's stored icon and label change. The stored values for the hidden
		// rows are left as they were.
		exportIconRes =icon;
		exportLabel = title;
		
		shareButton.setVisibility(View.GONE);
		renameButton.setVisibility(View.GONE);
		deleteButton.setVisibility(View.GONE);
		deleteAllButton.setVisibility(View.GONE);
		refreshViews();
	}
	
	/**
	 * Stores all five icon ids and labels and redraws right away, because the views already exist
	 * after construction.
	 */
	public void configure(int shareIcon, 
			int renameIcon, 
			int deleteIcon, 
			int deleteAllIcon,
			int exportIcon, 
			String shareText, 
			String renameText,
			String deleteText,
			String deleteAllText,
			String exportText) {
		shareIconRes = shareIcon;
		renameIconRes = renameIcon;
		deleteIconRes = deleteIcon;
		deleteAllIconRes = deleteAllIcon;
		exportIconRes =exportIcon;
		
		shareLabel = shareText;
		renameLabel = renameText;
		deleteLabel = deleteText;
		deleteAllLabel = deleteAllText;
		exportLabel = exportText;
		
		refreshViews();
	}
	
	/**
	 * Every icon is redrawn, including unset ones at 0. A label is written only when it is
	 * non-empty.
	 */
	private void refreshViews() {
		if(shareIcon != null)
			shareIcon.setBackgroundResource(shareIconRes);
		if(renameIcon != null) {
			renameIcon.setBackgroundResource(renameIconRes);
		}
		if(deleteIcon != null) {
			deleteIcon.setBackgroundResource(deleteIconRes);
		}
		if(deleteAllIcon != null) {
			deleteAllIcon.setBackgroundResource(deleteAllIconRes);
		}
		if(exportIcon != null) {
			exportIcon.setBackgroundResource(exportIconRes);
		}
		if(shareText != null && !TextUtils.isEmpty(shareLabel)) {
			shareText.setText(shareLabel);
		}
		if(renameText != null && !TextUtils.isEmpty(renameLabel)) {
			renameText.setText(renameLabel);
		}
		if(deleteText != null && !TextUtils.isEmpty(deleteLabel)) {
			deleteText.setText(deleteLabel);
		}
		if(deleteAllText != null && !TextUtils.isEmpty(deleteAllLabel)) {
			deleteAllText.setText(deleteAllLabel);
		}
		if(exportIcon != null && !TextUtils.isEmpty(exportLabel)) {
			exportText.setText(exportLabel);
		}
	}
	
	/**
	 * Attaches the one shared click listener to all five rows. NoteMenuClickListener tells the
	 * rows apart by view id.
	 */
	private void bindClickListeners() {
		shareButton.setOnClickListener(clickListener);
		renameButton.setOnClickListener(clickListener);
		deleteButton.setOnClickListener(clickListener);
		deleteAllButton.setOnClickListener(clickListener);
		exportButton.setOnClickListener(clickListener);
	}
	
	/**
	 * Replaces any earlier callback.
	 */
	public void setOperationListener(MenuOperationListener l) {
		listener = l;
	}

	/**
	 * Receives the chosen operation. It receives null when NoteMenuClickListener gets a click from
	 * a view with an unmapped id.
	 */
	public interface MenuOperationListener {
		public void onOperation(MenuOperation operation);
	}
}
