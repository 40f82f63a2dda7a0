/*
 * Wraps a QQ number as {"qqNumber": value}, using LoginRequest's key constant. The base
 * constructor fills the common account fields.
 */
package itop.mobile.xsimplenote.postserver.request;

import org.json.JSONException;
import org.json.JSONObject;

public class QqNumberCheckRequest extends BaseRequest {
	private static final long serialVersionUID13 = -3755688618265875719L;
	public static final String qqNumberExistsKey = "qqNumberExists";

	/**
	 * Defaults to "", so an empty "qqNumber" is sent unless the caller sets the field or nulls it.
	 */
	public String qqNumber = "";

	public QqNumberCheckRequest() {
		super();
		;
	}

	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put(LoginRequest.qqNumberKey, qqNumber);
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}
}
