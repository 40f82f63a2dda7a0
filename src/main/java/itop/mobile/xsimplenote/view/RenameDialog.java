/*
 * Asks for a new name in a text field and hands it to RenameListener when the rename button is
 * pressed; the cancel button just closes the dialog. Title and initial text may be set before the
 * dialog is created. They are stored and applied in initViews, or written directly once the views
 * exist.
 */
package itop.mobile.xsimplenote.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import itop.mobile.xsimplenote.R;

public class RenameDialog extends Dialog
{
	private TextView titleView = null;
	private Button renameButton = null;
	private Button cancelButton = null;
	/**
	 * Package-visible so RenameConfirmClickListener can read the typed text.
	 */
	EditText inputView = null;
	private String initialInputText = null;
	private Context dialogContext = null;
	private String titleText = null;

	/**
	 * While null, a confirm only closes the dialog.
	 */
	RenameListener renameListener = null;

	public interface RenameListener
	{
		void onRename(boolean result, String inputText);
	}

	public RenameDialog(Context context)
	{
		super(context, R.style.transparent);
		dialogContext = context;
	}

	public RenameDialog(Context context, int theme)
	{
		super(context, theme);
		dialogContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_easynote_rename_dlg);

		initViews();
		bindListeners();
	}

	public void setInputText(String text)
	{
		initialInputText = text;

		// An empty text is stored but not written, so it cannot clear an existing input.
		if (inputView != null && !TextUtils.isEmpty(text))
		{
			inputView.setText(initialInputText);
			// Puts the cursor after the last character.
			inputView.setSelection(initialInputText.length());
		}
	}

	public void setTitleText(String text)
	{
		titleText = text;

		if (titleView != null && !TextUtils.isEmpty(text))
		{
			titleView.setText(titleText);
		}
	}

	private void initViews()
	{
		titleView = (TextView) findViewById(R.id.title_view_id);
		renameButton = (Button) findViewById(R.id.rename_btn_id);
		inputView = (EditText) findViewById(R.id.rename_input_id);
		cancelButton = (Button) findViewById(R.id.cancel_btn_id);

		// Applies text set before creation, with the cursor at the end.
		if (!TextUtils.isEmpty(initialInputText))
		{
			inputView.setText(initialInputText);
			inputView.setSelection(initialInputText.length());
		}

		if (!TextUtils.isEmpty(titleText))
		{
			titleView.setText(titleText);
		}
	}

	private void bindListeners()
	{
		renameButton.setOnClickListener(new RenameConfirmClickListener(this));
		cancelButton.setOnClickListener(new RenameCancelClickListener(this));
	}

	public void setRenameListener(RenameListener listener)
	{
		renameListener = listener;
	}
}
