/*
 * Holds request header values as public strings and turns them into JSON with Gson.
 */
package itop.mobile.xsimplenote.postserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class RequestHead implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String equipId = null;
	public String userId = null;
	public String origAccount = null;
	public String origPwd = null;
	public String firstTimeSync = "0";
	public String shareType = null;
	public String function = null;
	
	public String getJsonObj(){
		Gson gson = new GsonBuilder().create();
		// A plain GsonBuilder skips null fields and the static serialVersionUID, so only set
		// values appear.
		String json = gson.toJson(this);
		
		return json;
	}

}
