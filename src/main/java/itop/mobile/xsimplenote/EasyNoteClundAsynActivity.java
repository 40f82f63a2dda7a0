/*
 * Shows the saved account's cloud sync status: name, cloud note count, used and total space, local
 * note count including prompts, sync mode and last sync time. refreshInfo reads all of these from
 * preferences. startSync checks the network and the space quota, offers a share or upgrade dialog
 * when the space is used up, and otherwise starts a SyncThread. showSyncResult turns syncResult
 * into a toast. A login receiver and a connectivity receiver are registered in onCreate and
 * unregistered in onDestroy.
 */
package itop.mobile.xsimplenote;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import itop.mobile.xsimplenote.account.AccountInfo;
import itop.mobile.xsimplenote.database.PromptDao;
import itop.mobile.xsimplenote.net.NetWorkMonitor;
import itop.mobile.xsimplenote.utils.AccountHelper;
import itop.mobile.xsimplenote.utils.CommonUtils;
import itop.mobile.xsimplenote.utils.ShareHelper;
import itop.mobile.xsimplenote.view.EasynoteTitleBtn;
import itop.mobile.xsimplenote.view.IconAndTextAndIconBtn;
import itop.mobile.xsimplenote.view.ShareDialog;

public class EasyNoteClundAsynActivity extends BasicActivity {

	private EasynoteTitleBtn backBtn = null;
	private ImageView rightIcon = null;
	private TextView accountText = null;
	private IconAndTextAndIconBtn syncBtn = null; 
	private TextView cloudNoteCountText = null;
	private TextView localNoteCountText = null;
	private TextView cloudSpaceText = null;
	private LinearLayout startSyncBtn = null;
	private TextView timerText = null;
	ProgressDialog progressDialog = null;
	Handler syncHandler = new SyncStatusHandler(this);
	boolean syncing = false;
	/**
	 * Read by showSyncResult: 0 shows the error toast, 1 the finished toast and 2 the account-name
	 * message; it starts at 1.
	 */
	int syncResult = 1;
	private NetWorkMonitor.NetReceiver networkReceiver = null;
	ShareHelper shareHelper = null;
	private BroadcastReceiver loginReceiver = new LoginStatusReceiver(this);
	
