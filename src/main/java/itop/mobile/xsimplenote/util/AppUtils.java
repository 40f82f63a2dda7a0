/*
 * Static helpers shared across the note app. They cover launcher shortcut broadcasts, settings
 * kept in the private "easyNote" preferences file, share-guide throttling, an activity stack,
 * user-info and update handling, watermarking and text-to-bitmap rendering, file reading and
 * downloading, and text, date and locale checks. Many methods return early, or return null, false
 * or 0, when given a null context or empty input. Several static fields carry state between calls:
 * the activity stack filled by pushActivity and drained by removeActivity or finishAllActivities,
 * the watermark icon decoded once and reused by every watermark and text-bitmap method, the wake
 * lock that acquireWakeLock stores for releaseWakeLock, and the counters that countCharacters
 * resets and fills on each call. Update data flows from checkUpdateFromInfo into startSoftUpdate,
 * which starts SoftUpdateService only when the server's version code is higher than the installed
 * one.
 */
package itop.mobile.xsimplenote.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.os.PowerManager;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.Toast;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.common.DeviceInfoUtil;
import itop.mobile.xsimplenote.constant.NoteConstants;
import itop.mobile.xsimplenote.database.EasyNoteDao;
import itop.mobile.xsimplenote.net.NetWorkMonitor;
import itop.mobile.xsimplenote.postserver.request.CheckVersionRequest;
import itop.mobile.xsimplenote.postserver.request.UserInfoResponse;
import itop.mobile.xsimplenote.softupdate.SoftUpdateService;
import itop.mobile.xsimplenote.view.ShareDialog.ShareType;
import itop.mobile.xsimplenote.view.StyledTextLayout;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * AppUtils' own methods are all static, so their shared state lives in the static fields below and
 * is shared by every caller in the process.
 */
public class AppUtils {

    /**
     * Used by formatNumber for values of 1 and above. This pattern requires no integer digit, so
     * it would print 0.37 as ".4"; that is why values below 1 go through DECIMAL_FORMAT_SMALL
     * instead.
     */
    static DecimalFormat DECIMAL_FORMAT_LARGE = new DecimalFormat("####.0");

    /**
     * Forces one integer digit and one fraction digit, so 0.37 prints as "0.4" and 0 prints as
     * "0.0".
     */
    static DecimalFormat DECIMAL_FORMAT_SMALL = new DecimalFormat("0.0");

    /**
     * Pads to at least two digits: 7 gives "07", while 123 stays "123".
     */
    public static DecimalFormat TWO_DIGIT_FORMAT  = new DecimalFormat("00");

    /**
     * Created lazily by the first pushActivity call; each entry pairs an activity's class name
     * with the activity, and removeActivity matches entries by that name.
     */
    private static Stack<Pair<String, Activity>> activityStack = null;

    /**
     * Broadcast action that the launcher handles to add a home-screen icon; every
     * shortcut-creating method here sends it.
     */
    private static final String INSTALL_SHORTCUT_ACTION = "com.android.launcher.action.INSTALL_SHORTCUT";

    /**
     * Broadcast action used by removeShortcut; the launcher looks up the icon by the name and
     * intent placed in the extras.
     */
    private static final String UNINSTALL_SHORTCUT_ACTION = "com.android.launcher.action.UNINSTALL_SHORTCUT";

    /**
     * Extra key that tells the launcher whether a second icon with the same name may be added;
     * every creator here sets it to false.
     */
    private static final String DUPLICATE_EXTRA = "duplicate";

    private static EasyNoteDao database = null;

    /**
     * Holds the lock from the most recent acquireWakeLock call so that releaseWakeLock can release
     * it later.
     */
    private static PowerManager.WakeLock wakeLock = null;

    /**
     * Decoded from a drawable the first time any watermark or text-bitmap method needs it, then
     * reused for the rest of the process.
     */
    private static Bitmap watermarkIcon = null;

    private static String cachedString = null;

    /**
     * These counters are filled by countCharacters; resetCounters zeroes them at the start of each
     * call so totals never carry over between calls.
     */
    private static int letterCount = 0;

    private static int digitCount = 0;

    private static int chineseCount = 0;

    private static int symbolCount = 0;

    private static int lineCount = 0;

    private static int spaceCount = 0;

    /**
     * 格式化数字
     * 
     * @param number
     * @return
     */
    public static String formatNumber(double number) {
        // Values of 1 and above use the large pattern, so 1234.56 gives "1234.6" and 5 gives
        // "5.0"; values below 1, negatives included, use the small pattern.
        if (number >= 1.0) {
            return DECIMAL_FORMAT_LARGE.format(number);
        } else {
            return DECIMAL_FORMAT_SMALL.format(number);
        }
    }

    /**
     * 判断是否为Email格式
     * 
     * @param pEmail
     * @return
     */
    public static boolean isEmail(String pEmail) {

        boolean isValid = false;
        // A null or empty address returns false before any pattern is compiled.
        if (TextUtils.isEmpty(pEmail)) {
            return isValid;
        }

        String expression = "[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+";
        CharSequence inputStr = pEmail;
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        isValid = matcher.matches();

        return isValid;
    }

    /**
     * 判断是否为手机号码
     * 
     * @param pString
     * @return
     */
    public static boolean isPhoneNumber(String pString) {

        boolean isValid = false;
        // A null or empty string returns false without matching.
        if (TextUtils.isEmpty(pString)) {
            return isValid;
        }

        // Requires an optional leading 0, then 13, 15 or 18 followed by any digit, then exactly
        // eight more digits. That gives 11 digits, or 12 with the 0: an 11-digit string starting
        // 15 passes, while one starting 17 or one of 10 digits fails.
        String expression = "^0{0,1}(13[0-9]|15[0-9]|18[0-9])[0-9]{8}$";
        CharSequence inputStr = pString;
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);

