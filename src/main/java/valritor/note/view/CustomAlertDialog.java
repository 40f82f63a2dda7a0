/*
 * Builds a themed alert dialog from a title, a message, up to three buttons and an optional custom
 * view. These are collected through setters and applied only in onCreate. onCreate inflates the
 * layout and looks up the views, then bindData copies the stored state onto them, so the setters
 * must be called before the dialog is first shown. Each button gets a small wrapper listener that
 * reads the matching listener field on this dialog when it is clicked.
 */
package valritor.note.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import valritor.note.drawable.DrawableUtil;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.MediaUtils;

public class CustomAlertDialog extends Dialog
{
	private LinearLayout contentContainer = null;
	private Context appContext = null;
	private TextView titleView ;
	private TextView messageView ;
	private Button okButton ;
	private Button cancelButton ;
	private Button positiveButton;
	private String title;
	private SpannableString spannableMessage = null;
	private String okText;
	private String cancelText;
	private String positiveText;
	/**
	 * Package-visible so the wrapper listeners can read them; a button is shown only when both its
	 * text and its listener are set.
	 */
	View.OnClickListener okListener = null;
	View.OnClickListener cancelListener = null;
	View.OnClickListener positiveListener = null;
	private LinearLayout rootLayout = null;
	protected View contentView;
	/**
	 * Set by setLeftAligned, and only used when there is a message to show.
	 */
	private boolean leftAligned;
	/**
	 * Set by the three-argument setPositiveButton; when true, initViews applies positiveBgRes
	 * instead of the pressed-state drawable.
	 */
	private boolean positiveCustomBg;
	private int positiveBgRes;

	public CustomAlertDialog(Context context)
	{
		super(context, R.style.transparent);
		this.appContext = context;
	}

	public CustomAlertDialog(Context context, int theme)
	{
		super(context, theme);
		this.appContext = context ;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ej_alert_dlg);
		initViews();
		initExtras();
		bindData();
	}
	
	public void setLeftAligned()
	{
		this.leftAligned = true;
	}
	
	private void resizeWindow()
	{
	    // limit the dialog width to 90% of the screen
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        System.out.println("resize = " + params.width);
        params.width = (int) (MediaUtils.getScreenWidth(appContext) * 0.9);
        this.getWindow().setAttributes(params);
	}

	private void initViews()
	{
		rootLayout = (LinearLayout)findViewById(R.id.linearlayout_id);
		DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
		if(null != dm) {
		     // The root width is the screen width minus 20 px, e.g. 1080 px becomes 1060 px.
		     rootLayout.setLayoutParams(new FrameLayout.LayoutParams(dm.widthPixels -20, FrameLayout.LayoutParams.WRAP_CONTENT));
		}
		okButton = (Button)findViewById(R.id.ok_btn_id);
		okButton.setBackgroundDrawable(DrawableUtil.resStateDrawable(appContext, R.drawable.ej_box_down_rightbg, R.drawable.ej_box_down_rightbg_h ));
		cancelButton = (Button)findViewById(R.id.cancel_btn_id);
		cancelButton.setBackgroundDrawable(DrawableUtil.resStateDrawable(appContext, R.drawable.ej_box_down_leftbg, R.drawable.ej_box_down_leftbg_h));
        positiveButton = (Button)findViewById(R.id.postive_btn_id);
        System.out.println("mPostiveBtn = "+ positiveButton);
        // Read during onCreate, so a custom background takes effect only if it was set before the
        // dialog is shown.
        if ( ! positiveCustomBg) 
        {
            positiveButton.setBackgroundDrawable(DrawableUtil.resStateDrawable(appContext, 
                    R.drawable.ej_box_down_middlebg, R.drawable.ej_box_down_middlebg_h));
        }
        else
        {
            positiveButton.setBackgroundResource(positiveBgRes);
        }
		titleView = (TextView)findViewById(R.id.alert_title_id);
		messageView = (TextView)findViewById(R.id.alertdlg_message_id);
		contentContainer = (LinearLayout)findViewById(R.id.alert_view_contailner_id);
	}

	private void initExtras()
	{

	}

	private void bindData()
	{
		// An empty or null title leaves the title view as inflated.
		if(!TextUtils.isEmpty(title))
		{
			titleView.setText(title);
		}
		
		// Also covers the String overload, which wraps its text in a SpannableString; the message
		// view is made visible only here.
		if(!TextUtils.isEmpty(spannableMessage))
		{
			messageView.setText(spannableMessage);
			messageView.setVisibility(View.VISIBLE);
			if(leftAligned)
				messageView.setGravity(Gravity.LEFT);
		}
		
		// A button with empty text or a null listener gets neither a visibility change nor a click
		// handler.
		if(!TextUtils.isEmpty(okText)&&okListener != null)
		{
			okButton.setVisibility(View.VISIBLE);
			okButton.setText(okText);
			okButton.setOnClickListener(new AlertOkListener(this));
		}
		
		if(!TextUtils.isEmpty(cancelText)&&cancelListener != null)
		{
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setText(cancelText);
			cancelButton.setOnClickListener(new AlertCancelListener(this));
		}
		
		if ( ! TextUtils.isEmpty(positiveText) && null != positiveListener) 
		{
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(positiveText);
            positiveButton.setOnClickListener(new AlertPositiveListener(this));
        }
		
		// The custom view is appended to the container and the container is shown; with none set,
		// the container stays as inflated.
		if(contentView != null)
		{
			contentContainer.setVisibility(View.VISIBLE);
			contentContainer.addView(contentView);
		}
	}

	public void setTitle(String strTitle)
	{
		title = strTitle;
	}

	/**
	 * Wraps the text so that both overloads feed the one field bindData reads.
	 */
	public void setMessage(String msg)
	{
		spannableMessage = new SpannableString(msg);
	}

	public void setMessage(SpannableString msg)
	{
		this.spannableMessage = msg;
	}

	public void setOkButton(String text, View.OnClickListener onClickListener)
	{
		this.okText = text;
		this.okListener = onClickListener;
	}

	public void setCancelButton(String text,
			View.OnClickListener onClickListener)
	{
		this.cancelText = text;
		this.cancelListener = onClickListener;
	}
	
	/**
	 * Also marks the background as custom so that initViews applies bgRes; it has no visible
	 * effect unless called before onCreate.
	 */
	public void setPositiveButton(String text,
	        View.OnClickListener onClickListener, int bgRes)
	{
	    positiveButton = (Button)findViewById(R.id.postive_btn_id);
	    this.positiveText = text;
        this.positiveListener = onClickListener;
        this.positiveBgRes = bgRes;
        this.positiveCustomBg = true;
	}

    public void setPositiveButton(String text, View.OnClickListener onClickListener)
    {
        this.positiveText = text;
        this.positiveListener = onClickListener;
    }



	/**
	 * The view is attached in bindData, so set it before showing the dialog.
	 */
	public void setCustomContent(View view)
	{
		this.contentView = view;
	}
}
