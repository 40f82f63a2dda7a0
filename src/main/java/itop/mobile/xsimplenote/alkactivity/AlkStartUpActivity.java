/*
 * Splash screen shown at launch. It resets AppState.selectedIndex, shows a full-screen image, and
 * compares the installed version name against a version_log text file under the app root. A
 * version missing from the log resets the three guide flags to 1 and appends a line for it.
 * StartUpHandler receives message 0 after one second. startLoading builds the first-page
 * EJ_DBSearchModel, stores it in AppState and hands it to LoadFirstPageThread.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;

import valritor.note.data.EJ_DBSearchModel;
import valritor.note.data.EJ_SettingInfo;
import valritor.note.data.NoteDirInfo;
import valritor.note.data.NoteLabel;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.util.DeviceUtils;
import itop.mobile.xsimplenote.util.FileStorage;
import itop.mobile.xsimplenote.util.TextUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AlkStartUpActivity extends Activity {
    private ImageView splashView;
    private boolean launched = false;
    Handler delayHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("AlkStartUpActivity onCreate");
        AppState.selectedIndex = 0;
        ImageView splashImage = new ImageView(this);
        splashImage.setBackgroundResource(R.drawable.ej_qidongye);
        setContentView(splashImage);
        DeviceUtils.init();
        EJ_SettingInfo settingInfo = ValritorApplication.getInstance()
                .getSettingInfo();
        // check version
        PackageInfo packageInfo = null;
        try {
            String packageName = this.getPackageName();
            packageInfo = this.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // The log is read once here, so both checks below see its contents from before any line is
        // appended in this launch.
        String versionLog = TextUtil.readTextFile(TextUtil.ensureDirectory(FileStorage.getAppRootPath())
                + "version_log");
        // contains is a substring test, so version "1.2" counts as present if the log holds
        // "1.23".
        if (!versionLog.contains(packageInfo.versionName)) {
            // 版本升级时，将引导图标志设置为首次
            settingInfo.gui1First = 1;
            settingInfo.gui2First = 1;
            settingInfo.gui3First = 1;

            ValritorApplication.getInstance().saveSettings(settingInfo);
            // 设置新版本号
            TextUtil.appendTextFile(FileStorage.getAppRootPath() + "version_log",
                    packageInfo.versionName + "\t"
                            + formatter.format(new Date()) + "\n");
        }

        // Also a substring test on the earlier log text. When "3.2" appears anywhere, the three
        // guide flags are set to 0 and saved, and a version line is appended.
        if (versionLog.contains("3.2")) {

            settingInfo.gui1First = 0;
            settingInfo.gui2First = 0;
            settingInfo.gui3First = 0;

            ValritorApplication.getInstance().saveSettings(settingInfo);

            // 设置新版本号
            TextUtil.appendTextFile(FileStorage.getAppRootPath() + "version_log",
                    packageInfo.versionName + "\t"
                            + formatter.format(new Date()) + "\n");
        }

        StartUpHandler startUpHandler = new StartUpHandler(this);
        // StartUpHandler gets message 0 after 1000 ms, keeping the splash image up for about a
        // second first.
        startUpHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        System.out.println("AlkStartUpActivity onNewIntent");
        super.onNewIntent(intent);
        // Only an intent carrying a "FirstHome" extra restarts the splash: this instance finishes
        // and a new one starts. Other intents are ignored.
        if (intent.getStringExtra("FirstHome") != null) {
            finish();
            startActivity(new Intent(this, AlkStartUpActivity.class));
        }
    }

    /**
     * Compares year, month and day of month through the deprecated Date getters, so the time of
     * day is ignored and both dates are read in the default time zone.
     */
    final boolean isSameDay(Date date1, Date date2) {
        return (date1.getYear() == date2.getYear()
                && date1.getMonth() == date2.getMonth() && date1.getDate() == date2
                .getDate());
    }

    final boolean isFirstTime() {
        return ValritorApplication.getInstance().getSettingInfo().firstTime == 1;
    }

    /**
     * Reports true when the package info comes back null or the current version name is not found
     * in version_log, using the same substring test as onCreate.
     */
    private boolean isVersionChanged() {
        PackageInfo packageInfo = null;
        try {
            String packageName = this.getPackageName();
            packageInfo = this.getPackageManager().getPackageInfo(packageName,
                    0);
            if (packageInfo == null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String versionLog = TextUtil.readTextFile(FileStorage.getAppRootPath()
                + "version_log");
        return !versionLog.contains(packageInfo.versionName);
    }

    private void startLoading() {
        // 加载首页数据
        EJ_DBSearchModel searchModel = new EJ_DBSearchModel();
        AppState.searchModel = searchModel;

        List<NoteDirInfo> dirInfoList = ValritorApplication.getInstance()
                .getNoteDb().noteDir_GetAllDir();
        // The type 1 loop runs second, so a type 1 directory wins over type 2. Within each loop
        // the last match in list order is kept, and with neither present dirId becomes "".
        NoteDirInfo selectedDir = null;
        for (NoteDirInfo dirInfo : dirInfoList) {
            if (dirInfo.type == 2) {
                selectedDir = dirInfo;
            }
        }
        for (NoteDirInfo dirInfo : dirInfoList) {
            if (dirInfo.type == 1) {
                selectedDir = dirInfo;
            }
        }

        NoteLabel selectedLabel = null;
        // With noteTitle empty, the filter is just "actionFlag != 1". The label id is "" because
        // selectedLabel stays null.
        String noteTitle = "";
        if (!TextUtils.isEmpty(noteTitle)) {
            searchModel.whereStr = "title LIKE '%" + noteTitle + "%'"
                    + " and " + "actionFlag" + " != 1";

        } else {
            searchModel.whereStr = "actionFlag != 1";
        }

        if (selectedDir != null)
            searchModel.dirId = selectedDir.dirId;
        else
            searchModel.dirId = ""; // 列表
        if (selectedLabel != null)
            searchModel.labelId = selectedLabel.labelId;
        else
            searchModel.labelId = "";

        LoadFirstPageThread thd = new LoadFirstPageThread(this, searchModel);
        thd.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every key, including back, so the splash cannot be left by key
        // press.
        return true;
    }
}
