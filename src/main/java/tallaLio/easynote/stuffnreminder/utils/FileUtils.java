/*
 * Static path constants and file helpers for the app's folder tree under the external storage root
 * (EasyNote/System/… with sketch, doodle, font, thumbnail, apk, backup and temp subfolders). Path
 * getters join these names with "/" and end directory paths with "/". Some paths are relative to
 * the storage root instead. The rest are independent helpers for MIME type lookup, copying,
 * moving, deleting and BOM-aware text reading. Most helpers report failure by returning null or
 * false, or by printing the stack trace, rather than throwing.
 */
package tallaLio.easynote.stuffnreminder.utils;

import android.os.Environment;
import android.text.TextUtils;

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

public class FileUtils {

    /** 外部存储根目录路径. */
    public static String externalStoragePath = Environment
            .getExternalStorageDirectory().getAbsolutePath();

    /** 程序文件夹目录路径. */
    public static String appDir = externalStoragePath + "/EasyNote" + "/";
    
	/** 程序压缩的文件夹目录路径. */
    public static String tempDirPath = "EasyNote/System/tempfiles";

    /** 程序文件夹名称. */
    public static final String APP_DIR_NAME = "EasyNote";
    
    public static final String DATA_FILE_NAME = "clund_file.txt";
    
    /** 程序系统文件夹. */
    public static final String SYSTEM_DIR_NAME = "System";

    /** 备份压缩文件文件的文件夹. */
    public static final String TEMP_DIR_NAME = "tempfiles";
    
    /** 存放apk的文件夹. */
    public static final String APK_DIR_NAME = "apks";
    
    public static final String TEXT_NOTES_DIR_NAME = "Text Notes";
    public static final String RECORDED_DIR_NAME = "Recorded Files";
    
    /** 绘制便签存放的文件夹. */
    public static final String SKETCH_DIR_NAME = "Sketch Files";
    
    /** 涂鸦便签存放的文件夹. */
    public static final String DOODLES_DIR_NAME = "Doodles";
    
    /** * 绘制便签缩略图存放的文件夹. */
    public static final String THUMBNAIL_DIR_NAME = "thumbnail";
    
    /** 字体数据放置的文件夹 */
    public static final String FONTS_INFO_DIR_NAME = "fontsInfo";
    
    public static final String BAK_DIR_NAME = "bakfiles";
    
    /**
     * Gives the same string as appDir and getAppDir(): the storage root, the app folder name and a
     * trailing slash.
     */
    public static final String APP_ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + APP_DIR_NAME + "/";
    
    public static final String SKETCH_FONTS_DIR = APP_ROOT_DIR + SYSTEM_DIR_NAME + "/" + SKETCH_DIR_NAME + "/" + FONTS_INFO_DIR_NAME + "/";
    
    public static final String DOODLES_FONTS_DIR = APP_ROOT_DIR + SYSTEM_DIR_NAME + "/" + DOODLES_DIR_NAME + "/" + FONTS_INFO_DIR_NAME + "/";
    
    /**
     * This path, apkDirPath and tempDirPath are relative to the external storage root, so callers
     * must prefix externalStoragePath, as getRegisterAccountPath does with tempDirPath.
     */
    public static String backupDirPath = "EasyNote/System/Text Notes/bakfiles";
    
    public static String apkDirPath = "EasyNote/System/apks";
    
    public static String tempFileName = "easynote_temp";
    
    public static String getAppDir(){
    	return externalStoragePath + "/" + APP_DIR_NAME + "/";
    }
    
    public static String getSystemDir(){
    	return externalStoragePath + "/" + APP_DIR_NAME + "/" + SYSTEM_DIR_NAME + "/";
    }
    
    public static String getThumbnailDir() {
    	return getSystemDir() + SKETCH_DIR_NAME + "/" +  THUMBNAIL_DIR_NAME + "/";
    }
    
    public static String getSketchFontsDir(){
    	return getSystemDir() + SKETCH_DIR_NAME + "/" +  FONTS_INFO_DIR_NAME + "/";
    }
    
    
    public static String getDoodleFontsDir() {
    	return getSystemDir() + DOODLES_DIR_NAME + "/" +  FONTS_INFO_DIR_NAME + "/";
    }
    
