/*
 * Describes one part of a multipart request: field name, optional file name, content type, and
 * content held either as a byte array or as a file whose stream opens when the part is built.
 */
package itop.mobile.xsimplenote.postserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class MultipartPart {

    private String fieldName;
    private String fileName;
    private String contentType = "application/octet-stream";
    private byte[] bytes;
    private File file;
    private InputStream inputStream;

    public MultipartPart(String fieldName, File file, String fileName, String contentType) {
        this.fieldName = fieldName;
        this.fileName = fileName;
        this.file = file;
        try {
            // The stream opens at construction; if the file is not found the trace is printed and
            // inputStream stays null.
            this.inputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // A null argument keeps the application/octet-stream default; the setter below has no such
        // check.
        if (contentType != null)
            this.contentType = contentType;
    }

    public MultipartPart(String fieldName, byte[] value, String fileName, String contentType) {
        // The array is stored as passed, and file and inputStream stay null for byte-based parts.
        this.bytes = value;
        this.fieldName = fieldName;
        this.fileName = fileName;
        if (contentType != null)
            this.contentType = contentType;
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

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
