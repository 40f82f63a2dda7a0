/*
 * Runs the screen that imports a user's notes from the cloud into a list. onCreate binds an empty
 * note list to an adapter and wires the back button. If the network is up it shows an email
 * verification dialog with ImportVerifyListener attached; if not, it only shows a toast.
 * importFromCloud posts message 5 to the handler and starts CloudImportThread. showImportResult,
 * showImportSummary and showShareDialog read the package-visible importStatus, typeCounts,
 * totalCount and shareHelper fields, so those fields must be set before the helpers run. A
 * connectivity receiver is registered in onCreate and unregistered in onDestroy, and the two calls
 * must stay paired.
 */
package itop.mobile.xsimplenote;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ListView;

import itop.mobile.xsimplenote.account.AccountInfo;
import itop.mobile.xsimplenote.adapter.NoteListAdapter;
import itop.mobile.xsimplenote.database.EasyNoteModel;
import itop.mobile.xsimplenote.net.NetWorkMonitor;
import itop.mobile.xsimplenote.utils.CommonUtils;
import itop.mobile.xsimplenote.utils.ShareHelper;
import itop.mobile.xsimplenote.view.EasynoteTitleBtn;
import itop.mobile.xsimplenote.view.ShareDialog;
import itop.mobile.xsimplenote.view.VerifyEmailDialog;

import java.util.ArrayList;
import java.util.Map;

public class EasyNoteClundImportActivity extends BasicActivity{

	private EasynoteTitleBtn backBtn = null;
	ArrayList<EasyNoteModel> 	noteModels = null;
	NoteListAdapter adapter = null;
	private ListView thumbnailList = null;
	ProgressDialog progressDialog = null;
    /**
     * The handler is built during field initialisation with a reference to this activity, so it
     * already exists before onCreate runs.
     */
    Handler handler = new CloudImportHandler(this);
    /**
     * Starts at 0, which showImportResult treats as the default case and shows nothing for.
     */
    int importStatus = 0 ;
    /**
     * Holds counts keyed by note type; showImportSummary labels key 4 as records, 1 as text, 2 as
     * sketches and 3 as doodles, and it dereferences this map without a null check.
     */
    Map<Integer, Integer> typeCounts = null;
    int totalCount = 0;
    /**
     * Registered in onCreate and released in onDestroy.
     */
    private itop.mobile.xsimplenote.net.NetWorkMonitor.NetReceiver netReceiver = null;
    
    /**
     * Created lazily by showShareDialog on first use and reused after that.
     */
    ShareHelper shareHelper = null;

