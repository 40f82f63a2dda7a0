/*
 * Settings screen for the overturn feature, backed by the application-wide EJ_SettingInfo.
 * onCreate reads the overturn switch, writes it back in normalized form and binds listeners. When
 * the switch is off, it greys out and disables the four sub-setting rows and hides the menu. The
 * accuracy and speed choices are managed dialogs built in onCreateDialog with the stored index
 * preselected. saveSettingIndex stores a picked index, persists all settings and dismisses the
 * dialog.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import valritor.note.data.EJ_SettingInfo;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;

public class AlkSettingTurnActivity extends Activity {

	/* 矫正精度 */
	public static final int ACCURACY_DIALOG = 1;
	/* 灵敏度 */
	public static final int SPEED_DIALOG = 2;

	/* 翻转开关 */
	public static final int OVERTURN_ID = 3;

	// 翻转开关项
	LinearLayout autoChange, intoSetting;
	ImageView titleBack;
	LinearLayout valueSetting, speedSetting, serviceSetting;
	boolean overturnOpen = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alk_setting_turn);

		autoChange = (LinearLayout) findViewById(R.id.auto_change);
		titleBack = (ImageView) findViewById(R.id.title_back);
		intoSetting = (LinearLayout) findViewById(R.id.into_setting);
		valueSetting = (LinearLayout) findViewById(R.id.value_setting);
		speedSetting = (LinearLayout) findViewById(R.id.speed_setting);
		serviceSetting = (LinearLayout) findViewById(R.id.service_setting);

		// The flag is stored as a String. Boolean.valueOf yields true only for "true" in any
		// letter case, so null or any other text reads as off, and saveOverturnFlag then writes
		// back "true" or "false".
		overturnOpen = Boolean.valueOf(ValritorApplication.getInstance()
				.getSettingInfo().overturnOpenFlag);
		saveOverturnFlag(OVERTURN_ID, overturnOpen);

		// Listeners are bound before the rows are made unclickable because setOnClickListener
		// turns clickable back on. Reversing the order would leave the greyed rows responding to
		// taps.
		bindClickListeners();
		if (overturnOpen) {
			findViewById(R.id.auto_change_icon).setBackgroundResource(
					R.drawable.ej_setting_fanzhuan_h);
			findViewById(R.id.auto_state).setBackgroundResource(
					R.drawable.ej_setting_on);
		} else {
			findViewById(R.id.auto_change_icon).setBackgroundResource(
					R.drawable.ej_setting_fanzhuan);
			findViewById(R.id.auto_state).setBackgroundResource(
					R.drawable.ej_setting_off);

			intoSetting.setClickable(false);
			speedSetting.setClickable(false);
			valueSetting.setClickable(false);
			serviceSetting.setClickable(false);

			intoSetting.setBackgroundResource(R.drawable.ej_setting_zhenbg_hui);
			speedSetting.setBackgroundResource(R.drawable.ej_setting_zhenbg_hui);
			valueSetting.setBackgroundResource(R.drawable.ej_setting_zhenbg_hui);
			serviceSetting
					.setBackgroundResource(R.drawable.ej_setting_zhenbg_hui);

			findViewById(R.id.menu_layout).setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the stored index for ACCURACY_DIALOG or SPEED_DIALOG, and 0 for any other id.
	 */
	private int getSettingIndex(int dialogId) {
		int index = 0;
		EJ_SettingInfo settingInfo = ValritorApplication.getInstance()
				.getSettingInfo();
		switch (dialogId) {
		case ACCURACY_DIALOG:
			index = settingInfo.accuracyIndex;
			break;
		case SPEED_DIALOG:
			index = settingInfo.speedIndex;
			break;
		}
		return index;
	}

	/**
	 * A negative which is ignored entirely: nothing is saved and the dialog stays open. Otherwise
	 * the whole EJ_SettingInfo is saved, not just the changed index.
	 */
	void saveSettingIndex(int dialogId, int which) {
		if (which >= 0) {
			EJ_SettingInfo settingInfo = ValritorApplication.getInstance()
					.getSettingInfo();
			switch (dialogId) {
			case ACCURACY_DIALOG:
				settingInfo.accuracyIndex = which;
				break;
			case SPEED_DIALOG:
				settingInfo.speedIndex = which;
				break;
			}
			ValritorApplication.getInstance().saveSettings(settingInfo);
			// dismissDialog expects the dialog for this id to have been shown as a managed dialog,
			// which is what onCreateDialog provides.
			dismissDialog(dialogId);
		}
	}

	/**
	 * Only OVERTURN_ID changes a field, but saveSettings runs for every menuId.
	 */
	void saveOverturnFlag(int menuId, boolean flag) {
		EJ_SettingInfo settingInfo = ValritorApplication.getInstance()
				.getSettingInfo();
		switch (menuId) {
		case OVERTURN_ID:
			settingInfo.overturnOpenFlag = String.valueOf(flag);
			break;
		}
		ValritorApplication.getInstance().saveSettings(settingInfo);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		int selectIndex = 0;
		// The Activity keeps a managed dialog per id after first creating it, so selectIndex is
		// read when that dialog is first built.
		switch (id) {
		case ACCURACY_DIALOG:
			selectIndex = getSettingIndex(id);
			dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.dlg_icon)
					.setTitle(R.string.setting_accuacy_item_str)
					.setSingleChoiceItems(R.array.array_accuracy, selectIndex,
							new TurnChoiceOneListener(this))
					.setPositiveButton(R.string.cancel_string,
							new TurnDialogIgnoreListener(this)).create();
			break;
		case SPEED_DIALOG:
			selectIndex = getSettingIndex(id);
			dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.dlg_icon)
					.setTitle(R.string.setting_speed_item_str)
					.setSingleChoiceItems(R.array.array_speed, selectIndex,
							new TurnChoiceTwoListener(this))
					.setPositiveButton(R.string.cancel_string,
							new TurnDialogCancelListener(this)).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	private void bindClickListeners() {
		autoChange.setOnClickListener(new TurnOverturnToggleListener(this));

		titleBack.setOnClickListener(new TurnFinishListener(this));
		/* 翻转设置 */
		intoSetting.setOnClickListener(new TurnIntoDialogListener(this));
		valueSetting.setOnClickListener(new TurnShowDialogOneListener(this));
		speedSetting.setOnClickListener(new TurnShowDialogTwoListener(this));
		serviceSetting.setOnClickListener(new TurnStopServiceListener(this));

	}
}
