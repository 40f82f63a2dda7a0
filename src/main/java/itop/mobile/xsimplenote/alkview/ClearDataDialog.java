/*
 * Dialog that lists the accounts given to setAccounts, one row each with its name and directory
 * size, so the user can check rows and clear their data. setAccounts has to run before the dialog
 * is first shown, because onCreate builds the rows from accounts; with none set, no rows appear.
 * Confirming calls startClearing, which shows a progress dialog and runs ClearDataThread. That
 * thread reads accountChecked and accounts and reports back through handler. accountLayouts,
 * accountChecked and accountIcons are parallel lists indexed by account position.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import valritor.note.data.EJ_AccountInfo;
import valritor.note.data.EJ_DBHelper;
import valritor.note.data.NoteUtils;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.util.FileStorage;
import itop.mobile.xsimplenote.MediaUtils;

import java.util.ArrayList;
import java.util.List;

public class ClearDataDialog extends Dialog  {

    private LinearLayout accountContainer;
    private TextView finishButton,cancelButton;
    private ScrollView scrollView;
    ArrayList<LinearLayout> accountLayouts;
    /**
     * Holds one flag per row at the same index as accounts. Every flag starts false, and
     * AccountCheckListener flips them.
     */
    ArrayList<Boolean> accountChecked;
    ArrayList<View> accountIcons;
    List<EJ_AccountInfo> accounts = null;
    ProgressDialog progressDialog = null;
    /**
     * Created on the thread that builds the dialog, so messages posted by ClearDataThread are
     * handled on that thread.
     */
    Handler handler = new ClearDataHandler(this);
    Context context;

    public ClearDataDialog(Context context) {
        super(context);
        this.context = context;
        this.setContentView(R.layout.alk_cleardata_view);
    }

    public ClearDataDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

	public ClearDataDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The order matters: bindViews needs the content view, populateAccounts needs scrollView and
      // accountContainer, and bindListeners needs accountLayouts already filled.
      this.setContentView(R.layout.alk_cleardata_view);
      this.setCanceledOnTouchOutside(true);
      bindViews();
      populateAccounts();
   	  bindListeners();
   	  setWindowWidth();
   }
   
   /**
    * Set width of ClearDataDialog to 90% of the screen width
    */
   private void setWindowWidth() {
       WindowManager.LayoutParams params = this.getWindow().getAttributes();  
       // A screen 1080 pixels wide gives a dialog width of 972.
       params.width = (int) (0.9 * MediaUtils.getScreenWidth(context));  
       this.getWindow().setAttributes(params);
   }

   /**
    * Initialize all account info
    */
   private void populateAccounts() {
       accountLayouts = new ArrayList<>();
       accountIcons = new ArrayList<View>();
       accountChecked = new ArrayList<Boolean>();
       LayoutInflater inflater = LayoutInflater.from(context);
       // With no accounts the three lists stay empty, so there are no rows and no row listeners,
       // and the scroll view keeps its layout height.
       if (accounts == null || accounts.isEmpty())
           return;
       // Lets the scroll view size itself to the rows that are added.
       ViewGroup.LayoutParams params = scrollView.getLayoutParams();
       params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
       scrollView.setLayoutParams(params);
       for (int i = 0; i < accounts.size(); i++) {
           LinearLayout linearLayout = (LinearLayout)inflater.inflate(R.layout.alk_cleardata_adapter_view, null);
           LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                   LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
           lp.topMargin = 5;
           accountLayouts.add(linearLayout);
           EJ_AccountInfo account = accounts.get(i);
           TextView accountName = (TextView)linearLayout.findViewById(R.id.account);
           accountName.setSingleLine(true);
           // Row 0 carries the current-account label; setAccounts moves the current account to the
           // front when it finds it.
           if (i == 0) {
               accountName.setText("("+context.getString(R.string.ej_current)+")"+account.userName);
           } else {
               accountName.setText(account.userName);
           }
           TextView accountSize = (TextView)linearLayout.findViewById(R.id.size);
           // Shows the size of the directory under the app root named by userId, which is the same
           // directory ClearDataThread deletes.
           accountSize.setText(NoteUtils.onGetFormatDirSize(
        		   FileStorage.getAppRootPath() + account.userId));
           View icon = linearLayout.findViewById(R.id.icon);
           accountIcons.add(icon);
           // Each row adds one icon and one false flag, keeping all three lists the same size as
           // accounts, which ClearDataThread checks.
           accountChecked.add(false);
           accountContainer.addView(linearLayout, lp);
       }
   }
   
   private void bindViews(){
	   scrollView = (ScrollView)findViewById(R.id.cleardata_scrollview);
       accountContainer = (LinearLayout)findViewById(R.id.scroll_view);
       finishButton = (TextView)findViewById(R.id.finish);
       cancelButton = (TextView)findViewById(R.id.cancel);
   }

    /**
     * Set account info
     * @param account - account list
     */
    public void setAccounts(List<EJ_AccountInfo> account) {
    	// A null or empty argument leaves any earlier accounts unchanged.
    	if(account != null && !account.isEmpty()){
    		if (accounts == null) {
                accounts = new ArrayList<>(account.size());
            }
    		
    		// Put current account at first element.
    		AccountInfo accountInfo =
    				ValritorApplication.getInstance().getSettingsHolder();
    		if (accountInfo != null && !TextUtils.isEmpty(accountInfo.registId)) {
    			// Swaps the first account whose userId equals registId with element 0 of the
    			// caller's own list; if none matches, the order stays as given.
    			for (int i = 0; i < account.size(); i++) {
    				if (account.get(i).userId.equals(accountInfo.registId)) {
    					EJ_AccountInfo temp = account.get(0);
    					account.set(0, account.get(i));
    					account.set(i, temp);
    					break;
    				}
    			}
    		}
    		
    		// Replaces earlier contents, so repeated calls do not pile up accounts.
    		accounts.clear();
    		accounts.addAll(account);
    	}
    }
    
    private void bindListeners() {
        finishButton.setOnClickListener(new ClearDataConfirmListener(this));
        cancelButton.setOnClickListener(new ClearDataCancelListener(this));

        // Each row gets its own listener carrying its index into the parallel lists.
        for (int i = 0; i < accountLayouts.size(); i++) {
            accountLayouts.get(i).setOnClickListener(new AccountCheckListener(this, i));
        }
    }

    final void startClearing() {
    	 progressDialog = new ProgressDialog(context);
         // ProgressDialog.show creates and displays the progress dialog. ClearDataThread dismisses
         // it when nothing was cleared, and ClearDataHandler dismisses it otherwise.
         progressDialog = ProgressDialog.show(context, "", context.getString(R.string.ej_data_cleaning));
         progressDialog.setIcon(0);
         // The deletion work runs off this thread.
         new ClearDataThread(this).start();
    }

    /**
     * Removes every row of ej_note_info, since the where clause is null, but keeps the database
     * file. It is used for index 0, while other accounts lose the whole file.
     */
    void clearNoteTable(String noteDb) {
        EJ_DBHelper dbHelper = new EJ_DBHelper(context, noteDb, null, 3);
        SQLiteDatabase wdb = dbHelper.getWritableDatabase();
        wdb.delete("ej_note_info", null, null);
        wdb.close();
        dbHelper.close();
    }
}
