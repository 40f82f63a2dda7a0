/*
 * Holds static HTTP helpers that return the server's reply text, or null on bad input or any
 * failure. postBody and postForm send a UTF-8 POST through a new Apache DefaultHttpClient with the
 * caller's timeouts and return the body only for status 200. buildUrl joins a base address and a
 * query. uploadFile sends one local file as multipart/form-data over HttpURLConnection with fixed
 * 10 s timeouts.
 */
package itop.mobile.xsimplenote.postserver;

import android.text.TextUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class PostClient {
	/** 连接超时时间 */
	private static final int TIMEOUT_MS = 10000;

	/**
	 * 发送一个body串
	 * 
	 * @param strUrl
	 * @param strBody
	 * @param connTimeout
	 * @param soTimeout
	 * @return
	 */
	public static String postBody(String strUrl, String strBody,
			int connTimeout, int soTimeout) {
		// Returns null when either argument is empty, the status is not 200, the response has no
		// entity, or any exception is thrown (it is printed).
		String strResult = null;
		if (!TextUtils.isEmpty(strUrl) && !TextUtils.isEmpty(strBody)) {
			HttpClient httpClient = null;
			httpClient = new DefaultHttpClient();// HttpClient可管理连接的安全性、HTTP状态管理、HTTP授权和重定向等。
			try {
				HttpPost post = new HttpPost(new URI(strUrl));
				StringEntity bodyEntity = new StringEntity(strBody, HTTP.UTF_8);
				post.setEntity(bodyEntity);
				// 连接超时
				httpClient.getParams().setParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, connTimeout);
				// 网络请求超时
				httpClient.getParams().setParameter(
						CoreConnectionPNames.SO_TIMEOUT, soTimeout);
				// Both timeouts are in milliseconds and must be set on the client's params before
				// execute so they apply to this request.
				HttpResponse response = httpClient.execute(post);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					if (entity != null) {
						strResult = EntityUtils.toString(entity, HTTP.UTF_8);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return strResult;
	}

	/**
	 * 请求server，请求类型为form
	 * 
	 * @param url
	 *            请求目标地址
	 * @param map
	 *            参数数据
	 * @return 返回server返回的数据，如果为null表示网络错误
	 */
	public static String postForm(String url, List<NameValuePair> map,
			int connTimeOut, int soTimeOut) {
		String temp = null;
		// An empty or null list returns null without sending any request.
		if (!TextUtils.isEmpty(url) && map != null && map.size() != 0) {
			HttpClient httpClient = new DefaultHttpClient();
			try {
				// The list is copied into a new list, but the NameValuePair objects themselves are
				// shared with the caller.
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				for (NameValuePair entry : map) {
					params.add(entry);
				}
				// The pairs are sent as an application/x-www-form-urlencoded body with UTF-8
				// percent-encoding.
				HttpEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
				HttpPost post = new HttpPost(new URI(url));
				post.setEntity(entity);
				// 连接超时
				httpClient.getParams().setParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, connTimeOut);
				// 网络请求超时
				httpClient.getParams().setParameter(
						CoreConnectionPNames.SO_TIMEOUT, soTimeOut);
				HttpResponse response = httpClient.execute(post);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity rEntity = response.getEntity();
					if (rEntity != null)
						temp = EntityUtils.toString(rEntity, HTTP.UTF_8);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return temp;
	}

	/**
	 * 组合请求参数
	 * 
	 * @param baseUrl
	 *            url基础地址
	 * @param query
	 *            参数，格式(参数名=参数值&参数名=参数值)
	 * @return
	 */
	public static String buildUrl(String baseUrl, String query) {
		// Returns null if either argument is empty; otherwise it returns baseUrl, then
		// ProtocolConstants.QUERY_SEPARATOR, then query. It does not check whether baseUrl already
		// has a query.
		String strResult = null;
		if (!TextUtils.isEmpty(baseUrl) && !TextUtils.isEmpty(query)) {
			strResult = new StringBuilder(baseUrl).append(ProtocolConstants.QUERY_SEPARATOR).append(query)
					.toString();
		}
		return strResult;
	}

	/**
	 * 上传文件
	 * 
	 * @param filePath
	 *            上传图片路径
	 * @param RequestURL
	 *            URL网址
	 * @return 服务器返回的内容，失败为null
	 */
	public static String uploadFile(String filePath, String RequestURL) {
		// The file is sent in the field "img", with its own name as the filename. The reply is
		// read no matter what status code comes back, and a status error or I/O failure is printed
		// and gives null.
		String strResult = null;
		if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(RequestURL)) {
			String BOUNDARY = UUID.randomUUID().toString(); // 边界标识
																// 随机生成
			String PREFIX = "--";
			String LINE_END = "\r\n";
			String CONTENT_TYPE = "multipart/form-data"; // 内容类型
			try {
				File file = new File(filePath);
				// A missing path or a folder returns null before any connection is opened.
				if (file.isFile() && file.exists()) {
					URL url = new URL(RequestURL);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setReadTimeout(TIMEOUT_MS);
					conn.setConnectTimeout(TIMEOUT_MS);
					// 允许输入流
					conn.setDoInput(true);
					// 允许输出流
					conn.setDoOutput(true);
					// 不允许使用缓存
					conn.setUseCaches(false);
					// 请求方式
					conn.setRequestMethod("POST");
					// 设置编码
					conn.setRequestProperty("Charset", "utf-8");
					conn.setRequestProperty("connection", "keep-alive");
					conn.setRequestProperty("Content-Type", CONTENT_TYPE
							+ ";boundary=" + BOUNDARY);
					DataOutputStream outStream = new DataOutputStream(
							conn.getOutputStream());
					StringBuffer sb = new StringBuffer();
					sb.append(PREFIX);
					sb.append(BOUNDARY);
					sb.append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"img\"; filename=\""
							+ file.getName() + "\"" + LINE_END);
					sb.append("Content-Type: application/octet-stream;charset=utf-8"
							+ LINE_END);
					sb.append(LINE_END);
					outStream.write(sb.toString().getBytes());
					// The file is copied in 1 KB chunks, so it never has to fit in memory all at
					// once.
					InputStream is = new FileInputStream(file);
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = is.read(buffer)) != -1) {
						outStream.write(buffer, 0, len);
					}
					is.close();
					// A CRLF ends the file content, and then the closing delimiter with "--" on
					// both sides ends the body.
					outStream.write(LINE_END.getBytes());
					byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END)
							.getBytes();
					outStream.write(end_data);
					outStream.flush();
					// 获取响应码
					int res = conn.getResponseCode();
					// HttpURLConnection throws IOException here for error statuses such as 404 or
					// 500; the catch below handles it and the method returns null.
					InputStream in = conn.getInputStream();
					StringBuilder builder = new StringBuilder();
					InputStreamReader reader = new InputStreamReader(in, "UTF-8");
					int c;
					// The reply is decoded as UTF-8 and added one char at a time until the stream
					// ends.
					while ((c = reader.read()) != -1) {
						builder.append((char) c);
					}
					strResult = builder.toString();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return strResult;
	}
}
