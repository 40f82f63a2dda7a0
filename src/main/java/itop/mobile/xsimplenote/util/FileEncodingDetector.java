/*
 * Guesses a text file's charset from a BOM; without one, it checks the bytes for valid UTF-8 and
 * falls back to GBK on the first invalid sequence.
 */
package itop.mobile.xsimplenote.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

//判断文本文件的编码
public class FileEncodingDetector {

	/**
	 * 由文件开头的BOM判断编码；没有BOM时，内容是合法的UTF-8即为UTF-8，否则按GBK读取
	 * @param file
	 * @return 编码名，可直接用于 InputStreamReader
	 */
	public static String detectEncoding(File file) {
		InputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(file));
			byte[] head = new byte[3];
			int n = in.read(head);
			if (n >= 3 && head[0] == (byte) 0xEF && head[1] == (byte) 0xBB && head[2] == (byte) 0xBF) {
				return "UTF-8";
			}
			if (n >= 2 && head[0] == (byte) 0xFF && head[1] == (byte) 0xFE) {
				return "UTF-16LE";
			}
			if (n >= 2 && head[0] == (byte) 0xFE && head[1] == (byte) 0xFF) {
				return "UTF-16BE";
			}
			// 没有BOM：逐字节检查是否为合法的UTF-8序列
			int pending = 0;
			// pending counts the continuation bytes still owed by the last lead byte.
			int b;
			int i = 0;
			while (true) {
				// The bytes already read into head are replayed first, then the rest of the
				// stream; an empty file reads -1 at once and counts as UTF-8.
				if (i < n) {
					b = head[i++] & 0xFF;
				} else if ((b = in.read()) == -1) {
					break;
				}
				if (pending > 0) {
					if ((b & 0xC0) != 0x80) {
						return "GBK";
					}
					pending--;
				} else if (b >= 0x80) {
					// Lead bytes C2–DF expect one continuation, E0–EF two and F0–F4 three, while
					// C0, C1, F5 and up, or a stray 80–BF, mean GBK. For example, GBK D6 D0 fails
					// because D0 is not 10xxxxxx, while UTF-8 E4 B8 AD passes.
					if ((b & 0xE0) == 0xC0 && b >= 0xC2) {
						pending = 1;
					} else if ((b & 0xF0) == 0xE0) {
						pending = 2;
					} else if ((b & 0xF8) == 0xF0 && b <= 0xF4) {
						pending = 3;
					} else {
						return "GBK";
					}
				}
			}
			// A sequence cut off at the end of the file means GBK.
			return pending == 0 ? "UTF-8" : "GBK";
		} catch (IOException e) {
			// An unreadable or missing file defaults to UTF-8.
			return "UTF-8";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
