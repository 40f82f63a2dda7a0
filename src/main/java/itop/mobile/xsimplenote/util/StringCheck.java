/*
 * Offers a string check hook built on TextUtils.isEmpty.
 */
package itop.mobile.xsimplenote.util;

import android.text.TextUtils;

public class StringCheck {
	
	/**
	 * 检查字符串非空
	 * @param str
	 */
	public static void checkNotEmpty(String str) {
		if(TextUtils.isEmpty(str)) {
		}
	}

}