	/**
	 * If the account or the password is empty, nothing happens at all. Otherwise empty message 5
	 * is queued on the handler before the import thread starts.
	 */
	static void importFromCloud(EasyNoteClundImportActivity activity, String account, String password) {
		if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
			if (activity.handler != null) {
				activity.handler.sendEmptyMessage(5);
			}
			new CloudImportThread(activity, account, password).start();
		}
	}

	// Reports the outcome of the import according to importStatus
	static void showImportResult(EasyNoteClundImportActivity activity) {
		// Statuses 1, 4 and 5 all show the same account-name toast, and -1 shows the generic
		// import error. Status 0 and any unlisted value fall to default and show nothing.
		switch (activity.importStatus) {
			case -1:
				CommonUtils.showToast(activity.getString(R.string.clund_import_error), activity);
				break;
			case 1:
				CommonUtils.showToast(activity.getString(R.string.toast_accountname_str), activity);
				break;
			case 2:
				CommonUtils.showToast(activity.getString(R.string.toast_account_no_exist_str), activity);
				break;
			case 3:
				CommonUtils.showToast(activity.getString(R.string.toast_password_error_str), activity);
				break;
			case 4:
				CommonUtils.showToast(activity.getString(R.string.toast_accountname_str), activity);
				break;
			case 5:
				CommonUtils.showToast(activity.getString(R.string.toast_accountname_str), activity);
				break;
			case 6:
				CommonUtils.showToast(activity.getString(R.string.clund_import_account_error), activity);
				break;
			// Statuses 97 and 98 show their dialogs straight away, with no check of stored account
			// data: 97 offers an upgrade and 98 offers sharing.
			case 97:
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle(R.string.dlg_common_title);
					builder.setMessage(R.string.get_for_pay_clund_space_tips);
					builder.setNegativeButton(R.string.clund_update_str, new PayTipUpgradeListener(activity));
					builder.setPositiveButton(R.string.cloud_no_share_str, new PayTipCancelListener(activity));
					builder.create().show();
					break;
				}
			case 98:
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle(R.string.dlg_common_title);
					builder.setMessage(R.string.get_clund_space_tips);
					builder.setNegativeButton(R.string.clund_share_str, new SpaceTipShareListener(activity));
					builder.setPositiveButton(R.string.cloud_no_share_str, new SpaceTipCancelListener(activity));
					builder.create().show();
					break;
				}
			case 99:
				{
					// Status 99 reads the stored account and shows a dialog only when usedSpace is
					// greater than spaceLimit. For example, usedSpace 120 and limit 100 with
					// shareCount 5 gives the upgrade dialog, while shareCount 4 gives the share
					// dialog. A usedSpace equal to the limit shows nothing.
					AccountInfo accountInfo = new AccountInfo().loadFromPrefs(activity);
					if (accountInfo != null && accountInfo.usedSpace > accountInfo.spaceLimit) {
						if (accountInfo.shareCount >= 5) {
							AlertDialog.Builder builder = new AlertDialog.Builder(activity);
							builder.setTitle(R.string.dlg_common_title);
							builder.setMessage(R.string.get_for_pay_clund_space_tips);
							builder.setNegativeButton(R.string.clund_update_str, new AccountPayTipUpgradeListener(activity));
							builder.setPositiveButton(R.string.cloud_no_share_str, new AccountPayTipCancelListener(activity));
							builder.create().show();
							// This break leaves the switch, so the share dialog below is not also
							// shown after the upgrade dialog.
							break;
						}
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setTitle(R.string.dlg_common_title);
						builder.setMessage(R.string.get_clund_space_tips);
						builder.setNegativeButton(R.string.clund_share_str, new AccountSpaceTipShareListener(activity));
						builder.setPositiveButton(R.string.cloud_no_share_str, new AccountSpaceTipCancelListener(activity));
						builder.create().show();
					}
					break;
				}
			default:
				break;
		}
	}

	static void showImportSummary(EasyNoteClundImportActivity activity) {
		// Builds a tip line, then one line each for records, text, sketches and doodles, then the
		// total. A type missing from the map is printed as "null" by string concatenation.
		String message = activity.getString(R.string.cloud_import_tip_str) + "\n";
		message = message + activity.getString(R.string.easynote_list_title_record) + ":" + activity.typeCounts.get(4);
		message = message + "\n" + activity.getString(R.string.easynote_list_title_text) + ":" + activity.typeCounts.get(1);
		message = message + "\n" + activity.getString(R.string.easynote_list_title_sketch) + ":" + activity.typeCounts.get(2);
		message = message + "\n" + activity.getString(R.string.easynote_list_title_doodle) + ":" + activity.typeCounts.get(3);
		message = message + "\n" + activity.getString(R.string.cloud_imprt_total_str) + ":" + activity.totalCount;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.cloud_import_title);
		builder.setIcon(R.drawable.dlg_icon);
		builder.setMessage(message);
		// A null listener means OK only dismisses the dialog.
		builder.setPositiveButton(R.string.ok_string, null);
		builder.create().show();
	}

	static void showShareDialog(EasyNoteClundImportActivity activity) {
		if (activity.shareHelper == null) {
			activity.shareHelper = new ShareHelper(activity);
		}
		String shareContent = activity.getString(R.string.share_content);
		ShareDialog shareDialog = new ShareDialog(activity);
		shareDialog.setOnShareListener(new ShareContentListener(activity, shareContent));
		shareDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_easynote_import);
		
		backBtn = (EasynoteTitleBtn) findViewById(R.id.left_back_btn_id);
		backBtn.setIcon(R.drawable.easynote_back_icon);
		thumbnailList = (ListView) findViewById(R.id.thumbnail_listview_id);
		noteModels = new ArrayList<EasyNoteModel>();
    	// The adapter is given the noteModels list created on the line above.
    	adapter = new NoteListAdapter(this, this.noteModels, 0);
    	thumbnailList.setAdapter(adapter);
		
		backBtn.setOnClickListener(new ImportBackClickListener(this));
		
		// 判断网络状态
		if (!NetWorkMonitor.isNetworkAvailable(this)){
			CommonUtils.showToast(getString(R.string.toast_network_shut_str), EasyNoteClundImportActivity.this);
		}else{
			VerifyEmailDialog verifyEmail = new VerifyEmailDialog(this);
			verifyEmail.init();
			verifyEmail.setVerifyListener(new ImportVerifyListener(this, verifyEmail));
			verifyEmail.show();
		}
		
		
		IntentFilter netFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		netReceiver = new NetWorkMonitor().new NetReceiver();
		
		netReceiver.setNetChangeListener(new ImportNetChangeListener(this));
	
		// This registration happens on every create, and onDestroy unregisters it; dropping either
		// side leaves the receiver registered or unregisters one that was never added.
		registerReceiver(netReceiver, netFilter);
		
	}
	
	@Override 
	protected void onDestroy() { 
	    super.onDestroy(); 
	    unregisterReceiver(netReceiver);
	}


	
}
