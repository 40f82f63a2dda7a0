/*
 * Dialog for choosing which storage card holds the app's data. On confirm it compares the chosen
 * card with the current app root: if the path is the same, the dialog just closes. A new path is
 * saved to the settings, and an existing old EasyNote folder is handed to a CopyFolderThread.
 * StorageHandler then handles message 1 by notifying the listener and closing the dialog. When
 * there is no old folder to move, it makes sure the new root exists, notifies the listener and
 * closes at once.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import valritor.note.data.EJ_SdcardInfo;
import valritor.note.data.EJ_SettingInfo;
import valritor.note.drawable.DrawableUtil;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.MediaUtils;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.util.AppUtils;
import itop.mobile.xsimplenote.util.FileStorage;

import java.io.File;
import java.util.List;

public class StorageDialog extends Dialog{

	/**
	 * 选择存储路径后的回调
	 */
	public interface OnStoragePathSelectedListener{
		void onPathSelected(String storagePath);
	}
	
	private LinearLayout storageLayout;
	private ImageView storageIcon;
	private TextView storageIdText;
	
	private LinearLayout phoneLayout;
	private ImageView phoneIcon;
	private TextView photoIdText;
	
	private List<EJ_SdcardInfo> sdcardList = null;
	private EJ_SdcardInfo currentSdcard = null;
	private EJ_SdcardInfo pendingSdcard = null;
	
	private Button okButton = null;
	private Button cancelButton = null;
	
	/**
	 * The card the user picked. If it is null, confirmSelection only closes the dialog.
	 * StorageHandler reads its path, so it must still be set when message 1 arrives.
	 */
	EJ_SdcardInfo selectedSdcard = null;
	
	Context context;
	
	private EJ_SettingInfo settingInfo;
	
	/**
	 * Optional callback, visible to StorageHandler so that it can report the new path after a
	 * copy. When it is null, nobody is told.
	 */
	OnStoragePathSelectedListener pathListener = null;
	
	private ProgressDialog progressDialog = null;
	
	/**
	 * bindViews runs before bindListeners because the listeners are attached to buttons that
	 * bindViews looks up. setDialogWidth comes last and sizes the window.
	 */
	public StorageDialog(Context context) {
		super(context);
		this.context = context;
		bindViews();
		bindListeners();
		setDialogWidth();
	}

	public StorageDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		bindViews();
		bindListeners();
		setDialogWidth();
	}

	public StorageDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	private void setDialogWidth(){
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The width is 90 percent of the screen width; for example, a 1080-pixel-wide screen gives
		// 972.
		lp.width = (int)(0.9 * MediaUtils.getScreenWidth(context));
		getWindow().setAttributes(lp);
	}
	
	private void bindViews(){
		
		setContentView(R.layout.alk_storage_view);
		setCanceledOnTouchOutside(true);

		
		settingInfo = ValritorApplication.getInstance().getSettingInfo();
		
		storageLayout = (LinearLayout) findViewById(R.id.storage);
		phoneLayout = (LinearLayout) findViewById(R.id.phone);
		
		storageIcon = (ImageView) findViewById(R.id.storage_icon);
		phoneIcon = (ImageView) findViewById(R.id.phone_icon);
		
		storageIdText = (TextView) findViewById(R.id.storage_id);
		photoIdText = (TextView) findViewById(R.id.photo_id);
		
		okButton = (Button) findViewById(R.id.ok_btn_id);
		okButton.setBackgroundDrawable(DrawableUtil.resStateDrawable(context,
				R.drawable.ej_box_down_rightbg,
				R.drawable.ej_box_down_rightbg_h));

		cancelButton = (Button) findViewById(R.id.cancel_btn_id);
		cancelButton.setBackgroundDrawable(DrawableUtil.resStateDrawable(
				context, R.drawable.ej_box_down_leftbg,
				R.drawable.ej_box_down_leftbg_h));
		
		sdcardList = MediaUtils.getSdcardInfoList(context);
	}
	
	/**
	 * Returns "free / total", with each part formatted by formatSize, or null for a null card.
	 */
	private String describeSdcard(EJ_SdcardInfo sdcardInfo){
		if (sdcardInfo == null)
			return null;
		String sdcardMemorySize = new StringBuilder(formatSize(sdcardInfo.freeSize)).append(" / "). append(formatSize(sdcardInfo.totalSize)).toString();
		return sdcardMemorySize;
	}
	
	/**
	 * Sizes below 500 keep their value and get "m". From 500 up they are divided by 1024 and
	 * formatted with "G". For example, 300 gives "300m", 2048 gives formatNumber(2.0) followed by
	 * "G", and 512 gives the formatted 0.5.
	 */
	private String formatSize(long size){
		if (size < 500){
			return new StringBuilder(String.valueOf(size)).append("m").toString();
		}
		else {
			return new StringBuilder(String.valueOf(AppUtils.formatNumber((double)size / (double)1024.0))).append("G").toString();
		}
	}
	
	/**
	 * Created in a field initializer, so the handler already exists when the constructor body
	 * runs. It is tied to the looper of the thread that creates the dialog.
	 */
	Handler handler = new StorageHandler(this);
	
	private void bindListeners(){
		//确认按钮
		okButton.setOnClickListener(new MenuDismissClickListener(this));
		cancelButton.setOnClickListener(new MenuCancelClickListener(this));		
	}
	
	/**
	 * The current root comes from ValritorApplication, not from settingInfo. TextUtils.equals
	 * treats two nulls as equal.
	 */
	final void confirmSelection(){
		if (selectedSdcard != null){
			// 目的地址和选择的存储路径相同，直接关闭对话框
			String currentValritorAppRoot = ValritorApplication.getInstance().getSdcardPath();
			if (TextUtils.equals(currentValritorAppRoot, selectedSdcard.sdcardPath)){
				dismiss();
			}
			else{
				// 保存新的路径
				settingInfo.sdcardPath = selectedSdcard.sdcardPath;
				// The new path is saved before any copying starts, so the setting already names
				// the new card while the old data is still being moved.
				ValritorApplication.getInstance().saveSettings(settingInfo);
				
				String oldValritorAppRoot = new StringBuilder(String.valueOf(currentValritorAppRoot)).append("/").append("EasyNote").append("/").toString();
				try {
					File oldValritorAppRootFile = new File(oldValritorAppRoot);
					if (oldValritorAppRootFile.exists()){
						// The dialog stays open on this branch. The listener call, the toast and
						// the dismissal are left to StorageHandler's message 1.
						CopyFolderThread copyFolderThread = new CopyFolderThread(this, oldValritorAppRoot, oldValritorAppRootFile);
						copyFolderThread.start();
					}
					else{
						// 确保应用根目录存在
						File file = new File(FileStorage.getAppRootPath());
						if (!file.exists()){
							file.mkdirs();
						}
						
						// 暂没有用户数据需要迁移
						if (pathListener != null){
							pathListener.onPathSelected(selectedSdcard.sdcardPath);
						}
						dismiss();
					}
				} catch (Exception e) {
					// An exception is only printed. The dialog stays open and the listener is not
					// called.
					e.printStackTrace();
				}
			}
		}
		else{
			dismiss();
		}
	}
	
	public void setOnPathSelectedListener(OnStoragePathSelectedListener listener){
		this.pathListener = listener;
	}
}
