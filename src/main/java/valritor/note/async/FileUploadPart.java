/*
 * Describes one part of an upload: a field name, a file name, a MIME type that defaults to
 * application/octet-stream, and content given either as a File, opened as a stream at
 * construction, or as a byte array. Only the constructor that was used fills its source, so
 * getFile and getInputStream are null for the byte form and getBytes is null for the file form.
 */
package valritor.note.async;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FileUploadPart {
	private String name;
	private String fileName;
	private InputStream inputStream;
	private File file;
	private byte[] bytes;
	private String mimeType = "application/octet-stream";

	public FileUploadPart(String name, File file, String fileName,
			String mimeType) {
		this.name = name;
		this.fileName = fileName;
		this.file = file;
		try {
			// A missing file only prints a stack trace, leaving inputStream null while file is
			// still set.
			this.inputStream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (mimeType != null) {
			this.mimeType = mimeType;
		}
	}

	public FileUploadPart(String name, byte[] bytes, String fileName,
			String mimeType) {
		this.bytes = bytes;
		this.name = name;
		this.fileName = fileName;
		if (mimeType != null) {
			this.mimeType = mimeType;
		}
	}

	public File getFile() {
		return file;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}
}
