/*
 * Lets the user choose which of up to two storage volumes holds the app's data, shows each
 * volume's free and total size, and moves the existing data folder when the choice changes. The
 * option listeners set selectedInfo, and OK runs confirmSelection. A move saves the new path,
 * shows a progress dialog and starts CopyDataThread. That thread reports back through
 * StorageHandler2, which then notifies the StorageListener. Only the theme constructor binds
 * views, listeners and width.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import valritor.note.data.EJ_SdcardInfo;
import valritor.note.data.EJ_SettingInfo;
import valritor.note.data.NoteUtils;
import valritor.note.drawable.DrawableUtil;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.MediaUtils;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.util.AppUtils;
import itop.mobile.xsimplenote.util.FileStorage;

import java.io.File;
import java.util.List;

public class StorageDialog2 extends Dialog {

	Context context;
	
	private LinearLayout storageLayout;
	private LinearLayout phoneLayout;
	
	ImageView storageIcon;
	ImageView phoneIcon;
	
	private List<EJ_SdcardInfo> sdcardList = null;
	EJ_SdcardInfo firstInfo = null; // 手机自带
	/**
	 * Set only when the list has exactly two elements; otherwise it stays null and the sdcard row
	 * does nothing.
	 */
	EJ_SdcardInfo secondInfo = null; // sd卡
	private TextView storageText = null;
	private TextView photoText = null;
	private Button okButton = null;
	private Button cancelButton = null;
	
	/**
	 * Stays null until an option row is tapped, so OK without a tap just dismisses, even though
	 * the icons may already mark the current volume.
	 */
	EJ_SdcardInfo selectedInfo = null;
	StorageListener listener = null;
	private EJ_SettingInfo settingInfo;
	ProgressDialog progressDialog = null;
	
	/**
	 * A Handler built without a Looper binds to the thread that constructs the dialog, and message
	 * 1 from the copy thread is handled there.
	 */
	Handler handler = new StorageHandler2(this);
	
	public StorageDialog2(Context context) {
		super(context);
		this.context = context;
		setContentView(R.layout.alk_storage_view);
	}
	
	public StorageDialog2(Context context, int theme) {
		super(context, theme);
		this.context = context;
		setContentView(R.layout.alk_storage_view);
		
		setCanceledOnTouchOutside(true);
		
		settingInfo = ValritorApplication.getInstance().getSettingInfo();

		bindViews();
		
		bindClickListeners();

		applyWidth();
	}

	public StorageDialog2(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	private void applyWidth() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = (int) (MediaUtils.getScreenWidth(context) * 0.9);
		getWindow().setAttributes(params);
	}
	
	private void bindViews() {
		storageLayout = (LinearLayout) findViewById(R.id.storage);
		phoneLayout = (LinearLayout) findViewById(R.id.phone);
		
		storageIcon = (ImageView) findViewById(R.id.storage_icon);
		phoneIcon = (ImageView) findViewById(R.id.phone_icon);
		
		storageText = (TextView) findViewById(R.id.storage_id);
		photoText = (TextView) findViewById(R.id.photo_id);
		
		okButton = (Button) findViewById(R.id.ok_btn_id);
		okButton.setBackgroundDrawable(DrawableUtil.resStateDrawable(context, R.drawable.ej_box_down_rightbg, R.drawable.ej_box_down_rightbg_h));
		cancelButton = (Button) findViewById(R.id.cancel_btn_id);
		cancelButton.setBackgroundDrawable(DrawableUtil.resStateDrawable(context, R.drawable.ej_box_down_leftbg, R.drawable.ej_box_down_leftbg_h));
		
		sdcardList = MediaUtils.getSdcardInfoList(context);
		
		// A null or empty list leaves both entries null, so neither option row reacts; a list
		// longer than two is also left unfilled.
		if (sdcardList != null && !sdcardList.isEmpty()) {
			if (sdcardList.size() == 1) {
				firstInfo = sdcardList.get(0);
				phoneIcon.setBackgroundResource(R.drawable.ej_setting_xuanzhong);
				storageLayout.setVisibility(View.GONE);
				
				// With one volume, the storage row is hidden and the phone row shows that volume,
				// already marked as chosen.
				photoText.setText(formatInfo(firstInfo));
				
				TextView textView = (TextView) findViewById(R.id.storage_phone);
				textView.setText(context.getString(R.string.ej_storage_1));
			} else if (sdcardList.size() == 2) {
				firstInfo = sdcardList.get(0);
				secondInfo = sdcardList.get(1);
				
				photoText.setText(formatInfo(firstInfo));
				storageText.setText(formatInfo(secondInfo));
				
				// The current data path decides which icon starts marked; if it matches neither
				// volume, both icons keep their layout defaults.
				String tempPath = ValritorApplication.getInstance().getSdcardPath();
				if (TextUtils.equals(tempPath, firstInfo.sdcardPath)) {
					storageIcon.setBackgroundResource(R.drawable.ej_setting_weixuanzhong);
					phoneIcon.setBackgroundResource(R.drawable.ej_setting_xuanzhong);
				} else if (TextUtils.equals(tempPath, secondInfo.sdcardPath)) {
					storageIcon.setBackgroundResource(R.drawable.ej_setting_xuanzhong);
					phoneIcon.setBackgroundResource(R.drawable.ej_setting_weixuanzhong);
				}
				
				TextView storageTextView = (TextView) findViewById(R.id.storage_sdcard);
				storageTextView.setText(context.getString(R.string.ej_storage_1));
				TextView phoneTextView = (TextView) findViewById(R.id.storage_phone);
				phoneTextView.setText(context.getString(R.string.ej_storage_2));
			}
		}
	}
	
	private String formatInfo(EJ_SdcardInfo info) {
		if (info == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(formatSize(info.freeSize));
		sb.append(" / ");
		sb.append(formatSize(info.totalSize));
		return sb.toString();
	}
	
	private String formatSize(long size) {
		// Sizes are treated as megabytes: below 500 they print as-is with M, otherwise they are
		// divided by 1024 and shown with G. For example, 300 gives 300M, and 2048 gives the
		// formatted 2.0 followed by G.
		return size < 500 ? (size + "M") : (AppUtils.formatNumber(size / 1024.0) + "G");
	}
	
	private void bindClickListeners() {
		storageLayout.setOnClickListener(new SdcardOptionClickListener(this));
		phoneLayout.setOnClickListener(new PhoneOptionClickListener(this));
		
		okButton.setOnClickListener(new StorageOkClickListener(this));
		cancelButton.setOnClickListener(new StorageCancelClickListener(this));
	}
	
	final void confirmSelection() {
		if (selectedInfo != null) {
			System.out.println("mCurSelectStoryInfo.sdcardPath = " + selectedInfo.sdcardPath);
			String tempSdcardPath = ValritorApplication.getInstance().getSdcardPath();
			// Choosing the volume already in use changes nothing and just closes the dialog.
			if (TextUtils.equals(tempSdcardPath, selectedInfo.sdcardPath)) {
				dismiss();
			} else {
				System.out.println("mCurSelectStoryInfo.free = " + selectedInfo.freeSize);
				String location = tempSdcardPath + "/" + "EasyNote" + "/";
				long currentFreeSize = NoteUtils.onGetDirSize(location);
				// The current data folder size is compared with the target's free size times
				// 1024*1024. For a free size of 100 the limit is 104857600, and reaching it shows
				// the no-space toast instead of moving the data.
				if (currentFreeSize >= selectedInfo.freeSize * 1024L * 1024L) {
					AppUtils.showToast(context.getString(R.string.alk_no_space), context);
					dismiss();
				} else {
					// The new path is saved before any copying starts, so the settings already
					// point at the target while the copy runs.
					settingInfo.sdcardPath = selectedInfo.sdcardPath;
					ValritorApplication.getInstance().saveSettings(settingInfo);
					
					try {
						String fileRoot = tempSdcardPath + "/" + "EasyNote" + "/";
						File file = new File(fileRoot);
						// With an existing data folder the move runs in the background: the
						// progress dialog stays up until StorageHandler2 receives message 1, and
						// the listener is told only then.
						if (file.exists()) {
							progressDialog = new ProgressDialog(context);
							progressDialog = ProgressDialog.show(context, "",
									context.getString(R.string.ej_data_moving));
							progressDialog.setIcon(0);
							dismiss();
							new CopyDataThread(this, fileRoot, file).start();
						} else {
							// 创建默认数据文件夹
							File file2 = new File(FileStorage.getAppRootPath());
							// With no data to move, the app root folder is created if it is
							// missing, and the listener is told at once.
							if (!file2.exists()) {
								file2.mkdirs();
							}
							if (listener != null) {
								listener.onSelected(selectedInfo.sdcardPath);
							}
							dismiss();
						}
					} catch (Exception e) {
						// Exceptions are only printed, and by this point the new path has already
						// been saved.
						e.printStackTrace();
					}
				}
			}
		} else {
			// With no option tapped, OK behaves like cancel.
			dismiss();
		}
	}
	
	public static interface StorageListener {
		public void onSelected(String path);
	}
	
	public void setListener(StorageListener listener) {
		this.listener = listener;
	}

}
