/*
 * Static string helpers that convert null to an empty string, check for emptiness through
 * Android's TextUtils, trim text, and render an MD5 digest as lowercase hex through a 16-entry
 * lookup table. The helpers keep no state, and normalize builds on toSafeString, so neither of
 * them returns null.
 */
package itop.mobile.xsimplenote.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 字符串工具类：空值处理、密码摘要(MD5)、服务器返回结果的解析
 */
public class StringUtils {

	/**
	 * Indexed by a 4-bit value from 0 to 15, giving the hex character for one nibble of a digest
	 * byte.
	 */
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * null 转为 "" ，其它原样返回
	 */
	public static String toSafeString(String str) {
		return (null == str) ? "" : str;
	}

	public static boolean isEmpty(CharSequence str) {
		return TextUtils.isEmpty(str);
	}

	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	/**
	 * md5摘要，返回32位小写十六进制字符串；输入为null时返回null
	 * 密码及提交给服务器、保存在本地的账号字段都用它编码；由随机串生成32位的ID也用它
	 */
	public static String md5(String str) {
		if (null == str) {
			return null;
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// The text is always encoded as UTF-8 before hashing, so the same string gives the
			// same 16-byte digest whatever the device's default charset.
			byte[] md = digest.digest(str.getBytes("UTF-8"));
			char[] out = new char[md.length * 2];
			int k = 0;
			for (byte b : md) {
				// The byte is sign-extended to int before the shift, so the & 0xf is what keeps
				// only the high nibble: for byte 0xA7 (-89), -89 >>> 4 is 0x0FFFFFFA, masked to
				// 0xA, giving 'a', and the next line gives '7'.
				out[k++] = HEX_DIGITS[b >>> 4 & 0xf];
				out[k++] = HEX_DIGITS[b & 0xf];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Reached only after one of the two catch blocks has run, so callers get null here just as
		// they do for null input.
		return null;
	}

	/**
	 * 包名等标识去掉首尾空白，null 转为 ""
	 * 也用于服务器返回的结果码："0" 表示请求失败，其它为返回的数据
	 */
	public static String normalize(String str) {
		return toSafeString(str).trim();
	}
}
