// Stand-in for RxHttp (rxhttp.wrapper.param, not served on Maven Central here): keeps the client and the debug flag.
package rxhttp.wrapper.param;

import okhttp3.OkHttpClient;

/**
 * Global setup of the HTTP client.
 */
public final class RxHttp {

    private static OkHttpClient sOkHttpClient;
    private static boolean sDebug;

    private RxHttp() {
    }

    public static void init(OkHttpClient okHttpClient) {
        sOkHttpClient = okHttpClient;
    }

    /**
     * @param debug        log requests when true
     * @param segmentPrint splits long log lines; unused, as this stand-in sends no requests to log
     */
    public static void setDebug(boolean debug, boolean segmentPrint) {
        sDebug = debug;
    }
}
