/*
 * Downloads a URL to a file path through AppUtils.downloadFile, after creating the parent
 * directory.
 */
package itop.mobile.xsimplenote.util;

import android.text.TextUtils;

import java.io.File;

/**
 * 通过HTTP把文件下载到本地路径
 */
public class FileDownloader {

	/**
	 * 下载 url 指向的文件并保存为 savePath(所在目录不存在时先创建，已有文件被覆盖)
	 * @return 下载到内容时返回true
	 */
	public static boolean download(String url, String savePath) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath)) {
			return false;
		}
		File parent = new File(savePath).getParentFile();
		if (null != parent && !parent.exists()) {
			parent.mkdirs();
		}
		// Only a positive result counts as success; empty arguments return false without any
		// request.
		return AppUtils.downloadFile(url, savePath) > 0;
	}
}
