/*
 * Packs notes and their attachment files into one gzip-compressed request file, streams that file
 * over a raw TCP socket and returns the server's reply string; it also posts hand-built multipart
 * forms over HTTP and downloads note attachments into local folders. sendNoteRequest checks the
 * identifiers and builds a RequestHead, and sendRequest then calls writeRequestFile, which uses
 * writeNoteEntry and the copy helpers for each note, before sending the file's bytes. Every path
 * helper picks the file from easyNoteType: 4 is an .amr file, 2 and 3 are .xml files in two
 * separate folders, and 1 is a .txt file.
 */
package itop.mobile.xsimplenote.postserver;

import android.text.TextUtils;

import itop.mobile.xsimplenote.database.EasyNoteModel;
import itop.mobile.xsimplenote.util.AppUtils;
import itop.mobile.xsimplenote.util.FileStorage;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpStatus;
import org.apache.http.protocol.HTTP;

public class NoteUploader {
	private static final int MAX_FILE_SIZE = 1024 * 1024 * 4;

	/**
	 * Builds the multipart/form-data body by hand: all plain fields go first, then each non-null
	 * part gets a fixed easyNoteList field, its own header and its content. Content is read from
	 * the part's stream when it has one, otherwise from its byte array. Returns true only for
	 * status 200; the reply body is read to the end but thrown away. Connection and write
	 * exceptions reach the caller.
	 */
	public static boolean postMultipart(String urlStr,
			Map<String, String> fields, MultipartPart[] parts) throws Exception {
		// A random UUID makes it unlikely that the boundary text also appears inside any field or
		// file content.
		final String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成

		final String PREFIX = "--", LINE_END = "\r\n";
		final String CONTENT_TYPE = "multipart/form-data"; // 内容类型
		// The closing delimiter has "--" on both sides of the boundary, which tells the parser
		// that no more parts follow.
		final String END_DATA = PREFIX + BOUNDARY + PREFIX + LINE_END;

		StringBuilder builder = new StringBuilder();
		for (Map.Entry<String, String> entry : fields.entrySet()) {
			builder.append(PREFIX);
			builder.append(BOUNDARY);
			builder.append(LINE_END);
			builder.append("Content-Disposition: form-data; name=\""
					+ entry.getKey() + "\"" + LINE_END + LINE_END);
			builder.append(entry.getValue());
			builder.append(LINE_END);
		}
		URL url = new URL(urlStr);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		// 设置编码
		conn.setRequestProperty("Charset", "utf-8");
		conn.setRequestProperty("connection", "keep-alive");
		conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary="
				+ BOUNDARY);

		DataOutputStream outStream = new DataOutputStream(
				conn.getOutputStream());
		// The body opens with a bare CRLF, which multipart parsers read as an empty preamble
		// before the first delimiter line.
		outStream.write(LINE_END.getBytes());
		outStream.write(builder.toString().getBytes());

		// Null entries are skipped, so postMultipartOne(url, fields, null) sends only the plain
		// fields and the closing delimiter.
		for (MultipartPart part : parts) {
			if (null == part)
				continue;

			String cidentity = "Content-Disposition: form-data; name=\"easyNoteList\""
					+ LINE_END + LINE_END + "areaId=1 areaName=2" + LINE_END;
			outStream.write(new StringBuilder().append(PREFIX).append(BOUNDARY)
					.append(LINE_END).append(cidentity).toString().getBytes());
			String czero1 = "Content-Disposition: form-data;name=\""
					+ part.getFileName() + "\";filename=\""
					+ part.getFieldName() + "\"" + LINE_END;
			String czero2 = "Content-Type: " + part.getContentType() + LINE_END
					+ LINE_END;
			outStream.write(new StringBuilder().append(PREFIX).append(BOUNDARY)
					.append(LINE_END).append(czero1).append(czero2).toString()
					.getBytes());
			InputStream is = part.getInputStream();

			if (is != null) {
				byte[] buffer = new byte[1024];
				int len = 0;
				while (true) {
					len = is.read(buffer, 0, 1024);
					if (len == -1)
						break;
					System.out.println(buffer);
					outStream.write(buffer, 0, len);
				}
				part.getInputStream().close();
			} else {
				outStream.write(part.getBytes(), 0, part.getBytes().length);
			}
			// Each part's content must end with CRLF so that the next delimiter starts on its own
			// line.
			outStream.write(LINE_END.getBytes());
		}
		outStream.write(END_DATA.getBytes());

