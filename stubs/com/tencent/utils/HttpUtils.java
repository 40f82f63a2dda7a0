// Stand-in for the Tencent open SDK (not served by any registry), written from its caller
// AlkLoginActivity: the exceptions its requests report.
package com.tencent.utils;

public class HttpUtils {
    public static class HttpStatusException extends Exception {
        public HttpStatusException(String message) {
            super(message);
        }
    }

    public static class NetworkUnavailableException extends Exception {
        public NetworkUnavailableException(String message) {
            super(message);
        }
    }
}
