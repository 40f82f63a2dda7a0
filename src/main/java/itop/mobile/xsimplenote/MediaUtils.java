/*
 * Static helpers for images, file sizes, screen metrics and storage volumes. The three bitmap
 * decoders set BitmapFactory options, such as a bounds pass, a sample size and RGB_565, and then
 * all read the file through decodeFileStream. That method yields null for an empty path, a missing
 * file or a read error. The screen helpers read the context's DisplayMetrics, and
 * decodeScreenBitmap uses them as its target size. Volume listing calls hidden StorageManager
 * methods by reflection for paths and mount state, then measures mounted volumes with StatFs.
 */
package itop.mobile.xsimplenote;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import valritor.note.data.EJ_SdcardInfo;

import itop.mobile.xsimplenote.util.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MediaUtils
{

    /**
     * Decodes the whole image without downsampling in RGB_565, which uses 2 bytes per pixel.
     * Purgeable and, where the field exists, native allocation are requested. The result is null
     * when the file is missing or unreadable.
     */
    public static Bitmap decodeBitmap(String path)
    {
        Bitmap bitmap = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPurgeable = true;
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        
        // inNativeAlloc is a hidden field, so it is set through reflection
        try
        {
            Field inNativeAlloc = BitmapFactory.Options.class.getField("inNativeAlloc");
            inNativeAlloc.setBoolean(opt, true);
        }catch(Exception e){
            // Where the field is absent, the failure is only logged and decoding goes on with the
            // other options.
            e.printStackTrace();
        }
        
        bitmap = decodeFileStream(path, opt);
        return bitmap;
    }

    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight)
    {
        Bitmap bitmap = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight without allocating pixels, and
        // calculateInSampleSize reads those values.
        options.inJustDecodeBounds = true;
        options.inPurgeable = true;
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Must go back to false, or the second decode would again return no bitmap.
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        bitmap = decodeFileStream(path, options);

        return bitmap;
    }

    public static Bitmap decodeScaledBitmap(String path, int reqWidth, int reqHeight)
    {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPurgeable = true;
        BitmapFactory.decodeFile(path, options);
        int scale = 1;
        // Integer division, so both targets must be non-zero. Example: a 3000x2000 image with a
        // 1080x1920 target gives 2 and 1, so scale is 2. An 800x600 image gives 0 and 0, so scale
        // stays 1.
        int widthScale = options.outWidth / reqWidth;
        int heightScale = options.outHeight / reqHeight;
        // use the larger of the two scales, but only if the smaller one is at least 1
        if (widthScale >= heightScale && heightScale >= 1)
        {
            scale = widthScale;
        }
        else if (widthScale < heightScale && widthScale >= 1)
        {
            scale = heightScale;
        }
        // When both ratios are equal and at least 1, that shared ratio is used.
        options.inSampleSize = scale;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = false;
        return decodeFileStream(path, options);
    }

    /**
     * Final step shared by all three decoders; any option set before the call applies here.
     */
    private static Bitmap decodeFileStream(String path, BitmapFactory.Options options)
    {

        Bitmap bitmap = null;
        if(!TextUtils.isEmpty(path)&& options != null)
        {
            File file = new File(path);
            if(file.exists())
            {
                try
                {
                    // The stream is closed once decoding ends.
                    FileInputStream in = new FileInputStream(file);
                    try
                    {
                        // decodeStream returns null when the data cannot be decoded as an image.
                        bitmap = BitmapFactory.decodeStream(in, null, options);
                    }
                    finally
                    {
                        // Runs in finally, so the file handle is released even when decodeStream
                        // throws.
                        in.close();
                    }
                }
                catch(FileNotFoundException e)
                {
                    e.printStackTrace();
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Returns the smaller of the rounded height and width ratios, or 1 when the image already
     * fits. Example: a 4000x3000 image for 1000x1000 gives round(3.0)=3 and round(4.0)=4, so 3.
     * One side far below its target can round to 0, which BitmapFactory treats as 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
            int reqHeight)
    {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if(height > reqHeight|| width > reqWidth)
        {
            final int heightRatio = Math.round((float)height / (float)reqHeight);
            final int widthRatio = Math.round((float)width / (float)reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * Returns the last path segment, or null for a null or empty path; the file need not exist.
     */
    public static String getFileName(String path){
        String fileName=null;
        if(!TextUtils.isEmpty(path)){
            File file=new File(path);
            fileName=file.getName();
        }
        return fileName;
    }
    
    /**
     * File.length gives 0 for a missing file, so 0 covers an empty path and a missing file alike.
     */
    public static long getFileLength(String path){
        long length=0;
        if(!TextUtils.isEmpty(path)){
            File file=new File(path);
            length=file.length();
        }
        return length;
    }
    
    /**
     * Thresholds in powers of 1024: 500 gives "500B". 2048 gives "2KB", and 2047 gives "1KB"
     * through integer division. 3145728 gives AppUtils.formatNumber(3.0) followed by "M".
     */
    public static String formatFileSize(long length){
        String fileSize=null;
        if(length<1024l){
            fileSize=String.valueOf(length)+"B";
        }else if(length<1048576l){
            fileSize=String.valueOf(length/1024)+"KB";
        }else{
            fileSize=String.valueOf(AppUtils.formatNumber((double)length/(1024*1024)))+"M";
        }
        return fileSize;
    }
    
    
    /**
     * Downsamples toward the screen's pixel size through decodeScaledBitmap; null for an empty
     * path or null context.
     */
    public static Bitmap decodeScreenBitmap(String path,Context context){
        Bitmap bitmap=null;
        if(!TextUtils.isEmpty(path)&&context!=null){
            DisplayMetrics displayMetrics=context.getResources().getDisplayMetrics();
            if(displayMetrics!=null){
                bitmap=MediaUtils.decodeScaledBitmap(path, displayMetrics.widthPixels, displayMetrics.heightPixels);
            }else{
                // Without metrics the image is decoded whole.
                bitmap=MediaUtils.decodeBitmap(path);
            }
        }
        return bitmap;
    }
    
    
    /**
     * 0 when the context or its metrics are null.
     */
    public static int getScreenWidth(Context context){
        int width=0;
        if(context!=null){
            DisplayMetrics displayMetrics=context.getResources().getDisplayMetrics();
            if(displayMetrics!=null){
                width=displayMetrics.widthPixels;
            }
        }
        return width;
    }
    
    /**
     * 0 when the context or its metrics are null.
     */
    public static int getScreenHeight(Context context){
        int height=0;
        if(context!=null){
            DisplayMetrics displayMetrics=context.getResources().getDisplayMetrics();
            if(displayMetrics!=null){
                height=displayMetrics.heightPixels;
            }
        }
        return height;
    }
    
    /** 屏幕密度(dp 到 px 的倍数)，context 为空时为 1 */
    public static float getDensity(Context context){
        if(context==null){
            return 1.0f;
        }
        return context.getResources().getDisplayMetrics().density;
    }
    
    /**
     * Rounds half away from zero. At density 1.5, 3 dip gives (int)(4.5+0.5)=5, and -3 gives
     * (int)(-4.5-0.5)=-5, because the cast truncates toward zero.
     */
    public static int dipToPx(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f*(dip>=0?1:-1));
    }
    
    /**
     * Same rounding in reverse: 5 px at density 1.5 gives (int)(3.33+0.5)=3.
     */
    public static int pxToDip(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f*(px>=0?1:-1));
    }
    
    
    /**
     * Null for a null context or when no volume paths come back. Otherwise the list holds mounted
     * volumes only and may be empty; sizes are megabytes.
     */
    @SuppressLint("NewApi")
    @TargetApi(18)
	public static List<EJ_SdcardInfo> getSdcardInfoList(Context context) {
		List<EJ_SdcardInfo> sdcardInfoList = null;
		if (context != null) {
			String[] paths = getVolumePaths(context);
			if (paths != null && paths.length != 0) {
				sdcardInfoList = new ArrayList<EJ_SdcardInfo>(paths.length);
				for (String path : paths) {
					if (!TextUtils.isEmpty(path)
							&& isVolumeMounted(path, context)) {
						StatFs stat = new StatFs(path);

						EJ_SdcardInfo sdcardInfo = new EJ_SdcardInfo();
						sdcardInfo.sdcardPath = path;

						// sizes are stored in megabytes
						if (Build.VERSION.SDK_INT < 18) {
							int blockSize = stat.getBlockSize();
							// Block size and block count are each divided by 1024 before
							// multiplying, so the int product stays small. Example: 4096-byte
							// blocks times 2097152 blocks gives 4 * 2048 = 8192 MB. Block sizes
							// under 1024 bytes yield 0.
							sdcardInfo.totalSize = blockSize / 1024
									* (stat.getBlockCount() / 1024);

							sdcardInfo.freeSize = blockSize / 1024
									* (stat.getAvailableBlocks() / 1024);
						} else {
							// From API 18 StatFs reports byte totals as long, so a single division
							// by 1024*1024 gives megabytes.
							sdcardInfo.totalSize = stat.getTotalBytes()
									/ (1024 * 1024);
							sdcardInfo.freeSize = stat.getAvailableBytes()
									/ (1024 * 1024);
						}

						sdcardInfoList.add(sdcardInfo);
					}
				}
			}
		}
		return sdcardInfoList;
	}
    
    /**
     * getVolumePaths is looked up by name on the runtime StorageManager class; any of the four
     * caught reflection errors is logged and null returned.
     */
    private static String[] getVolumePaths(Context context) {
		String[] paths = null;
		if (context != null) {
			StorageManager storageManager = (StorageManager) context
					.getSystemService(Context.STORAGE_SERVICE);
			try {
				Method getVolumePaths = storageManager.getClass().getMethod(
						"getVolumePaths");
				paths = (String[]) getVolumePaths.invoke(storageManager);

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
		return paths;
	}
    
    /**
     * Compares the state from the hidden getVolumeState with Environment.MEDIA_MOUNTED. The result
     * is false for an empty path, a null context or a caught reflection error.
     */
    private static boolean isVolumeMounted(String path,Context context) {
        boolean mounted = false;
        if(!TextUtils.isEmpty(path)&&context!=null){
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            try {
                Method getVolumeState = storageManager.getClass().getMethod("getVolumeState", String.class);
                String state = (String) getVolumeState.invoke(storageManager, path);
                mounted = Environment.MEDIA_MOUNTED.equals(state);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return mounted;
    }
    
}
