/*
 * Holds app-wide constants: two web addresses, a size limit and the folder where camera snapshots
 * are saved.
 */
package itop.mobile.xsimplenote.alkactivity;

/**
 * 类描述：全局常量
 * 
 */

public class AppConstants {

	public static final String BAIDU_URL = "http://www.baidu.com";
	public static final String APP_SITE_URL = "http://en.notevendor.example/p/d!c";

	/**
	 * 50 * 1024f evaluates to 51200.0, stored as a double.
	 */
	public static final double SIZE_LIMIT = 50 * 1024f;

	// 快拍保存到本地时的路径
	public static final String CAMERA_PATH = "/sdcard/DCIM/Camera";
}
