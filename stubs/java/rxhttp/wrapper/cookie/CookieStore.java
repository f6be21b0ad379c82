// Stand-in for RxHttp (rxhttp.wrapper.cookie, not served on Maven Central here): a cookie jar kept in a file.
package rxhttp.wrapper.cookie;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps cookies in memory and in a file, one line per cookie: its domain, a tab, then the cookie as a
 * Set-Cookie value. The file is read on first use; expired cookies are dropped.
 */
public class CookieStore implements CookieJar {

    private final File mFile;
    private List<Cookie> mCookies;

    public CookieStore(File file) {
        mFile = file;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> store = cookies();
        long now = System.currentTimeMillis();
        for (Cookie cookie : cookies) {
            // A new cookie replaces the one of the same name, domain and path; an expired one only removes it.
            Iterator<Cookie> it = store.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            if (cookie.expiresAt() > now) {
                store.add(cookie);
            }
        }
        removeExpired(store, now);
        write(store);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> store = cookies();
        if (removeExpired(store, System.currentTimeMillis())) {
            write(store);
        }
        List<Cookie> matching = new ArrayList<>();
        for (Cookie cookie : store) {
            if (cookie.matches(url)) {
                matching.add(cookie);
            }
        }
        return matching;
    }

    private List<Cookie> cookies() {
        if (mCookies == null) {
            mCookies = read();
        }
        return mCookies;
    }

    private static boolean removeExpired(List<Cookie> store, long now) {
        boolean removed = false;
        Iterator<Cookie> it = store.iterator();
        while (it.hasNext()) {
            if (it.next().expiresAt() <= now) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    private List<Cookie> read() {
        List<Cookie> store = new ArrayList<>();
        if (!mFile.isFile()) {
            return store;
        }
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(mFile), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int tab = line.indexOf('\t');
                if (tab <= 0) {
                    continue;
                }
                HttpUrl url = new HttpUrl.Builder().scheme("https").host(line.substring(0, tab)).build();
                Cookie cookie = Cookie.parse(url, line.substring(tab + 1));
                if (cookie != null) {
                    store.add(cookie);
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            // An unreadable or damaged file starts an empty store; it is rewritten on the next change.
            store.clear();
        }
        return store;
    }

    private void write(List<Cookie> store) {
        StringBuilder text = new StringBuilder();
        for (Cookie cookie : store) {
            text.append(cookie.domain()).append('\t').append(cookie).append('\n');
        }
        File parent = mFile.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(mFile)) {
            out.write(text.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // The cookies stay in memory when the file cannot be written.
        }
    }
}
