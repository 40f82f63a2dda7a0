/*
 * Wraps a QQ number as {"qqNumber": value}, with the key written as a literal that matches
 * LoginRequest.qqNumberKey. The common account fields come from the base constructor.
 */
package itop.mobile.xsimplenote.postserver.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName: QqNumberExistsRequest <br/>
 * Function: QQ号是否存在. <br/>
 */
public class QqNumberExistsRequest extends BaseRequest {
	private static final long serialVersionUID3 = -3755688618265875719L;
	public static final String qqNumberExistsKey = "qqNumberExists";

	/**
	 * Defaults to "", so the key is present even when the caller sets nothing.
	 */
	public String qqNumber = "";

	public QqNumberExistsRequest() {
		super();
		;
	}

	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("qqNumber", qqNumber);
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}

		return obj;
	}
}
