/*
 * Converts between strings and gzip data and writes inflated streams to the app folder. compress
 * encodes gzip bytes as an ISO-8859-1 string, which maps each byte to exactly one char so the
 * bytes survive as text. decompress reverses that mapping and decodes the inflated bytes as UTF-8.
 * inflateToFile writes a gzip stream to a fixed data file under the app directory and returns its
 * path.
 */
package tallaLio.easynote.stuffnreminder.utils;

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

/**
 * The Class GzipUtils.
 */
public class GzipUtils {

	/**
	 * 压缩字符串.
	 *
	 * @param str the 压缩前的字符串
	 * @return 压缩后的byte数组，以"ISO-8859-1"方式存储，因为压缩后的byte数组用其他编码存储将会变得无法理解。
	 */
	public static String compress(String str) {
		
		try {
			
			if (str != null && str.length() > 0) {
				
				// 创建一个新的byte数组输出流
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

				// 使用默认缓冲区大小创建新的gzip输出流
				GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);

				// 将b.length个字节写入此输出流
				gzipOutputStream.write(str.getBytes());
				
				// Closing finishes the gzip stream and writes its trailer; reading the buffer
				// before this would give incomplete data.
				gzipOutputStream.close();
				
				str = byteArrayOutputStream.toString("ISO-8859-1");
			}

		} catch (Exception e) {
			
			e.printStackTrace();
			str = null;
		}
		return str ;
	}

	/**
	 * 解压缩字符串.
	 *
	 * @param compressedBytes the compressed bytes
	 * @return the string
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public static String decompress(String compressedBytes) throws IOException  {
		// Null or empty input is returned as given without inflating. Malformed data throws
		// IOException to the caller.
		if (compressedBytes != null && compressedBytes.length() > 0) {

			// 创建一个新的输出流
			ByteArrayOutputStream out = new ByteArrayOutputStream();

			// 创建一个 ByteArrayInputStream，使用 buf 作为其缓冲区数组
			ByteArrayInputStream in = new ByteArrayInputStream(compressedBytes.getBytes("ISO-8859-1"));

			// 使用默认缓冲区大小创建新的输入流
			GZIPInputStream gin = new GZIPInputStream(in);

			byte[] buffer = new byte[256];
			int n = 0;
			while ((n = gin.read(buffer)) >= 0) {
				out.write(buffer, 0, n);
			}
			// toString()使用平台默认编码，也可以显式的指定如toString("GBK")
			return out.toString("UTF-8");
		}
		// The input bytes are taken from str.getBytes() with the platform charset, while output is
		// always decoded as UTF-8, so the round trip keeps the text intact only where the two
		// match.
		return compressedBytes;
	}
	
	
    public static String decompressStream(InputStream compressedBytes) {
		
		try {
			// 创建一个新的输出流
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			
			// 使用默认缓冲区大小创建新的输入流
			GZIPInputStream gin = new GZIPInputStream(compressedBytes);
			
			byte[] buffer = new byte[1024];
			int n = 0;
			while ((n = gin.read(buffer)) >= 0) {
				out.write(buffer, 0, n);
			}
			// toString()使用平台默认编码，也可以显式的指定如toString("GBK")
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String inflateToFile( InputStream compressedBytes ) {

		try {
			
			// Each call overwrites the same file, appDir plus DATA_FILE_NAME, and returns that
			// path, or null after any I/O failure.
			String newPath = ensureDirectory(FileUtils.appDir)+FileUtils.DATA_FILE_NAME;
			FileOutputStream fileOutputStream = new FileOutputStream(newPath);
			// 使用默认缓冲区大小创建新的输入流
			GZIPInputStream gin = new GZIPInputStream(compressedBytes);
			byte[] buffer = new byte[1024];
			int n = 0;
			while ((n = gin.read(buffer)) >= 0) {
				fileOutputStream.write(buffer, 0, n);
			}
			fileOutputStream.close();
			return newPath;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;

	}
	
	/**
	 * Creates missing parent folders too and returns the given name unchanged. An empty name gives
	 * null.
	 */
	public static String ensureDirectory(String dirName){
		if (TextUtils.isEmpty(dirName)) {
			return null;
		}
		File dir = new File(dirName);
		if(!dir.exists()){
			dir.mkdirs();
		}
		return dirName;
	}

}
