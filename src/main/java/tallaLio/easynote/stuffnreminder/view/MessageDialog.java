/*
 * Reusable dialog with a title, a message, up to three buttons and an optional custom content
 * view. Callers store everything through the setters before the dialog is first shown. onCreate
 * then sets the layout, finds and styles the views, and populate copies the stored values into
 * them. A button appears only when both its text and its listener are set, and its click goes
 * through a forwarder object built with this dialog. Setters called after onCreate are not applied
 * to the views.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import tallaLio.easynote.stuffnreminder.AppResources;
import itop.mobile.xsimplenote.MediaUtils;

public class MessageDialog extends Dialog {
	private LinearLayout contentContainer = null;

	private Context context = null;
	private TextView titleView;
	private TextView messageView;
	private String title;
	/**
	 * Held as a SpannableString so styled text from setMessageSpannable is kept; setMessage wraps
	 * plain text into the same type.
	 */
	private SpannableString message = null;

	private Button confirmButton;

	private Button cancelButton;

	private Button extraButton;

	private String confirmText;

	private String cancelText;

	private String extraText;

	/**
	 * populate reads these, and each must be non-null for its button to be shown.
	 */
	View.OnClickListener confirmListener = null;
	View.OnClickListener cancelListener = null;
	View.OnClickListener extraListener = null;

	private View customView;

	/**
	 * Set only by setAlignLeft, which has no way to turn it back off.
	 */
	private boolean alignLeft;

	public MessageDialog(Context context) {
		super(context, AppResources.StyleIds.messageDialogTheme);
		this.context = context;
	}

	public MessageDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initViews must find the views before populate writes into them.
		super.onCreate(savedInstanceState);
		setContentView(AppResources.Layout2.messageDialog);
		initViews();
		bindEvents();
		populate();
	}

	public void setAlignLeft() {
		this.alignLeft = true;
	}

	// Sets the window width to 90% of the screen width.
	private void resizeWindow() {
		// Reads the window attributes, changes the width and writes them back; the width is in
		// absolute pixels, so a 1080-pixel screen gives 972.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		System.out.println("resize = " + lp.width);
		lp.width = (int) (0.9 * MediaUtils.getScreenWidth(context));
		getWindow().setAttributes(lp);
	}
	private LinearLayout rootLayout = null;
	
	private void initViews() {

		rootLayout = (LinearLayout) findViewById(AppResources.ViewIds.dialogRoot);
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		
		if(dm != null){
			// The root is the full display width minus 20 pixels, so 1080 becomes 1060, and its
			// height wraps its content.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dm.widthPixels - 20, ViewGroup.LayoutParams.WRAP_CONTENT);
			rootLayout.setLayoutParams(params);
		}
		
		confirmButton = (Button) findViewById(AppResources.ViewIds.dialogConfirm);
		// Each button's background comes from StateDrawables.fromResources, which is given two
		// drawable resources per button.
		confirmButton.setBackgroundDrawable(StateDrawables.fromResources(
				context,
				AppResources.DrawableIds.confirmNormal,
				AppResources.DrawableIds.confirmPressed));

		cancelButton = (Button) findViewById(AppResources.ViewIds.dialogCancel);

		cancelButton.setBackgroundDrawable(StateDrawables.fromResources(context, AppResources.DrawableIds.cancelNormal,
				AppResources.DrawableIds.cancelPressed));

		extraButton = (Button) findViewById(AppResources.ViewIds.dialogExtra);
		extraButton.setBackgroundDrawable(StateDrawables.fromResources(context, AppResources.DrawableIds.extraNormal,
				AppResources.DrawableIds.extraPressed));

		titleView = (TextView) findViewById(AppResources.ViewIds.dialogTitle);
		messageView = (TextView) findViewById(AppResources.ViewIds.dialogMessage);
		contentContainer = (LinearLayout) findViewById(AppResources.ViewIds.dialogContent);

	}

	private void bindEvents() {
	}

	private void populate() {
		// An empty title leaves whatever text the layout already provides.
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}

		// The SpannableString is passed to TextUtils.isEmpty as a CharSequence; the message view
		// is made visible only when there is text.
		if (!TextUtils.isEmpty(message)) {
			messageView.setText(message);
			messageView.setVisibility(View.VISIBLE);
			
			if(alignLeft){
				// Left alignment applies only when a message is shown, so alignLeft has no effect
				// without one.
				messageView.setGravity(Gravity.LEFT);
			}
		}

		// A button that has text but a null listener, or a listener but empty text, keeps the
		// visibility its layout gives it.
		if (!TextUtils.isEmpty(confirmText) && confirmListener != null) {
			confirmButton.setVisibility(View.VISIBLE);
			confirmButton.setText(confirmText);

			// Clicks go through a forwarder built with this dialog, not straight to
			// confirmListener.
			confirmButton.setOnClickListener(new SortMenuClickForwarder(this));
		}

		if (!TextUtils.isEmpty(cancelText) && cancelListener != null) {
			cancelButton.setVisibility(View.VISIBLE);

			cancelButton.setText(cancelText);
			cancelButton.setOnClickListener(new FirstClickForwarder(this));
		}

		if (!TextUtils.isEmpty(extraText) && extraListener != null) {
			extraButton.setVisibility(View.VISIBLE);

			extraButton.setText(extraText);
			extraButton.setOnClickListener(new SecondClickForwarder(this));
		}

		if (customView != null) {
			contentContainer.setVisibility(View.VISIBLE);
			// addView appends the custom view, which must not already have a parent, or Android
			// throws an IllegalStateException.
			contentContainer.addView(customView);
		}
	}

	public void setTitleText(String promptTitle) {
		this.title = promptTitle;
	}

	public void setMessage(String promptContent) {
		// Wraps plain text so that populate handles both message setters the same way.
		this.message = new SpannableString(promptContent);
	}

	public void setMessageSpannable(SpannableString promptContent) {
		this.message = promptContent;
	}

	public void setConfirmButton(String confirmText,
			View.OnClickListener listener) {
		this.confirmText = confirmText;
		this.confirmListener = listener;
	}

	public void setCancelButton(String cancelText,
			View.OnClickListener listener) {
		this.cancelText = cancelText;
		this.cancelListener = listener;
	}

	public void setExtraButton(String extraText, View.OnClickListener listener) {
		this.extraText = extraText;
		this.extraListener = listener;
	}

	public void setCustomView(View customView) {
		this.customView = customView;
	}

	

}
