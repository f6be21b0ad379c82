// Stand-in for RxHttp (rxhttp, not served on Maven Central here): keeps the cache settings.
package rxhttp;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.Cache;
import rxhttp.wrapper.cahce.CacheMode;

/**
 * Global cache settings.
 */
public final class RxHttpPlugins {

    private static Cache sCache;
    private static CacheMode sCacheMode = CacheMode.ONLY_NETWORK;
    private static List<String> sExcludeCacheKeys = Collections.emptyList();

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
        sExcludeCacheKeys = Collections.unmodifiableList(Arrays.asList(keys.clone()));
    }

    /**
     * The cache given to setCache, or null before it.
     */
    public static Cache getCache() {
        return sCache;
    }

    public static CacheMode getCacheMode() {
        return sCacheMode;
    }

    public static List<String> getExcludeCacheKeys() {
        return sExcludeCacheKeys;
    }
}
