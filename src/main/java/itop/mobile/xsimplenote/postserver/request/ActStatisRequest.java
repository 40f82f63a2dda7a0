/*
 * Keeps a list of action log entries and serializes them for the request with function code 4, as
 * one "actList" array that holds each entry's own JSON. The constructor clears the inherited
 * userId, curVersion and imsi, so the common head carries them only if the caller sets them again.
 */
package itop.mobile.xsimplenote.postserver.request;

import itop.mobile.xsimplenote.database.ActionLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName: ActStatisRequest <br/>
 * Function: 行为统计请求. <br/>
 */
public class ActStatisRequest extends BaseRequest {
	private static final long serialVersionUID2 = 4384500238903182723L;
	public static final String actStatisKey = "actStatis";

	private final String actListKey = "actList";

	public List<ActionLog> actions = null;
	public String note;

	public ActStatisRequest() {
		this.functionCode = String.valueOf(4);
		this.userId = null;
		this.curVersion = null;
		this.imsi = null;
		this.note = null;

		// Gives each new request its own empty list, so callers can add entries straight away
		// without a null check.
		if (actions == null) {
			actions = new ArrayList<ActionLog>();
		}
		actions.clear();
	}

	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		JSONArray actList = new JSONArray();
		// Null entries, and entries whose toJson gives null, are skipped, so an empty or null list
		// still yields {"actList": []}.
		if (actions != null && !actions.isEmpty()) {
			for (ActionLog info : actions) {
				if (info == null) {
					continue;
				}
				JSONObject actObj = info.toJson();
				if (actObj != null) {
					actList.put(actObj);
				}
			}
		}
		try {
			obj.put(actListKey, actList);
		} catch (JSONException e) {
			e.printStackTrace();
			// A failure gives null rather than a partial object, so callers must check the result.
			obj = null;
		}
		return obj;
	}
}
