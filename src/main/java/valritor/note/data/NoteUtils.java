/*
 * Saves and loads note item lists as one-JSON-per-line text, builds paths under the FileStorage
 * app root, and measures, copies, moves and deletes files and folders. It also runs full backup
 * and restore of the note database. Backup and restore each show a progress dialog, do their work
 * on a new thread, and report back through the static mHandler, which dismisses the dialog and
 * shows the result. A backup writes six table lists, each as one Java-serialized List, into
 * bakup/<timestamp>/<registId>/ and copies the account's resource folder beside them. Restore
 * reads the same file names from a chosen timestamp folder, copies the resources back to the app
 * root and merges the rows into the database. The static fields mContext and mPDilag are shared by
 * both flows, so the handler uses the context and dialog of the latest call.
 */
package valritor.note.data;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import valritor.note.storage.FileSizeUtils;
import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.common.AccountInfo;
import com.valritor.service.NetWorkMonitor;
import itop.mobile.xsimplenote.service.DayNightChangeService;
import itop.mobile.xsimplenote.util.AppUtils;
import itop.mobile.xsimplenote.util.FileStorage;
import itop.mobile.xsimplenote.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 工具类 包括文件数据的保存，目录创建的方法
 * 实现备份 还原操作
 * */
public class NoteUtils {
    /**
     * Set by bakData and reStoreToDataBaseExt before they post to mHandler; the handler and
     * autoAsync read it for strings, dialogs and toasts, and to start the sync service.
     */
    static Context mContext;//备份还原完成后 用于提示和自动同步
    /**
     * Progress dialog of the latest backup or restore; each new backup or restore replaces it, and
     * every handler branch dismisses it when it is not null.
     */
    static ProgressDialog mPDilag;    
    /**
     * Created by the no-argument constructor during class initialization, so it is bound to the
     * Looper of whichever thread first uses NoteUtils; the worker threads post to it so dialogs
     * and toasts run on that thread.
     */
    private static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Codes: 0 means backup finished (obj holds the timestamp folder path), 1 restore
            // finished, 2 no account registId, and 3 shows the not-backed-up toast; any other
            // value, such as -1 for a failed backup write or a missing restore folder, only
            // dismisses the dialog.
            if (msg.what == 0) {//备份 
                if (mPDilag != null) {
                    mPDilag.dismiss();
                }
                // The message is the two resource strings wrapped around the backup folder path
                // carried in msg.obj.
                String path = mContext.getString(R.string.ej_bak_success_tips1) + (String) msg.obj +mContext.getString(R.string.ej_bak_success_tips2);
                // The dialog is final so that its own button listener can dismiss it.
                final CustomAlertDialog mk = new CustomAlertDialog(
                        mContext);
                mk.setTitle(mContext.getString(R.string.alk_login_tips_title));
                mk.setMessage(path);
                mk.setPositiveButton(mContext.getString(R.string.alk_confirm),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                mk.dismiss();

                            };
                        }, R.drawable.alk_alert_middle_selector);
                mk.show();
            } else if (msg.what == 1) {//还原完成
                if (mPDilag != null) {
                    mPDilag.dismiss();
                }                
                AppUtils.showToast(mContext.getString(R.string.setting_restore_success), mContext);
                // Restored rows have their sync markers reset, so a sync may start right away if
                // the user's settings allow it.
                autoAsync();
            } else if (msg.what == 2) { //未登陆
                AppUtils.showToast(mContext.getString(R.string.alk_unlogin), mContext);
                if (mPDilag != null) {
                    mPDilag.dismiss();
                }
            } else if (msg.what == 3) { //未备份
                AppUtils.showToast(mContext.getString(R.string.ej_unbak), mContext);
                if (mPDilag != null) {
                    mPDilag.dismiss();
                }
            } else {
                if (mPDilag != null) {
                    mPDilag.dismiss();
                }
            }
        };
    };

    /**
     * 存储便签中的数据item 保存到文件中
     * @param info 便签中的所有子数据信息
     * @param filePath 便签内容保存的路径
     * */
    public static void saveNoteInfoToFile(List<NoteItemInfo> info, String filePath) {
        // Appends each non-null item whose getGsonStr() is non-empty as a newline followed by its
        // JSON, the line format getNoteInfoFromFile reads back; a file written from scratch
        // therefore begins with an empty line. An empty path returns without writing, and a null
        // list or an I/O error is caught and printed, leaving whatever was already written.
        if (TextUtils.isEmpty(filePath)) {
            return ;
        }

        try {
            File file = new File(filePath);
            File pFile = file.getParentFile();
            // Parent directories are made first so that createNewFile and the stream open do not
            // fail on a fresh path.
            if (pFile != null) {
                if (!pFile.exists()) {
                    pFile.mkdirs();
                }
            }

            if (!file.exists()) {
                file.createNewFile();
            }

            // Append mode: two calls on the same path keep the earlier items and add the new ones
            // after them.
            boolean isAppend = true;
            FileOutputStream fos = new FileOutputStream(file, isAppend);
            for (NoteItemInfo i : info) {
                if (i != null) {
                    String json = i.getGsonStr();
                    if (!TextUtils.isEmpty(json)) {
                        // The separator goes before each item rather than after it, so the last
                        // item has no trailing newline.
                        fos.write("\n".getBytes());
                        // getBytes uses the platform default charset, the same one the
                        // InputStreamReader in getNoteInfoFromFile decodes with.
                        fos.write(json.getBytes());
                    }
                }
            }

            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return ;
        }

    }
    
    public static void saveNoteInfoToFileII(List<NoteItemInfo> info, String filePath) {
        // Same line format as saveNoteInfoToFile, but the file is opened with append off, so the
        // old content is replaced by exactly the given items.
        if (TextUtils.isEmpty(filePath)) {
            return ;
        }
        try {
            File file = new File(filePath);
            File pFile = file.getParentFile();
            if (pFile != null) {
                if (!pFile.exists()) {
                    pFile.mkdirs();
                }
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            boolean isAppend = false;
            FileOutputStream fos = new FileOutputStream(file, isAppend);
            for (NoteItemInfo i : info) {
                if (i != null) {
                    String json = i.getGsonStr();
                    if (!TextUtils.isEmpty(json)) {
                        fos.write("\n".getBytes());
                        fos.write(json.getBytes());
                    }
                }
            }
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return ;
        }
    }
    
    /**
     * 从文件路径中读取便签的数据
     * @param filePath 文件路径
     * @return 返回读取到的便签内容信息
     * */
    public static List<NoteItemInfo> getNoteInfoFromFile(String filePath) {
        // Returns null for an empty path, a missing file, or any read or parse failure, and
        // otherwise a list that may be empty; callers must tell these cases apart.
        List<NoteItemInfo> info = null;
        if (TextUtils.isEmpty(filePath)) {
            return info;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return info;
        }

        try {
            GsonBuilder builder = new GsonBuilder();
            // Only fields marked with Gson's @Expose are filled from each line; other NoteItemInfo
            // fields keep their defaults.
            builder.excludeFieldsWithoutExposeAnnotation();
            Gson mGson = builder.create();
            info = new ArrayList<NoteItemInfo>(3);

            InputStreamReader reader = new InputStreamReader(new FileInputStream(file));
            BufferedReader bread = new BufferedReader(reader);
            while (true) {
                String read = bread.readLine();
                if (read == null) {
                    break;
                }

                // One JSON object per line. The blank first line left by the save methods parses
                // to null in Gson and is dropped by the check below, while a malformed line throws
                // and makes the whole result null.
                NoteItemInfo itemInfo = mGson.fromJson(read,
                        new TypeToken<NoteItemInfo>() {
                        }.getType());
                if (itemInfo != null) {
                    info.add(itemInfo);
                }
            }

            bread.close();
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
            info = null;
        }

        return info;
    }

    /**
     * 创建一级目录
     * @param dir 提供需要创建的目录名字
     * @return 一级目录地址字符串
     * */
    public static String onCreateDir(String dir) {
        // Builds FileStorage.getAppRootPath() + dir + "/" and creates the directory tree if it is
        // absent; for example, onCreateDir("a", "b") yields root + "a/b/". An empty name returns
        // null, and a failed mkdirs is not reported, so the returned path may not exist.
        if (TextUtils.isEmpty(dir)) {
            return null;
        }

        dir = FileStorage.getAppRootPath() + dir + "/";

        File ddir = new File(dir);
        if (!ddir.exists()) {
            ddir.mkdirs();
        }

        return dir;
    }

    /**
     * 创建二级目录
     * @param fir 一级目录名
     * @param sec 二级目录名
     * @return 二级目录地址字符串
     * */
    public static String onCreateDir(String fir, String sec) {
        // Joins the names with File.separator and delegates to the one-argument form; any empty
        // part returns null.
        if (TextUtils.isEmpty(fir) || TextUtils.isEmpty(sec)) {
            return null;
        }

        String tdir = fir + File.separator + sec;
        return onCreateDir(tdir);
    }

    /**
     * 创建三级目录
     * @param fir 一级目录名
     * @param sec 二级目录名
     * @param thr 三级目录名
     * @return 三级目录地址字符串
     * */
    public static String onCreateDir(String fir, String sec, String thr) {
        // Same as the two-argument form with a third level, so ("a", "b", "c") gives root +
        // "a/b/c/".
        if (TextUtils.isEmpty(fir) || TextUtils.isEmpty(sec)
                || TextUtils.isEmpty(thr)) {
            return null;
        }

        String tdir = fir + File.separator + sec + File.separator + thr;
        return onCreateDir(tdir);
    }
    public static String onGetNoteDir(String dir){
        // Computes the same path string as onCreateDir but never touches the file system, so the
        // directory may not exist.
        if (TextUtils.isEmpty(dir)) {
            return null;
        }

        dir = FileStorage.getAppRootPath() + dir + "/";
        return dir;
    }
    
    public static String onGetNoteDir(String fir, String sec) {
        // Same joining as the two-argument onCreateDir, without creating anything.
        if (TextUtils.isEmpty(fir) || TextUtils.isEmpty(sec)) {
            return null;
        }

        String tdir = fir + File.separator + sec;
        return onGetNoteDir(tdir);
    }
    
    public static String onGetNoteDir(String fir, String sec, String thr) {
        if (TextUtils.isEmpty(fir) || TextUtils.isEmpty(sec)
                || TextUtils.isEmpty(thr)) {
            return null;
        }

        String tdir = fir + File.separator + sec + File.separator + thr;
        return onGetNoteDir(tdir);
    }
    /**
     * 计算出目录的大小
     * @param path 目录的地址
     * @return 返回路劲对应目录的文件大小
     * */
    public static long onGetDirSize(String path){
        // Returns 0 for an empty path, a missing path or a plain file; only existing directories
        // are measured, through FileSizeUtils.getDirectorySize.
        long size = 0;
        if(!TextUtils.isEmpty(path)){
            File file = new File(path);
            if(file.exists()&&file.isDirectory()){
                size =new FileSizeUtils().getDirectorySize(file);
            }
        }
        
        return size;
    }

    /**
     * 按照合适的格式去显示指定字节大小的文本
     * @param path 需要计算的文件目录
     * @return 返回文件前端格式化大小
     * */
    public static String onGetFormatDirSize(String path) {
        long dirSize = onGetDirSize(path);
        // A zero size, which also covers a missing or non-directory path, is shown as "0B" here
        // rather than the "0.00B" that FormatFileSize gives.
        if (dirSize == 0) {
            return String.valueOf(0) + "B";
        }
        return FormatFileSize(dirSize);
    }

    /**
     * 格式化指定文件大小为相应的大小单位
     * @param fileS 需要格式化的字节数
     * @return 返回文件的大小
     * */
    public static String FormatFileSize(long fileS) {
        // Picks the largest unit the value reaches, in steps of 1024, and prints two decimals: 512
        // gives "512.00B", 1536 is 1536/1024 = 1.5 and gives "1.50K", and 1048576 gives "1.00M".
        // Sizes of a gigabyte and up stay in G, and negative input falls into the byte branch.
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS == 0) {
            fileSizeString = "0.00B";
        }else if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "K";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "G";
        }
        return fileSizeString;
    }
    
    /**
     * 转移整个目录到指定目录
     * 并且将一级目录本身也一同移动
     * @param oldPath 原来目录
     * @param newPath 新路径
     * */
    public static void MoveFolderAndFileWithSelf(String oldPath, String newPath) throws Exception {
        // Moves oldPath into newPath under its own name, so "/x/data" moved to "/y" ends up as
        // "/y/data". For a directory, the target folder is created and subfolders are moved into
        // it by recursion. Plain files are moved by renameTo after any same-named file at the
        // target is deleted, and the emptied source is deleted last. A plain file is renamed
        // straight to the target. The results of renameTo and delete are ignored; exceptions are
        // rethrown to the caller.
        try {
            File file = new File(oldPath);
            // newPath is rebound to the target that includes the source name, which is also the
            // parent passed to the recursive calls.
            newPath = newPath + File.separator + file.getName();
            File nF = new File(newPath);
            if (file.isDirectory()) {
                if (!nF.exists()) {
                    nF.mkdirs();
                }

                File[] files = file.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        if (files[i].isDirectory()) {
                            MoveFolderAndFileWithSelf(files[i].getPath(), newPath);
                            // The recursive call has emptied this subfolder, so deleting it
                            // removes the source entry.
                            files[i].delete();
                        }

                        File fil = new File(nF.getPath() + File.separator
                                + files[i].getName());
                        if (fil.exists()) {
                            fil.delete();
                        }
                        files[i].renameTo(fil);

                    }
                    // Deleting the source folder only succeeds once all its children have been
                    // moved out.
                    file.delete();
                }
            } else {
                File newFile = new File(newPath);
                file.renameTo(newFile);
            }

        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 获取指定文件路径的可用容量大小
     * @param path 需要计算可用大小的文件路径
     * @return 返回路径对应的文件路径空间
     * */
    public static long getAvailaleSize(String path){
        // Free space for ordinary apps is the count of available blocks times the block size,
        // computed as long: 1000 blocks of 4096 bytes give 4,096,000 bytes.
        StatFs stat = new StatFs(path);
        long blockSize = stat.getBlockSize(); //每格所占的大小  
        long availableBlocks = stat.getAvailableBlocks();
        long avaliableSize = availableBlocks * blockSize;
        return avaliableSize;
    } 

    /**
     * 将oldFilePath路径中单个文件复制到filePath路径下面
     * @param oldFilePath 原来文件路径
     * @param filePath 新文件路径
     * */
    public static void CopySingleFile(String oldFilePath, String filePath) {
        try {
            // Copies the bytes of oldFilePath to exactly filePath, creating or truncating it; the
            // parent directory must already exist. A missing source does nothing, and any error is
            // printed and swallowed, so callers get no sign of failure.
            int byteread = 0;
            File oldfile = new File(oldFilePath);
            if (oldfile.exists()) { // 文件存在时
                InputStream inStream = new FileInputStream(oldFilePath); // 读入原文件
                FileOutputStream fs = new FileOutputStream(filePath);
                byte[] buffer = new byte[1024 * 4];
                while ((byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                    fs.flush();
                }
                inStream.close();
                fs.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void CopySingleFileTo(String filePath, String copytoFolderPath) {
        // Copies the file into copytoFolderPath under its own name and overwrites any file already
        // there; a missing source or an error is handled silently, as in CopySingleFile.
        try {
            File file = new File(filePath);
            String newPath = copytoFolderPath + File.separator + file.getName();
            if (file.exists()) { 
                InputStream inStream = new FileInputStream(filePath); 
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1024 * 4];
                int length;
                while ((length = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, length);
                }
                fs.close();
                inStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将原来目录下面所有文件 文件夹等Copy到指定目录
     * @param oldPath 原来目录所在的地址
     * @param newPath 新目录所在的地址
     * @return false when a file or subfolder could not be copied
     * */
    public static boolean copyFolderWithSelf(String oldPath, String newPath) {
        // Copies oldPath into newPath under its own name, so oldPath "/root/id" copied to "/bak"
        // lands in "/bak/id". Files are copied byte for byte and subfolders by recursion. The
        // result turns false when any nested call fails or an exception is caught and printed.
        boolean copied = true;
        try {
            // The destination parent is made first so that the file streams below can open.
            new File(newPath).mkdirs();
            File file = new File(oldPath);
            String curpath = newPath + File.separator + file.getName();
            File cudir = new File(curpath);
            if(file.isDirectory()){
                if(!cudir.exists()){
                    cudir.mkdirs();
                }
            }
            // list() returns null when oldPath is not a readable directory; the exception that
            // follows is caught and gives false.
            String[] file1 = file.list();
            File temp = null;
            for (int i = 0; i < file1.length; i++) {
                // Avoids a doubled separator when oldPath already ends with one.
                if (oldPath.endsWith(File.separator)) {
                    temp = new File(oldPath + file1[i]);
                } else {
                    temp = new File(oldPath + File.separator + file1[i]);
                }
                if (temp.isFile()) {
                    FileInputStream input = new FileInputStream(temp);
                    FileOutputStream output = new FileOutputStream(curpath + "/"
                            + (temp.getName()).toString());
                    byte[] b = new byte[1024 * 5];
                    int len;
                    while ((len = input.read(b)) != -1) {
                        output.write(b, 0, len);
                    }
                    output.flush();
                    output.close();
                    input.close();
                }
                if (temp.isDirectory()) {// 如果是子文件夹 
                    // The recursive call comes first in the && so it always runs; copied stays
                    // false once any subfolder has failed, while later entries are still copied.
                    copied = copyFolderWithSelf(oldPath + "/" + file1[i], curpath) && copied;
                }
            }
        } catch (Exception e) {  
            e.printStackTrace();  
            copied = false;
        }  
        return copied;
    }
    
    /**
     * 删除文件或者文件夹 以及其中的字文件
     * @param file 需要被删除的文件地址
     * */
    public static void onDeleteFile(File file) {
        // Deletes depth-first, removing children before their directory, because File.delete
        // cannot remove a non-empty directory. Null is ignored and delete results are not checked.
        if(file!=null){
            if (file.isFile()) {
                file.delete();
            } 
            if(file.isDirectory()) {
                File[] files = file.listFiles();
                // listFiles returns null when the directory cannot be read; the delete is still
                // attempted.
                if (files == null || files.length == 0) {
                    file.delete();
                    return ;
                }
                for(int i=0; i<files.length; i++){
                    onDeleteFile(files[i]);
                }

                file.delete();
            }
        }
    }
    
    public static void onDeleteFile(String path) {
        // Empty paths and paths that do not exist are ignored.
        if(!TextUtils.isEmpty(path)){
            File file = new File(path);
            if(file.exists()){
                onDeleteFile(file);
            }
        }
    }
    
    /**
     * 删除指定目录下面的子文件夹文件，但是并不包括目录本身
     * @param path 文件夹地址
     * */
    public static void onDeleteCurrFile(String path){
        // Only the contents of each direct subdirectory are deleted; those subdirectories and any
        // plain files directly under path remain. An unreadable or non-directory path gives a null
        // listing and returns with nothing changed.
        File file = new File(path);
        File[] files = file.listFiles();
        if(TextUtils.isEmpty(path) || files == null){
            return ;
        }
        for(int i=0; i<files.length; i++){
            if(files[i].isDirectory()){
                File[] fs = files[i].listFiles();
                // fs may be null for an unreadable subdirectory, which the loop condition covers.
                for(int j=0; fs != null && j<fs.length; j++){
                    onDeleteFile(fs[j]);
                }
            }
        }
    }

    /**
     * 创建一个UUID唯一值
     * @return id UUID字符串
     * */
    public static String onCreateUUID() {
        // Returns StringUtils.md5 of a random UUID's text, so the id's length and characters come
        // from that hash, not from the UUID format.
        UUID uid = UUID.randomUUID();
        return StringUtils.md5(uid.toString());
    }
    
    //////////////////////////////  || 备份 还原 ||
    /**
     * 查询数据库中所有的便签信息 以及图片附加信息 并且将其保存到手机的文件当中进行备份
     * @param context 用于用户界面中的交互等
     * */
    public static void bakToData(final Context context) {
        // Shows a progress dialog, then runs bakData on a new thread; bakData reports back through
        // mHandler, which dismisses the dialog. Call this on a thread that can show dialogs.
        mPDilag = new ProgressDialog(context);
        mPDilag = ProgressDialog.show(context, "", context.getString(R.string.ej_data_baking));
        mPDilag.setIcon(0);
        mPDilag.show();
        new Thread() {
            public void run() {
                super.run();
                bakData(context);
            };
        }.start();
    }
    
    /**
     * 获取数据库的所有信息 然后再备份到文件中
     * @param context 当前类上下文信息
     * */
    public static void bakData(Context context){
        // Requires an account with a non-empty registId; without one, only message 2 is sent. Each
        // run writes to root/bakup/<yyyyMMddHHmmss>/<registId>/: six .bak files plus a
        // NoteInfoResource copy of the account folder.
        AccountInfo accountInfo= ValritorApplication.getInstance().getSettingsHolder();
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.registId)) {
            // The folder name is the local time to the second; reStoreToDataBaseExt takes this
            // same string as its time argument to find the backup.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss"); 
            String curTime = format.format(new Date());
            mContext = context;//备份成功后 用于提示
            //note表 info
            final String noteInfoPath=FileStorage.getAppRootPath()+"bakup"+"/"+curTime+"/"+accountInfo.registId+"/"+"noteInfo.bak";
            //noteitem表 item
            final String noteitemInfoPath=FileStorage.getAppRootPath()+"bakup"+"/"+curTime+"/"+accountInfo.registId+"/"+"noteitemInfo.bak";
            //Note_Label 表
            final String notelabelPath=FileStorage.getAppRootPath()+"bakup"+"/"+curTime+"/"+accountInfo.registId+"/"+"notelabel.bak";
            //note_dir 表
            final String noteDirPath=FileStorage.getAppRootPath()+"bakup"+"/"+curTime+"/"+accountInfo.registId+"/"+"noteDir.bak";
            //note_lable_ref 表
            final String noteRefLabelPath=FileStorage.getAppRootPath()+"bakup"+"/"+curTime+"/"+accountInfo.registId+"/"+"noteRefLabel.bak";
            //note_mood 表
            final String noteMoodPath=FileStorage.getAppRootPath()+"bakup"+"/"+curTime+"/"+accountInfo.registId+"/"+"noteMood.bak";

            File file = new File(FileStorage.getAppRootPath()+"bakup"+"/"+curTime+"/"+accountInfo.registId+"/");
            // A folder for the same second and account is wiped first, so the append-mode streams
            // below start from empty files and each file holds a single serialized List.
            if(file.exists()){
                onDeleteFile(file);//先清理之前的
            }
            
            file.mkdirs();
            // Copies root/<registId> into NoteInfoResource, which gives
            // NoteInfoResource/<registId>, the exact location that restore copies back from.
            copyFolderWithSelf(FileStorage.getAppRootPath()+accountInfo.registId, FileStorage.getAppRootPath()+"bakup"+"/"+curTime+"/"+accountInfo.registId+"/"+"NoteInfoResource");
            EJ_NoteDB db = ValritorApplication.getInstance().getNoteDb();
            List<NoteInfo> infos = db.noteInfo_SearchAll();
            // Each table is written in its own try block, so one failure still lets the others be
            // written; any failure turns the final message into -1, which only dismisses the
            // dialog.
            boolean failed = false;
            try {
                File f = new File(noteInfoPath);
                File pf = f.getParentFile();
                if (pf != null && !pf.exists()) {
                    pf.mkdirs();
                }

                if (!f.exists()) {
                    f.createNewFile();
                }
                FileOutputStream fout = new FileOutputStream(f, true);
                // Each file holds exactly one object, the whole List, in standard Java
                // serialization, which restore reads back with a single readObject.
                ObjectOutputStream oss = new ObjectOutputStream(fout);
                oss.writeObject(infos);
                oss.close();
                fout.close();
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }
            
            List<NoteItemInfo> itemInfos = db.noteItem_SearchAll("1=1");
            try {
                 File f = new File(noteitemInfoPath);
                 File pf = f.getParentFile();
                 if (pf != null && !pf.exists()) {
                     pf.mkdirs();
                 }
                 if (!f.exists()) {
                     f.createNewFile();
                 }
                 FileOutputStream fout = new FileOutputStream(f, true);
                 ObjectOutputStream oss = new ObjectOutputStream(fout);
                 oss.writeObject(itemInfos);
                 oss.close();
                 fout.close();
             } catch (Exception e) {
                 e.printStackTrace();
                 failed = true;
            }
            
            List<Note_Lable_Info> refInfos = db.lableId_GetAll();
            try {
                File f = new File(noteRefLabelPath);
                File pf = f.getParentFile();
                if (pf != null && !pf.exists()) {
                    pf.mkdirs();
                }
                if (!f.exists()) {
                    f.createNewFile();
                }
               FileOutputStream fout = new FileOutputStream(f, true);
               ObjectOutputStream oss = new ObjectOutputStream(fout);
               oss.writeObject(refInfos);
               oss.close();
               fout.close();
           } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }
            
            List<NoteLabel> lables = db.noteLabel_GetAll();
            try {
                File f = new File(notelabelPath);
                File pf = f.getParentFile();
                if (pf != null && !pf.exists()) {
                    pf.mkdirs();
                }
                if (!f.exists()) {
                    f.createNewFile();
                }
                FileOutputStream fout = new FileOutputStream(f, true);
                ObjectOutputStream oss = new ObjectOutputStream(fout);
                oss.writeObject(lables);
                oss.close();
                fout.close();
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }
            
            List<NoteDirInfo> dir = db.noteDir_GetAllDir();
            try {
                File f = new File(noteDirPath);
                File pf = f.getParentFile();
                if (pf != null && !pf.exists()) {
                    pf.mkdirs();
                }
                if (!f.exists()) {
                    f.createNewFile();
                }
                FileOutputStream fout = new FileOutputStream(f, true);
                ObjectOutputStream oss = new ObjectOutputStream(fout);
                oss.writeObject(dir);
                oss.close();
                fout.close();
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }
            
            List<MoodInfo> infoMood = db.onGetMoodList("1=1");
            try {
                File f = new File(noteMoodPath);
                File pf = f.getParentFile();
                if (pf != null && !pf.exists()) {
                    pf.mkdirs();
                }
                if (!f.exists()) {
                    f.createNewFile();
                }
                FileOutputStream fout = new FileOutputStream(f, true);
                ObjectOutputStream oss = new ObjectOutputStream(fout);
                oss.writeObject(infoMood);
                oss.close();
                fout.close();
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }

            // obj carries the timestamp folder path that message 0 shows to the user.
            Message msg=mHandler.obtainMessage();
            msg.what=failed ? -1 : 0;
            msg.obj=FileStorage.getAppRootPath()+"bakup"+"/"+curTime;
            msg.sendToTarget();
        }else{
            // With no logged-in account, the handler shows the not-logged-in toast and closes the
            // dialog.
            mHandler.sendEmptyMessageDelayed(2, 0);
        }
    }

    /**
     * 打开备份文件的对象输入流，只接受便签数据类及java.lang、java.util中的类型
     * */
    private static ObjectInputStream openBackupInput(InputStream in) throws IOException {
        // Wraps the backup stream so every class named in it is checked before it is loaded. Array
        // names are unwrapped first: "[I" is a primitive array and is accepted at once, while
        // "[Lvalritor.note.data.NoteInfo;" has start 1 and is cut to
        // "valritor.note.data.NoteInfo". The package, the text before the last dot, must then
        // equal java.lang, java.util or NoteUtils's own package exactly, so subpackages such as
        // java.util.concurrent are refused with InvalidClassException.
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                String name = desc.getName();
                int start = name.lastIndexOf('[') + 1;
                if (start > 0 && name.length() == start + 1) {
                    return super.resolveClass(desc);
                }
                if (start > 0) {
                    name = name.substring(start + 1, name.length() - 1);
                }
                int dot = name.lastIndexOf('.');
                String pkg = dot < 0 ? "" : name.substring(0, dot);
                // ownPkg is derived at run time from this class's name, so the allowed data
                // package follows the class if it moves.
                String own = NoteUtils.class.getName();
                String ownPkg = own.substring(0, own.lastIndexOf('.'));
                if (!pkg.equals("java.lang") && !pkg.equals("java.util") && !pkg.equals(ownPkg)) {
                    throw new InvalidClassException(desc.getName(), "Unsupported class in backup file");
                }
                return super.resolveClass(desc);
            }

            @Override
            protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                // Proxy class descriptors are refused outright, since they carry interface names
                // rather than one class name to check.
                throw new InvalidClassException("Proxy classes are not supported in backup file");
            }
        };
    }

    public static void reStoreToDataBase(final Context context,final String time) { 
        // Same pattern as bakToData: a progress dialog, then reStoreToDataBaseExt on a new thread,
        // with the result posted to mHandler.
        mPDilag = new ProgressDialog(context);
        mPDilag = ProgressDialog.show(context, "", context.getString(R.string.ej_data_restoring));
        mPDilag.setIcon(0);
        mPDilag.show();
        new Thread() {
            public void run() {
                super.run();
                reStoreToDataBaseExt(context,time);
            };
        }.start();
   } 
   
   /**
    * 还原数据库以及资源文件到指定路径
    * @param context 上下文
    * @param time 还原信息的时间点
    * */
    public static void reStoreToDataBaseExt(Context context, String time) {
        // time must be a backup folder name as produced by bakData. Restore merges rather than
        // replaces: each saved row is updated when its key exists and inserted otherwise, so rows
        // created after the backup are kept.
        AccountInfo accountInfo= ValritorApplication.getInstance().getSettingsHolder();
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.registId)) {
            mContext = context;
            //note表 info
             final String noteInfoPath=FileStorage.getAppRootPath()+"bakup"+"/"+time+"/"+accountInfo.registId+"/"+"noteInfo.bak";
             //noteitem表 item
             final String noteitemInfoPath=FileStorage.getAppRootPath()+"bakup"+"/"+time+"/"+accountInfo.registId+"/"+"noteitemInfo.bak";
            //Note_Label 表
            final String notelabelPath=FileStorage.getAppRootPath()+"bakup"+"/"+time+"/"+accountInfo.registId+"/"+"notelabel.bak";
            //note_dir 表
            final String noteDirPath=FileStorage.getAppRootPath()+"bakup"+"/"+time+"/"+accountInfo.registId+"/"+"noteDir.bak";
            //note_lable_ref 表
            final String noteRefLabelPath=FileStorage.getAppRootPath()+"bakup"+"/"+time+"/"+accountInfo.registId+"/"+"noteRefLabel.bak";
            //note_mood 表
            final String noteMoodPath=FileStorage.getAppRootPath()+"bakup"+"/"+time+"/"+accountInfo.registId+"/"+"noteMood.bak";
            final String accontInfoPath = FileStorage.getAppRootPath()+"bakup"+"/"+time+"/"+accountInfo.registId+"/"+"account.bak";
            File file1 = new File(FileStorage.getAppRootPath()+"bakup"+"/"+time+"/"+accountInfo.registId+"/");
            
            // With no backup folder for this time and account, message -1 is posted after 3 ms; it
            // only dismisses the dialog, and nothing is restored.
            if (!file1.exists()) {//备份文件不存在
                mHandler.sendEmptyMessageDelayed(-1, 3);
            } else {    
                // 还原资源文件到默认的数据存储位置
                final String location = FileStorage.getAppRootPath()+"bakup"+"/"+time+"/"+accountInfo.registId+"/"+"NoteInfoResource"+"/"+accountInfo.registId;
                // copyFolderWithSelf keeps the last path part, so NoteInfoResource/<registId>
                // lands at root/<registId>, overwriting files with the same name.
                copyFolderWithSelf(location, FileStorage.getAppRootPath());
                EJ_NoteDB db = ValritorApplication.getInstance().getNoteDb();
                
                File fileParent = new File(FileStorage.getAppRootPath()+"bakup"+"/"+time+"/"+accountInfo.registId+"/");
                if (!fileParent.exists()) {
                    fileParent.mkdirs();
                }

                System.out.println("oldPath = "+location);
                List<NoteInfo> infos=null;
                File nFile=new File(noteInfoPath);
                // Each table is restored in its own try block, so a missing or rejected file is
                // printed and skipped while the other tables still restore.
                try{
                    FileInputStream fiso = new FileInputStream(nFile);
                    ObjectInputStream oiss = openBackupInput(fiso);
                    List<NoteInfo> noteList=new ArrayList<NoteInfo>();
                    noteList=infos=(List<NoteInfo>)oiss.readObject();
                    System.out.println("mNoteInfoList = "+noteList.size());
                    if (noteList != null) {
                        for(NoteInfo in:noteList){
                            // For every restored note, the cloud sync id and sync time are cleared
                            // and the modify time is set to now before the row is written.
                            in.noteClundSycId = 0;
                            in.noteSyncTime = "0";
                            in.noteModifyTime = String.valueOf(System.currentTimeMillis());
                            if(db.noteInfo_exsists(in.noteId)){
                                db.noteInfo_Update(in);
                            }else{
                                db.noteInfo_Insert(in);
                            }
                        }
                    }
                    fiso.close();
                    oiss.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
                List<NoteItemInfo> NoteItemInfoList = null;
                File itemFile=new File(noteitemInfoPath);
                try{
                    FileInputStream fiso = new FileInputStream(itemFile);
                    ObjectInputStream oiss = openBackupInput(fiso);
                    NoteItemInfoList=(List<NoteItemInfo>)oiss.readObject();
                    // Items get the same sync-time and modify-time reset and are matched by id for
                    // the existence check.
                    for(NoteItemInfo info:NoteItemInfoList ){
                        info.syncTime = "0";
                        info.modifyTime = String.valueOf(System.currentTimeMillis());
                        if(info!=null){
                            if (db.noteItem_exist(info.id)) {
                                db.noteItem_Update(info);
                            }else{
                                db.noteItem_Insert(info);
                            } 
                        }
                     }
                    fiso.close();
                    oiss.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
                List<Note_Lable_Info>  infoLabelRef = null;
                File refFile=new File(noteRefLabelPath);
                try{
                    FileInputStream fiso = new FileInputStream(refFile);
                    ObjectInputStream oiss = openBackupInput(fiso);
                    infoLabelRef=(List<Note_Lable_Info>)oiss.readObject();
                    for(Note_Lable_Info info:infoLabelRef){
                        if (info!=null) {
                            // Label links are marked as not synced before being merged by id.
                            info.isAsync = false;
                            if (db.labelId_NoteId_exsists(info.id)) {
                                db.labelId_NoteId_update(info);
                            }else {
                                db.labelId_NoteId_Insert(info);
                            }
                        }
                    }
                    fiso.close();
                    oiss.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
                List<NoteLabel> noteLabelList = null;
                File labelFile=new File(notelabelPath);
                try{
                    FileInputStream fiso = new FileInputStream(labelFile);
                    ObjectInputStream oiss = openBackupInput(fiso);
                    noteLabelList=(List<NoteLabel>)oiss.readObject();
                    for(NoteLabel tmp:noteLabelList){
                        if (tmp!=null) {
                            tmp.syncTime = "0";
                            tmp.modifyTime = String.valueOf(System.currentTimeMillis());
                            // For labels, and for folders below, the whole object is passed to the
                            // existence check rather than a single id.
                            if (db.noteLabel_IsExist(tmp)) {
                                db.noteLabel_upDate(tmp);
                            }else {
                                db.noteLabel_Insert(tmp);
                            }
                        }
                    }
                    fiso.close();
                    oiss.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
                List<NoteDirInfo> dirInfoList = null;
                File dirFile=new File(noteDirPath);
                try{
                    FileInputStream fiso = new FileInputStream(dirFile);
                    ObjectInputStream oiss = openBackupInput(fiso);
                    dirInfoList =(List<NoteDirInfo>)oiss.readObject();
                    for(NoteDirInfo info:dirInfoList){
                        if (info!=null) {
                            info.syncTime = "0";
                            info.modifyTime = String.valueOf(System.currentTimeMillis());
                            if (db.noteDir_isExist(info)) {
                                db.noteDir_Update(info);
                            }else {
                                db.noteDir_Insert(info);
                            }
                        }
                    }
                    fiso.close();
                    oiss.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
                List<MoodInfo> infoList = null;
                File file=new File(noteMoodPath);
                try{
                    FileInputStream fiso = new FileInputStream(file);
                    ObjectInputStream oiss = openBackupInput(fiso);
                    infoList=(List<MoodInfo>)oiss.readObject();
                    for(MoodInfo info:infoList){
                        if (info!=null) {
                            // Moods only have syncTime reset; their modify time is kept from the
                            // backup.
                            info.syncTime = "0";
                            if (db.mood_isExsists(info)) {
                                db.moodUpdate(info);
                            }else {
                                db.moodInsert(info);
                            }
                        }
                    }
                    fiso.close();
                    oiss.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
                
                // Message 1 and the "refresh" broadcast are sent whenever the backup folder
                // exists, even if some table files failed to read.
                mHandler.sendEmptyMessageDelayed(1, 0);
                context.sendBroadcast(new Intent("refresh"));
            }
        } else {
            mHandler.sendEmptyMessageDelayed(2, 0);
        }
    }
   
    /**
     * 处在自动同步的情况下
     * 在满足同步条件情况下同步功能立刻启动
     * */
    static void autoAsync() {
        // Runs on the handler's thread after a restore. Sync starts only when autoSync is on and
        // the network fits syncType: 0 requires Wi-Fi, 1 accepts any available network, and any
        // other value starts nothing. The service is started with the action "autoAsync".
        EJ_SettingInfo info = ValritorApplication.getInstance().getSettingInfo();
        if (info != null && info.autoSync) {//设置成自动同步
            if (info.syncType == 0) {
                if (NetWorkMonitor.isWifiConnected(mContext)) {
                    Intent intent = new Intent(mContext, DayNightChangeService.class);
                    intent.setAction("autoAsync");
                    mContext.startService(intent);//同步
                }
            } else if (info.syncType == 1) {
                if (NetWorkMonitor.isNetworkAvailable(mContext)) {
                    Intent intent = new Intent(mContext, DayNightChangeService.class);
                    intent.setAction("autoAsync");
                    mContext.startService(intent);//同步
                }
            }
        }
    }

    
}
