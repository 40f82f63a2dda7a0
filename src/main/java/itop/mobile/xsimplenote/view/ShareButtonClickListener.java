/*
 * Turns a click on one of the share dialog's seven buttons into the matching ShareType, reports it
 * to the dialog's listener if one is set, and closes the dialog.
 */
package itop.mobile.xsimplenote.view;

import android.view.View;

import itop.mobile.xsimplenote.R;

class ShareButtonClickListener implements View.OnClickListener
	{
		final ShareDialog dialog;

		ShareButtonClickListener(ShareDialog dialog)
		{
			this.dialog = dialog;
		}

		@Override
		public void onClick(View view)
		{
			// Stays null for an id not listed below; that null is still passed to the listener.
			ShareDialog.ShareType type = null;

			switch (view.getId())
			{
			case R.id.share_dlg_sms_btn_id:
				type = ShareDialog.ShareType.SHARE_SMS;
				break;

			case R.id.share_dlg_sina_btn_id:
				type = ShareDialog.ShareType.SHARE_SINA;
				break;

			case R.id.share_dlg_tencent_btn_id:
				type = ShareDialog.ShareType.SHARE_TENCENT;
				break;

			case R.id.share_dlg_weixin_btn_id:
				type = ShareDialog.ShareType.SHARE_WEIXIN;
				break;

			case R.id.share_dlg_weixinfriend_btn_id:
				type = ShareDialog.ShareType.SHARE_WEIXINFRIEND;
				break;

			case R.id.share_dlg_mail_btn_id:
				type = ShareDialog.ShareType.SHARE_MAIL;
				break;

			case R.id.share_dlg_other_btn_id:
				type = ShareDialog.ShareType.SHARE_OTHER;
				break;

			default:
				break;
			}

			if (dialog.shareListener != null)
			{
				dialog.shareListener.onShare(type);
			}

			// Dismisses even when no listener is set.
			dialog.dismiss();
		}
	}
