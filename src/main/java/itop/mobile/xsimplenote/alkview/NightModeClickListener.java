/*
 * Cycles the behind view among day, night and automatic day/night modes, but only for a logged-in
 * user. Without a saved account name it shows a login prompt instead, whose buttons go to
 * LoginNowClickListener, CancelLoginDialogClickListener and RegisterNowClickListener. On each
 * allowed switch it first resets the note background model in the app settings. It then advances
 * the view's dayTime and autoDayNight flags, updates the icon, label and toast, and finally writes
 * both flags into dayNightSettings.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import valritor.note.data.EJ_NoteBgData;
import valritor.note.data.EJ_SettingInfo;
import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.common.AccountInfo;

class NightModeClickListener implements View.OnClickListener {
    final AlkBehindView view;

    NightModeClickListener(AlkBehindView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        AccountInfo accountInfo = new AccountInfo().loadFromPrefs(this.view.context);
        if (accountInfo.accountName == null || accountInfo.accountName.equals("")) {
            CustomAlertDialog dialog = new CustomAlertDialog(this.view.context);
            dialog.setTitle(this.view.context.getString(R.string.alk_login_tips_title));
            dialog.setMessage(this.view.context.getString(R.string.alk_login_tips_content));
            dialog.setLeftAligned();
            dialog.setOkButton(this.view.context.getString(R.string.alk_login_now), new LoginNowClickListener(this, dialog));
            dialog.setCancelButton(this.view.context.getString(R.string.cancel_string), new CancelLoginDialogClickListener(this, dialog));
            dialog.setPositiveButton(this.view.context.getString(R.string.alk_register_now), new RegisterNowClickListener(this, dialog));
            dialog.show();
            return;
        }
        EJ_NoteBgData noteBgData = ValritorApplication.getInstance().getSettingInfo().getNoteBgData();
        // A model of -1 is set before the mode changes. The settings are only saved back when
        // getSettingInfo returns non-null.
        noteBgData.setNoteBgModel(-1);
        EJ_SettingInfo settingInfo = ValritorApplication.getInstance().getSettingInfo();
        if (settingInfo != null) {
            settingInfo.setNoteBgData(noteBgData);
            ValritorApplication.getInstance().saveSettings(settingInfo);
        }
        // The order of transitions, traced from day (dayTime true, auto false): night (false,
        // false), then auto (true, false), then day (false, true), and then round again.
        if (this.view.dayTime) {
            this.view.autoDayNight = false;
            this.view.dayTime = false;
            this.view.autoDaynightIcon.setBackgroundResource(R.drawable.ej_riye_heiye);
            this.view.autoDaynightText.setText(this.view.context.getString(R.string.alk_night_mode));
            AlkBehindView.showToast(this.view.context.getString(R.string.alk_night_mode), this.view.context);
        } else if (this.view.autoDayNight) {
            this.view.autoDayNight = false;
            this.view.dayTime = true;
            this.view.autoDaynightText.setText(this.view.context.getString(R.string.alk_day_mode));
            this.view.autoDaynightIcon.setBackgroundResource(R.drawable.ej_riye_baitian);
            AlkBehindView.showToast(this.view.context.getString(R.string.alk_day_mode), this.view.context);
        } else {
            this.view.autoDayNight = true;
            this.view.autoDaynightText.setText(this.view.context.getString(R.string.alk_day_night_auto_mode));
            this.view.autoDaynightIcon.setBackgroundResource(R.drawable.ej_riye_h);
            AlkBehindView.showToast(this.view.context.getString(R.string.alk_auto_daynight), this.view.context);
        }
        // The stored settings are loaded first, so only the two flags are overwritten and the
        // other loaded values are written back as they were.
        this.view.dayNightSettings.loadSettings(this.view.context);
        this.view.dayNightSettings.autoFlag = this.view.autoDayNight;
        this.view.dayNightSettings.dayModelFlag = this.view.dayTime;
        this.view.dayNightSettings.saveSettings(this.view.context);
    }
}
