/*
 * OkHttp calls saveFromResponse after each response and loadForRequest before each request. Both
 * methods lock the same static map, so every instance of this jar shares one set of cookies keyed
 * by host name.
 */
package com.lanrinex.onhanddaily.net.cookie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps the cookies the server sets (the session cookie of login and register) in memory, per host,
 * and sends them back with every later request to that host. The store is shared by the whole
 * process. A cookie set again replaces the old one of the same name, domain and path; one that
 * arrives already expired (as logout and account removal send it) removes it.
 */
public class CookieJarImpl implements CookieJar {

    /**
     * Static, so every instance sees the same cookies. HashMap is not thread-safe on its own,
     * which is why every access locks on it.
     */
    private static final Map<String, List<Cookie>> COOKIES = new HashMap<>();

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        synchronized (COOKIES) {
            List<Cookie> stored = COOKIES.get(url.host());
            if (stored == null) {
                stored = new ArrayList<>();
                // The per-host list is created even when every incoming cookie is already expired,
                // so a host can map to an empty list.
                COOKIES.put(url.host(), stored);
            }
            long now = System.currentTimeMillis();
            // For each incoming cookie, any stored match is dropped first and the new cookie is
            // added only if it is still valid, so replacing and deleting use the same path.
            for (Cookie cookie : cookies) {
                Iterator<Cookie> it = stored.iterator();
                while (it.hasNext()) {
                    Cookie old = it.next();
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                            && old.path().equals(cookie.path())) {
                        it.remove();
                    }
                }
                // Example: a stored session cookie meets an incoming cookie with the same name,
                // domain and path whose expiresAt is below now. The list ends up without that
                // cookie.
                if (cookie.expiresAt() > now) {
                    stored.add(cookie);
                }
            }
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        // A new list is returned, so the caller never holds the shared list outside the lock.
        List<Cookie> result = new ArrayList<>();
        synchronized (COOKIES) {
            List<Cookie> stored = COOKIES.get(url.host());
            if (stored != null) {
                long now = System.currentTimeMillis();
                Iterator<Cookie> it = stored.iterator();
                while (it.hasNext()) {
                    Cookie cookie = it.next();
                    // Expired cookies are pruned here lazily, so a cookie that times out between
                    // responses is neither sent nor kept.
                    if (cookie.expiresAt() <= now) {
                        it.remove();
                    } else if (cookie.matches(url)) {
                        result.add(cookie);
                    }
                }
            }
        }
        return result;
    }
}
