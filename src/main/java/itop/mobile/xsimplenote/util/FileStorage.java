/*
 * Builds the storage paths the note app uses and wraps basic file operations on them. Paths come
 * in two families: constants rooted at the external storage directory, fixed once when the class
 * loads, and method-built paths rooted at getAppDataPath, which asks the application instance for
 * its sdcard path on every call. The copy, move, write and read helpers catch I/O exceptions and
 * print them rather than throwing. Callers therefore learn of failure only from return values or
 * from the state of the files. moveFile falls back on copyFile when a rename fails.
 */
package itop.mobile.xsimplenote.util;

import android.os.Environment;
import android.text.TextUtils;

import itop.mobile.xsimplenote.ValritorApplication;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.channels.FileChannel;

//文件的操作
public class FileStorage {

	public static final String ROOT_DIR_NAME = "EasyNote";
	public static final String SYSTEM_DIR_NAME = "System";
	public static final String TEMP_DIR_NAME = "tempfiles";
	public static final String APK_DIR_NAME = "apks";
	public static final String TEXT_NOTES_DIR_NAME = "Text Notes";
	public static final String RECORDED_DIR_NAME = "Recorded Files";
	public static final String SKETCH_DIR_NAME = "Sketch Files";
	public static final String DOODLES_DIR_NAME = "Doodles";
	public static final String THUMBNAIL_DIR_NAME = "thumbnail";
	public static final String FONTS_INFO_DIR_NAME = "fontsInfo";
	public static final String BAK_DIR_NAME = "bakfiles";
	public static final String CLUND_FILE_NAME = "clund_file.txt";
	/**
	 * Computed once at class load from Environment, so it does not follow getAppDataPath; like
	 * every path here it ends with a slash, e.g. "<external>/EasyNote/".
	 */
	public static final String ROOT_PATH = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/").append(ROOT_DIR_NAME).append("/").toString();
	public static final String SKETCH_FONTS_PATH = new StringBuilder(ROOT_PATH).append(SYSTEM_DIR_NAME).append("/").append(SKETCH_DIR_NAME).append("/").append(FONTS_INFO_DIR_NAME).append("/").toString();
	public static final String DOODLES_FONTS_PATH = new StringBuilder(ROOT_PATH).append(SYSTEM_DIR_NAME).append("/").append(DOODLES_DIR_NAME).append("/").append(FONTS_INFO_DIR_NAME).append("/").toString();
	/**
	 * The trailing slash lets callers append a file name directly, as TextUtil.saveNoteToFile does
	 * with the title plus ".txt".
	 */
	public static String getAppRootPath() 
	{
		return new StringBuilder(getAppDataPath()).append("/").append(ROOT_DIR_NAME).append("/").toString();
	}
	
	public static String getSystemPath() 
	{
		return new StringBuilder(getAppDataPath()).append("/").append(ROOT_DIR_NAME).append("/").append(SYSTEM_DIR_NAME).append("/").toString();
	}
	/**
	 * getSystemPath already ends with a slash, so folder names are appended without a leading one,
	 * giving "<data>/EasyNote/System/Sketch Files/thumbnail/".
	 */
	public static String getSketchThumbnailPath() 
	{
		return new StringBuilder(getSystemPath()).append(SKETCH_DIR_NAME).append("/").append(THUMBNAIL_DIR_NAME).append("/").toString();
	}
	public static String getSketchFontsPath() 
	{
		return new StringBuilder(getSystemPath()).append(SKETCH_DIR_NAME).append("/").append(FONTS_INFO_DIR_NAME).append("/").toString();
	}
	public static String getDoodlesFontsPath() 
	{
		return new StringBuilder(getSystemPath()).append(DOODLES_DIR_NAME).append("/").append(FONTS_INFO_DIR_NAME).append("/").toString();
	}
	/**
	 * TEMP_PATH is relative, so the result is
	 * "<data>/EasyNote/System/tempfiles/registerAccount.xml".
	 */
	public static String getRegisterAccountPath() 
	{
		return new StringBuilder(getAppDataPath()).append("/").append(TEMP_PATH).append("/").append("registerAccount.xml").toString();
	}

