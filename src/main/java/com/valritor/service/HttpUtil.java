/*
 * Static HTTP helpers: two POST methods through Apache HttpClient, one sending a raw UTF-8 string
 * body and one sending URL-encoded form fields, a URL builder, and a multipart file upload over
 * HttpsURLConnection. The POST helpers return the response body only on HTTP 200. They return null
 * on empty input, on any other status or on an exception, which is printed rather than thrown.
 * Each call creates its own client or connection, so no state is shared between calls.
 */
package com.valritor.service;

import android.text.TextUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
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
import org.apache.http.util.EntityUtils;

public class HttpUtil {

	/**
	 * Timeout in milliseconds used only by uploadFile; the POST helpers take their timeouts as
	 * arguments.
	 */
	private static final int DEFAULT_TIMEOUT = 10 * 1000;

	/**
	 * 通过HttpClient以Post方式提交json字符串
	 * @param pUrl 服务器URL地址
	 * @param pBody json字符串
	 * @return 服务器返回消息
	 */
	public static String postJson(final String pUrl, final String pBody,
			int httpDataTimeout, int httpConnectTimeout) {
		String ret = null;
		// An empty URL or body returns null without opening a client.
		if (TextUtils.isEmpty(pUrl) || TextUtils.isEmpty(pBody)) {
			return ret;
		}

		// A fresh client per call, so the timeout parameters set below apply only to this request.
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost httpRequest = new HttpPost(new URI(pUrl));// URI指向待接收post请求的URL地址
			StringEntity se = new StringEntity(pBody, "UTF-8");// 字符串构造httpEntity
			httpRequest.setEntity(se);
			httpClient.getParams().setParameter("http.connection.timeout",
					httpDataTimeout);// 连接超时
			httpClient.getParams().setParameter("http.socket.timeout",
					httpConnectTimeout);// 数据传输超时
			HttpResponse response = httpClient.execute(httpRequest);// 执行请求
			// Any status other than 200 leaves ret null; a 200 body is decoded as UTF-8 whatever
			// charset the server declares.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();// 获取返回httpeEntity
				if (entity != null) {
					ret = EntityUtils.toString(entity, "UTF-8");// 返回的字符串指定用utf-8格式解码
				}
			}
		} catch (Exception e) {
			// A malformed URI, a protocol error or an I/O failure ends here, and the method
			// returns null.
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 通过HttpClient以form表单提交数据
	 * @param pURL 服务器地址
	 * @param pParams 参数列表
	 * @return 服务器传回数据
	 */
	public static String postForm(final String pURL,
			List<NameValuePair> pParams, int httpDataTimeout,
			int httpConnectTimeout) {
		// A null or empty parameter list returns null without sending a request.
		if (TextUtils.isEmpty(pURL) || pParams == null || pParams.size() == 0) {
			return null;
		}

		HttpClient httpclient = new DefaultHttpClient();
		try {
			// Copies the caller's pairs into a new list, which the entity encodes as UTF-8 form
			// data.
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			for (NameValuePair np : pParams) {
				parameters.add(np);// 按照格式将参数列表转换为entity
			}

			UrlEncodedFormEntity p_entity = new UrlEncodedFormEntity(parameters,
					"UTF-8");
			HttpPost httppost = new HttpPost(new URI(pURL));
			httppost.setEntity(p_entity);
			// 设置时延和超时
			httpclient.getParams().setParameter("http.connection.timeout",
					httpDataTimeout);
			httpclient.getParams().setParameter("http.socket.timeout",
					httpConnectTimeout);
			HttpResponse response = httpclient.execute(httppost);// 执行请求

			// A non-200 status returns null at once; a 200 with no entity falls through to the
			// final return null.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					// 返回的字符串指定用utf-8格式解码
					return EntityUtils.toString(entity, "UTF-8");
				}
			} else
				return null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 构造请求Url
	 * @param pUrl	路径（公共路径, 不带参数）
	 * @param pParms 具体参数
	 * @return	结果
	 */
	public static String buildUrl(String pUrl, String pParms) {
		// For example buildUrl("base", "a=1&b=2") gives "base?a=1&b=2"; pParms is appended as is,
		// with no encoding, and an empty argument gives null.
		if (TextUtils.isEmpty(pUrl) || TextUtils.isEmpty(pParms)) {
			return null;
		}
		StringBuilder url = new StringBuilder(pUrl);
		url.append("?").append(pParms);
		return url.toString();
	}

	/**
	 * fileName is opened as the target URL, while path is the local file whose bytes are sent.
	 */
	public static String uploadFile(String path, String fileName) {
		if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fileName)) {
			// A random boundary per call, placed in the Content-Type header and around the single
			// file part.
			String BOUNDARY = UUID.randomUUID().toString();

			File fil = new File(path);
			// Returns null unless path names an existing regular file.
			if (!fil.isFile() || !fil.exists()) {
				return null;
			}

			try {
				URL url = new URL(fileName);// 这个是接收数据的接口类

				// The cast needs an https URL; any other connection type throws
				// ClassCastException, which neither catch clause handles.
				HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
				conn.setReadTimeout(DEFAULT_TIMEOUT);// 读取超时
				conn.setConnectTimeout(DEFAULT_TIMEOUT);// 连接超时
				conn.setDoInput(true);// 打开输入通道
				conn.setDoOutput(true);// 打开输出通道，因为要向服务器写数据
				conn.setUseCaches(false);// Post请求不能使用缓存
				conn.setRequestMethod("POST");// 提交模式

				conn.setRequestProperty("Charset", "utf-8");// 配置客户端的Charset(设置字符编码)
				conn.setRequestProperty("connection", "keep-alive");
				// 配置本次连接的Content-type，配置为multipart/form-data
				conn.setRequestProperty("Content-Type", "multipart/form-data"
						+ ";" + "boundary=" + BOUNDARY);

				// 获取HttpURLConnection对象的输出流
				DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());

				// 加强式添加字符串
				StringBuffer strBuf = new StringBuffer();
				// The part header is a boundary line, a disposition naming the form field img and
				// the file's name, a content type and then a blank line before the raw file bytes;
				// getBytes uses the platform default charset.
				strBuf.append("--").append(BOUNDARY).append("\r\n");
				strBuf.append("Content-Disposition: form-data; name=\"img\"; filename=\""
						+ fil.getName() + "\"" + "\r\n");
				strBuf.append("Content-Type: application/octet-stream"
						+ ";"
						+ "charset="
						+ "utf-8"
						+ "\r\n");
				strBuf.append("\r\n");
				byte[] byteBuf = strBuf.toString().getBytes();// 转换为字节

				outStream.write(byteBuf);

				InputStream inStream = new FileInputStream(fil);// 输入位置

				byte[] buffer = new byte[1024];// 缓冲集合

				int len = 0;
				// 遍历输入流
				while ((len = inStream.read(buffer)) != -1) {
					outStream.write(buffer, 0, len);
				}

				inStream.close();// 关闭输入

				// 写入结束行
				outStream.write("\r\n".getBytes());
				outStream.write(("--" + BOUNDARY + "--" + "\r\n").getBytes());// 写入

				outStream.flush();// 强制刷新输入

				// The status code is read but not checked; the read loop below reuses res. An
				// error status of 400 or above makes getInputStream throw IOException, and the
				// method returns null.
				int res = conn.getResponseCode();

				InputStream is = conn.getInputStream();
				StringBuilder builder = new StringBuilder();
				// Builds the string one byte at a time, mapping each byte value directly to one
				// char.
				while ((res = is.read()) != -1) {
					builder.append((char) res);
				}
				return builder.toString();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return null;
	}
}
