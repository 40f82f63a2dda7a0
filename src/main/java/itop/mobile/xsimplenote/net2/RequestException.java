/*
 * Wraps failures from HTTP calls and from key-store or SSL setup into one checked exception,
 * keeping the message and the original exception as the cause.
 */
package itop.mobile.xsimplenote.net2;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import org.apache.http.client.ClientProtocolException;

/**
 * RequestException.java 
 * <br/> 
 * 自定义网络请求异常
 *
 */
public class RequestException extends Exception {

	/**
	 * A fixed serial number keeps the serialized form of this class stable across builds.
	 */
	private static final long serialVersionUID = 8022159113433417490L;

    /**
     * Each overload accepts one specific cause type, so other Throwables are rejected at compile
     * time; every overload forwards to Exception(String, Throwable).
     */
    public RequestException(String msg, ClientProtocolException e) {
        super(msg, e);
    }

    /**
     * ClientProtocolException and UnsupportedEncodingException are IOException subclasses, so the
     * compiler picks their more specific overloads and this one takes every other IOException.
     */
    public RequestException(String msg, IOException e) {
        super(msg, e);
    }

    public RequestException(String msg, UnsupportedEncodingException e) {
        super(msg, e);
    }

    public RequestException(String msg, NoSuchAlgorithmException e) {
        super(msg, e);
    }

    public RequestException(String msg, KeyStoreException e) {
        super(msg, e);
    }

    public RequestException(String msg, CertificateException e) {
        super(msg, e);
    }

    public RequestException(String msg, UnrecoverableKeyException e) {
        super(msg, e);
    }

    public RequestException(String msg, KeyManagementException e) {
        super(msg, e);
    }

}
