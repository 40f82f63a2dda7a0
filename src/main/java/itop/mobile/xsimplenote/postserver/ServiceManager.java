/*
 * Posts an encoded request body to one fixed URL and keeps the parsed reply in fields that callers
 * read back afterwards. sendRequest posts through PostClient and hands a usable reply to
 * dualJsonRespond, which fills the head pairs, the success flag, the body text and the app list.
 * These fields persist across requests, so the getters and isSuccess describe the latest parsed
 * reply and must be read before the next sendRequest.
 */
package itop.mobile.xsimplenote.postserver;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import valritor.note.data.EJ_AppData;

import itop.mobile.xsimplenote.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceManager {

	private static final String REQUEST_ERROR = "0";
	private String mUrl = null;
	private boolean isSuccess = false;
	private String bodyJsonStr = null;
	private String appListStr = null;	
	private List<NameValuePair> head = null;
	List<EJ_AppData> appList = new ArrayList<EJ_AppData>();
	
	public ServiceManager(String url) {
		this.mUrl = url;
	}
	
	/**
	 * Returns true only when the reply is non-empty, does not normalize to "0", and
	 * dualJsonRespond parses it. The server's own success flag is kept separately in isSuccess.
	 */
	public boolean sendRequest(String content,int sendTimeout,int readTimeout){
		System.out.println("sendRequest");
		boolean result = false;
		if(!TextUtils.isEmpty(mUrl) && !TextUtils.isEmpty(content)){
			String jsonStr = PostClient.postBody(mUrl, content, sendTimeout, readTimeout);
			if(!TextUtils.isEmpty(jsonStr) && !REQUEST_ERROR.equalsIgnoreCase(StringUtils.normalize(jsonStr))){
				result = dualJsonRespond(jsonStr);
			}
		}
		return result;
	}
	
	/**
	 * Treats the whole object as the head. It returns true for any non-empty input, even
	 * unparseable text, and changes isSuccess only when a "success" key is present.
	 */
	public boolean dualJsonHead(String json){
		boolean result = false;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObj = new JSONObject(json);
				parseHead(jsonObj);
				
				if (jsonObj.has("success")) {
					String sValue = jsonObj.getString("success");
					if(!TextUtils.isEmpty(sValue) && !sValue.equals("0")) {
						isSuccess = true;
					} else {
						isSuccess = false;
					}
				}
			} catch (JSONException e) {
				isSuccess = false;
				e.printStackTrace();
			}
			result = true;
		}
		return result;
	}
	
	/**
	 * Expects an object with a "head" object holding "success", plus a "body" array. Invalid JSON
	 * or a missing head or success key throws JSONException, which returns false. A "success" of
	 * "1" sets isSuccess to true; "0" or empty sets it to false.
	 */
	public boolean dualJsonRespond(String json) {
		System.out.println("bodyJsonStr0 = " + json);
		boolean result = false;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObj = new JSONObject(json);
				JSONObject headObj = jsonObj.getJSONObject("head");
				if(headObj == null){
					return result;
				}
				parseHead(headObj);
				
				Gson gson = new GsonBuilder().create();
				Map<String, Object> jsonMap = gson.fromJson(json, Map.class);
				Object bodyObj = jsonMap.get("body");				
				bodyJsonStr = bodyObj != null ? jsonObj.get("body").toString() : null; 
				System.out.println("bodyJsonStr1 = " + bodyJsonStr);
				System.out.println("bodyJsonStr2 = " + json);
				
				String sValue = headObj.getString("success");
				System.out.println("bodyJsonStr3 = " + sValue);
				if(!TextUtils.isEmpty(sValue) && !sValue.equals("0")) {
					isSuccess = true;
				} else {
					isSuccess = false;
				}
			} catch (JSONException e) {
				System.out.println("bodyJsonStr4 = " + e.getMessage());
				isSuccess = false;
				return result;
			}
			
			// Only the first body element's "applist" is read, with each entry giving appName,
			// appSize and appUrl. When body is absent or empty, appList keeps what an earlier
			// reply stored.
			Gson gson = new GsonBuilder().create();
			Map<String, Object> jsonMap = gson.fromJson(json, Map.class);
			Object bodyObj = jsonMap.get("body");	
			if(bodyObj != null){
				List<Map<String, String>> jsonMap2 = (List) bodyObj;
				if(jsonMap2 != null && jsonMap2.size() > 0){
					Map<String, String> bodyAppListObj = jsonMap2.get(0);
					Object bodyAppListObj2 = bodyAppListObj.get("applist");
					List<Map<String, String>> jsonListMap = (List<Map<String, String>>) bodyAppListObj2;
					appList = new ArrayList<EJ_AppData>();
					for (Map<String, String> map : jsonListMap != null ? jsonListMap : new ArrayList<Map<String, String>>()) {
						EJ_AppData appData = new EJ_AppData();
						appData.appName = map.get("appName");
						appData.appSize = map.get("appSize");
						appData.appUrl = map.get("appUrl");
						
						appList.add(appData);
					}
				}
			}
			result = true;
		}

		return result;
	}
	
	/**
	 * Refills the same list object on every reply, so a list taken from getHead earlier changes
	 * with the next reply. A JSONException stops the loop and keeps only the pairs read so far.
	 */
	private void parseHead(JSONObject head) {
		if(head != null){
			if(this.head == null){
				this.head = new ArrayList<NameValuePair>();
			}
			this.head.clear();
			
			try {
				Iterator<String> it = head.keys();
				while(it.hasNext()) {
					String key = it.next();
					System.out.println("parseHead key = " + key);
					System.out.println("parseHead value = " + head.getString(key));
					
					NameValuePair headData = new BasicNameValuePair(key, head.getString(key));
					this.head.add(headData);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public boolean isSuccess() {
		return isSuccess;
	}
	
	public String getBody() {
		return bodyJsonStr;
	}
	
	public List<EJ_AppData> getAppList() {
		return appList;
	}
	
	public List<NameValuePair> getHead(){
		return head;
	}
	
}