	/**
	 * Modes 0, 1 and 2 pick the auto, Wi-Fi auto and manual labels; any other value leaves the
	 * button text unchanged.
	 */
	private void showSyncMode(int accountSyncMode)
	{
		switch(accountSyncMode)
		{
		case 0:
			syncBtn.setText(getString(R.string.clund_asyn_auto_str));
			break;
		case 1:
			syncBtn.setText(getString(R.string.clund_asyn_wifi_auto_str));
			break;
		case 2:
			syncBtn.setText(getString(R.string.clund_asyn_manually_str));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Static wrapper that lets other classes in the package reach the private showSyncMode.
	 */
	static void applySyncMode(EasyNoteClundAsynActivity activity, int accountSyncMode)
	{
		activity.showSyncMode(accountSyncMode);
	}
	
	/**
	 * Fills every status view from the stored account and adds the local count from both DAOs.
	 */
	final void refreshInfo()
	{		
		AccountInfo account = new AccountInfo();
		account = new AccountInfo().loadFromPrefs(EasyNoteClundAsynActivity.this);
		if (account != null)
		{
			accountText.setText(account.accountName);
			cloudNoteCountText.setText(String.format(getString(R.string.clund_note_count_str), account.noteCount));
			long usedSpace = account.usedSpace;
			String usedSpaceStr = "0B";
			// Used bytes are shown as follows: 0 or less gives 0B; above 10240, megabytes are
			// passed to formatFloat, e.g. 20971520 becomes 20.0 plus M; 1025 to 10240 gives 0.1M;
			// under 100 gives 0.1K; 100 to 1024 gives kilobytes, e.g. 512 / 1024 = 0.5 plus K.
			if (usedSpace <= 0)
			{
				usedSpaceStr = "0B";
			}
			else if (usedSpace > 10 * 1024)
			{
				usedSpaceStr = CommonUtils.formatFloat(usedSpace * 1.0f / (1024 * 1024)) + "M";
			}
			else if (usedSpace > 1024)
			{
				usedSpaceStr = "0.1M";
			}
			else if (usedSpace < 100)
			{
				usedSpaceStr = "0.1K";
			}
			else
			{
				usedSpaceStr = CommonUtils.formatFloat(usedSpace * 1.0f / 1024) + "K";
			}
			
			// Total space is given in whole megabytes by integer division, e.g. 104857600 gives
			// 100M.
			cloudSpaceText.setText(usedSpaceStr +  "/" + (account.totalSpace / (1024 * 1024)) +"M");
			
			// The local count adds the account's notes and its type-5 prompts.
			int noteCount = NoteApplication.getInstance().getEasyNoteDao().countByAccount(account.registerId);
			//加上提醒数据
			PromptDao promptDao = NoteApplication.getInstance().getFileDao();
			int promptCount = promptDao.countByType(5, account.registerId);
			noteCount += promptCount;
			
			
			localNoteCountText.setText(String.format(getString(R.string.local_note_count_str), noteCount));			
			showSyncMode(account.syncMode);
			timerText.setText(CommonUtils.formatTime(account.lastSyncTime, this));
		}
	}
	
	static void showSyncResult(EasyNoteClundAsynActivity activity)
	{
		switch (activity.syncResult)
		{
		case 0:
			CommonUtils.showToast(activity.getString(R.string.clund_syn_error), activity);
			break;
		case 1:
			CommonUtils.showToast(activity.getString(R.string.clund_syn_finish_str), activity);
			break;
		case 2:
			CommonUtils.showToast(activity.getString(R.string.toast_accountname_str), activity);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns early without a network or a stored account. When stored used space exceeds total,
	 * it refreshes the account through AccountHelper. If the space is still full, it shows an
	 * upgrade dialog when shareCount is 5 or more and a share dialog otherwise, and does not sync.
	 * The refreshed check uses >= while the first uses >, so equal values pass the first check and
	 * sync.
	 */
	static void startSync(EasyNoteClundAsynActivity activity)
	{
		if (!NetWorkMonitor.isNetworkAvailable(activity))
		{
			CommonUtils.showToast(activity.getString(R.string.toast_network_shut_str), activity);
			return;
		}
		AccountInfo account = new AccountInfo().loadFromPrefs(activity);
		if (account == null)
		{
			return;
		}
		if (account.usedSpace > account.totalSpace)
		{
			// Recheck the space with the latest account data before refusing to sync
			AccountInfo latestAccount = AccountHelper.getAccount(activity);
			if (latestAccount == null)
			{
				// If the refresh returns null, the stored values are checked again instead.
				latestAccount = account;
			}
			if (latestAccount.usedSpace >= latestAccount.totalSpace)
			{
				if (latestAccount.shareCount >= 5)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setIcon(R.drawable.dlg_icon);
					builder.setTitle(R.string.dlg_common_title);
					builder.setMessage(R.string.get_for_pay_clund_space_tips);
					builder.setNegativeButton(R.string.clund_update_str, new SyncUpdateSpaceDialogListener(activity));
					builder.setPositiveButton(R.string.cloud_no_share_str, new SyncCancelDialogListener(activity));
					builder.create().show();
					return;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(R.string.dlg_common_title);
				builder.setMessage(R.string.get_clund_space_tips);
				builder.setNegativeButton(R.string.clund_share_str, new SyncShareSpaceDialogListener(activity));
				builder.setPositiveButton(R.string.cloud_no_share_str, new SyncSkipDialogListener(activity));
				builder.create().show();
				return;
			}
		}
		new SyncThread(activity).start();
	}
	
	static void showShareDialog(EasyNoteClundAsynActivity activity)
	{
		if (activity.shareHelper == null)
		{
			activity.shareHelper = new ShareHelper(activity);
		}
		String shareContent = activity.getString(R.string.share_content);
		ShareDialog shareDialog = new ShareDialog(activity);
		shareDialog.setShareListener(new ShareItemListener(activity, shareContent));
		shareDialog.show();
	}
	
	/**
	 * The sync-mode button starts hidden and refreshInfo runs before any receiver is registered.
	 * The quota dialog here repeats startSync's first check on stored values only, with no
	 * refresh, and its buttons use different listeners.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clund_asyn);
		
		backBtn = (EasynoteTitleBtn)findViewById(R.id.left_back_btn_id);
		backBtn.setIcon(R.drawable.easynote_back_icon);
		rightIcon = (ImageView)findViewById(R.id.right_btn_id);
		accountText = (TextView)findViewById(R.id.account_text_id);		
		syncBtn = (IconAndTextAndIconBtn)findViewById(R.id.clund_asyn_btn_id);
		syncBtn.setText(getString(R.string.clund_account_set_label));
		syncBtn.setLeftIcon(R.drawable.clund_lable_icon);
		syncBtn.setRightIcon(R.drawable.set_arrow);
		syncBtn.setVisibility(View.GONE);
		
		cloudNoteCountText = (TextView)findViewById(R.id.clund_note_info_id);
		localNoteCountText = (TextView)findViewById(R.id.local_note_info_id);
		cloudSpaceText = (TextView)findViewById(R.id.clund_spacesize_id);
		startSyncBtn = (LinearLayout)findViewById(R.id.clund_asyn_start_btn_id);
		timerText = (TextView)findViewById(R.id.cloud_timer_id);
		
		backBtn.setOnClickListener(new ClundBackListener(this));
		accountText.setOnClickListener(new AccountClickListener(this));
		rightIcon.setOnClickListener(new RightIconClickListener(this));
		syncBtn.setOnClickListener(new SyncBtnClickListener(this));
		startSyncBtn.setOnClickListener(new StartSyncClickListener(this));
		
		refreshInfo();
		
		IntentFilter loginfilter = new IntentFilter();
        loginfilter.addAction("broadcast_login_action");
        registerReceiver(loginReceiver, loginfilter);
        
        AccountInfo currentAccount = new AccountInfo();
        currentAccount = new AccountInfo().loadFromPrefs(EasyNoteClundAsynActivity.this);
        
        if (currentAccount != null)
        {
        	if (currentAccount.usedSpace > currentAccount.totalSpace)
        	{
	        	if (currentAccount.shareCount >= 5)
	        	{
	        		AlertDialog.Builder builder;
		    		builder = new AlertDialog.Builder(EasyNoteClundAsynActivity.this);
		    		builder.setTitle(R.string.dlg_common_title);
		    		builder.setMessage(R.string.get_for_pay_clund_space_tips);
		    		builder.setNegativeButton(R.string.clund_update_str,new UpdateSpaceDialogListener(EasyNoteClundAsynActivity.this));
		    		builder.setPositiveButton(R.string.no_str, new NoDialogListener(EasyNoteClundAsynActivity.this));
		    		builder.create().show();
	        	}
	        	else
	        	{
	        		AlertDialog.Builder builder;
		    		builder = new AlertDialog.Builder(EasyNoteClundAsynActivity.this);
		    		builder.setTitle(R.string.dlg_common_title);
		    		builder.setMessage(R.string.get_clund_space_tips);
		    		builder.setNegativeButton(R.string.clund_share_str,new ShareSpaceDialogListener(EasyNoteClundAsynActivity.this));
		    		builder.setPositiveButton(R.string.no_str, new SkipDialogListener(EasyNoteClundAsynActivity.this));
		    		builder.create().show();
	        	}
        	}
        }
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // NetReceiver is an inner class, so it needs an enclosing NetWorkMonitor instance.
        networkReceiver = new NetWorkMonitor().new NetReceiver();
        networkReceiver.setNetChangeListener(new NetChangeListener(EasyNoteClundAsynActivity.this));
        this.registerReceiver(networkReceiver, intentFilter);
	}

	/**
	 * Unregisters both receivers that onCreate registered.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loginReceiver != null)
        {
            this.unregisterReceiver(loginReceiver);
        }
		this.unregisterReceiver(networkReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}	
}