	/**
	 * 判断存储卡是否挂载
	 */
	public static boolean isExternalStorageMounted() 
	{
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
	/**
	 * 判断指定文件是否存在
	 * @param filePath
	 * @return 存在为true, 不存在为false, 参数无效为false
	 */
	public static boolean fileExists(String filePath) {
		if(TextUtils.isEmpty(filePath)) {
			return false;
		}else {
			File file = new File(filePath);
			return file.exists();
		}
	}
	
	
	/**
	 * These are relative to the app data path and carry no leading or trailing slash; callers add
	 * the separators.
	 */
	public static String TEMP_PATH = "EasyNote/System/tempfiles";
	public static String BAK_PATH = "EasyNote/System/Text Notes/bakfiles";
	public static String APK_PATH = "EasyNote/System/apks";
	public static String TEMP_NAME = "easynote_temp";

	/**
	 * @param file
	 * @return     生成的文件的MimeType
	 */
	public static String getMimeType(File file) {
		String mimeType = null;
		String name = null;
		if(file != null && !TextUtils.isEmpty((name = file.getName()))) {
			String fileType = name.substring(name.lastIndexOf(".") + 1,name.length()).toLowerCase();
			if(!TextUtils.isEmpty(fileType)) {
				if(fileType.equals("apk")) {
					mimeType = "application/vnd.android.package-archive";
				} else if (fileType.equals("m4a") || fileType.equals("mp3") || fileType.equals("mid") 
						|| fileType.equals("wav") || fileType.equals("xmf") || fileType.equals("ogg")) {
					mimeType = "audio/*";
				} else if(fileType.equals("3gp") || fileType.equals("mp4") || fileType.equals("wmv") 
						|| fileType.equals("rmvb") || fileType.equals("avi")) {
					mimeType = "video/*";
				} else if(fileType.equals("jpg") || fileType.equals("png") || fileType.equals("jpeg") 
						|| fileType.equals("gif") || fileType.equals("bmp")) {
					mimeType = "image/*";
				}
			}
		}
		return mimeType;
	};
	
	/**
	 * @category 写入String 类型到文件
	 * @param string
	 * @param fileName 写入的文件名
	 */
	public static void writeStringToFile(String string, String fileName) {
		try {
			File file = new File(fileName);//首先获取到写文件的输出流
			FileOutputStream out = new FileOutputStream(file);
			PrintStream print = new PrintStream(out);
			print.println(string);//写入文件
			print.close();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 写数据到文件
	 * @param inputStream 写入内容的输入流
	 * @param fileName   写入的文件名
	 */
	public static void copyStreamToFile(InputStream inputStream, String fileName) {
		if(inputStream == null || fileName == null) {
			return;
		}
		byte[] buffer = new byte[1024];
		try {
			File file = new File(fileName);
			FileOutputStream outputStream = new FileOutputStream(file);
			for(int i = inputStream.read(buffer); i != -1; i = inputStream.read(buffer)) {	 	
				outputStream.write(buffer, 0, i);
			}
			inputStream.close();
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 删除指定的文件
	 * @param fileName  欲删除的文件名
	 * @return   删除是否成功
	 */
	public static boolean deleteFile(String fileName) {
		boolean delFlag = true;
		File file = new File(fileName);
		if(file.isFile() && file.exists()) {
			file.delete();
		}else {
			delFlag = false;
		}
		return delFlag;
		
	}
	
	/**
	 * Returns silently when either name is empty or the source is not an existing file. The target
	 * is created first if it is missing.
	 */
	public static void moveFile(String oldFileName, String newFileName) {
		if(TextUtils.isEmpty(oldFileName) || TextUtils.isEmpty(newFileName)) {
			return;
		}
		File oldFile = new File(oldFileName);
		if(!oldFile.isFile() || !oldFile.exists()) {
			return;
		}
		File newFile = new File(newFileName);
		if(!newFile.exists()) {
			try {
				newFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		boolean moved = oldFile.renameTo(newFile);
		// A rename can fail, for example across storage volumes, so the data is copied instead and
		// equal lengths are taken as success.
		if(!moved) {
			copyFile(oldFileName, newFileName);
			// Length is the only check on the copy. An empty source against the freshly created
			// empty target also counts as moved.
			moved = newFile.length() == oldFile.length();
		}
		
		// Runs only when the rename or the copy succeeded, so the source is kept otherwise.
		if(moved) {
			oldFile.delete();
		}
	}

	/**
	 * Sources that are empty names, missing or not regular files are ignored. The target is
	 * overwritten, and errors are printed rather than thrown.
	 */
	public static void copyFile(String oldFileName, String newFileName) {
		if(TextUtils.isEmpty(oldFileName) || TextUtils.isEmpty(newFileName)) {
			return;
		}
		File oldFile = new File(oldFileName);
		if(oldFile.isFile() && oldFile.exists()) {
	 		FileChannel inChannel = null;
			FileChannel outChannel = null;
			try {
				@SuppressWarnings("resource")
				FileInputStream fileInputStream = new FileInputStream(oldFile);
				inChannel = fileInputStream.getChannel();
				@SuppressWarnings("resource")
				FileOutputStream fileOutputStream = new FileOutputStream(newFileName);
				outChannel = fileOutputStream.getChannel();
				// Transfers the whole source size from position 0 in a single call.
				outChannel.transferFrom(inChannel, 0L, inChannel.size());
				if(inChannel != null) {
					inChannel.close();
				}
				if(outChannel != null) {
					outChannel.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Open a reader whose charset is chosen from the Byte Order Mark(BOM)
	 * @param file
	 * @return
	 */
	public static BufferedReader openBufferedReader(File file) {
		BufferedReader reader = null;
		try {
			FileInputStream fis = new FileInputStream(file);
			BufferedInputStream bis = new BufferedInputStream(fis);
			// The mark lets the three peeked bytes be reset, so the reader still receives the
			// stream from its first byte. A file shorter than three bytes leaves zeros in the
			// buffer and falls through to GBK.
			bis.mark(4);
			byte[] first3bytes = new byte[3];
			bis.read(first3bytes);//找到文档的前三个字节并自动判断文档类型。  
			bis.reset();
			if(first3bytes[0] == (byte) 0xEF && 
					first3bytes[1] == (byte) 0xBB && first3bytes[2] == (byte) 0xBF) {// utf-8
				reader = new BufferedReader(new InputStreamReader(bis, "utf-8"));
			} else if (first3bytes[0] == (byte) 0xFF && first3bytes[1] == (byte) 0xFE) {
				reader = new BufferedReader(new InputStreamReader(bis, "unicode"));//UTF-16LE  
			} else if (first3bytes[0] == (byte) 0xFE && first3bytes[1] == (byte) 0xFF) {
				reader = new BufferedReader(new InputStreamReader(bis, "utf-16be"));//UTF-16BE  
			} else if(first3bytes[0] == (byte) 0xFF && first3bytes[1] == (byte) 0xFF) {
				reader = new BufferedReader(new InputStreamReader(bis, "utf-16le"));//UTF-16LE    
			} else {
				reader = new BufferedReader(new InputStreamReader(bis, "GBK"));//GBK  
			}
		} catch (Exception e) {
		}
		return reader;
	}
	/**
	 * called to remove extension in the filename 
	 * @param fileName 
	 * @return fileName null if the param is invalid
	 */
	public static String removeExtension(String fileName) {
		String name = null;
		if(!TextUtils.isEmpty(fileName)) {
			int postfixIndex = fileName.lastIndexOf(".");
			if(postfixIndex > 0) {
				name = fileName.substring(0, postfixIndex);
			}
		}
		return name;
	}
	
	/**
	 * 得到一个已存在的文件的扩展名
	 * @param filePath  文件路径 eg. /storage/sdcard0/myTestFile.bak
	 * @return Extension of the File without dot, e.g. "bak" or null if the file doesn't exist
	 * if there's no extension for the name, e.g..bak, then null is returned too
	 */
	public static String getExistingFileExtension(String filePath) {
		String ext = null;
		if(TextUtils.isEmpty(filePath)) {
			return ext;
		}
		File file = new File(filePath);
		if(!file.exists()) {
			return ext;
		}
		String name = file.getName();
		if(!TextUtils.isEmpty(name)) {
			int index = name.lastIndexOf(".");
			if(index > 0) {
				ext = name.substring(index + 1);
			}
		}
		return ext;
	}
	
	/**
	 * 获取文件扩展名
	 * @param name 文件名或路径
	 * @category like function getExistingFileExtension(String filePath), we can apply this function to both 
	 * 	1. a path or
	 * 	2. a filename
	 * @return If there is no valid extension like ".bak" or ".exe", null is returned or the extension is returned without dot, e.g. "bak"
	 */
	public static String getFileExtension(String name) {
		String ext = null;
		if(!TextUtils.isEmpty(name)) {
			int index = name.lastIndexOf(".");
			if(index > 0) {
				ext = name.substring(index + 1);
			}
		}
		return ext;
	}
	
	/**
	 * @return application data root path
	 */
	public static String getAppDataPath() {
		return ValritorApplication.getInstance().getSdcardPath();
	}
}
