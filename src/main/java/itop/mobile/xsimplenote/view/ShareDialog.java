/*
 * Offers share targets as buttons and reports the tapped one as a ShareType through ShareListener,
 * after which the dialog closes. setLayoutMode must be called before the dialog is first shown,
 * because onCreate reads layoutMode only once, while building the views. In mode 4, four of the
 * seven buttons are hidden. All buttons share one ShareButtonClickListener, which picks the type
 * by view id.
 */
package itop.mobile.xsimplenote.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import itop.mobile.xsimplenote.R;

public class ShareDialog extends Dialog
{
	private Button shareSmsButton = null;
	private Button shareSinaButton = null;
	private Button shareTencentButton = null;
	private Button shareWeixinButton = null;
	private Button shareWeixinFriendButton = null;
	private Button shareMailButton = null;
	private Button shareOtherButton = null;
	/**
	 * Only the value 4 changes anything; any other value shows all seven buttons.
	 */
	private int layoutMode = 0;

	public enum ShareType
	{
		SHARE_SMS, 
		SHARE_SINA, 
		SHARE_TENCENT, 
		SHARE_WEIXIN, 
		SHARE_WEIXINFRIEND, 
		SHARE_MAIL, 
		SHARE_OTHER
	}

	public interface ShareListener
	{
		void onShare(ShareType shareType);
	}

	private View.OnClickListener clickListener = new ShareButtonClickListener(this);
	/**
	 * Read by ShareButtonClickListener; while null, taps just close the dialog.
	 */
	ShareListener shareListener = null;

	public ShareDialog(Context context)
	{
		super(context, R.style.transparent);
	}

	public ShareDialog(Context context, int theme)
	{
		super(context, theme);
	}

	public void setLayoutMode(int mode)
	{
		layoutMode = mode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.easynote_share_dlg_view);

		initViews();
		bindListeners();
	}

	private void initViews()
	{
		shareSmsButton = (Button) findViewById(R.id.share_dlg_sms_btn_id);
		shareSinaButton = (Button) findViewById(R.id.share_dlg_sina_btn_id);
		shareTencentButton = (Button) findViewById(R.id.share_dlg_tencent_btn_id);
		shareWeixinButton = (Button) findViewById(R.id.share_dlg_weixin_btn_id);
		shareWeixinFriendButton = (Button) findViewById(R.id.share_dlg_weixinfriend_btn_id);
		shareMailButton = (Button) findViewById(R.id.share_dlg_mail_btn_id);
		shareOtherButton = (Button) findViewById(R.id.share_dlg_other_btn_id);

		// 特殊处理第5种模式，隐藏几个按钮
		if (layoutMode == 4)
		{
			// Leaves shareWeixinButton, shareMailButton and shareOtherButton visible; the hidden
			// buttons are still bound in bindListeners but cannot be tapped while GONE.
			shareSinaButton.setVisibility(View.GONE);
			shareTencentButton.setVisibility(View.GONE);
			shareSmsButton.setVisibility(View.GONE);
			shareWeixinFriendButton.setVisibility(View.GONE);
		}
	}

	private void bindListeners()
	{
		shareSmsButton.setOnClickListener(clickListener);
		shareSinaButton.setOnClickListener(clickListener);
		shareTencentButton.setOnClickListener(clickListener);
		shareWeixinButton.setOnClickListener(clickListener);
		shareWeixinFriendButton.setOnClickListener(clickListener);
		shareMailButton.setOnClickListener(clickListener);
		shareOtherButton.setOnClickListener(clickListener);
	}

	/**
	 * May be set at any point before a tap, since the click listener reads the field when the
	 * click happens.
	 */
	public void setShareListener(ShareListener listener)
	{
		shareListener = listener;
	}
}
