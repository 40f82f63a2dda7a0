/*
 * Shows a four-slot creation menu and reports the chosen slot as a MenuOperation through
 * MenuListener. Icons and labels given to setMenuData are held in fields and copied into the views
 * by updateViews. updateViews runs from setMenuData and again from initViews, so data may be set
 * before or after the dialog is shown. onCreate inflates the layout, finds the views and attaches
 * one shared MenuClickListener to all four slots; it maps the view id to an operation and closes
 * the dialog.
 */
package itop.mobile.xsimplenote.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import itop.mobile.xsimplenote.R;

public class MenuDialog extends Dialog
{
	public enum MenuOperation
	{
		OPER_RECORD, 
		OPER_TEXT, 
		OPER_SKETCH, 
		OPER_DOODLE
	}

	public interface MenuListener
	{
		void onOperation(MenuOperation operation);
	}

	/**
	 * Read directly by MenuClickListener; while null, clicks do nothing and the menu stays open.
	 */
	public MenuListener listener;
	private LinearLayout recordLayout = null;
	private LinearLayout textLayout = null;
	private LinearLayout sketchLayout = null;
	private LinearLayout doodleLayout = null;
	private ImageView recordBackground = null;
	private ImageView textBackground = null;
	private ImageView sketchBackground = null;
	private ImageView doodleBackground = null;
	private TextView recordText = null;
	private TextView textText = null;
	private TextView sketchText = null;
	private TextView doodleText = null;
	/**
	 * Icon drawable ids; they stay 0 until setMenuData sets them, and 0 makes
	 * setBackgroundResource remove the background.
	 */
	private int recordBackgroundRes;
	private int textBackgroundRes;
	private int sketchBackgroundRes;
	private int doodleBackgroundRes;
	/**
	 * Only non-empty labels are written; otherwise the layout's own text stays.
	 */
	private String recordLabel = null;
	private String textLabel = null;
	private String sketchLabel = null;
	private String doodleLabel = null;

	/**
	 * One instance serves all four slots, distinguished by view id.
	 */
	private View.OnClickListener clickListener = new MenuClickListener(this);

	public MenuDialog(Context context)
	{
		super(context, R.style.transparent);
	}

	public MenuDialog(Context context, int theme)
	{
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Same layout as ItemMenuDialog, so both dialogs share the four layout ids.
		setContentView(R.layout.view_easynote_menu);

		initViews();
		// Runs after initViews because it uses the found layouts without null checks.
		bindListeners();
	}

	private void initViews()
	{
		recordLayout = (LinearLayout) findViewById(R.id.layout_record_id);
		recordLayout.setBackgroundResource(R.drawable.gridview_item_select);
		textLayout = (LinearLayout) findViewById(R.id.layout_text_id);
		textLayout.setBackgroundResource(R.drawable.gridview_item_select);
		sketchLayout = (LinearLayout) findViewById(R.id.layout_sketch_id);
		sketchLayout.setBackgroundResource(R.drawable.gridview_item_select);
		doodleLayout = (LinearLayout) findViewById(R.id.layout_doodle_id);
		doodleLayout.setBackgroundResource(R.drawable.gridview_item_select);

		recordBackground = (ImageView) findViewById(R.id.menu_create_bg_record_id);
		textBackground = (ImageView) findViewById(R.id.menu_create_bg_text_id);
		sketchBackground = (ImageView) findViewById(R.id.menu_create_bg_sketch_id);
		doodleBackground = (ImageView) findViewById(R.id.menu_create_bg_doodle_id);

		// Unlike ItemMenuDialog, the text colors are left as the layout defines them.
		recordText = (TextView) findViewById(R.id.menu_create_text_record_id);
		textText = (TextView) findViewById(R.id.menu_create_text_text_id);
		sketchText = (TextView) findViewById(R.id.menu_create_text_sketch_id);
		doodleText = (TextView) findViewById(R.id.menu_create_text_doodle_id);

		// Pushes in data stored by a setMenuData call made before the dialog was created.
		updateViews();
	}

	public void setMenuData(int recordBgRes, int textBgRes, int sketchBgRes, int doodleBgRes, String recordText, String textText, String sketchText, String doodleText)
	{
		this.recordBackgroundRes = recordBgRes;
		this.textBackgroundRes = textBgRes;
		this.sketchBackgroundRes = sketchBgRes;
		this.doodleBackgroundRes = doodleBgRes;

		this.recordLabel = recordText;
		this.textLabel = textText;
		this.sketchLabel = sketchText;
		this.doodleLabel = doodleText;
		updateViews();
	}

	private void updateViews()
	{
		// Views stay null before initViews, so an early call skips these, and the stored fields
		// are applied later.
		if (recordBackground != null)
		{
			recordBackground.setBackgroundResource(recordBackgroundRes);
		}
		if (textBackground != null)
		{
			textBackground.setBackgroundResource(textBackgroundRes);
		}
		if (sketchBackground != null)
		{
			sketchBackground.setBackgroundResource(sketchBackgroundRes);
		}
		if (doodleBackground != null)
		{
			doodleBackground.setBackgroundResource(doodleBackgroundRes);
		}

		// A null or empty label leaves the current text, so labels cannot be blanked this way.
		if (recordText != null && !TextUtils.isEmpty(recordLabel))
		{
			recordText.setText(recordLabel);
		}
		if (textText != null && !TextUtils.isEmpty(textLabel))
		{
			textText.setText(textLabel);
		}
		if (sketchText != null && !TextUtils.isEmpty(sketchLabel))
		{
			sketchText.setText(sketchLabel);
		}
		if (doodleText != null && !TextUtils.isEmpty(doodleLabel))
		{
			doodleText.setText(doodleLabel);
		}
	}

	private void bindListeners()
	{
		recordLayout.setOnClickListener(clickListener);
		textLayout.setOnClickListener(clickListener);
		sketchLayout.setOnClickListener(clickListener);
		doodleLayout.setOnClickListener(clickListener);
	}

	public void setListener(MenuListener listener)
	{
		this.listener = listener;
	}
}
