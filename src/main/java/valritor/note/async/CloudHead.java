/*
 * Request header for cloud note calls; getJsonObj turns its fields into a JSON string with Gson,
 * keyed by field name.
 */
package valritor.note.async;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class CloudHead implements Serializable {
	private static final long serialVersionUID = 1L;
	public String equipId=null;//设备唯一号
	public String userId=null;//用户唯一号
	public String origAccount=null;//用户原始名称
	public String origPwd=null;//用户原始密码
	/**
	 * Defaults to "0" rather than null, so it still appears in the JSON, because Gson leaves out
	 * null fields by default.
	 */
	public String firstTimeSync="0";//同步时间
	public String shareType=null;//分享类型
	public String function=null;//功能
	public String curVersion=null;//当前客户端版本
	public int easyNoteType;
	public String getJsonObj(){
		Gson gson = new GsonBuilder().create();
		String jsonStr = gson.toJson(this);
		return jsonStr;
	}
}
