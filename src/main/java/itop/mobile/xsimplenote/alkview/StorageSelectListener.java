/*
 * After a storage choice, relabels the setting view's storage text. It matches the saved
 * sdcardPath against the card list from MediaUtils.getSdcardInfoList.
 */
package itop.mobile.xsimplenote.alkview;

import android.text.TextUtils;

import valritor.note.data.EJ_SdcardInfo;
import valritor.note.data.EJ_SettingInfo;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.MediaUtils;
import itop.mobile.xsimplenote.R;

import java.util.List;

class StorageSelectListener implements StorageDialog2.StorageListener {

    final StorageClickListener clickListener;

    StorageSelectListener(StorageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSelected(String path) {
        List<EJ_SdcardInfo> sdcardInfos = MediaUtils.getSdcardInfoList(clickListener.settingView.context);
        ValritorApplication app = ValritorApplication.getInstance();
        EJ_SettingInfo info = app.getSettingInfo();

        // With no cards listed or no saved path, the method returns and the label keeps its old
        // text.
        if (sdcardInfos == null || sdcardInfos.size() == 0) {
            return;
        }
        if (TextUtils.isEmpty(info.sdcardPath)) {
            return;
        }

        // The label follows list position. With one card, a match on index 0 shows ej_storage_1.
        // With two cards, index 1 shows ej_storage_1 and index 0 shows ej_storage_2. For example,
        // cards A and B with saved path B give ej_storage_1. Three or more cards, or no match,
        // leave the text unchanged.
        if (sdcardInfos.size() == 1) {
            if (info.sdcardPath.equals(sdcardInfos.get(0).sdcardPath)) {
                clickListener.settingView.noteStorageText.setText(clickListener.settingView.context.getString(R.string.ej_storage_1));
            }
        } else if (sdcardInfos.size() == 2) {
            if (info.sdcardPath.equals(sdcardInfos.get(1).sdcardPath)) {
                clickListener.settingView.noteStorageText.setText(clickListener.settingView.context.getString(R.string.ej_storage_1));
            } else if (info.sdcardPath.equals(sdcardInfos.get(0).sdcardPath)) {
                clickListener.settingView.noteStorageText.setText(clickListener.settingView.context.getString(R.string.ej_storage_2));
            }
        }
    }
}