		// Asking for the response code is what finishes sending the request and blocks until the
		// status line arrives.
		int res = conn.getResponseCode();
		if (res == HttpStatus.SC_OK) {
			outStream.flush();
			outStream.close();

			BufferedReader reader = new BufferedReader(
					new InputStreamReader(conn.getInputStream()));
			StringBuilder content = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				content.append(line);
			}
			return true;
		}
		outStream.close();
		return false;
	}

	/**
	 * Wraps a single part, which may be null, in a one-element array for postMultipart.
	 */
	public static boolean postMultipartOne(String urlStr,
			Map<String, String> fields, MultipartPart part) throws Exception {
		return postMultipart(urlStr, fields, new MultipartPart[] { part });
	}

	/**
	 * Returns null without any network traffic if functionName, equipId or userId is null or
	 * empty. Otherwise it returns whatever sendRequest returns, which is also null on any send
	 * failure.
	 */
	public static String sendNoteRequest(String functionName, String equipId,
			String userId, List<EasyNoteModel> notes, boolean writeAttachment) {
		String result = null;
		if (!TextUtils.isEmpty(functionName) && !TextUtils.isEmpty(equipId)
				&& !TextUtils.isEmpty(userId)) {
			RequestHead head = new RequestHead();
			head.equipId = equipId;
			head.userId = userId;
			head.function = functionName;
			result = sendRequest(head, notes, writeAttachment);
		}
		return result;
	}

	/**
	 * For types 2 to 4, returns null when the expected file is missing. Any other type gets a part
	 * named "<title>.txt" with empty byte content, and no file is read.
	 */
	private static MultipartPart buildAttachment(EasyNoteModel attachment) {
		MultipartPart part = null;
		if (attachment == null) {
			return part;
		}

		String attachmentName = null;
		if (4 == attachment.easyNoteType) { // 音频
			attachmentName = new StringBuilder().append(
					FileStorage.getAppRootPath()).append(
					attachment.easyNoteTitle).append(".amr").toString();
		} else if (2 == attachment.easyNoteType) {
			attachmentName = new StringBuilder().append(
					FileStorage.getSketchFontsPath()).append(
					attachment.easyNoteTitle).append(".xml").toString();
		} else if (3 == attachment.easyNoteType) {
			attachmentName = new StringBuilder().append(
					FileStorage.getDoodlesFontsPath()).append(
					attachment.easyNoteTitle).append(".xml").toString();
		} else {
			part = new MultipartPart(new StringBuilder().append(
					attachment.easyNoteTitle).append(".txt").toString(),
					"".getBytes(), "image", CONTENT_TYPE);
			return part;
		}
		if (!TextUtils.isEmpty(attachmentName)) {
			File attachmentFile = new File(attachmentName);
			if (attachmentFile.isFile() && attachmentFile.exists()) {
				part = new MultipartPart(attachmentFile.getName(),
						attachmentFile, "image", CONTENT_TYPE);
			}
			attachmentFile = null;
		}

		return part;
	}

	/**
	 * Always returns true. Notes with no downloadUrl, or with a type other than 2, 3 or 4, are
	 * skipped, and the outcome of each download is not checked.
	 */
	public static boolean downloadAttachments(List<EasyNoteModel> notes) {
		if (notes == null || notes.isEmpty())
			return true;

		String attachmentName = null;
		String baseDir = null;
		for (EasyNoteModel note : notes) {
			if (null == note || TextUtils.isEmpty(note.downloadUrl))
				continue;

			// The values are reset for each note so that an unmatched type cannot reuse the
			// previous note's path.
			attachmentName = null;
			baseDir = null;
			if (note.easyNoteType == 4) { // 音频
				baseDir = FileStorage.getAppRootPath();
				attachmentName = new StringBuilder().append(
						baseDir).append(
						note.easyNoteTitle).append(".amr").toString();
			} else if (note.easyNoteType == 2) {
				baseDir = FileStorage.getSketchFontsPath();
				attachmentName = new StringBuilder().append(
						baseDir).append(
						note.easyNoteTitle).append(".xml").toString();
			} else if (note.easyNoteType == 3) {
				baseDir = FileStorage.getDoodlesFontsPath();
				attachmentName = new StringBuilder().append(
						baseDir).append(
						note.easyNoteTitle).append(".xml").toString();
			}
			// The containment check stops a title with ".." from landing outside its folder. For
			// example, title "../x" under "/sdcard/app/" resolves to "/sdcard/x.amr", which lacks
			// that prefix, so that note is skipped.
			if (!TextUtils.isEmpty(attachmentName)
					&& isWithinDir(baseDir, attachmentName)) {
				AppUtils.downloadFile(note.downloadUrl, attachmentName);
			}
		}

		return true;
	}

	/**
	 * Canonicalising resolves ".", ".." and symlinks before the prefix test. The separator is
	 * appended first so that base "/a/notes" does not match "/a/notes2/f". A null base becomes "",
	 * which resolves to the working directory. An IOException counts as outside the folder.
	 */
	private static boolean isWithinDir(String baseDir, String path) {
		try {
			String base = new File(baseDir == null ? "" : baseDir)
					.getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return new File(path).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Writes the request file first, then connects with a 30 s timeout, streams the file,
	 * half-closes the socket and reads one reply string. Every exception is caught, so any failure
	 * gives null.
	 */
	public static String sendRequest(RequestHead head,
			List<EasyNoteModel> notes, boolean writeAttachment) {
		String result = null;
		if (head == null) {
			return result;
		}
		final String REQUEST_FILENAME = "clund.img";
		final String requestPath = new StringBuilder().append(
				FileStorage.getSystemPath()).append(REQUEST_FILENAME)
				.toString();
		// writeRequestFile reports no failure, so sending goes ahead whether or not writing
		// succeeded.
		writeRequestFile(head, notes, requestPath, writeAttachment);
		MultipartPart part = new MultipartPart(REQUEST_FILENAME, new File(
				requestPath), "image", CONTENT_TYPE);
		Socket socket = null;
		try {
			socket = new Socket();
			// The system property xsimplenote.uploader.address ("host:port"), when set, replaces the server address.
			String address = System.getProperty("xsimplenote.uploader.address", "en.notes-server.example:10000");
			// The split uses the last colon, so "host:10000" gives host "host" and port 10000. A
			// value with no colon gives -1, and substring(0, -1) throws; that exception is caught
			// below and the method returns null.
			int colon = address.lastIndexOf(':');
			SocketAddress sa = new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
			socket.connect(sa, 30000);
			socket.setSoTimeout(30000);
			DataOutputStream dos = new DataOutputStream(
					socket.getOutputStream());
			int len = 0;

			InputStream is = part.getInputStream();
			if (is != null) {
				byte[] buffer = new byte[1024 * 4];
					while ((len = is.read(buffer)) != -1) {
						dos.write(buffer, 0, len);
					}
				is.close();
			} else {
				dos.write(part.getBytes(), 0, part.getBytes().length);
			}

			dos.flush();
			// shutdownOutput marks the end of the request for the server while the input side
			// stays open to read the reply.
			socket.shutdownOutput();
			DataInputStream dis = new DataInputStream(new BufferedInputStream(
					socket.getInputStream()));
			// 等待服务器返回数据
			long deadline = System.currentTimeMillis() + socket.getSoTimeout();
			// Checks available() every 100 ms until a byte arrives. Once the 30 s deadline passes
			// it throws SocketTimeoutException, which is caught, so the result stays null.
			while (dis.available() <= 0) {
				if (System.currentTimeMillis() > deadline) {
					throw new SocketTimeoutException();
				}
				Thread.sleep(100);
			}
			// readUTF first reads a two-byte length and then that many bytes of modified UTF-8, so
			// the reply can be at most 65535 bytes.
			result = dis.readUTF();

			dos.close();
			socket.close();
		} catch (SocketTimeoutException e) {
			System.out.println(e.toString());
		} catch (IOException e) {
			System.out.println(e.toString());
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e.toString());
		}
		return result;
	}

	/**
	 * Adds the note's attachment content to the request file, using the FileStorage constants
	 * instead of the getters used elsewhere. Types outside 1 to 4 and missing files add nothing.
	 * The one exception is type 4, which always adds CRLF even when the file is missing.
	 */
	private static void writeNoteEntry(EasyNoteModel note, PrintWriter writer) {
		if (note == null || writer == null) {
			return;
		}

		if (note.easyNoteType == 4) { // 音频
			final String noteFullName = new StringBuilder().append(
					FileStorage.ROOT_PATH).append(note.easyNoteTitle).append(
					".amr").toString();
			copyFileChars(noteFullName, writer);
			writer.write(LINE_END);
		} else if (note.easyNoteType == 2) {
			final String noteFullName = new StringBuilder().append(
					FileStorage.SKETCH_FONTS_PATH).append(note.easyNoteTitle)
					.append(".xml").toString();
			copyFileBytes(noteFullName, HTTP.ISO_8859_1, writer);
		} else if (note.easyNoteType == 3) {
			final String noteFullName = new StringBuilder().append(
					FileStorage.DOODLES_FONTS_PATH).append(note.easyNoteTitle)
					.append(".xml").toString();
			copyFileBytes(noteFullName, HTTP.ISO_8859_1, writer);
		} else if (note.easyNoteType == 1) {
			final String noteFullName = new StringBuilder().append(
					FileStorage.ROOT_PATH).append(note.easyNoteTitle).append(
					".txt").toString();
			copyFileLines(noteFullName, HTTP.ISO_8859_1, writer);
		}
	}

	/**
	 * Decodes with ISO-8859-1, which maps each byte to one char from 0 to 255. The writer encodes
	 * with the same charset, so the audio bytes pass through unchanged. Errors are printed and
	 * then ignored.
	 */
	private static void copyFileChars(String name, PrintWriter writer) {
		try {
			File sfile = new File(name);
			if (sfile.exists()) {
				InputStreamReader isr = new InputStreamReader(
						new FileInputStream(sfile), HTTP.ISO_8859_1);
				BufferedReader reader = new BufferedReader(isr);

				int len = 0;
				char[] buffer = new char[1024 * 4];
				while ((len = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, len);
				}
				reader.close();
				reader = null;
				isr.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When encoding is ISO-8859-1, every byte survives the decode and re-encode. CRLF is added
	 * only if the file exists, and errors are ignored without output.
	 */
	private static void copyFileBytes(String name, String encoding,
			PrintWriter writer) {
		try {
			File sfile = new File(name);
			if (sfile.exists()) {
				FileInputStream fis = new FileInputStream(sfile);
				int len = 0;
				byte[] buffer = new byte[1024 * 4];
				while ((len = fis.read(buffer)) != -1) {
					writer.write(new String(buffer, 0, len, encoding));
				}
				writer.write(LINE_END);
				fis.close();
				fis = null;
			}
		} catch (Exception e) {

		}
	}

	/**
	 * readLine removes "\n", "\r\n" or "\r", and each line is written back with "\n". So "a\r\nb"
	 * becomes "a\nb\n": CRLF endings turn into LF, and a missing final newline is added.
	 */
	private static void copyFileLines(String name, String encoding,
			PrintWriter writer) {
		try {
			File sfile = new File(name);
			if (sfile.exists()) {
				InputStreamReader isr = new InputStreamReader(
						new FileInputStream(sfile), encoding);
				BufferedReader reader = new BufferedReader(isr);
				String line = null;
				while ((line = reader.readLine()) != null) {
					writer.write(line);
					writer.write("\n");
				}
				reader.close();
				reader = null;
				isr.close();
			}
		} catch (Exception e) {

		}

	}

	/**
	 * File layout: a marker line and the head JSON, then for each non-null note a marker, the note
	 * JSON, a marker, the optional attachment content and a closing marker, all gzip-compressed.
	 * FileOutputStream truncates any earlier file, and any exception silently leaves the file
	 * partly written.
	 */
	private static void writeRequestFile(RequestHead head,
			List<EasyNoteModel> notes, String name, boolean writeAttachment) {
		if (head != null && !TextUtils.isEmpty(name)) {
			try {
				File file = new File(name);
				File fileParent = file.getParentFile();
				// Missing parent folders are created first; otherwise FileOutputStream would fail
				// and nothing would be written.
				if (fileParent != null && !fileParent.exists()) {
					fileParent.mkdirs();
				}
				if (!file.exists()) {
					file.createNewFile();
				}
				GZIPOutputStream bos = new GZIPOutputStream(
						new FileOutputStream(file));
				PrintWriter writer = new PrintWriter(new BufferedWriter(
						new OutputStreamWriter(bos, HTTP.ISO_8859_1)));
				// Each section starts with one of these fixed marker lines, so changing any marker
				// changes the format that is sent.
				writer.write("96e89a298e0a9f469b9ae458d6afae9f");
				writer.write(LINE_END);
				writer.write(head.getJsonObj());
				writer.write(LINE_END);
				if (notes != null && notes.size() > 0) {
					for (EasyNoteModel note : notes) {
						if (note == null)
							continue;

						writer.write("447b7147e84be512208dcc0995d67ebc");
						writer.write(LINE_END);

						// actionFlag 1 forces the file size to 0 before the JSON is built. This
						// changes the caller's note object itself.
						if (note.actionFlag == 1) {
							note.easyNoteFileSize = 0;
						}
						// The JSON is turned into UTF-8 bytes, and each byte becomes one
						// ISO-8859-1 char, which the writer turns back into the same byte. For
						// example, "é" becomes bytes C3 A9, then chars "Ã©", then bytes C3 A9
						// again, so the file holds UTF-8.
						writer.write(new String(note.getJsonObj().getBytes(
								"UTF-8"), HTTP.ISO_8859_1));
						writer.write(LINE_END);

						writer.write("41905733ed42d7a0c0b945eabfe927af");
						writer.write(LINE_END);

						if (writeAttachment) {
							writeNoteEntry(note, writer);
						}

						writer.write("d4e6e29a5ce55788165d4b97e6325f70");
						writer.write(LINE_END);
						// Flushing after each note moves the buffered text into the gzip stream.
						writer.flush();
						System.out.println(note.toString());
					}
				}
				writer.flush();
				// Closing the writer also closes the GZIPOutputStream underneath, which writes the
				// gzip trailer; the file is not a complete gzip stream until this point.
				writer.close();
				bos.close();
				bos = null;
			} catch (Exception e) {

			}
		}
	}

	/**
	 * This is the content type for parts built here; inside postMultipart a local CONTENT_TYPE
	 * hides it.
	 */
	private static final String CONTENT_TYPE = "application/octet-stream"; // 内容类型
	/**
	 * The writer helpers use this CRLF; postMultipart declares its own local copy.
	 */
	private static final String LINE_END = "\r\n";

}
