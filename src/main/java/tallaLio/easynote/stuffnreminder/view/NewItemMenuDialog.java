/*
 * Dialog that offers new-item choices as four rows, each with an icon and a label. configure and
 * showSingleOption store icon ids and labels in fields, and refreshViews copies them onto the
 * views. refreshViews skips views that have not been looked up yet, so values stored before
 * onCreate are applied when initViews runs. All four rows share one NoteTypeClickListener built
 * with this dialog. Callers install their callback through setOperationListener.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tallaLio.easynote.stuffnreminder.AppResources;

public class NewItemMenuDialog extends Dialog {
	/**
	 * Null until setOperationListener assigns a callback.
	 */
	public NewItemOperationListener listener = null; 
	
	/**
	 * The enum lists five operations, while the layout wires four rows, menuFirstItem to
	 * menuFourthItem.
	 */
	public enum NewItemOperation {
		OPER_RECORD,
		OPER_TEXT, 
		OPER_SKETCH, 
		OPER_DOODLE, 
		OPER_PROMPT
	}
	
	/**
	 * Drawable ids for the four row icons. Unset ids stay 0, which refreshViews passes to
	 * setBackgroundResource, so the icon background is cleared.
	 */
	private int recordIconRes;
	private int textIconRes;
	private int sketchIconRes;
	private int doodleIconRes;
	
	/**
	 * These view fields stay null until initViews runs in onCreate. Both refreshViews and
	 * bindClickListeners depend on them.
	 */
	private LinearLayout recordButton = null; 
	private LinearLayout textButton = null;
	private LinearLayout sketchButton = null;
	private LinearLayout doodleButton = null;
	
	private ImageView recordIcon = null;
	private ImageView textIcon = null;
	private ImageView sketchIcon = null;
	private ImageView doodleIcon = null;
	
	private TextView recordText = null; 
	private TextView textText = null;
	private TextView sketchText = null;
	private TextView doodleText = null;
	
	/**
	 * Row labels. A null or empty label leaves the layout's own text in place.
	 */
	private String recordLabel = null;
	private String textLabel = null;
	private String sketchLabel = null;
	private String doodleLabel = null;
	
	/**
	 * Built during field initialization, before either constructor body runs. One instance is
	 * shared by all four rows.
	 */
	private android.view.View.OnClickListener clickListener = new NoteTypeClickListener(this);
	
	/**
	 * Uses the app's menu dialog theme. The layout is not built until onCreate.
	 */
	public NewItemMenuDialog(Context context) {
		super(context, AppResources.StyleIds.menuDialogTheme);
	}
	
	public NewItemMenuDialog(Context context, int theme) {
		super(context, theme);

	}
	
	/**
	 * The order matters. The content view must be set before initViews looks up its children, and
	 * initViews must fill the row fields before bindClickListeners uses them. Otherwise
	 * findViewById returns null and the calls throw.
	 */
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.Layout2.newItemMenuDialog);
		initViews();
		bindClickListeners();
	};
	
	/**
	 * Looks up each row, icon and label, and gives every row the shared menu-item background. It
	 * then applies any icons and labels stored before the dialog was created.
	 */
	private void initViews() {
		recordButton = (LinearLayout) findViewById(AppResources.ViewIds.menuFirstItem); 
		recordButton.setBackgroundResource(AppResources.DrawableIds.menuItemBackground);
		textButton = (LinearLayout) findViewById(AppResources.ViewIds.menuSecondItem);
		textButton.setBackgroundResource(AppResources.DrawableIds.menuItemBackground);
		sketchButton = (LinearLayout) findViewById(AppResources.ViewIds.menuThirdItem);
		sketchButton.setBackgroundResource(AppResources.DrawableIds.menuItemBackground);
		doodleButton = (LinearLayout) findViewById(AppResources.ViewIds.menuFourthItem);
		doodleButton.setBackgroundResource(AppResources.DrawableIds.menuItemBackground);

		recordIcon = (ImageView) findViewById(AppResources.ViewIds.menuFirstIcon);
		textIcon = (ImageView) findViewById(AppResources.ViewIds.menuSecondIcon);
		sketchIcon = (ImageView) findViewById(AppResources.ViewIds.menuThirdIcon);
		doodleIcon = (ImageView) findViewById(AppResources.ViewIds.menuFourthIcon);

		recordText = (TextView) findViewById(AppResources.ViewIds.menuFirstText);
		textText = (TextView) findViewById(AppResources.ViewIds.menuSecondText);
		sketchText = (TextView) findViewById(AppResources.ViewIds.menuThirdText);
		doodleText = (TextView) findViewById(AppResources.ViewIds.menuFourthText);
		
		refreshViews();
	}
	
	/**
	 * Must be called after the dialog is shown, because the buttons are null until onCreate runs.
	 * The stored icon and label are drawn at once by refreshViews.
	 */
	public void showSingleOption(int icon, String title) {
		// Only the first row's stored icon and label change. The other stored values remain, but
		// their rows are hidden.
		recordIconRes =icon;
		recordLabel = title;
		
		textButton.setVisibility(View.GONE);
		sketchButton.setVisibility(View.GONE);
		doodleButton.setVisibility(View.GONE);
		refreshViews();
	}
	
	/**
	 * Stores all four icons and labels. It redraws right away if the views exist; otherwise
	 * initViews applies the values later.
	 */
	public void configure(int recordIcon, 
			int textIcon, 
			int sketchIcon, 
			int doodleIcon, 
			String recordText, 
			String textText,
			String sketchText,
			String doodleText) {
		recordIconRes = recordIcon;
		textIconRes = textIcon;
		sketchIconRes = sketchIcon;
		doodleIconRes = doodleIcon;
		
		recordLabel = recordText;
		textLabel = textText;
		sketchLabel = sketchText;
		doodleLabel = doodleText;
		
		refreshViews();
	}
	
	/**
	 * Every icon is reapplied, including 0 for unset ones. A label is written only when it is
	 * non-empty.
	 */
	private void refreshViews() {
		if(recordIcon != null)
			recordIcon.setBackgroundResource(recordIconRes);
		if(textIcon != null) {
			textIcon.setBackgroundResource(textIconRes);
		}
		if(sketchIcon != null) {
			sketchIcon.setBackgroundResource(sketchIconRes);
		}
		if(doodleIcon != null) {
			doodleIcon.setBackgroundResource(doodleIconRes);
		}
		if(recordText != null && !TextUtils.isEmpty(recordLabel)) {
			recordText.setText(recordLabel);
		}
		if(textText != null && !TextUtils.isEmpty(textLabel)) {
			textText.setText(textLabel);
		}
		if(sketchText != null && !TextUtils.isEmpty(sketchLabel)) {
			sketchText.setText(sketchLabel);
		}
		if(doodleText != null && !TextUtils.isEmpty(doodleLabel)) {
			doodleText.setText(doodleLabel);
		}
	}
	
	/**
	 * Needs initViews to have run first. A null row here would throw.
	 */
	private void bindClickListeners() {
		recordButton.setOnClickListener(clickListener);
		textButton.setOnClickListener(clickListener);
		sketchButton.setOnClickListener(clickListener);
		doodleButton.setOnClickListener(clickListener);
	}
	
	/**
	 * Replaces any earlier callback. Passing null removes it.
	 */
	public void setOperationListener(NewItemOperationListener l) {
		listener = l;
	}

	/**
	 * Callback that receives the chosen new-item operation.
	 */
	public interface NewItemOperationListener {
		public void onOperation(NewItemOperation operation);
	}
}
