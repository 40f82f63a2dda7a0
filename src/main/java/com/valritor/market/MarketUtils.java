/*
 * Static helpers shared across the market screens: persisting the last fetched app list as one
 * JSON object per line and mirroring it in memory, formatting sizes, Base64, toasts, dp
 * conversion, and starting ShowDataThread. cachedDrawables and loadedImageCount are shared with
 * ShowDataThread and ShowDataImageCallback, which fill the array slot by slot and count finished
 * icon loads.
 */
package com.valritor.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.Toast;

import com.valritor.service.NetWorkMonitor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MarketUtils {
	/**
	 * Slot i holds the icon of the i-th app in ShowDataThread's result; each run replaces the
	 * array.
	 */
	static Drawable[] cachedDrawables = new Drawable[8];
	static List<AppData> cancelAppList = null;
	/**
	 * For values below 1, "####.0" would print 0.5 as ".5", so formatNumber switches to "0.00",
	 * giving "0.50".
	 */
	static DecimalFormat oneDecimalFormat = new DecimalFormat("####.0");
	static DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");
	private static final String saveFilePath = ImageLoader.ICON_DIR
			+ "save_file_path.img";
	public static int loadedImageCount = 0;

	public static void addAppListToCancel(List<AppData> list) {
		System.out.println("CommonUtils addAppListToCancel");
		// Null or empty input leaves the previous list untouched; otherwise the contents are
		// replaced and written to disk.
		if (list == null || list.isEmpty()) {
			return;
		}
		if (cancelAppList == null) {
			cancelAppList = new ArrayList<AppData>();
		}
		cancelAppList.clear();
		cancelAppList.addAll(list);

		saveAppListToFile(cancelAppList);
	}

	public static List<AppData> getAppListFromCancel() {
		System.out.println("CommonUtils getAppListFromCancel");
		// Falls back to the saved file when memory holds nothing; returns null if neither source
		// has data.
		if (cancelAppList == null || cancelAppList.isEmpty()) {
			List<AppData> list = loadAppListFromFile();
			if (list == null || list.isEmpty()) {

			} else {
				if (cancelAppList == null) {
					cancelAppList = new ArrayList<AppData>();
				}
				cancelAppList.clear();
				cancelAppList.addAll(list);
			}
		}
		return cancelAppList;
	}

	public static void openUrl(String url, Context context) {
		if (TextUtils.isEmpty(url) || context == null) {
			return;
		}
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			// Required when the context is not an Activity; failures such as no app handling the
			// URL are printed and ignored.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri contentUrl = Uri.parse(url);
			intent.setData(contentUrl);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String formatNumber(double num) {
		if (num >= 1) {
			return oneDecimalFormat.format(num);
		}
		return twoDecimalFormat.format(num);
	}

	public static String formatSize(long size) {
		// Example: 512 gives "512B", 1536 gives "1KB" because integer division truncates, and
		// 2621440 gives "2.5M".
		if (size < 1024) {
			return size + "B";
		}
		if (size < 1024 * 1024) {
			return (size / 1024) + "KB";
		}
		double mb = size / (1024.0 * 1024.0);
		return formatNumber(mb) + "M";
	}

	public static String encodeBase64(String s) {
		try {
			return Base64.encodeToString(s.getBytes("UTF-8"), Base64.DEFAULT);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// On encoding failure the input is returned unencoded.
		return s;
	}

	public static String decodeBase64(String s) {
		return new String(Base64.decode(s, Base64.DEFAULT),
				Charset.forName("UTF-8"));
	}

	public static void saveAppListToFile(List<AppData> list) {
		try {
			File file = new File(saveFilePath);
			File path = file.getParentFile();
			if (path != null) {
				if (!path.exists()) {
					path.mkdirs();
				}
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			// The stream truncates the file, so it only ever holds the latest list; all errors,
			// including a null list, are printed and swallowed.
			FileOutputStream outputStream = new FileOutputStream(file);
			String jsonStr = null;
			for (AppData data : list) {
				if (data == null) {
					continue;
				}
				jsonStr = data.getJsonObj();
				if (TextUtils.isEmpty(jsonStr)) {
					continue;
				}
				// getBytes() uses the platform charset, matching the default-charset reader in
				// loadAppListFromFile.
				outputStream.write(jsonStr.getBytes());
				outputStream.write("\n".getBytes());
			}
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static List<AppData> loadAppListFromFile() {
		List<AppData> listData = null;
		File file = new File(saveFilePath);
		if (!file.exists()) {
			// A missing file gives null and an empty file an empty list; any line that fails to
			// parse discards everything read and yields null.
			return listData;
		}
		try {
			Gson gson = new GsonBuilder().create();
			AppData data = null;
			listData = new ArrayList<AppData>(10);
			FileInputStream fileInputStream = new FileInputStream(file);
			InputStreamReader inputStreamReader = new InputStreamReader(
					fileInputStream);
			BufferedReader bufferedReader = new BufferedReader(
					inputStreamReader);
			String dataJsonStr = null;
			while ((dataJsonStr = bufferedReader.readLine()) != null) {
				data = gson.fromJson(dataJsonStr,
						new AppDataTypeToken().getType());
				if (data != null) {
					listData.add(data);
				}
			}
			bufferedReader.close();
			inputStreamReader.close();
		} catch (Exception e) {
			listData = null;
			e.printStackTrace();
		}
		return listData;
	}

	public static void showToast(String message, Context context) {
		if (TextUtils.isEmpty(message) || context == null) {
			return;
		}
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static int dpToPx(Context context, int dp) {
		int px = 0;
		if (context == null) {
			return px;
		}
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		if (metrics == null) {
			return px;
		}
		// Truncates: 283 dp at density 1.5 is 424.5, giving 424 px.
		px = (int) (dp * metrics.density);
		return px;
	}

	public static void loadShowData(final Context context, final Handler handler) {
		System.out.println("getShowData0");
		if (!NetWorkMonitor.isNetworkAvailable(context)) {
			showToast(
					context.getString(AppResources.Dimen.noNetworkToast),
					context);
			if (handler != null) {
				// Message 0 with no data lets a handler such as MainHandler hide its progress
				// layout even though nothing was fetched.
				handler.sendEmptyMessage(0);
			}
			return;
		}
		System.out.println("getShowData1");
		// Reset before the thread starts, since ShowDataImageCallback counts up from here to
		// decide when to stop the loop.
		loadedImageCount = 0;
		Thread thread = new ShowDataThread(handler);
		thread.start();
	}

	public static Drawable[] getDrawables() {
		return cachedDrawables;
	}

	public static Thread workerThread = null;
}