    public static String getRegisterAccountPath() {
    	return externalStoragePath + "/" + tempDirPath + "/" + "registerAccount.xml" ;
    }
    
    /**
     * 获得文件的mimetype
     *
     * @param f the f
     * @return the mime type
     */
    public static String getMimeType(File f) {
        if ( null == f ){
            return null;
        }
        String type = null;
        String name = f.getName();
        if ( TextUtils.isEmpty(name) ){
            return null;
        }
        
        String end = name.substring(name.lastIndexOf(".") + 1,
                name.length()).toLowerCase();
        if (TextUtils.isEmpty(end)){
            return null;
        }
        
        if (end.equals("apk")){
            type = "application/vnd.android.package-archive";
        } else if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
                || end.equals("wav") || end.equals("xmf") || end.equals("ogg")) {
            type = "audio/*";
        } else if (end.equals("3gp") || end.equals("mp4") || end.equals("wmv")
                || end.equals("rmvb") || end.equals("avi")) {
            type = "video/*";
        } else if (end.equals("jpg") || end.equals("png") || end.equals("jpeg")
                || end.equals("gif") || end.equals("bmp")) {
            type = "image/*";
        }
        return type;
    }


    /**
     * Write string to file.
     *
     * @param str the str
     * @param path the path
     */
    public static void writeStringToFile(String str, String path) {
        try {

            File file = new File(path);

            FileOutputStream out = new FileOutputStream(file);

            PrintStream p = new PrintStream(out);

            // println appends a line separator, so the file holds the string plus a trailing
            // newline, and any existing content at the path is replaced.
            p.println(str);
            p.close();
            out.close();

        } catch (Exception e) {

            e.printStackTrace();
        }

    }
    
    /**
     * 字符流拷贝至文件
     *
     * @param inputStream the input stream
     * @param filePath    the file path
     */
    public static void copyStreamToFile(InputStream inputStream, String filePath) {
        // The caller's input stream is closed here after a successful copy. If an exception
        // occurs, neither stream is closed.
        if (inputStream == null || filePath == null) {
            return;
        }
        byte[] buf = new byte[1024];
        try {
            File filePic = new File(filePath);
            FileOutputStream out = new FileOutputStream(filePic);
            int len = inputStream.read(buf);
            while (len != -1) {
                out.write(buf, 0, len);
                len = inputStream.read(buf);
            }
            inputStream.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据文件路径删除文件
     * @param filePath
     */
    public static boolean deleteFile(String filePath) {
        boolean result = false;
        File file = new File(filePath);
        // The result shows whether a regular file existed at the path; the return value of
        // delete() is not checked.
        if(file.isFile() && file.exists()) {
            file.delete();
            result = true;
        }
        return result;
    }
    
	/**
	 * 移动文件
	 * sourcePath文件全路径
	 * aimPath目的文件路径,文件名称必须和sourcePath的文件名称一致
	 * @param sourcePath
	 * @param aimPath
	 */
	public static void moveFile(String sourcePath, String aimPath){
		if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(aimPath)){
			return ;
		}
		
	    File srcFile = new File(sourcePath);
	    if(!srcFile.isFile()||!srcFile.exists()){
	    	return ;
	    }
	    
	    // aimPath must be the full target file path, not a directory. An empty target file is
	    // created first when absent, then renameTo moves the source onto it.
	    File cplFile = new File(aimPath);
	    if (!cplFile.exists()){
	    	try {
				cplFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
	    }
	    if (srcFile.renameTo(cplFile)) {
	    	srcFile.delete();
	    }
	}
	
	/**
	 * 复制文件.
	 * @param sourcePath
	 * @param aimPath
	 */
	public static void copyFile(String sourcePath, String aimPath){
		if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(aimPath)){
			return ;
		}
		
	    File srcFile = new File(sourcePath);
	    if(!srcFile.isFile()||!srcFile.exists()){
	    	return ;
	    }
	    
	    try {
	    	FileInputStream srcInputStream = new FileInputStream(srcFile);
			FileChannel fcIn = srcInputStream.getChannel();
			
			FileOutputStream outputStream = new FileOutputStream(aimPath);
			FileChannel fcOut = outputStream.getChannel();
			
			// Copies the whole source from position 0 in a single transferFrom call sized to the
			// source length, overwriting the target.
			fcOut.transferFrom(fcIn, 0, fcIn.size());
			
			fcIn.close();
			fcOut.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

    /**
     * Open text file.
     *
     * @param theFile the the file
     * @return the buffered reader
     */
	@SuppressWarnings("resource")
	public static BufferedReader openTextReader(File theFile) {
        try {
            FileInputStream fileInputStream = new FileInputStream(theFile);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);
            // mark(4) followed by reset() lets the first three bytes be inspected and then handed
            // back, so the reader still sees the byte order mark.
            bufferedInputStream.mark(4);
            byte[] first3bytes = new byte[3];
            bufferedInputStream.read(first3bytes);
            bufferedInputStream.reset();
            // Byte order marks are checked in order: EF BB BF is UTF-8, FF FE is the "unicode"
            // charset, FE FF is UTF-16BE, FF FF is UTF-16LE. A file shorter than three bytes
            // leaves zeros in the array and falls through to GBK.
            if (first3bytes[0] == (byte) 0xEF && first3bytes[1] == (byte) 0xBB
                    && first3bytes[2] == (byte) 0xBF) {// utf-8
                return new BufferedReader(new InputStreamReader(bufferedInputStream, "utf-8"));
            } else if (first3bytes[0] == (byte) 0xFF && first3bytes[1] == (byte) 0xFE) {
                return new BufferedReader(new InputStreamReader(bufferedInputStream, "unicode"));// unicode
            } else if (first3bytes[0] == (byte) 0xFE && first3bytes[1] == (byte) 0xFF) {
                return new BufferedReader(new InputStreamReader(bufferedInputStream, "utf-16be"));// utf-16be
            } else if (first3bytes[0] == (byte) 0xFF && first3bytes[1] == (byte) 0xFF) {
                return new BufferedReader(new InputStreamReader(bufferedInputStream, "utf-16le"));// utf-16le
            } else {// ansi
                // Any exception, such as a missing file or an unsupported charset name, makes the
                // method return null.
                return new BufferedReader(new InputStreamReader(bufferedInputStream, "GBK"));
            }
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Removes the extension.
     *
     * @param filename the filename
     * @return the string
     */
    public static String removeExtension(String filename) {
        if(TextUtils.isEmpty(filename)) {
            return null;
        }
        int index = filename.lastIndexOf(".");
        // index > 0 means a leading-dot name such as ".nomedia" and a name with no dot both return
        // null. "a.b.txt" gives "a.b".
        if(index > 0){
            return filename.substring(0, index);
        }
        
        return null;
    }
    
    /**
     * 获取文件后缀名
     *
     * @param filePath the file path
     * @return the file extension
     */
    public static String getFileExtension(String filePath) {
        if(TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        // Unlike getExtensionFromName, this returns null for a path that does not exist on disk.
        // "x.tar.gz" gives "gz", the part after the last dot only.
        if(!file.exists()) {
            return null;
        }
        String fileName = file.getName();
        if(TextUtils.isEmpty(fileName)) {
            return null;
        }
        int index = fileName.lastIndexOf(".");
        if(index > 0) {
            return fileName.substring(index + 1);
        }
        
        return null;
    }
    
    /**
     * Gets the extension from name.
     *
     * @param fileName the file name
     * @return the extension from name
     */
    public static String getExtensionFromName(String fileName){
    	if(TextUtils.isEmpty(fileName)) {
            return null;
        }
    	int index = fileName.lastIndexOf(".");
        // Works on the name string alone, with the same rule as getFileExtension: the text after
        // the last dot, and null for a leading dot or no dot.
        if(index > 0) {
            return fileName.substring(index + 1);
        }
    	return null;
    }

    /**
     * Checks if is external storage mounted.
     *
     * @return true, if is external storage mounted
     */
    public static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts; a read-only mount returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    /**
     * File exists.
     *
     * @param filePath the file path
     * @return true, if successful
     */
    public static boolean fileExists(String filePath) {
        if(TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        // true for directories as well as files.
        return file.exists();
    }
    
}
