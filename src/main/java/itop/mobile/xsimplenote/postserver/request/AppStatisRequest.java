/*
 * Serializes installed-app records for the request with function code 5. Each app becomes
 * {"appName": label} inside an "appList" array. Unlike the action statistics request, JSON errors
 * here are only printed, so toJson still returns an object, which may be partial.
 */
package itop.mobile.xsimplenote.postserver.request;

import itop.mobile.xsimplenote.apps.AppInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName: AppStatisRequest <br/>
 * Function: 软件统计. <br/>
 */
public class AppStatisRequest extends BaseRequest {
	private static final long serialVersionUID4 = -589633028601442854L;
	public static final String appStatisKey = "appStatis";

	private static final String appListKey = "appList";
	private static final String appNameKey = "appName";

	public List<AppInfo> apps = null;
	public String note;

	public AppStatisRequest() {
		this.functionCode = String.valueOf(5);
		this.userId = null;
		this.imsi = null;
		this.curVersion = null;
		this.note = null;

		// Gives each request its own empty list to fill.
		if (apps == null) {
			apps = new ArrayList<AppInfo>();
		}
		apps.clear();
	}

	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		JSONArray appList = new JSONArray();
		if (apps != null && !apps.isEmpty()) {
			for (AppInfo info : apps) {
				if (info == null) {
					continue;
				}
				// The try sits inside the loop, so one failing app drops only that entry and the
				// others are still added.
				try {
					JSONObject appObj = new JSONObject();
					// Only the label is sent, and a null label leaves an empty object in the array
					// because put with a null value adds no key.
					appObj.put(appNameKey, info.label);
					appList.put(appObj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// On failure the object is returned without "appList" instead of being set to null.
		try {
			obj.put(appListKey, appList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
}
