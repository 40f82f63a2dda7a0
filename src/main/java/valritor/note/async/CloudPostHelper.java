/*
 * Sends form requests to the cloud server. The post, postWithParams, postNotice, postForFile and
 * postWithParamsForFile methods hand their arguments straight to the inherited
 * ValritorCloudInterface methods. uploadWithFiles builds a multipart/form-data body itself, in
 * this order: the plain fields of param, each value of each Pair as a repeated field, the file
 * parts, and the closing delimiter. writeField and writeFilePart each write one part that opens
 * with the same boundary line, and the reply is read only when the status is 200.
 */
package valritor.note.async;

import android.text.TextUtils;
import android.util.Pair;

import tallaLio.easynote.stuffnreminder.async.ValritorCloudInterface;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 云同步请求的帮助类：普通的表单请求沿用 ValritorCloudInterface 的实现，
 * 带文件内容的 multipart 上传（uploadWithFiles）在这里完成。
 */
public class CloudPostHelper extends ValritorCloudInterface {

	/**
	 * Every header line of a part ends in CR LF, and a boundary line is the prefix followed by the
	 * boundary. All header text and field values are encoded in UTF-8.
	 */
	private static final String LINEND = "\r\n";
	private static final String PREFIX = "--";
	private static final String CHARSET = "UTF-8";

	/**
	 * 请求服务器，返回服务器回复的各行（无文件内容）
	 */
	public static List<String> post(String url, Map<String, String> param) throws Exception {
		return onGetCloudFromService(url, param);
	}

	/**
	 * 同 post，另外把每个 Pair 的每个值作为同名字段发送
	 */
	public static List<String> postWithParams(String url, Map<String, String> param,
			List<Pair<String, List<String>>> params) throws Exception {
		return onGetCloudFromService(url, param, params);
	}

	/**
	 * 通知服务器（同步成功等），不关心回复内容；失败时返回null
	 */
	public static String postNotice(String url, Map<String, String> param) {
		return onUploadData(url, param);
	}

	/**
	 * 请求服务器并把回复写入文件，返回文件路径
	 */
	public static String postForFile(String url, Map<String, String> param) {
		return onGetNoteInfoToFile(url, param);
	}

	public static String postWithParamsForFile(String url, Map<String, String> param,
			List<Pair<String, List<String>>> params) {
		return onGetNoteInfoToFile(url, param, params);
	}

	/**
	 * multipart/form-data 上传：普通字段、同名的多值字段以及文件内容。
	 * @return 服务器返回的内容（HTTP 200时），否则null
	 */
	public static String uploadWithFiles(String url, Map<String, String> param,
			List<Pair<String, List<String>>> params, List<FileUploadPart> parts) throws IOException {
		// With no plain fields nothing is sent and no connection is opened, even when params or
		// parts hold data.
		if (TextUtils.isEmpty(url) || param == null || param.isEmpty()) {
			return null;
		}
		// A random boundary makes it unlikely that a field value or file content contains the
		// delimiter line and splits a part in two.
		String boundary = UUID.randomUUID().toString();

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Charset", CHARSET);
		conn.setRequestProperty("connection", "keep-alive");
		conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

		// Getting the output stream starts the request. The stream is closed in finally, even when
		// writing a part throws.
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		try {
			for (Map.Entry<String, String> entry : param.entrySet()) {
				if (TextUtils.isEmpty(entry.getKey())) {
					continue;
				}
				writeField(out, boundary, entry.getKey(), entry.getValue());
			}
			if (params != null) {
				for (Pair<String, List<String>> pair : params) {
					// A null pair, a pair with an empty name and a null list are all skipped, and
					// so are empty or null values inside a list. For example, ("tag", ["a", "",
					// "b"]) sends two tag fields.
					if (pair == null || TextUtils.isEmpty(pair.first) || pair.second == null) {
						continue;
					}
					for (String value : pair.second) {
						if (!TextUtils.isEmpty(value)) {
							writeField(out, boundary, pair.first, value);
						}
					}
				}
			}
			if (parts != null) {
				for (FileUploadPart part : parts) {
					if (part != null) {
						writeFilePart(out, boundary, part);
					}
				}
			}
			// The closing delimiter is the boundary with "--" on both sides. Without it the server
			// cannot tell that the last part is complete.
			out.write((PREFIX + boundary + PREFIX + LINEND).getBytes(CHARSET));
			out.flush();
		} finally {
			out.close();
		}

		try {
			// Any status other than 200 yields null, so even 201 does.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				body.write(buffer, 0, len);
			}
			in.close();
			// The whole reply is held in memory, decoded as UTF-8 and trimmed of surrounding
			// whitespace.
			return body.toString(CHARSET).trim();
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * A field is written as the boundary line, its Content-Disposition header, an empty line, the
	 * value and CR LF. A null value becomes the text "null" through StringBuilder.append.
	 */
	private static void writeField(DataOutputStream out, String boundary, String name, String value)
			throws IOException {
		StringBuilder sb = new StringBuilder();
		sb.append(PREFIX).append(boundary).append(LINEND);
		sb.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(LINEND);
		sb.append(LINEND);
		sb.append(value);
		sb.append(LINEND);
		out.write(sb.toString().getBytes(CHARSET));
	}

	private static void writeFilePart(DataOutputStream out, String boundary, FileUploadPart part)
			throws IOException {
		StringBuilder sb = new StringBuilder();
		sb.append(PREFIX).append(boundary).append(LINEND);
		sb.append("Content-Disposition: form-data; name=\"").append(part.getName())
				.append("\"; filename=\"").append(part.getFileName()).append("\"").append(LINEND);
		sb.append("Content-Type: ").append(part.getMimeType()).append(LINEND);
		sb.append(LINEND);
		out.write(sb.toString().getBytes(CHARSET));

		// The content comes from the part's stream when it has one, which is read to its end and
		// then closed. Otherwise it comes from the part's bytes, and with neither the part is sent
		// empty before its CR LF.
		InputStream in = part.getInputStream();
		if (in != null) {
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}
		} else if (part.getBytes() != null) {
			out.write(part.getBytes());
		}
		out.write(LINEND.getBytes(CHARSET));
	}
}
