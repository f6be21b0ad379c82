/*
 * Keeps a bare OkHttpClient for direct use and sets up the global RxHttp client once. That client
 * persists cookies to a file in the external cache directory, uses 10-second connect, read and
 * write timeouts, and logs requests. Its disk cache goes to the network first and falls back to a
 * stored response when the request fails.
 */
package com.talvifen.zh.sh.util;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.cookie.CookieStore;
import rxhttp.wrapper.param.RxHttp;

/**
 * rxhttp工具
 */
public class RxHttpManager {
    /**
     * Built with OkHttp defaults, so it gets none of the cookie, timeout or cache settings that
     * init applies to the RxHttp client.
     */
    public static OkHttpClient simpleClient = new OkHttpClient.Builder().build();

    public static void init(Application application) {
        //Cookie持久化
        File cookieCacheFile = new File(application.getExternalCacheDir(), "RxHttpCookie");
        //初始化RxHttp，自定义OkHttpClient
        RxHttp.init(new OkHttpClient.Builder()
                //cookie持久化
                .cookieJar(new CookieStore(cookieCacheFile))
                //连接超时、读写超时设置
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build());

        //设置调试模式，当true时，会在控制台输出请求信息
        RxHttp.setDebug(true, true);

        //设置全局缓存和缓存的Key排除参数
        RxHttpPlugins.setCache(new File(application.getExternalCacheDir(), "RxHttpCache"), 100000L
                , CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        // A parameter named "time" is left out of the cache key, so requests that differ only in
        // that value share one cache entry and can fall back to it.
        RxHttpPlugins.setExcludeCacheKeys("time");

    }

}
