/*
 * Saves bitmaps as JPEG files and decodes image resources. Both methods return false or null
 * instead of throwing, and both close any stream they opened.
 */
package itop.mobile.xsimplenote.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片的保存、生成与读取
 */
public class BitmapUtils {

	/**
	 * 把图片以JPEG格式(质量100)保存到指定路径，所在目录不存在时先创建；已有文件被覆盖
	 * @return 保存成功返回true
	 */
	public static boolean saveJpeg(String filePath, Bitmap bitmap) {
		if (TextUtils.isEmpty(filePath) || null == bitmap) {
			return false;
		}
		File file = new File(filePath);
		File parent = file.getParentFile();
		if (null != parent && !parent.exists()) {
			// The mkdirs result is not checked; if the directory is still missing, opening the
			// stream throws and false is returned.
			parent.mkdirs();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// compress reports whether encoding succeeded, and the stream is closed in finally
			// either way.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (null != fos) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 读取资源中的图片(按原始尺寸，不随屏幕密度缩放)
	 */
	public static Bitmap decodeRawResource(Context context, int resId) {
		if (null == context) {
			return null;
		}
		InputStream is = null;
		try {
			is = context.getResources().openRawResource(resId);
			return BitmapFactory.decodeStream(is);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
