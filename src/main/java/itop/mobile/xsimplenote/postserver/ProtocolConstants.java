/*
 * Constants for talking to the note server: the request URL, flag strings, query-string
 * separators, message key names, status codes and note type codes, all implicitly public static
 * final since they sit in an interface.
 */
package itop.mobile.xsimplenote.postserver;

public interface ProtocolConstants {
	// /////////////////////////////////
	// 服务、Url
	/**
	 * 网络请求url
	 */
	String SERVER_URL = "http://en.notes-server.example/platform/platform!unified";
	/** 标志为1 */
	String FLAG_YES = "1";
	/** 标志为0 */
	String FLAG_NO = "0";

	/** 参数分隔符 ？ */
	public static final String QUERY_SEPARATOR = "?";
	/** 多个参数分隔符 & */
	public static final String PARAM_SEPARATOR = "&";
	/** 参数与其值的分隔符 = */
	public static final String KEY_VALUE_SEPARATOR = "=";
	/** 参数（或参数）值里面的内部分隔符 ；（而非&） */
	public static final String FIELD_SEPARATOR = ";";
	/** 点 */
	public static final String DOT = ".";
	/** 逗号 */
	public static final String COMMA = ",";

	public static final String KEY_HEAD = "head";
	public static final String KEY_BODY = "body";
	public static final String KEY_SUCCESS = "success";
	public static final String KEY_APP_LIST = "applist";

	// //////////////////////////////////////////////
	int CODE_100 = 100;
	int CODE_101 = 101;
	int CODE_103 = 103;
	/**
	 * Type codes run 1 to 6 in declaration order; a new code needs an unused value so it never
	 * matches an existing one.
	 */
	int NOTE_TYPE_TEXT = 1;
	int NOTE_TYPE_XML = 2;
	int NOTE_DIR_XML = 3;
	int NOTE_TYPE_AUDIO = 4;
	int TYPE_5 = 5;
	int TYPE_6 = 6;
}
