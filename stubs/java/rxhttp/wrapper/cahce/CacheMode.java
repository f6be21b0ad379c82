// Stand-in for RxHttp (rxhttp.wrapper.cahce, package name spelled as in the library; not served on Maven Central here).
package rxhttp.wrapper.cahce;

/**
 * How requests use the cache.
 */
public enum CacheMode {
    /** Network first; when it fails, the cached response. */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
