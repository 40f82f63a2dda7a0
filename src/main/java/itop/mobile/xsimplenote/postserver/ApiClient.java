/*
 * Builds JSON requests for account, feedback, version, error-log and statistics calls, encodes
 * each with TextUtil.encodeBase64, posts it through one ServiceManager and turns that manager's
 * parsed reply into a UserInfoResponse. Most public methods build the same envelope: the base
 * object comes from the RegisterRequest's buildRequestJson when one is given, otherwise from the
 * call's own request. The RegisterRequest's toJson then goes under "createUserId" and the call's
 * own toJson under a per-call key. A method returns null when its request is null, no base body
 * could be built, the send fails, or the reply has no head fields. Reply data sits in the
 * ServiceManager's fields between sendRequest and parseResponse, so each call must read it back
 * before another request goes out on the same ApiClient.
 */
package itop.mobile.xsimplenote.postserver;

import android.text.TextUtils;

import valritor.note.data.EJ_AppData;

import itop.mobile.xsimplenote.util.TextUtil;
import itop.mobile.xsimplenote.postserver.request.ActStatisRequest;
import itop.mobile.xsimplenote.postserver.request.AppStatisRequest;
import itop.mobile.xsimplenote.postserver.request.BackPwdRequest;
import itop.mobile.xsimplenote.postserver.request.ChangePwdRequest;
import itop.mobile.xsimplenote.postserver.request.CheckVersionRequest;
import itop.mobile.xsimplenote.postserver.request.ErrorLogRequest;
import itop.mobile.xsimplenote.postserver.request.FeedBackRequest;
import itop.mobile.xsimplenote.postserver.request.LocalStaticRequest;
import itop.mobile.xsimplenote.postserver.request.LoginRequest;
import itop.mobile.xsimplenote.postserver.request.PushInfo;
import itop.mobile.xsimplenote.postserver.request.QqNumberCheckRequest;
import itop.mobile.xsimplenote.postserver.request.RegisterRequest;
import itop.mobile.xsimplenote.postserver.request.UpdateRegistRequest;
import itop.mobile.xsimplenote.postserver.request.UserInfoRequest;
import itop.mobile.xsimplenote.postserver.request.UserInfoResponse;
import itop.mobile.xsimplenote.postserver.request.UserStatisRequest;
import itop.mobile.xsimplenote.postserver.request.VerifyCodeRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
	/**
	 * Account calls pass SEND_TIMEOUT and READ_TIMEOUT to sendRequest. Error-log and statistics
	 * calls pass SEND_TIMEOUT for both, so their read window is 10000 instead of 20000.
	 */
	private static final int SEND_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 20000;
	/**
	 * 等待超时
	 */
	private static final int WAIT_TIMEOUT = 10000;
	
	private static final int CONNECT_TIMEOUT = 10000;
	
	private final static String SERVER_URL = "http://server.example/platform/platform!unified";
	/**
	 * Holds the reply state of the last request; every method in this class sends through this one
	 * instance and reads its result back from it.
	 */
	private ServiceManager serviceManager = null;
	
	public ApiClient(){
		// The field starts as null, so this branch always runs and each ApiClient gets its own
		// ServiceManager.
		if(serviceManager == null){
			// The system property xsimplenote.api.url, when set, replaces the server address.
			serviceManager = new ServiceManager(System.getProperty("xsimplenote.api.url", SERVER_URL));
		}
	}
	
	/**
	 * 发送反馈
	 * @param feedBackRequest
	 * @return
	 */
	public UserInfoResponse sendFeedback(FeedBackRequest feedBackRequest, RegisterRequest registerRequest){
		// The feedback request is required even when a RegisterRequest supplies the base body,
		// because its toJson fills the "feedBack" section.
		if(feedBackRequest == null){
			return null;
		}
		
		JSONObject requestBody = null;
		// A given RegisterRequest wins as the source of the base object. For example, with both
		// requests present the body is registerRequest.buildRequestJson() plus {"createUserId":
		// registerRequest.toJson(), "feedBack": feedBackRequest.toJson()}.
		if(registerRequest != null){
			requestBody = registerRequest.buildRequestJson();
		}else{
			requestBody = feedBackRequest.buildRequestJson();
		}
		
		if(requestBody == null){
			return null;
		}
		
		try {
			if(registerRequest != null){
				JSONObject head = registerRequest.toJson();
				if(head != null){
					requestBody.put("createUserId", head);
				}	
			}
			
			JSONObject json = feedBackRequest.toJson();
			if (json != null) {
				requestBody.put("feedBack", json);
			}
		} catch (JSONException e) {
			// A failed put is only printed; the body built so far is still encoded and sent, minus
			// any section after the failure.
			e.printStackTrace();
		}
		
		// The JSON text is encoded before posting; an empty encoding skips the send, and the
		// method then returns null.
		String requestBodyJson = TextUtil.encodeBase64(requestBody.toString());
		
		boolean isSuccess = false;
		if (!TextUtils.isEmpty(requestBodyJson) && serviceManager != null) {
			isSuccess = serviceManager.sendRequest(requestBodyJson, SEND_TIMEOUT, READ_TIMEOUT);
		}
		
		UserInfoResponse response = null;
		// sendRequest returning true means the reply was parsed, not that the server reported
		// success; callers such as getAccountInfo check successCode themselves.
		if(isSuccess){
			response = parseResponse(serviceManager);
		}
		
		return response;
	}
	
	/**
	 * Reads the head name/value pairs and the app list that the last sendRequest stored in the
	 * manager. The app list is attached first, then parseFrom builds the result from the head
	 * pairs, and its return value replaces the local response. An empty or missing head gives null
	 * even when an app list was found.
	 */
	private UserInfoResponse parseResponse(ServiceManager serviceManager){
		List<NameValuePair>headList = serviceManager.getHead();
		System.out.println("getHeadParam = " + headList );
		System.out.println("getHeadParam = " + (headList == null ? 0 : headList.size()));
		UserInfoResponse response = new UserInfoResponse();
		
		List<EJ_AppData> appList = serviceManager.getAppList();
		System.out.println("appList = " +appList);
		System.out.println("appList size = " +(appList == null ? 0 : appList.size()));
		// An empty list is not attached, so appDataList keeps whatever UserInfoResponse gives it
		// on construction.
		if(appList != null && appList.size() != 0){
			response.appDataList = appList;
		}
		if (headList != null && !headList.isEmpty()) {
			System.out.println("getHeadParam1");
			response = response.parseFrom(headList);	
			
			return response;
		}
		
		return null;
	}
	
	/**
	 * 版本集合服务器
	 * @param checkVersionRequest
	 * @return
	 */
	public UserInfoResponse checkVersion(CheckVersionRequest checkVersionRequest, RegisterRequest registerRequest){
		
		// Same envelope as sendFeedback, with the version data under "checkVersion".
		if(checkVersionRequest == null){
			return null;
		}
		
		JSONObject requestBody = null;
		if(registerRequest != null){
			requestBody = registerRequest.buildRequestJson();
		}else{
			requestBody = checkVersionRequest.buildRequestJson();
		}
		
		if(requestBody == null){
			return null;
		}
		
		try {
			if(registerRequest != null){
				JSONObject head = registerRequest.toJson();
				if(head != null){
					requestBody.put("createUserId", head);
				}	
			}
			
			JSONObject json = checkVersionRequest.toJson();
			if (json != null) {
				requestBody.put("checkVersion", json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String requestBodyJson = TextUtil.encodeBase64(requestBody.toString());
		
		boolean isSuccess = false;
		// Unlike most methods here, an empty encoded body returns null at once instead of falling
		// through to a null response.
		if (TextUtils.isEmpty(requestBodyJson)) {
			return null;
		}
		// Prints the unencoded JSON, so the request contents appear in console output before
		// sending.
		System.out.println("checkVersion = " + requestBody.toString());
		if (serviceManager != null) {
			isSuccess = serviceManager.sendRequest(requestBodyJson, SEND_TIMEOUT, READ_TIMEOUT);
		}
		System.out.println("checkVersion1 = " + isSuccess);
		
		UserInfoResponse response = null;
		if(isSuccess){
			response = parseResponse(serviceManager);
		}
		
		return response;
	}
	
	/**
	 * Same envelope with the log under "errorLog". It passes SEND_TIMEOUT as both timeouts, so the
	 * read window is 10000 rather than 20000.
	 */
	public UserInfoResponse sendErrorLog(ErrorLogRequest errorLogRequest, RegisterRequest registerRequest) {
		if(errorLogRequest == null){
			return null;
		}
		
		JSONObject requestBody = null;
		if(registerRequest != null){
			requestBody = registerRequest.buildRequestJson();
		}else{
			requestBody = errorLogRequest.buildRequestJson();
		}
		
		if(requestBody == null){
			return null;
		}
		
		try {
			if(registerRequest != null){
				JSONObject head = registerRequest.toJson();
				if(head != null){
					requestBody.put("createUserId", head);
				}	
			}
			
			JSONObject json = errorLogRequest.toJson();
			if (json != null) {
				requestBody.put("errorLog", json);
			}
		} 
		
		catch (JSONException e) {
			e.printStackTrace();
		}
		
		String requestBodyJson = TextUtil.encodeBase64(requestBody.toString());
		
		boolean isSuccess = false;
		if (!TextUtils.isEmpty(requestBodyJson) && serviceManager != null) {
			isSuccess = serviceManager.sendRequest(requestBodyJson, SEND_TIMEOUT, SEND_TIMEOUT);
		}
		
		UserInfoResponse response = null;
		if(isSuccess){
			response = parseResponse(serviceManager);
		}
		
		return response;
	}
	
	/**
	 * 只带注册信息的基础请求
	 * @param registRequest
	 * @return
	 */
	public UserInfoResponse sendBaseRequest(RegisterRequest registRequest){

		// With only a RegisterRequest, the body is its buildRequestJson plus its own toJson under
		// "createUserId", with no per-call section.
		if(registRequest == null){
			return null;
		}
		
		JSONObject requestBody = registRequest.buildRequestJson();
		if(requestBody == null){
			return null;
		}
		
		
		
		try {
			JSONObject head = registRequest.toJson();
			if(head != null){
				requestBody.put("createUserId", head);
			}				
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String requestBodyJson = TextUtil.encodeBase64(requestBody.toString());
		
		boolean isSuccess = false;
		if (!TextUtils.isEmpty(requestBodyJson)
				&& serviceManager != null) {
			isSuccess = serviceManager.sendRequest(requestBodyJson, SEND_TIMEOUT,READ_TIMEOUT);
		}
		
		UserInfoResponse response = null;
		if(isSuccess){
			response = parseResponse(serviceManager);
		}
		
		return response;
	}
	
	/**
	 * 上传本地统计信息
	 * @param localStaticRequest
	 * @return
	 */
	public UserInfoResponse sendLocalStatic(LocalStaticRequest localStaticRequest, RegisterRequest registRequest){
		// Same envelope with the data under "localStatic". Here each put has its own try, so a
		// failure on "createUserId" does not stop the "localStatic" section from being added.
		if(localStaticRequest == null)
			return null;
		
		JSONObject requestBody = null;
		if(registRequest != null){
			requestBody = registRequest.buildRequestJson();
		}else{
			requestBody = localStaticRequest.buildRequestJson();
		}
		if(requestBody == null)
			return null;
		
		if(registRequest != null){
			JSONObject head = registRequest.toJson();
			if(head != null){
				try {
					requestBody.put("createUserId", head);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		JSONObject appStatisObj = localStaticRequest.toJson();
		if(appStatisObj != null){
			try {
				requestBody.put("localStatic", appStatisObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		String requestBodyJson = TextUtil.encodeBase64(requestBody.toString());
		
		boolean isSuccess = false;
		if (!TextUtils.isEmpty(requestBodyJson) && serviceManager != null) {
			isSuccess = serviceManager.sendRequest(requestBodyJson, SEND_TIMEOUT, SEND_TIMEOUT);
		}
		
		UserInfoResponse response = null;
		if(isSuccess){
			response = parseResponse(serviceManager);
		}
		
		return response;
	}
	
	/**
	 * 上传应用统计信息
	 * @param appStatisRequest
	 * @return
	 */
	public UserInfoResponse sendAppStatis(AppStatisRequest appStatisRequest, RegisterRequest registRequest){
		// Same envelope as sendLocalStatic, with the data under "appStatis" and SEND_TIMEOUT as
		// both timeouts.
		if(appStatisRequest == null)
			return null;
		
		JSONObject requestBody = null;
		if(registRequest != null){
			requestBody = registRequest.buildRequestJson();
		}else{
			requestBody = appStatisRequest.buildRequestJson();
		}
		if(requestBody == null)
			return null;
		
		if(registRequest != null){
			JSONObject head = registRequest.toJson();
			if(head != null){
				try {
					requestBody.put("createUserId", head);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		JSONObject appStatisObj = appStatisRequest.toJson();
		if(appStatisObj != null){
			try {
				requestBody.put("appStatis", appStatisObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		String requestBodyJson = TextUtil.encodeBase64(requestBody.toString());
		
		boolean isSuccess = false;
		if (!TextUtils.isEmpty(requestBodyJson) && serviceManager != null) {
			isSuccess = serviceManager.sendRequest(requestBodyJson, SEND_TIMEOUT, SEND_TIMEOUT);
		}
		
		UserInfoResponse response = null;
		if(isSuccess){
			response = parseResponse(serviceManager);
		}
		
		return response;
	}
	
	/**
	 * 上传用户统计信息
	 * @param userStatisRequest
	 * @return
	 */
	public UserInfoResponse sendUserStatis(UserStatisRequest userStatisRequest, RegisterRequest registRequest){
		// Same envelope with the data under "userStatis", sent with SEND_TIMEOUT as both timeouts.
		if(userStatisRequest == null)
			return null;
		
		JSONObject requestBody = null;
		if(registRequest != null){
			requestBody = registRequest.buildRequestJson();
		}else{
			requestBody = userStatisRequest.buildRequestJson();
		}
		if(requestBody == null)
			return null;
		
		if(registRequest != null){
			JSONObject head = registRequest.toJson();
			if(head != null){
				try {
					requestBody.put("createUserId", head);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		JSONObject userStatisObj = userStatisRequest.toJson();
		if(userStatisObj != null){
			try {
				requestBody.put("userStatis", userStatisObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		String requestBodyJson = TextUtil.encodeBase64(requestBody.toString());
		
		boolean isSuccess = false;
		if (!TextUtils.isEmpty(requestBodyJson) && serviceManager != null) {
			isSuccess = serviceManager.sendRequest(requestBodyJson, SEND_TIMEOUT, SEND_TIMEOUT);
		}
		
		UserInfoResponse response = null;
		if(isSuccess){
			response = parseResponse(serviceManager);
		}
		
		return response;
	}
	
	/**
	 * 上传行为统计信息
	 * @param actStaticRequest
	 * @return
	 */
	public UserInfoResponse sendActStatis(ActStatisRequest actStaticRequest, RegisterRequest registRequest){
		// Same envelope with the data under "actStatis", sent with SEND_TIMEOUT as both timeouts.
		if(actStaticRequest == null){
			return null;
		}
		
		JSONObject requestBody = null;
		if(registRequest != null){
			requestBody = registRequest.buildRequestJson();
		}else{
			requestBody = actStaticRequest.buildRequestJson();
		}
		if(requestBody == null)
			return null;
		
		if(registRequest != null){
			JSONObject head = registRequest.toJson();
			if(head != null){
				try {
					requestBody.put("createUserId", head);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		JSONObject actStatisObj = actStaticRequest.toJson();
		if(actStatisObj != null){
			try {
				requestBody.put("actStatis", actStatisObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		String requestBodyJson = TextUtil.encodeBase64(requestBody.toString());
		
		boolean isSuccess = false;
		if (!TextUtils.isEmpty(requestBodyJson) && serviceManager != null) {
			isSuccess = serviceManager.sendRequest(requestBodyJson, SEND_TIMEOUT,SEND_TIMEOUT);
		}
		
		UserInfoResponse response = null;
		if(isSuccess){
			response = parseResponse(serviceManager);
		}
		
		return response;
	}
	
	/**
	 * Sends up to four statistics sections in one request; any request may be null, and its
	 * section is then left out. The base object comes from the first non-null of registRequest,
	 * localStaticRequest, actStaticRequest, userStatisRequest and appStatisRequest, in that order.
	 * For example, with only the act and app requests given, the base is
	 * actStaticRequest.buildRequestJson() and the sections "actStatis" and "appStatis" are added.
	 */
	public UserInfoResponse sendAllStatis(LocalStaticRequest localStaticRequest, ActStatisRequest actStaticRequest, UserStatisRequest userStatisRequest, AppStatisRequest appStatisRequest, RegisterRequest registRequest){		
		JSONObject requestBody = null;
		if(registRequest != null){
			requestBody = registRequest.buildRequestJson();
		}
				
		// Each later request supplies the base only when every earlier one was null or built
		// nothing.
		if(localStaticRequest != null){
			if(requestBody == null){
				requestBody = localStaticRequest.buildRequestJson();
			}
		}
		
		if(actStaticRequest != null){
			if(requestBody == null){
				requestBody = actStaticRequest.buildRequestJson();
			}
		}
		
		if(userStatisRequest != null){
			if(requestBody == null){
				requestBody = userStatisRequest.buildRequestJson();
			}
		}
		
		if(appStatisRequest != null){
			if(requestBody == null){
				requestBody = appStatisRequest.buildRequestJson();
			}
		}
		
		try {
			// Null here means all five requests were null or each non-null one built no base, so
			// nothing is sent.
			if(requestBody == null){
				return null;
			}
			
			if(registRequest != null){
				JSONObject head = registRequest.toJson();
				if(head != null){
					requestBody.put("createUserId", head);
				}
			}
			
			if(localStaticRequest != null){
				JSONObject localStatisObj = localStaticRequest.toJson();
				if(localStatisObj != null){
					requestBody.put("localStatic", localStatisObj);
				}
			}
			
			if(actStaticRequest != null){
				JSONObject actStatisObj = actStaticRequest.toJson();
				if(actStatisObj != null){
					requestBody.put("actStatis", actStatisObj);
				}
			}
			
			if(userStatisRequest != null){
				JSONObject userStatisObj = userStatisRequest.toJson();
				if(userStatisObj != null){
					requestBody.put("userStatis", userStatisObj);
				}
			}
			
			if(appStatisRequest != null){
				JSONObject appStatisObj = appStatisRequest.toJson();
				if(appStatisObj != null){
					requestBody.put("appStatis", appStatisObj);
				}
			}
		} catch (JSONException e) {
			// All puts share this try, so a failed put is printed and every section after it is
			// skipped, while the partial body is still sent.
			e.printStackTrace();
		}
		
		String requestBodyJson = TextUtil.encodeBase64(requestBody.toString());
		
		boolean isSuccess = false;
		if (!TextUtils.isEmpty(requestBodyJson) && serviceManager != null) {
			isSuccess = serviceManager.sendRequest(requestBodyJson, SEND_TIMEOUT, SEND_TIMEOUT);
		}
		
		UserInfoResponse response = null;
		if(isSuccess){
			response = parseResponse(serviceManager);
		}
		
		return response;
	}
	
	/**
	 * 账号的注册服务
	 * @param userInfoRequest
	 * @return
	 */
	public UserInfoResponse register(UserInfoRequest userInfoRequest, RegisterRequest registRequest){
		
		// Same envelope with the account data under "regist". An empty encoded body returns null
		// before any send.
		if(userInfoRequest == null){
			return null;
		}
		
		JSONObject requestBody = null;
		if(registRequest != null){
			requestBody = registRequest.buildRequestJson();
		}else{
			requestBody = userInfoRequest.buildRequestJson();
		}
		if(requestBody == null)
			return null;
		
		if(registRequest != null){
			JSONObject head = registRequest.toJson();
			if(head != null){
				try {
					requestBody.put("createUserId", head);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
				
		JSONObject json = userInfoRequest.toJson();
		if (json != null) {
			try {
				requestBody.put("regist", json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		String requestBodyJson = TextUtil.encodeBase64(requestBody.toString());
		
		boolean isSuccess = false;
		if (!TextUtils.isEmpty(requestBodyJson)) {
			System.out.println("registerAccount2");
			if (serviceManager != null) {
				isSuccess = serviceManager.sendRequest(requestBodyJson, SEND_TIMEOUT, READ_TIMEOUT);
			}
		}else{
			return null;
		}
		
		UserInfoResponse response = null;
		if(isSuccess){
			response = parseResponse(serviceManager);
		}
		return response;
	}
	
	/**
	 * 用户数据进行修改操作服务器
	 * @param updateRegisterRequset
	 * @return
	 */
	public UserInfoResponse updateRegist(UpdateRegistRequest updateRegisterRequset, RegisterRequest registRequest){
		
		// Same envelope with the changes under "updateRegist". The change object is printed before
		// it is added.
		if(updateRegisterRequset == null){
			return null;
		}
		
		JSONObject requestBody = null;
		if(registRequest != null){
			requestBody = registRequest.buildRequestJson();
		}else{
			requestBody = updateRegisterRequset.buildRequestJson();
		}
		if(requestBody == null)
			return null;
		
		try {
			if(registRequest != null){
				JSONObject head = registRequest.toJson();
				if(head != null){
					requestBody.put("createUserId", head);
				}	
			}
						
			JSONObject modifyRegisterObj = updateRegisterRequset.toJson();
			
			System.out.println("modifyRegisterObj = " + modifyRegisterObj);
			
			if(modifyRegisterObj != null){
				requestBody.put("updateRegist", modifyRegisterObj);
			}
						
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String requestBodyJson = TextUtil.encodeBase64(requestBody.toString());
		
		boolean isSuccess = false;
		if (!TextUtils.isEmpty(requestBodyJson) && serviceManager != null) {
			isSuccess = serviceManager.sendRequest(requestBodyJson, SEND_TIMEOUT, READ_TIMEOUT);
		}
		
		UserInfoResponse response = null;
		if(isSuccess){
			response = parseResponse(serviceManager);
		}
		
		return response;
	}
	/**
	 * 账户的登录请求
	 * @param LoginRequest
	 * @return
	 */
	public UserInfoResponse login(LoginRequest LoginRequest, RegisterRequest registRequest){
		
		// Same envelope with the login data under "login".
		if(LoginRequest == null){
			return null;
		}
		
		JSONObject requestBody = null;
		if(registRequest != null){
			requestBody = registRequest.buildRequestJson();
		}else{
			requestBody = LoginRequest.buildRequestJson();
		}
		if(requestBody == null)
			return null;
		
		try {
			if(registRequest != null){
				JSONObject head = registRequest.toJson();
				if(head != null){
					requestBody.put("createUserId", head);
				}	
			}
			
			JSONObject loginObj = LoginRequest.toJson();
			if(loginObj != null){
				requestBody.put("login", loginObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String requestBodyJson = TextUtil.encodeBase64(requestBody.toString());
		
		boolean isSuccess = false;
		if (!TextUtils.isEmpty(requestBodyJson) && serviceManager != null) {
			isSuccess = serviceManager.sendRequest(requestBodyJson, SEND_TIMEOUT,READ_TIMEOUT);
		}
		
		UserInfoResponse response = null;
		if(isSuccess){
			response = parseResponse(serviceManager);
		}
		
		return response;
	}
	
	/**
	 * 修改密码
	 * @param cgPwdRequest
	 * @return
	 */
	public UserInfoResponse changePassword(ChangePwdRequest cgPwdRequest, RegisterRequest registRequest){
		// Same envelope with the password data under "chgPwd".
		if(cgPwdRequest == null){
			return null;
		}
		
		JSONObject requestBody = null;
		if(registRequest != null){
			requestBody = registRequest.buildRequestJson();
		}else{
			requestBody = cgPwdRequest.buildRequestJson();
		}
		if(requestBody == null)
			return null;
		
		try {
			if(registRequest != null){
				JSONObject head = registRequest.toJson();
				if(head != null){
					requestBody.put("createUserId", head);
				}	
			}
			
			JSONObject cgPwdObj = cgPwdRequest.toJson();
			if(cgPwdObj != null){
				requestBody.put("chgPwd", cgPwdObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String requestBodyJson = TextUtil.encodeBase64(requestBody.toString());
		
		boolean isSuccess = false;
		if (!TextUtils.isEmpty(requestBodyJson) && serviceManager != null) {
			isSuccess = serviceManager.sendRequest(requestBodyJson, SEND_TIMEOUT, READ_TIMEOUT);
		}
		
		UserInfoResponse response = null;
		if(isSuccess){
			response = parseResponse(serviceManager);
		}
		
		return response;
	}
	
	/**
	 * 密码找回
	 * @param backPwdRequest
	 * @return
	 */
	public UserInfoResponse getBackPassword(BackPwdRequest backPwdRequest, RegisterRequest registRequest){
		// Same envelope with the recovery data under "getBackPwd".
		if(backPwdRequest == null){
			return null;
		}
		
		JSONObject requestBody = null;
		if(registRequest != null){
			requestBody = registRequest.buildRequestJson();
		}else{
			requestBody = backPwdRequest.buildRequestJson();
		}
		if(requestBody == null)
			return null;
		
		try {
			if(registRequest != null){
				JSONObject head = registRequest.toJson();
				if(head != null){
					requestBody.put("createUserId", head);
				}	
			}
									
			JSONObject backPwdObj = backPwdRequest.toJson();
			if(backPwdObj != null){
				requestBody.put("getBackPwd", backPwdObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String requestBodyJson = TextUtil.encodeBase64(requestBody.toString());
		
		boolean isSuccess = false;
		if (!TextUtils.isEmpty(requestBodyJson) && serviceManager != null) {
			isSuccess = serviceManager.sendRequest(requestBodyJson, SEND_TIMEOUT, READ_TIMEOUT);
		}
		
		UserInfoResponse response = null;
		if(isSuccess){
			response = parseResponse(serviceManager);
		}
		
		return response;
	}
	
	/**
	 * 得到校验码
	 * @param verifyCodeRequest
	 * @return
	 */
	public UserInfoResponse getVerifyCode(VerifyCodeRequest verifyCodeRequest, RegisterRequest registRequest){
		// Same envelope with the request data under "getVerifyCode".
		if(verifyCodeRequest == null){
			return null;
		}
		
		JSONObject requestBody = null;
		if(registRequest != null){
			requestBody = registRequest.buildRequestJson();
		}else{
			requestBody = verifyCodeRequest.buildRequestJson();
		}
		if(requestBody == null)
			return null;
		
		try {
			if(registRequest != null){
				JSONObject head = registRequest.toJson();
				if(head != null){
					requestBody.put("createUserId", head);
				}	
			}
						
			JSONObject verifyCodeObj = verifyCodeRequest.toJson();
			if(verifyCodeObj != null){
				requestBody.put("getVerifyCode", verifyCodeObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String requestBodyJson = TextUtil.encodeBase64(requestBody.toString());
		
		boolean isSuccess = false;
		if (!TextUtils.isEmpty(requestBodyJson) && serviceManager != null) {
			isSuccess = serviceManager.sendRequest(requestBodyJson, SEND_TIMEOUT, READ_TIMEOUT);
		}
		
		UserInfoResponse response = null;
		if(isSuccess){
			response = parseResponse(serviceManager);
		}
		
		return response;
	}
	
	/**
	 * 根据账号从服务器获取账户信息
	 * @param account
	 * @return
	 */
	public PushInfo getAccountInfo(String account){

		// Does not use the shared envelope: the body is only a PushInfo whose pushInfoId is the
		// account, encoded and sent on its own.
		if(TextUtils.isEmpty(account))
			return null;
		
		PushInfo pushInfo = new PushInfo();
		pushInfo.pushInfoId = account;
		
		JSONObject requestJsonObj = pushInfo.toJson();
		if(requestJsonObj == null)
			return null;
		
		String requestJsonStr = TextUtil.encodeBase64(requestJsonObj.toString());		
		if (TextUtils.isEmpty(requestJsonStr) || serviceManager == null) {
			return null;
		}
		// Only a parsed response whose successCode is 1 yields a PushInfo, built by parseJson from
		// response.param. A failed send, a null response or any other code returns null.
		boolean isSuccess = serviceManager.sendRequest(requestJsonStr, SEND_TIMEOUT,READ_TIMEOUT);
		
		if(isSuccess){
			UserInfoResponse response = parseResponse(serviceManager);
			//返回值为1时表示成功
			if(response != null && response.successCode == 1){
				pushInfo = new PushInfo();
				pushInfo = pushInfo.parseJson(response.param);
				return pushInfo;
			}
		}else{
			return null;
		}
		
		return null;
	}
	
	/**
	 * 得到已经注册的用户信息
	 * @param userInfoRequest
	 * @return
	 */
	public UserInfoResponse getRegistInfo(UserInfoRequest userInfoRequest, RegisterRequest registRequest){
		
		// Same envelope with the user data under "getRegistInfo". It takes the same
		// UserInfoRequest type as register but files it under a different key.
		if(userInfoRequest == null){
			return null;
		}
		
		JSONObject requestBody = null;
		if(registRequest != null){
			requestBody = registRequest.buildRequestJson();
		}else{
			requestBody = userInfoRequest.buildRequestJson();
		}
		if(requestBody == null)
			return null;
		
		try {
			if(registRequest != null){
				JSONObject head = registRequest.toJson();
				if(head != null){
					requestBody.put("createUserId", head);
				}	
			}
						
			JSONObject getRegistInfoObj = userInfoRequest.toJson();
			if(getRegistInfoObj != null){
				requestBody.put("getRegistInfo", getRegistInfoObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String requestBodyJson = TextUtil.encodeBase64(requestBody.toString());
		
		boolean isSuccess = false;
		if (!TextUtils.isEmpty(requestBodyJson) && serviceManager != null) {
			isSuccess = serviceManager.sendRequest(requestBodyJson, SEND_TIMEOUT, READ_TIMEOUT);
		}
		
		UserInfoResponse response = null;
		if(isSuccess){
			response = parseResponse(serviceManager);
		}
		
		return response;
	}
	
	/**
	 * Takes no RegisterRequest, so the body is the check request's own buildRequestJson with its
	 * toJson under "qqNumberExists" and no "createUserId".
	 */
	public UserInfoResponse checkQqNumberExists(QqNumberCheckRequest qqNumberCheckRequest){
		if(qqNumberCheckRequest == null)
			return null;
		
		JSONObject requestBody = null;
		requestBody = qqNumberCheckRequest.buildRequestJson();
		
		if(requestBody == null)
			return null;
		
		try {			
			JSONObject qqNumberExistsObj = qqNumberCheckRequest.toJson();
			if(qqNumberExistsObj != null){
				requestBody.put("qqNumberExists", qqNumberExistsObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Prints the unencoded JSON before it is encoded and sent.
		System.out.println("getQNumberExsits = " + requestBody.toString());
		
		String requestBodyJson = TextUtil.encodeBase64(requestBody.toString());
		
		boolean isSuccess = false;
		if (!TextUtils.isEmpty(requestBodyJson) && serviceManager != null) {
			isSuccess = serviceManager.sendRequest(requestBodyJson, SEND_TIMEOUT, READ_TIMEOUT);
		}
		
		UserInfoResponse response = null;
		if(isSuccess){
			response = parseResponse(serviceManager);
		}
		
		return response;
	}
}
