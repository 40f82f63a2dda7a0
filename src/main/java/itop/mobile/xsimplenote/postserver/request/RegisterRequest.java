/*
 * Collects a device description for registration with function code 1. The constructor reads
 * hardware and build values from DeviceInfoUtil and nulls the identifiers the caller must supply:
 * IMEI, phone number, MAC, IMSI, screen size, version and channel. toJson writes everything under
 * flat keys, and put drops any field still null. Two base values use different names here:
 * curVersion is sent as "version" and curChannelCode as "channelCode".
 */
package itop.mobile.xsimplenote.postserver.request;

import itop.mobile.xsimplenote.common.DeviceInfoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterRequest extends BaseRequest {
	private static final long serialVersionUID10 = 8629954587481372142L;

	/**
	 * Names the "createUserId" field that the caller adds beside the head when building the full
	 * body.
	 */
	public static final String createUserIdKey = "createUserId";

	private final String channelCodeKey = "channelCode";
	private final String mobileKey = "mobile";
	private final String macKey = "mac";
	private final String imeiKey = "imei";

	private final String mobileTypeKey = "mobileType";
	private final String installTimeKey = "installTime";
	private final String smsCenterNumKey = "smsCenterNum";
	private final String productNameKey = "productName";
	private final String boardKey = "board";// 设备型号

	private final String androidVersionKey = "androidVersion";
	private final String phoneTypeKey = "phoneType";
	private final String ramKey = "ram";
	private final String romKey = "rom";
	private final String keyInfoKey = "keyInfo";

	private final String basebandVersionKey = "basebandVersion";
	private final String coreVersionKey = "coreVersion";
	private final String buildTimeKey = "buildTime";
	private final String customerKey = "customer";
	private final String operatorKey = "operator";

	public String imei;// 手机IMEI
	public String installTime;// 装机时间
	public String mobileType;
	public String smsCenterNum;

	public String mobile;// 手机号码
	public String mac;// mac地址
	public String androidVersion;
	public String phoneType;

	public String xPixel;
	public String yPixel;
	public String productName;// 机型号
	public String board;// 设备型号
	public String ram;
	public String rom;

	public String basebandVersion;
	public String buildTime;
	public String coreVersion;
	public String customer;
	public String operator;

	public RegisterRequest() {
		super();

		this.functionCode = String.valueOf(1);

		this.basebandVersion = DeviceInfoUtil.getBasebandVersion();
		this.board = DeviceInfoUtil.getBoard();
		this.buildTime = DeviceInfoUtil.getBuildTime();
		this.coreVersion = DeviceInfoUtil.getCoreVersion();
		this.customer = DeviceInfoUtil.getCustomer();
		this.imei = null;
		this.ram = DeviceInfoUtil.getRam();
		this.rom = DeviceInfoUtil.getRom();
		this.xPixel = null;
		this.yPixel = null;

		// Clears the channel code loaded by the base constructor, so "channelCode" is sent only if
		// the caller sets it again.
		this.curChannelCode = null;
		this.operator = null;
		this.phoneType = null;
		this.productName = DeviceInfoUtil.getProductName();
		// androidVersion takes DeviceInfoUtil's device tag, the same value that LocalStaticRequest
		// keeps as deviceTag.
		this.androidVersion = DeviceInfoUtil.getDeviceTag();
		this.mobileType = DeviceInfoUtil.getMobileType();
		this.smsCenterNum = null;
		this.curVersion = null;
		this.installTime = null;
		this.mobile = null;
		this.mac = null;
		this.imsi = null;
	}

	public JSONObject toJson() {
		JSONObject obj = new JSONObject();

		try {
			obj.put(imeiKey, imei);
			// The current version goes under the base "version" key, not "curVersion".
			obj.put(BaseRequest.versionKey, curVersion);
			obj.put(installTimeKey, installTime);
			obj.put(mobileTypeKey, mobileType);
			obj.put(smsCenterNumKey, smsCenterNum);

			obj.put(mobileKey, mobile);
			obj.put(macKey, mac);
			// imsiKey is the inherited constant "imsi".
			obj.put(imsiKey, imsi);
			obj.put(channelCodeKey, curChannelCode);
			obj.put(productNameKey, productName);
			obj.put(boardKey, board);

			obj.put(androidVersionKey, androidVersion);
			obj.put(phoneTypeKey, phoneType);
			obj.put(ramKey, ram);
			obj.put(romKey, rom);
			// The literal keys equal BaseRequest.xPixelKey and yPixelKey, and the values stay as
			// strings set by the caller.
			obj.put("xPixel", this.xPixel);
			obj.put("yPixel", this.yPixel);

			obj.put(basebandVersionKey, basebandVersion);
			obj.put(coreVersionKey, coreVersion);
			obj.put(buildTimeKey, buildTime);
			obj.put(customerKey, customer);
			obj.put(operatorKey, operator);
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}
}
