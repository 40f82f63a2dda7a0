/*
 * Sends a crash report with function code 103: the package name, a device description and the
 * error log text, under "pkgName", "deviceInfo" and "errorLog". The constructor clears the
 * inherited userId, curVersion and imsi, so the head omits them unless the caller sets them.
 */
package itop.mobile.xsimplenote.postserver.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName: ErrorLogRequest <br/>
 * Function: 崩溃日志请求. <br/>
 */
public class ErrorLogRequest extends BaseRequest {

	private static final long serialVersionUID5 = 3969856639054825244L;
	public static final String errorLogKey = "errorLog";

	private static final String deviceInfoKey = "deviceInfo";
	private static final String errorLogKeyName = "errorLog";

	public String deviceInfo;
	public String errorLog;

	public ErrorLogRequest() {
		super();

		this.functionCode = String.valueOf(103);

		// Null fields are dropped by put, so "pkgName" is sent only if the caller sets it.
		this.pkgName = null;// 当前包名
		this.userId = null;
		this.curVersion = null;
		this.imsi = null;
		this.deviceInfo = null;
		this.errorLog = null;
	}

	public JSONObject toJson() {
		JSONObject obj = new JSONObject();

		try {
			obj.put(BaseRequest.pkgNameKey, pkgName);
			obj.put(deviceInfoKey, deviceInfo);
			obj.put(errorLogKeyName, errorLog);
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}
    
}
