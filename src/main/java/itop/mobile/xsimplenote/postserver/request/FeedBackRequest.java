/*
 * Sends user feedback with function code 100: the text, the email address and pkgName2, which goes
 * under the "pkgName" key. The inherited pkgName field is not what gets sent here.
 */
package itop.mobile.xsimplenote.postserver.request;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackRequest extends BaseRequest {
	private static final long serialVersionUID6 = 1290837476476495771L;

	public static final String feedBackKey = "feedBack";
	private static final String contentKey = "content";
	private static final String emailKey = "email";

	public String content;// 反馈信息
	public String email;// 邮箱
	public String pkgName2;

	public FeedBackRequest() {
		super();

		this.functionCode = String.valueOf(100);

		this.userId = null;
		this.curVersion = null;
		this.email = null;
		this.pkgName2 = null;
		this.content = null;
		// Clears the channel code loaded by the base constructor, so the head leaves it out unless
		// the caller sets it again.
		this.curChannelCode = null;
	}

	public JSONObject toJson() {
		JSONObject obj = new JSONObject();

		try {

			obj.put(contentKey, content);
			obj.put(emailKey, email);
			obj.put(BaseRequest.pkgNameKey, pkgName2);
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}

		return obj;
	}
}
