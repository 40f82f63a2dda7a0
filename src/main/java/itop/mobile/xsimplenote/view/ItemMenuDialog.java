/*
 * Shows a four-slot action menu and reports the chosen slot as an ItemOperation through
 * ItemListener. Callers set icons and labels with setItemData and a listener with setListener,
 * either before or after the dialog is shown. The data is held in fields and copied into the views
 * by updateViews, which runs from setItemData and again once initViews has found the views.
 * onCreate inflates the layout, finds the views and attaches one shared ItemClickListener to all
 * four slots; that listener maps the view id to an operation and dismisses the dialog.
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

public class ItemMenuDialog extends Dialog
{
	public enum ItemOperation
	{
		OPER_SHARE,
		OPER_RENAME,
		OPER_DEL,
		OPER_DELALL
	}

	public interface ItemListener
	{
		void onOperation(ItemOperation operation);
	}

	/**
	 * Public so ItemClickListener can read it; while null, clicks are ignored and the menu stays
	 * open.
	 */
	public ItemListener listener;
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
	 * Drawable ids for the four icon views; they stay 0 if setItemData is never called, and
	 * setBackgroundResource treats 0 as removing the background.
	 */
	private int recordBackgroundRes;
	private int textBackgroundRes;
	private int sketchBackgroundRes;
	private int doodleBackgroundRes;
	/**
	 * Labels replace the layout's text only when non-empty; null or empty keeps whatever the
	 * layout defines.
	 */
	private String recordLabel = null;
	private String textLabel = null;
	private String sketchLabel = null;
	private String doodleLabel = null;

	private View.OnTouchListener touchListener = new ItemTouchListener(this);
	/**
	 * One instance serves all four slots and tells them apart by view id.
	 */
	private View.OnClickListener clickListener = new ItemClickListener(this);

	public ItemMenuDialog(Context context)
	{
		// Uses the app's transparent dialog style.
		super(context, R.style.transparent);
	}

	public ItemMenuDialog(Context context, int theme)
	{
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Same layout as MenuDialog; ItemClickListener depends on its four layout ids.
		setContentView(R.layout.view_easynote_menu);

		// Views must be found first, because bindListeners uses the four layouts without null
		// checks.
		initViews();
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

		recordText = (TextView) findViewById(R.id.menu_create_text_record_id);
		recordText.setTextColor(getContext().getResources().getColor(R.color.menu_oper_text_color));
		textText = (TextView) findViewById(R.id.menu_create_text_text_id);
		textText.setTextColor(getContext().getResources().getColor(R.color.menu_oper_text_color));
		sketchText = (TextView) findViewById(R.id.menu_create_text_sketch_id);
		sketchText.setTextColor(getContext().getResources().getColor(R.color.menu_oper_text_color));
		doodleText = (TextView) findViewById(R.id.menu_create_text_doodle_id);
		doodleText.setTextColor(getContext().getResources().getColor(R.color.menu_oper_text_color));

		// Applies any data stored by a setItemData call made before the dialog was created.
		updateViews();
	}

	/**
	 * May be called before the dialog is shown; the values are kept and applied once the views
	 * exist.
	 */
	public void setItemData(int recordBgRes, int textBgRes, int sketchBgRes, int doodleBgRes, String recordText, String textText, String sketchText, String doodleText)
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
		// Each view is null until initViews runs, so an earlier call leaves the views alone and
		// relies on initViews calling back here.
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

		// A null or empty label skips the update, so a label cannot be blanked through
		// setItemData.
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

	public void setListener(ItemListener listener)
	{
		this.listener = listener;
	}
}
