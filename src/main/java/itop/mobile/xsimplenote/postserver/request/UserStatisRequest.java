/*
 * Gathers fixed device and install statistics for upload under function code 3: Android version,
 * channel, install time, phone number, operator, SMS centre number, coordinates and local cell.
 * The constructor reads only the Android version from the device. Callers set the rest, including
 * the inherited userId, imsi, curChannelCode and curVersion, before toJson builds the body.
 */
package itop.mobile.xsimplenote.postserver.request;

import itop.mobile.xsimplenote.common.DeviceInfoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserStatisRequest extends BaseRequest{
	/**
	 * 用户固定数据统计
	 */
	private static final long serialVersionUID = -3533494261444060009L;

	public UserStatisRequest(){
		this.functionCode = String.valueOf(3);
		this.userId = null;
		this.imsi = null;
		// Read once at construction, so the request carries the OS version current when the object
		// was created.
		this.androidVersion = DeviceInfoUtil.getAndroidVersion();
		this.curChannelCode = null;
		this.curInstallTime = null;
		this.curVersion = null;
		this.mobile = null;
		this.operator = null;
		this.smsCenterNum = null;
		this.longitude = null;
		this.latitude = null;
		this.localCell = null;
	}
	
	public static final String userStatisName = "userStatis";
	
	//**ANDROID系统版本号
	private final String androidVersionKey = "androidVersion";//Android系统版本号
	public String androidVersion;
	
	private final String curInstallTimeKey  = "curInstallTime";//首台客户端安装日期
	public String curInstallTime;

	private final String curChannelCodeKey2 = "curChannelCode";//首发渠道编号
	
	private final String mobileKey = "mobile";
	public String mobile;
	
	private final String operatorKey = "operator";
	public String operator;
	
	private final String smsCenterNumKey  = "smsCenterNum";//短信服务中心号码
	public String smsCenterNum;
	
	private final String longitudeKey  = "longitude";//经度
	public String longitude;
	
	private final String latitudeKey = "latitude";//纬度
	public String latitude;
	
	private final String localCellKey = "localCell";//县级网络
	public String localCell;
	
	@Override
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("userId", this.userId);
			json.put("imsi", this.imsi);
			json.put(androidVersionKey, this.androidVersion);
			json.put(curChannelCodeKey2, this.curChannelCode);
			json.put("curVersion",this.curVersion);
			json.put(curInstallTimeKey, this.curInstallTime);
			json.put(mobileKey, this.mobile);
			json.put(operatorKey, this.operator);
			json.put(smsCenterNumKey, this.smsCenterNum);
			json.put(longitudeKey, this.longitude);
			json.put(latitudeKey, this.latitude);
			json.put(localCellKey, this.localCell);
		} catch (JSONException e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}
}
