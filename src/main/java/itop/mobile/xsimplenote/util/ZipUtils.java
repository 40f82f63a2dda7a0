/*
 * Gzip helpers: a string round trip that carries compressed bytes inside a String, readers that
 * inflate a gzip stream into a UTF-8 string or into a file under the app root, and a helper that
 * creates a directory.
 */
package itop.mobile.xsimplenote.util;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ZipUtils {

	public static String compress(final String text) {
		String resStr = text;

		try {
			// Null or empty input is returned unchanged rather than compressed.
			if (null == resStr || resStr.length() <= 0) {
				return resStr;
			}

			// gzip
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// close() writes the gzip trailer, so the bytes in out are complete only after it.
			GZIPOutputStream gzip = new GZIPOutputStream(out);
			gzip.write(resStr.getBytes());
			gzip.close();

			// ISO-8859-1 maps each byte value 0-255 to one char, so decompress recovers the exact
			// bytes with getBytes("ISO-8859-1").
			resStr = out.toString("ISO-8859-1");
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure gives null here, while decompress throws IOException instead.
			resStr = null;
		}

		return resStr;
	}

	public static String decompress(final String text) throws IOException {
		String resStr = text;

		if (resStr == null || resStr.length() <= 0) {
			return resStr;
		}

		// unzip
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayInputStream in = new ByteArrayInputStream(
				resStr.getBytes("ISO-8859-1"));
		GZIPInputStream gunzip = new GZIPInputStream(in);
		byte[] buff = new byte[256];
		int n;
		// read returns -1 only at the end of data, so a 0-byte read keeps the loop going.
		while ((n = gunzip.read(buff)) >= 0) {
			out.write(buff, 0, n);
		}

		resStr = out.toString("UTF-8");

		return resStr;
	}
	
	 public static String readGzipString(InputStream in) 
	    { 
	        String string="";
	        
	        try
	        {
	        ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
	        GZIPInputStream gzin = new GZIPInputStream(in);
	        byte[] buff = new byte[1024];
	        int n;
	        while ( (n = gzin.read(buff)) >= 0 )
	        {
	        	baos.write(buff,0,n);
	        }
	        string= baos.toString("utf-8");
	        }
	        catch(Exception e)
	        {
	        	e.printStackTrace();
	        	// Any failure returns null; an empty stream yields an empty string.
	        	return null;
	        }
	        return string; 
	    } 
	 
	 public static String gunzipToFile(InputStream in)
	 {
		 	try {
		 		// ensureDir creates the app root directory when missing, and the file name is
		 		// appended directly to the returned path.
		 		String LUND_FILE_PATH = ensureDir(FileStorage.getAppRootPath()) + "clund_file.txt";
				FileOutputStream out = new FileOutputStream(LUND_FILE_PATH);			
				GZIPInputStream gzin = new GZIPInputStream(in);
				 byte[] buff = new byte[1024];
				 int n;
			        while ( (n = gzin.read(buff)) >= 0 )
			        {
						out.write(buff, 0, n);
			        }
			        out.close();
				// Gives the written file's path; any failure on the way returns null.
				return LUND_FILE_PATH;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}	
		 return null;
	 }
	 
	 public static String ensureDir(String absFilePath) {
	  String dirPath = absFilePath;
	  if (!TextUtils.isEmpty(dirPath)) {
	   File dirFile = new File(dirPath);
	   if (!dirFile.exists()) {
	    // Missing parent directories are created too; the path is returned in either case.
	    dirFile.mkdirs();
	   }
	  } else {
	   // Null or empty input yields null.
	   dirPath = null;
	  }
	  return dirPath;
	 }
}
