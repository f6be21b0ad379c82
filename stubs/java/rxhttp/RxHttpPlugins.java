// Stand-in for RxHttp (rxhttp, not served on Maven Central here): keeps the cache settings.
package rxhttp;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import okhttp3.Cache;
import rxhttp.wrapper.cahce.CacheMode;

/**
 * Global cache settings.
 */
public final class RxHttpPlugins {

    private static Cache sCache;
    private static CacheMode sCacheMode;
    private static List<String> sExcludeCacheKeys;

    private RxHttpPlugins() {
    }

    /**
     * A cache of at most maxSize bytes in dir, used the way the mode says.
     */
    public static void setCache(File dir, long maxSize, CacheMode mode) {
        sCache = new Cache(dir, maxSize);
        sCacheMode = mode;
    }

    /**
     * Request parameters left out of the cache key.
     */
    public static void setExcludeCacheKeys(String... keys) {
        sExcludeCacheKeys = Arrays.asList(keys.clone());
    }
}