        isValid = matcher.matches();
        return isValid;
    }

    /**
     * 格式化时间显示
     */
    public static String formatTime(long timeMillisecond, Context context) {
        String tmp = "";

        // Both formatters use the device's default time zone and locale; the 24-hour one also
        // supplies the hour that picks AM or PM.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        Date dt = new Date(Long.valueOf(timeMillisecond));
        // Follows the user's system 12/24-hour setting for the given context.
        if (DateFormat.is24HourFormat(context)) {
            tmp = sdf1.format(dt);
        } else {
            tmp = sdf2.format(dt);
            // Characters 11 and 12 of "yyyy-MM-dd HH:mm:ss" are the 24-hour hour. The 12-hour
            // field prints 12 for both noon and midnight, so it cannot decide the suffix: 15:04:05
            // becomes "03:04:05 PM" and 00:30:00 becomes "12:30:00 AM".
            String HH = sdf1.format(dt).substring(11, 13);
            if (Integer.valueOf(HH) < 12) {
                tmp = tmp + " AM";
            } else {
                tmp = tmp + " PM";
            }
        }
        return tmp;
    }

    /**
     * 获取渠道号
     * 
     * @return
     */
    public static String getChannelCode() {

        // The channel code is read from a string resource through the application singleton, so
        // that instance must already exist; the value is also echoed to standard output.
        String string = ValritorApplication.getInstance().getString(
                R.string.soft_channelcode);
        System.out.println("channel = " + string);
        return string;

    }

    // 创建快捷图标, appIconId,应用图标; nameId应用程序名;
    public static void createShortcut(Context context, int appIconId,
            int nameId, String className) {

        // A null context or empty class name sends nothing.
        if (context == null || TextUtils.isEmpty(className)) {
            return;
        }
        System.out.println("createShortCut = " + className);

        // 创建快捷方式的Intent
        Intent shortcutIntent = new Intent(INSTALL_SHORTCUT_ACTION);

        // 不允许重复创建
        shortcutIntent.putExtra(DUPLICATE_EXTRA, false);

        // 需要现实的名称
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                context.getString(nameId));

        // 快捷图片
        Parcelable ico = Intent.ShortcutIconResource.fromContext(context,
                appIconId);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, ico);

        // 快捷方式的动作
        Intent action = new Intent();
        // NEW_TASK lets the shortcut launch from the launcher's context, CLEAR_TOP brings an
        // existing instance forward by clearing activities above it, and EXCLUDE_FROM_RECENTS
        // keeps the started task out of the recent-apps list.
        action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        action.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        action.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        action.setAction(Intent.ACTION_MAIN);
        // A boolean extra that the target activity can read to tell a shortcut launch apart from a
        // normal one.
        action.putExtra("shortcut", true);

        String packageaName = context.getPackageName();
        // The class name must be fully qualified within this app's own package, because the
        // component is built from context.getPackageName().
        ComponentName comp = new ComponentName(packageaName, className);
        action.setComponent(comp);

        // 添加快捷方式的行为
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, action);

        // 发送广播
        context.sendBroadcast(shortcutIntent);
    }

    /**
     * Unlike createShortcut, this method can target any package. It does not check its arguments,
     * so a null context fails when the broadcast is sent.
     */
    public static void createLauncherShortcut(Context context, String packageName,
            String calssName, String name, String action) {
        Intent shortcutIntent = new Intent(INSTALL_SHORTCUT_ACTION);

        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        shortcutIntent.putExtra(DUPLICATE_EXTRA, false);

        Intent intent = new Intent(action);
        // The launcher category plus the caller-supplied action form the intent that the icon will
        // fire.
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        intent.setComponent(new ComponentName(packageName, calssName));
        Intent.ShortcutIconResource iconRes = new Intent.ShortcutIconResource();
        iconRes.packageName = packageName;
        // The icon is named as a resource reference of the form "<package>:drawable/icon", so the
        // target package must contain a drawable with that name.
        iconRes.resourceName = packageName + ":drawable/icon";

        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);

        context.sendBroadcast(shortcutIntent);
    }

    /**
     * * 判断是否存在快捷图标 *
     * 
     * @param context
     * @param nameId
     * @return
     */
    private static boolean hasShortcutTitle(Context context, int nameId) {
        // SDK 2.2 以下
        Uri CONTENT_URI = Uri.parse("content://com.android.launcher.settings/favorites?notify=true");
        // Looks up rows in the launcher's favorites provider whose title equals the trimmed app
        // name from resources. Only that provider URI is queried, so launchers that store
        // shortcuts elsewhere report no match.
        Cursor c = context.getContentResolver().query(CONTENT_URI,
                new String[] {
                        "title", "iconResource"
                },
                "title=?",
                new String[] {
                    context.getString(nameId).trim()
                }, null);
        // A null cursor, such as when the provider is absent, counts as no existing shortcut.
        if (c != null && c.getCount() > 0) {

            return true;
        }
        return false;
    }

    // 创建快捷图标
    public static void addShortcutByName(Context context, int appIconId,
            int nameId, String packageName, String className) {

        // Sends the install broadcast only when hasShortcutTitle finds no icon with this name, on
        // top of the launcher-side duplicate flag.
        if (!hasShortcutTitle(context, nameId)) {
            Intent shortcutIntent = new Intent(INSTALL_SHORTCUT_ACTION);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                    context.getString(nameId));
            shortcutIntent.putExtra(DUPLICATE_EXTRA, false);

            // The className here is relative: "MainActivity" with package "a.b" becomes the
            // component "a.b.MainActivity".
            ComponentName comp = new ComponentName(packageName,
                    packageName + "." + className);
            shortcutIntent
                    .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(
                            Intent.ACTION_MAIN).setComponent(comp));

            // 快捷图片
            Parcelable ico = Intent.ShortcutIconResource.fromContext(context,
                    appIconId);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, ico);
            context.sendBroadcast(shortcutIntent);
        }

    }

    // 删除快捷图标
    public static void removeShortcut(Context context, int nameId,
            String className) {

        // The name and component must equal those used when the icon was created, because the
        // launcher matches on them to find the icon to delete.
        if (context == null || TextUtils.isEmpty(className)) {
            return;
        }

        // 创建快捷方式的Intent
        Intent shortcutIntent = new Intent(UNINSTALL_SHORTCUT_ACTION);

        // 名字
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                context.getString(nameId));

        // 指定当前的Activity为快捷方式启动的对象
        String packageaName = context.getPackageName();
        // The component is built from this app's own package, so this only removes shortcuts that
        // point into this app.
        ComponentName comp = new ComponentName(packageaName, className);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(
                Intent.ACTION_MAIN).setComponent(comp));

        // 发送广播
        context.sendBroadcast(shortcutIntent);
    }

    // 创建入口的快捷方式
    public static void addShortcutForComponent(Context context, int appIconId,
            String name, String className) {
        // Same as createShortcut except that the label is given as a plain string rather than a
        // resource id, and the intent carries only NEW_TASK.
        if (context == null || TextUtils.isEmpty(className)) {
            return;
        }
        // 创建快捷方式的Intent
        Intent shortcutIntent = new Intent(INSTALL_SHORTCUT_ACTION);

        // 不允许重复创建
        shortcutIntent.putExtra("duplicate", false);

        // 需要现实的名称
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);

        // 快捷图片
        Parcelable ico = Intent.ShortcutIconResource.fromContext(context,
                appIconId);

        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, ico);

        // 快捷方式的动作
        Intent action = new Intent();
        // This VIEW action is overwritten two lines below, so the shortcut fires ACTION_MAIN.
        action.setAction("android.intent.action.VIEW");
        action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);/* 以新任务的方式启动 */
        action.setAction(Intent.ACTION_MAIN);/* 设置Action */

        String packageaName = context.getPackageName();
        ComponentName comp = new ComponentName(packageaName, className);
        action.setComponent(comp);

        // 添加快捷方式的行为
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, action);

        // 发送广播
        context.sendBroadcast(shortcutIntent);

    }

    // 判断是否存在快捷图标
    public static boolean isShortcutExists(Context context, String name) {

        // A null context or empty name returns false without querying.
        if (context == null || TextUtils.isEmpty(name)) {
            return false;
        }

        boolean isInstallShortCut = false;
        // The SDK version string is parsed as an integer: below 8 the original launcher's provider
        // is queried, and from 8 on the launcher2 provider is queried.
        String CONTENT_URI = Integer.parseInt(Build.VERSION.SDK) < 8 ? "content://com.android.launcher.settings/favorites?notify=true"
                : "content://com.android.launcher2.settings/favorites?notify=true";
        final ContentResolver cr = context.getContentResolver();

        Cursor cursor = cr.query(Uri.parse(CONTENT_URI), null, "title=?",
                new String[] {
                    name
                }, null);

        // moveToFirst succeeds only when at least one favorite has this exact title.
        if (cursor != null && cursor.moveToFirst()) {
            cursor.close();
            isInstallShortCut = true;
        }

        return isInstallShortCut;
    }

    /**
     * Stores a width and height pair under "width" and "height" in the shared "easyNote" file;
     * nothing is written if context is null.
     */
    public static void saveSize(int width, int height, Context context) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("easyNote",
                    Context.MODE_PRIVATE).edit();
            editor.putInt("width", width);
            editor.putInt("height", height);
            // commit writes synchronously, so the values are on disk before this method returns;
            // its boolean result is ignored.
            editor.commit();
        }
    }

    /**
     * Same storage as saveSize but under separate keys, so the scrawl size and the general size
     * never overwrite each other.
     */
    public static void saveScrawlSize(int width, int height, Context context) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("easyNote",
                    Context.MODE_PRIVATE).edit();
            editor.putInt("scrawlwidth", width);
            editor.putInt("scrawlheight", height);
            editor.commit();
        }
    }

    /**
     * Returns 0 both when context is null and when no scrawl width has been saved yet.
     */
    public static int getScrawlWidth(Context context) {
        int scrawlWidth = 0;
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(
                    "easyNote", Context.MODE_PRIVATE);
            scrawlWidth = prefs.getInt("scrawlwidth", 0);
        }
        return scrawlWidth;
    }

    /**
     * Returns 0 both when context is null and when no scrawl height has been saved yet.
     */
    public static int getScrawlHeight(Context context) {
        int scrawlHeight = 0;
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(
                    "easyNote", Context.MODE_PRIVATE);
            scrawlHeight = prefs.getInt("scrawlheight", 0);
        }
        return scrawlHeight;
    }

    /**
     * Reads the value written by saveSize; 0 means it was never saved or context was null.
     */
    public static int getWidth(Context context) {
        int width = 0;
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(
                    "easyNote", Context.MODE_PRIVATE);
            width = prefs.getInt("width", 0);
        }
        return width;
    }

    /**
     * Reads the value written by saveSize; 0 means it was never saved or context was null.
     */
    public static int getHeight(Context context) {
        int height = 0;
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(
                    "easyNote", Context.MODE_PRIVATE);
            height = prefs.getInt("height", 0);
        }

        return height;
    }

    /**
     * 是否为缩略图显示模式
     */
    public static boolean isThumbShowModel(Context mCxt) {
        // Thumbnail mode defaults to on when the key has never been written, but a null context
        // yields false.
        boolean isThumbShow = false;
        if (mCxt != null) {
            SharedPreferences prefs = mCxt.getSharedPreferences("easyNote",
                    Context.MODE_PRIVATE);
            isThumbShow = prefs.getBoolean("thum_show_model_flag", true);
        }

        return isThumbShow;
    }

    /**
     * Writes the flag that isThumbShowModel reads; the write is skipped when context is null.
     */
    public static void setThumbShowModel(Context mCxt, boolean isThumb) {

        if (mCxt != null) {
            SharedPreferences prefs = mCxt.getSharedPreferences("easyNote",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("thum_show_model_flag", isThumb);
            editor.commit();
        }

    }

    /**
     * 编辑状态是否已经改变
     * 
     * @param mCxt
     * @return
     */
    public static boolean isEditStateChanged(Context mCxt) {
        // The flag defaults to false and stays set until a caller clears it with
        // setEditStateChanged.
        boolean isStateChanged = false;
        if (mCxt != null) {
            SharedPreferences prefs = mCxt.getSharedPreferences("easyNote",
                    Context.MODE_PRIVATE);
            isStateChanged = prefs.getBoolean("edit_state_change_flag", false);
        }

        return isStateChanged;
    }

    /**
     * Despite its name, the boolean here is the edit-state flag read by isEditStateChanged.
     */
    public static void setEditStateChanged(Context mCxt, boolean isThumb) {
        if (mCxt != null) {
            SharedPreferences prefs = mCxt.getSharedPreferences("easyNote",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("edit_state_change_flag", isThumb);
            editor.commit();
        }

    }

    /**
     * 获取手绘笔颜色
     */
    public static int getSketchColor(Context mCxt) {
        // Black is returned both when nothing is stored and when context is null.
        int color = Color.BLACK;
        if (mCxt != null) {
            SharedPreferences prefs = mCxt.getSharedPreferences("easyNote",
                    Context.MODE_PRIVATE);
            color = prefs.getInt("sketchcolor", Color.BLACK);
        }

        return color;
    }

    public static void setSketchColor(Context mCxt, int color) {
        if (mCxt != null) {
            SharedPreferences.Editor editor = mCxt.getSharedPreferences("easyNote",
                    Context.MODE_PRIVATE).edit();
            editor.putInt("sketchcolor", color);
            editor.commit();
        }

    }

    /**
     * Unlike the setter, this reads from mCxt without a null check, so callers must pass a
     * non-null context.
     */
    public static boolean isPushTagSet(Context mCxt) {

        SharedPreferences prefs = mCxt.getSharedPreferences("easyNote",
                Context.MODE_PRIVATE);
        return prefs.getBoolean("pushSetTagFlag", false);
    }

    public static void setPushTagSet(Context mCxt, boolean isSet) {
        if (mCxt != null) {
            SharedPreferences.Editor editor = mCxt.getSharedPreferences("easyNote",
                    Context.MODE_PRIVATE).edit();
            editor.putBoolean("pushSetTagFlag", isSet);
            editor.commit();
        }
    }

    /**
     * Stores a millisecond timestamp that shouldShowShareGuide compares by calendar day.
     */
    public static void setShareTimer(Context mCxt, long timer) {

        if (mCxt != null) {

            SharedPreferences.Editor editor = mCxt.getSharedPreferences("easyNote",
                    Context.MODE_PRIVATE).edit();
            editor.putLong("shareTimer", timer);
            editor.commit();
        }
    }

    /**
     * Returns 0 when nothing is stored or context is null, which shouldShowShareGuide treats as
     * never shown.
     */
    public static long getShareTimer(Context mCxt) {
        long timer = 0;
        if (mCxt != null) {
            SharedPreferences sp = mCxt.getSharedPreferences("easyNote",
                    Context.MODE_PRIVATE);
            timer = sp.getLong("shareTimer", 0);
        }
        return timer;
    }

    /**
     * Each share type keeps its own boolean key; a type not listed below, a null type or a null
     * context all give false.
     */
    public static boolean isShareFirstTime(Context mCxt, ShareType shareType) {
        boolean res = false;
        if (mCxt != null && shareType != null) {

            SharedPreferences sp = mCxt.getSharedPreferences("easyNote",
                    Context.MODE_PRIVATE);

            // The key names must stay identical to those in setShareFirstTime, otherwise a flag
            // written there is never read here.
            if (shareType == ShareType.SHARE_SMS) {
                res = sp.getBoolean("shareSmsFirstFlag", false);
            } else if (shareType == ShareType.SHARE_MAIL) {
                res = sp.getBoolean("shareMailFirstFlag", false);
            } else if (shareType == ShareType.SHARE_SINA) {
                res = sp.getBoolean("shareSinaFirstFlag", false);
            } else if (shareType == ShareType.SHARE_WEIXIN) {
                res = sp.getBoolean("shareWeixinFirstFlag", false);
            } else if (shareType == ShareType.SHARE_WEIXINFRIEND) {
                res = sp.getBoolean("shareWeixinFriendFirstFlag", false);
            } else if (shareType == ShareType.SHARE_TENCENT) {
                res = sp.getBoolean("shareTencentFirstFlag", false);
            }

        }

        return res;
    }

    /**
     * Writes the per-type flag read by isShareFirstTime; an unlisted type still commits an empty
     * edit.
     */
    public static void setShareFirstTime(Context mCxt, ShareType shareType,
            boolean bValue) {

        if (mCxt != null && shareType != null) {

            SharedPreferences.Editor editor = mCxt.getSharedPreferences("easyNote",
                    Context.MODE_PRIVATE).edit();
            if (shareType == ShareType.SHARE_SMS) {
                editor.putBoolean("shareSmsFirstFlag", bValue);
            } else if (shareType == ShareType.SHARE_MAIL) {
                editor.putBoolean("shareMailFirstFlag", bValue);
            } else if (shareType == ShareType.SHARE_SINA) {
                editor.putBoolean("shareSinaFirstFlag", bValue);
            } else if (shareType == ShareType.SHARE_WEIXIN) {
                editor.putBoolean("shareWeixinFirstFlag", bValue);
            } else if (shareType == ShareType.SHARE_WEIXINFRIEND) {
                editor.putBoolean("shareWeixinFriendFirstFlag", bValue);
            } else if (shareType == ShareType.SHARE_TENCENT) {
                editor.putBoolean("shareTencentFirstFlag", bValue);
            }

            editor.commit();
        }

    }

    /**
     * Decides whether to show the share guide, and records the time shown. With no stored time, or
     * a stored time on a different calendar day, it stores now and returns true. On the same day
     * it returns true again only while the per-type flag is false, so setting that flag suppresses
     * the guide for the rest of the day. A null context or type returns true and stores nothing.
     */
    public static boolean shouldShowShareGuide(Context mCxt, ShareType shareType) {
        boolean result = true;
        if (mCxt != null && shareType != null) {

            long cur = System.currentTimeMillis();
            Date curDate = new Date(cur);

            long timer = getShareTimer(mCxt);

            // A timer of 0 means no time has ever been stored, which is treated like a first run.
            if (timer > 0) {

                Date oldDate = new Date(timer);
                if (curDate != null && oldDate != null) {
                    // Year, month and day of month are compared in the default time zone, so 23:59
                    // and 00:01 on the next day count as different days.
                    if (curDate.getYear() == oldDate.getYear()
                            && curDate.getMonth() == oldDate.getMonth()
                            && curDate.getDate() == oldDate.getDate()) {
                        // Refreshing the stored time here keeps it on today, so later calls stay
                        // in this branch until the day changes.
                        if (!isShareFirstTime(mCxt, shareType)) {
                            setShareTimer(mCxt, cur);
                            result = true;
                        } else {
                            result = false;
                        }
                    } else {

                        setShareTimer(mCxt, cur);
                        result = true;

                    }
                }

            } else {
                setShareTimer(mCxt, cur);
                result = true;
            }

        }
        return result;
    }

    /**
     * Call once per activity, typically on creation; the activity must be non-null because its
     * class name becomes the key.
     */
    public static void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Pair<String, Activity>>();
        }
        Pair<String, Activity> pair = new Pair<String, Activity>(activity.getClass().getName(),
                activity);
        activityStack.add(pair);
    }

    /**
     * Searches from the top of the stack and removes the first entry whose class name matches.
     * With two instances of one class stacked, the topmost entry goes regardless of which instance
     * was passed.
     */
    public static void removeActivity(Activity activity) {
        if (activityStack == null || activityStack.isEmpty()) {
            return;
        }

        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Pair<String, Activity> pair = activityStack.get(i);
            if (pair != null) {
                if (TextUtils.equals(pair.first, activity.getClass().getName())) {
                    activityStack.remove(i);
                    return;
                }
            }

        }
    }

    /**
     * Calls finish on every recorded activity, then empties the stack so that later pushes start
     * afresh.
     */
    public static void finishAllActivities() {
        if (activityStack == null || activityStack.isEmpty()) {
            return;
        }

        // Activities are finished in push order, oldest first; finish only requests closing, so
        // they are destroyed afterwards.
        for (int i = 0; i < activityStack.size(); i++) {
            Pair<String, Activity> pair = activityStack.get(i);
            Activity activity = pair.second;
            activity.finish();
        }

        activityStack.clear();
    }

    /**
     * Returns everything before the last dot: "a.b.C" gives "a.b". A name with no dot, or whose
     * only dot is at index 0, gives null, as does an empty name.
     */
    public static String getPackagePart(String classFullName) {

        String packagePart = null;
        if (!TextUtils.isEmpty(classFullName)) {
            int pos = classFullName.lastIndexOf(".");
            if (pos > 0) {
                packagePart = classFullName.substring(0, pos);

            }
        }
        return packagePart;

    }

    /**
     * Returns everything after the last dot: "a.b.C" gives "C". A trailing dot gives an empty
     * string, and no dot gives null.
     */
    public static String getClassSimpleName(String classFullName) {
        String simpleName = null;
        if (!TextUtils.isEmpty(classFullName)) {
            int pos = classFullName.lastIndexOf(".");
            if (pos > 0) {
                simpleName = classFullName.substring(pos + 1);

            }
        }
        return simpleName;
    }

    /**
     * Decodes the file as UTF-8 line by line and rejoins the lines with "\n". Any exception, such
     * as a missing file or a read error, is printed and yields null.
     */
    private static String readFileText(File file) {
        String result = null;
        FileInputStream fis = null;
        BufferedReader reader = null;
        BufferedInputStream bis = null;
        try {

            fis = new FileInputStream(file);
            bis = new BufferedInputStream(fis);
            // readLine accepts "\n", "\r" and "\r\n" as terminators, so "a\r\nb" comes back as
            // "a\nb\n" with a newline after every line, including the last.
            reader = new BufferedReader(new InputStreamReader(bis, "utf-8"));
            StringBuilder sb = new StringBuilder();
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                sb.append(tempString);
                sb.append("\n");
            }

            result = sb.toString();

        } catch (Exception e) {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            e.printStackTrace();

        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Does nothing without both a context and a callback. The edit box is prefilled with a default
     * share text that the user can change.
     */
    public static void showInputDialog(Context context, final InputCallback callback) {
        if (context == null || callback == null) {
            return;
        }

        final EditText editText = new EditText(context);
        editText.setLines(3);
        editText.setText(R.string.share_pic_str);

        AlertDialog.Builder inputDlg = new AlertDialog.Builder(context);
        inputDlg.setTitle(R.string.share_input_dlg_title);
        inputDlg.setView(editText);
        // The button labelled with the OK string hands the callback and the edit box to
        // InputOkListener; the cancel-labelled button goes to InputCancelListener.
        inputDlg.setNegativeButton(R.string.ok_string, new InputOkListener(callback,
                editText));
        inputDlg.setPositiveButton(R.string.cancel_string, new InputCancelListener(callback));

        inputDlg.create().show();
    }

    /**
     * An empty URL or a null context opens nothing.
     */
    public static void openWebPage(String url, Context context) {
        if (TextUtils.isEmpty(url) || context == null) {
            return;
        }

        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // NEW_TASK is required when the context is not an Activity; any failure, such as no
            // app being able to handle the URL, is printed instead of thrown.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            System.out.println("onGotoWeb = " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Copies the version, download and tip fields from a user-info response into a
     * CheckVersionRequest and passes it to startSoftUpdate, which repeats these checks and also
     * compares versions.
     */
    public static void checkUpdateFromInfo(UserInfoResponse info, Context context) {

        if (info == null || context == null) {
            return;
        }

        // Without a version code or a download URL there is nothing to compare or fetch.
        if (TextUtils.isEmpty(info.versionCode)
                || TextUtils.isEmpty(info.downloadUrl)) {
            return;
        }

        CheckVersionRequest request = new CheckVersionRequest();
        request.versionCode = info.versionCode;
        request.versionName = info.versionName;
        request.downloadUrl = info.downloadUrl;
        request.updateTip = info.updateTip;

        startSoftUpdate(request, context);

    }

    /**
     * 把服务器返回的用户资料(非空的字段)写入当前账号信息并保存
     */
    public static void saveUserInfo(UserInfoResponse info, Context context) {
        // Merges only non-empty fields, so values missing from the response keep what the account
        // already held.
        if (info == null || context == null) {
            return;
        }
        ValritorApplication app = ValritorApplication.getInstance();
        // The account held in memory by the application is preferred; only when there is none is a
        // copy loaded from preferences.
        AccountInfo account = (app != null) ? app.getSettingsHolder() : null;
        if (account == null) {
            account = new AccountInfo().loadFromPrefs(context);
        }
        if (account == null) {
            return;
        }
        if (!TextUtils.isEmpty(info.registId)) {
            account.registId = info.registId;
        }
        if (!TextUtils.isEmpty(info.userCode2)) {
            account.accountName = info.userCode2;
        }
        if (!TextUtils.isEmpty(info.userId)) {
            account.userId = info.userId;
        }
        if (!TextUtils.isEmpty(info.realName)) {
            account.userName = info.realName;
        }
        if (!TextUtils.isEmpty(info.userMobile)) {
            account.mobile = info.userMobile;
        }
        if (!TextUtils.isEmpty(info.bindEmail)) {
            account.mail = info.bindEmail;
        }
        if (!TextUtils.isEmpty(info.userAddress)) {
            account.location = info.userAddress;
        }
        if (!TextUtils.isEmpty(info.userBirthday)) {
            // A birthday made only of digits is taken as epoch milliseconds. Any other text is
            // parsed with DateUtils.DATE_PATTERN, and a failed parse leaves the old birthday in
            // place.
            if (TextUtils.isDigitsOnly(info.userBirthday)) {
                account.birthday = Long.parseLong(info.userBirthday);
            } else {
                java.util.Date birthday = DateUtils.parseDate(info.userBirthday, DateUtils.DATE_PATTERN);
                if (birthday != null) {
                    account.birthday = birthday.getTime();
                }
            }
        }
        // Only 0 and 1 are copied for sex; any other value keeps the stored one.
        if (info.userSex == 0 || info.userSex == 1) {
            account.sex = info.userSex;
        }
        if (!TextUtils.isEmpty(info.home)) {
            account.home = info.home;
        }
        if (!TextUtils.isEmpty(info.nickName)) {
            account.nickName = info.nickName;
        }
        if (!TextUtils.isEmpty(info.bloodType)) {
            account.bloodType = info.bloodType;
        }
        if (!TextUtils.isEmpty(info.graduateFrom)) {
            account.graduateFrom = info.graduateFrom;
        }
        if (!TextUtils.isEmpty(info.constellation)) {
            account.constellation = info.constellation;
        }
        if (!TextUtils.isEmpty(info.zodiac)) {
            account.zodiac = info.zodiac;
        }
        if (!TextUtils.isEmpty(info.memo)) {
            account.describe = info.memo;
        }
        // The merged account is persisted first and then, if the application exists, installed as
        // its in-memory account, so both stay in step.
        account.saveToPrefs(context);
        if (app != null) {
            app.setSettingsHolder(account);
        }
    }

    /** 系统版本号，如 "4.0.4" */
    public static String getOsVersion() {
        // Returns the platform's user-visible release string.
        return Build.VERSION.RELEASE;
    }

    /** 读取文本文件的内容，见 TextUtil.readTextFile */
    public static String readTextFile(String filePath) {
        return TextUtil.readTextFile(filePath);
    }

    /**
     * Starts SoftUpdateService only when every precondition holds: non-null arguments, an
     * available network, a version code and download URL, readable package info, and a newer
     * version.
     */
    public static void startSoftUpdate(CheckVersionRequest updateInfo, Context context) {

        if (updateInfo == null || context == null) {
            return;
        }

        // Without a network connection no update check is started, even when the server reported a
        // newer version.
        if (!NetWorkMonitor.isNetworkAvailable(context)) {
            return;
        }

        if (TextUtils.isEmpty(updateInfo.versionCode)
                || TextUtils.isEmpty(updateInfo.downloadUrl)) {
            return;
        }

        PackageInfo packageInfo = DeviceInfoUtil.getPackageInfo(context);
        if (packageInfo == null) {
            return;
        }

        // The version code must be a decimal integer string; any other text throws
        // NumberFormatException, which this method does not catch.
        int versionCode = Integer.valueOf(updateInfo.versionCode);
        // Only a strictly higher code triggers the update: server 12 against installed 11 starts
        // the service, while 11 against 11 does nothing.
        if (versionCode > packageInfo.versionCode) {
            Intent service = new Intent(context, SoftUpdateService.class);
            service.setAction("update_show_dlg");
            service.putExtra("download_url",
                    updateInfo.downloadUrl);
            service.putExtra("update_tips",
                    updateInfo.updateTip);
            context.startService(service);
        }

    }

    /**
     * A null context leaves any earlier lock in the field untouched.
     */
    public static void acquireWakeLock(Context context) {
        if (context != null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // FULL_WAKE_LOCK keeps the screen and keyboard on, and ACQUIRE_CAUSES_WAKEUP turns the
            // screen on when acquired. Each call replaces the stored reference, so only the latest
            // lock can be released through releaseWakeLock.
            wakeLock = pm
                    .newWakeLock(
                            (PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP),
                            "wake_lock");

            if (wakeLock != null) {
                wakeLock.acquire();
            }
        }

    }

    /**
     * Releases the lock stored by the last acquireWakeLock call; with no stored lock it does
     * nothing.
     */
    public static void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    /**
     * Scales a base value of 6 by screen width relative to 480 pixels. A width of 480 or less
     * gives 6, 720 gives 9, and 1080 gives 13.5, rounded by rint to 14. A null context gives 0.
     */
    public static int getScreenScale(Context context) {
        int result = 0;
        if (context != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            if (metrics != null && metrics.widthPixels > 480) {
                double drt = 6.0;
                drt = metrics.widthPixels / 480.0 * 6;
                result = (int) Math.rint(drt);
            } else {
                result = 6;
            }

        }
        return result;
    }

    /**
     * 获取分享链接
     * 
     * @param mContext
     * @return
     */
    public static String getShareUrl(Context mContext) {
        // A null context yields the bare share address with no query parameters.
        if (mContext == null) {
            return "http://share.example";
        }
        // The query carries the channel flag resource, the channel code, the device id from
        // DeviceUtils and, when an account loads, its registId.
        String url = "http://share.example?srcChannel="
                + mContext.getString(R.string.soft_channelflag)
                + "&channelCode=" + getChannelCode();

        // 设备ID
        url += "&equipId=" + DeviceUtils.getUserId(mContext);

        // 用户id
        AccountInfo accountInfo = new AccountInfo().loadFromPrefs(mContext);
        // A registId that was never set is appended as the text "null", since string concatenation
        // converts a null reference that way.
        if (accountInfo != null) {
            url += "&userId=" + accountInfo.registId;
        }

        return url;
    }

    /**
     * Shows a short toast centred on screen; empty text or a null context shows nothing.
     */
    public static void showToast(String tips, Context context) {
        if ((!TextUtils.isEmpty(tips)) && context != null) {
            Toast toast = Toast.makeText(context, tips, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

    }

    /**
     * Receives the text the user entered in the dialog opened by showInputDialog.
     */
    public interface InputCallback {
        void onInput(String text);
    }

    /**
     * Returns a new bitmap with the source at the top-left, the watermark icon at the bottom-left
     * and white filling the rest. If the icon cannot be decoded the source itself is returned, and
     * null is returned when arguments are missing or allocation fails. The source bitmap is
     * neither modified nor recycled.
     */
    public static Bitmap addWatermark(Bitmap bitmap, Context context) {

        Bitmap result = null;

        if (bitmap != null && context != null) {
            result = bitmap;
            if (watermarkIcon == null) {
                watermarkIcon = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.water_mark_icon);
            }

            if (watermarkIcon != null) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                // The canvas is the source height plus the icon height plus a 60-pixel gap, and at
                // least as wide as the icon: a 400x300 source with a 100x40 icon gives a 400x400
                // result.
                height = bitmap.getHeight() + watermarkIcon.getHeight() + 60;
                if (watermarkIcon.getWidth() > width) {
                    width = watermarkIcon.getWidth();
                }

                if (watermarkIcon.getHeight() > height) {
                    height = watermarkIcon.getHeight();
                }

                // create a new bitmap
                try {
                    // createBitmap throws IllegalArgumentException for a zero or negative size and
                    // OutOfMemoryError for a large one; both are caught below and reported as a
                    // null result.
                    result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(result);

                    // draw default screen ground
                    canvas.drawColor(Color.WHITE);

                    // draw the sketch canvas
                    canvas.drawBitmap(bitmap, 0, 0, null);

                    // draw the water mark
                    canvas.drawBitmap(watermarkIcon, 0, height - watermarkIcon.getHeight(), null);
                    canvas.save(Canvas.ALL_SAVE_FLAG);
                    canvas.restore();
                } catch (OutOfMemoryError e) {
                    // Requests a collection after an allocation failure, so that memory may be
                    // freed before the next attempt.
                    System.gc();
                    result = null;
                } catch (IllegalArgumentException e) {
                    result = null;
                }

            }

        }

        return result;
    }

    /**
     * Same drawing as addWatermark but without the 60-pixel gap, so the icon sits directly below
     * the source image.
     */
    public static Bitmap addWatermarkCompact(Bitmap bitmap, Context context) {

        Bitmap result = null;

        if (bitmap != null && context != null) {
            result = bitmap;
            if (watermarkIcon == null) {
                watermarkIcon = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.water_mark_icon);
            }

            if (watermarkIcon != null) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                // A 400x300 source with a 100x40 icon gives a 400x340 result.
                height = bitmap.getHeight() + watermarkIcon.getHeight();
                if (watermarkIcon.getWidth() > width) {
                    width = watermarkIcon.getWidth();
                }

                // create a new bitmap
                try {
                    result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(result);

                    // draw default screen ground
                    canvas.drawColor(Color.WHITE);

                    // draw the sketch canvas
                    canvas.drawBitmap(bitmap, 0, 0, null);

                    // draw the water mark
                    canvas.drawBitmap(watermarkIcon, 0, height - watermarkIcon.getHeight(), null);
                    canvas.save(Canvas.ALL_SAVE_FLAG);
                    canvas.restore();
                } catch (OutOfMemoryError e) {
                    System.gc();
                    result = null;
                } catch (IllegalArgumentException e) {
                    result = null;
                }

            }

        }

        return result;
    }

    /**
     * Watermarks an image file and writes the result as JPEG to newPath. Returns newPath once
     * drawing completes, originPath when the icon or source image cannot be decoded, and null for
     * an empty path, a null context, a path that is not an existing regular file, or an allocation
     * failure.
     */
    public static String addWatermarkToFile(String originPath, String newPath,
            Context context) {
        String result = originPath;
        if (!TextUtils.isEmpty(originPath) && context != null) {
            File file = new File(originPath);
            // Returns null when the path is not an existing regular file.
            if (file == null || !file.isFile() || !file.exists()) {
                return null;
            }

            if (watermarkIcon == null) {
                watermarkIcon = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.water_mark_icon);
            }

            if (watermarkIcon != null) {
                // Decodes the whole image at full size; a file that is not a decodable image gives
                // null, and originPath is then returned unchanged.
                Bitmap bitmap = BitmapFactory.decodeFile(originPath);

                if (bitmap != null) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();

                    height = bitmap.getHeight() + watermarkIcon.getHeight();
                    if (watermarkIcon.getWidth() > width) {
                        width = watermarkIcon.getWidth();
                    }

                    // create a new bitmap
                    try {
                        Bitmap save = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(save);

                        // draw default screen ground
                        canvas.drawColor(Color.WHITE);

                        // draw the sketch canvas
                        canvas.drawBitmap(bitmap, 0, 0, null);

                        // draw the water mark
                        canvas.drawBitmap(watermarkIcon, 0, height - watermarkIcon.getHeight(), null);
                        canvas.save(Canvas.ALL_SAVE_FLAG);
                        canvas.restore();
                        // Writing happens inside saveBitmapToFile, which only prints its I/O
                        // errors, so newPath is returned once drawing succeeds.
                        saveBitmapToFile(newPath, save);
                        result = newPath;
                    } catch (OutOfMemoryError e) {
                        System.gc();
                        result = null;
                    } catch (IllegalArgumentException e) {
                        result = null;
                    }

                }

            }

        } else {
            result = null;
        }

        return result;

    }

    /**
     * Writes the bitmap as JPEG at quality 100, replacing any existing file at that path. JPEG has
     * no alpha channel, so transparent areas do not survive the write.
     */
    private static void saveBitmapToFile(String filePath, Bitmap bmp) {
        if (!TextUtils.isEmpty(filePath) && bmp != null) {
            if (bmp == null) {
                return;
            }
            File file = new File(filePath);

            // Creating the file first is only attempted; the FileOutputStream below creates or
            // truncates the file in any case.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {

                    e.printStackTrace();

                }
            }

            FileOutputStream fos;
            try {
                fos = new FileOutputStream(filePath);

                if (bmp != null && fos != null) {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();
                }

            } catch (FileNotFoundException e) {

                e.printStackTrace();
            } catch (IOException e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * Renders text into a bitmap sized from a StyledTextLayout, with the watermark icon near the
     * bottom. Returns null for empty text, a null context or an undecodable icon. The optional
     * paint contributes only its colour; the size always comes from NoteConstants.
     */
    public static Bitmap createTextBitmap(String text, Context context,
            int width, TextPaint paint) {

        Bitmap bitmap = null;

        if (!TextUtils.isEmpty(text) && context != null) {

            TextPaint textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(NoteConstants.ICON_SIZE_LARGE.intValue());
            textPaint.setColor(Color.BLACK);

            if (paint != null) {
                textPaint.setColor(paint.getColor());
            }

            // The layout is 20 pixels narrower than the requested width, and the bitmap adds those
            // 20 back, so a width of 480 gives 460-pixel text lines inside a 480-pixel-wide
            // bitmap. Lines use 1.3 times the normal spacing.
            StyledTextLayout layout = new StyledTextLayout(text, textPaint, width - 20,
                    Layout.Alignment.ALIGN_NORMAL, 1.3F, 0.f,
                    true);

            if (watermarkIcon == null) {
                watermarkIcon = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.water_mark_icon);
            }

            if (watermarkIcon == null) {
                return null;
            }

            // The height adds a 10-pixel top margin, the icon height and a 60-pixel gap to the
            // laid-out text height.
            int height = layout.getHeight() + 10 + watermarkIcon.getHeight() + 60;
            // RGB_565 has no alpha channel and uses half the memory of ARGB_8888, which suits an
            // opaque white background.
            bitmap = Bitmap.createBitmap(layout.getWidth() + 20, height,
                    Bitmap.Config.RGB_565);

            Canvas canvas = new Canvas(bitmap);
            // The text is shifted by 10 pixels on each axis to give it a margin; later drawing on
            // this canvas uses the shifted coordinates too.
            canvas.translate(10.0F, 10.0F);

            canvas.drawColor(Color.WHITE);

            layout.draw(canvas);
            canvas.drawBitmap(watermarkIcon, 0, height - watermarkIcon.getHeight(), null);

            canvas.save(Canvas.ALL_SAVE_FLAG);

        }

        return bitmap;

    }

    /**
     * The stored value is a URL prefix to which searchWeb appends the encoded keywords. This reads
     * mCxt without a null check.
     */
    public static String getSearchEngine(Context mCxt) {
        SharedPreferences prefs = mCxt.getSharedPreferences("easyNote",
                Context.MODE_PRIVATE);
        // Used when no engine has been saved yet.
        String url = prefs.getString("searchEnganerFlag", "http://m.baidu.com/s?ie=utf-8&oe=UTF-8&word=");

        return url;
    }

    /**
     * Empty URLs are ignored, so the stored engine can never be cleared back to the default
     * through this method.
     */
    public static void setSearchEngine(Context mCxt, String searchUrl) {
        if (mCxt != null && !TextUtils.isEmpty(searchUrl)) {
            SharedPreferences prefs = mCxt.getSharedPreferences("easyNote",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("searchEnganerFlag", searchUrl);
            editor.commit();
        }

    }

    /**
     * Opens the browser on the engine prefix followed by the keywords; a null context or empty
     * keywords or URL does nothing.
     */
    public static void searchWeb(Context context, String keyWords, String searchUrl) {
        if (context == null || TextUtils.isEmpty(keyWords)
                || TextUtils.isEmpty(searchUrl)) {
            return;
        }
        Uri uri = null;

        try {
            // The keywords are URL-encoded as UTF-8 form data, so "note 1" becomes "note+1". The
            // prefix must already end where the query value begins.
            uri = Uri.parse(searchUrl + URLEncoder.encode(keyWords, "utf-8"));
            if (uri == null) {
                return;
            }
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK allows starting the browser from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Must run before each count, because the counters are static and would otherwise keep totals
     * from the previous call.
     */
    private static void resetCounters() {
        AppUtils.letterCount = 0;
        AppUtils.digitCount = 0;
        AppUtils.chineseCount = 0;
        AppUtils.symbolCount = 0;
        AppUtils.lineCount = 0;
        AppUtils.spaceCount = 0;
    }

    /**
     * 
     * 统计
     * 
     * @param content
     * @return
     */
    public static Map<String, Integer> countCharacters(String content) {
        // Returns null for null or empty content. Otherwise the map has six keys: "en" for ASCII
        // letters, "num" for digits, "block" for newline runs, "space" for spaces, "ch" for other
        // letters and "char" for everything else.
        if (content != null && content.length() > 0) {

            resetCounters();

            Map<String, Integer> result = new HashMap<String, Integer>(6);
            char tmpChar;
            char tmpLast = 0;

            // Scans from the end, reading the preceding character each time, so a newline can be
            // compared with the one before it.
            for (int i = content.length() - 1; i >= 0; i--) {
                tmpChar = content.charAt(i);
                if (i > 0) {
                    tmpLast = content.charAt(i - 1);
                }

                if ((tmpChar >= 'a' && tmpChar <= 'z')
                        || (tmpChar >= 'A' && tmpChar <= 'Z')) {
                    letterCount++;
                } else if (tmpChar >= '0' && tmpChar <= '9') {
                    digitCount++;
                } else if (tmpChar == '\n') {
                    // A run of newlines counts once: in "ab\n\n1 ," the newline at index 3 follows
                    // another newline and is skipped, so block is 1, with en 2, num 1, space 1 and
                    // char 1.
                    if (tmpLast != '\n') {
                        lineCount++;
                    }
                } else if (tmpChar == ' ') {
                    spaceCount++;
                } else {
                    // Character.isLetter is true for non-ASCII letters, Chinese among them, so
                    // those land in "ch"; punctuation, tabs and other non-letters land in "char".
                    if (Character.isLetter(tmpChar)) {
                        chineseCount++;
                    } else {
                        symbolCount++;
                    }
                }
            }

            result.put("ch", chineseCount);
            result.put("en", letterCount);
            result.put("num", digitCount);
            result.put("block", lineCount);
            result.put("space", spaceCount);
            result.put("char", symbolCount);

            return result;
        } else {
            return null;
        }

    }

    /**
     * Returns null for an empty path or a missing file, otherwise whatever readFileText produces,
     * which is also null on a read error.
     */
    public static String readFileContent(String path) {
        String result = null;

        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                result = readFileText(file);
            }

        }
        return result;

    }

    /**
     * Fetches the URL with GET and writes the body to saveFullPath. Returns the number of bytes
     * written, or 0 for an empty argument, a URL that is not HTTP or HTTPS, or any error along the
     * way.
     */
    public static long downloadFile(String url, String saveFullPath) {
        long fileSize = 0;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(saveFullPath)) {

            // URLUtil.isNetworkUrl accepts only http and https URLs, so file or content URIs are
            // rejected before any connection is made.
            boolean isValidUrl = URLUtil.isNetworkUrl(url);
            if (!isValidUrl) {
                return fileSize;
            }

            HttpURLConnection connection = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL sound_url = new URL(url);
                connection = (HttpURLConnection) sound_url.openConnection();

                // Both the connect timeout and the read timeout are 30 seconds.
                connection.setConnectTimeout(30000);
                connection.setRequestMethod("GET");
                connection.connect();
                connection.setReadTimeout(30000);

                is = connection.getInputStream();
                if (is == null) {
                    return fileSize;
                }

                File file = new File(saveFullPath);

                // Any existing file is overwritten, since the FileOutputStream opened below
                // truncates it.
                if (!file.exists()) {
                    file.createNewFile();
                }

                fos = new FileOutputStream(saveFullPath);

                byte[] buf = new byte[4096];
                int numread = -1;
                int size = 0;
                // Copies in 4 KB chunks until read reports the end of the stream, writing exactly
                // the number of bytes each read returns; the running total is printed to standard
                // output.
                while ((numread = is.read(buf)) > 0) {
                    fos.write(buf, 0, numread);
                    size += numread;
                    System.out.println(size);
                }

                // On a partial failure the catch blocks reset this to 0, so callers cannot tell a
                // failed download from an empty one.
                fileSize = size;

                is.close();
                if (fos != null) {
                    fos.close();
                    fos = null;
                }

            } catch (IllegalArgumentException e) {

                e.printStackTrace();

                fileSize = 0;
            } catch (MalformedURLException e) {

                e.printStackTrace();
                fileSize = 0;
            } catch (IOException e) {

                fileSize = 0;
                e.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
                fileSize = 0;
            }
        }

        return fileSize;
    }

    /**
     * Converts a 24-hour time string into 12-hour form with an AM or PM suffix. Text that does not
     * parse in the chosen format gives an empty string.
     */
    public static String formatTimeOfDay(String mms, int flag) {
        String str = "";
        // A flag of 0 expects the date and time form "yyyy-MM-dd HH:mm"; any other flag expects
        // just "HH:mm", so "14:30" becomes "02:30 PM" and "00:05" becomes "12:05 AM".
        if (flag == 0) {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd hh:mm");
            Date date;
            try {
                date = sdf1.parse(mms);
                // The suffix is chosen from the parsed hour, because the hh field prints 12 for
                // both noon and midnight.
                if (date.getHours() < 12) {
                    str = str + sdf2.format(date) + " AM";
                } else {
                    str = str + sdf2.format(date) + " PM";
                }
            } catch (ParseException e) {
            }

        } else {
            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
            SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm");
            Date date;
            try {
                date = sdf1.parse(mms);
                if (date.getHours() < 12) {
                    str = str + sdf2.format(date) + " AM";
                } else {
                    str = str + sdf2.format(date) + " PM";
                }
            } catch (ParseException e) {
            }
        }

        return str;

    }

    /**
     * 判断当前字符串是否为日期格式
     * 
     * @param date
     * @return
     */
    public static boolean isValidDate(final String date) {
        // Null input throws inside parse and is caught, so it gives false, as does any unparseable
        // text.
        boolean valid = false;
        // yyyy-MM-dd
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Strict parsing rejects out-of-range fields such as month 13 or day 32. parse(String)
        // still succeeds when a valid date is followed by extra text.
        format.setLenient(false);
        try {
            format.parse(date);
            valid = true;
        } catch (Exception e) {
        }
        return valid;

    }

    /**
     * 是否为闰年
     * 
     * @param cal
     * @return
     */
    public static boolean isLeapYear(Calendar cal) {
        // Applies the Gregorian rule to the calendar's year: 2000 is divisible by 400 and is leap,
        // 1900 is divisible by 100 but not 400 and is not, and 2024 is divisible by 4 and is leap.
        int year = cal.get(Calendar.YEAR);
        if (year % 400 == 0) {
            return true;
        } else {
            if (year % 4 == 0 && year % 100 != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 是否为中文环境
     * 
     * @param context
     * @return
     */
    public static boolean isChineseLocale(Context context) {
        // True only for the country codes CN and TW in the current configuration; the language is
        // not checked.
        return context.getResources().getConfiguration().locale.getCountry()
                .equals("CN")
                || context.getResources().getConfiguration().locale
                        .getCountry().equals("TW");
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Activity activity) {
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (activity.getCurrentFocus() == null) {
            return;
        }
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 高亮keyword
     * 
     * @param text
     * @param keyword
     */
    public static SpannableString highlightKeyword(String text,
            final String keyword) {
        // Returns null for empty text. With an empty keyword, or one that is not found, the text
        // is returned without any span.
        if (!TextUtils.isEmpty(text)) {
            SpannableString spanString = new SpannableString(text);
            if (!TextUtils.isEmpty(keyword)) {
                // Only the first occurrence is coloured red, and the search is case-sensitive.
                int i = text.indexOf(keyword);
                if (i >= 0) {
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
                    spanString.setSpan(span, i, i + keyword.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            return spanString;
        }

        return null;
    }

    /**
     * 判断当前应用程序处于后台还是前台
     * 
     * @param context
     * @return
     */
    public static boolean isAppInBackground(Context context) {
        // Looks only at the single most recent task.
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) returns at most one entry, the task currently in front.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            // The app counts as in the background when the top activity belongs to any other
            // package; an empty task list counts as foreground.
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * An empty package name or a null context gives false without asking the package manager.
     */
    public static boolean isPackageInstalled(Context context,
            final String packagename) {
        boolean installed = false;
        if (context != null && !TextUtils.isEmpty(packagename)) {
            try {
                // GET_UNINSTALLED_PACKAGES also finds apps that were uninstalled but kept their
                // data, so such packages count as installed here.
                context.getPackageManager().getApplicationInfo(packagename,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
        }

        return installed;
    }

    /**
     * 判断SD卡是否被挂载
     * 
     * @return
     */
    public static boolean isSdCardMounted() {
        // Only the fully mounted, read-write state counts; read-only media and any exception give
        // false.
        boolean mounted = false;
        try {
            mounted = Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED);
        } catch (Exception e) {
            e.printStackTrace();
            mounted = false;
        }

        return mounted;
    }

    /**
     * Accepts plain files whose extension, the text after the last dot, exactly matches one of the
     * given entries. The array must be non-null, and empty entries are skipped.
     */
    public static class ExtensionsFileFilter implements FileFilter {

        private String[] extensions;

        public ExtensionsFileFilter(String[] extension) {
            extensions = extension;
        }

        @Override
        public boolean accept(File pathname) {
            boolean result = false;
            if (pathname != null && !pathname.isDirectory()) {
                String name = pathname.getName();

                // Names without any dot are rejected.
                int index = name.lastIndexOf(".");
                long len = pathname.length();
                if (index != -1 && index != len - 1) {

                    String ext = name.substring(index + 1);
                    // The comparison is case-sensitive, so "jpg" does not match "JPG".
                    for (String filter : extensions) {
                        if (!TextUtils.isEmpty(filter)) {
                            if (TextUtils.equals(filter, ext)) {
                                result = true;
                                break;
                            }
                        }
                    }

                }

            }
            return result;
        }

    }

    /**
     * Single-extension form of ExtensionsFileFilter; the extension given must be non-null, because
     * accept calls equals on it.
     */
    public static class ExtensionFileFilter implements FileFilter {

        private String extension = null;

        // only accept a single extension in FileFilter
        public ExtensionFileFilter(String extension) {
            this.extension = extension;
        }

        @Override
        public boolean accept(File pathname) {
            boolean result = false;
            if (pathname != null && !pathname.isDirectory()) {
                String name = pathname.getName();
                int index = name.lastIndexOf(".");
                long len = pathname.length();
                if (index != -1 && index != len - 1) {
                    // The extension is compared case-sensitively with the text after the last dot
                    // of the name.
                    if (extension.equals(name.substring(index + 1))) {
                        result = true;
                    }
                }

            }
            return result;
        }

    }

}
