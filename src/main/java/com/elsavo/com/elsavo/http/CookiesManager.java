/*
 * OkHttp cookie jar that keeps cookies as name/value pairs in a private SharedPreferences file and
 * sends all of them on every request, each rebuilt with the requested host as its domain. Expiry,
 * path and other cookie attributes are dropped when cookies are saved.
 */
package com.elsavo.com.elsavo.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.elsavo.com.elsavo.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/*
 *保存后台的会话cookie，所有域名共用（后台只有一个），重启应用后仍然有效
 */
public class CookiesManager implements CookieJar {

    private static final String PREFS = "cookies";

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs().edit();
        for (Cookie cookie : cookies) {
            // Keyed by name only, so a later cookie with the same name overwrites the earlier one.
            editor.putString(cookie.name(), cookie.value());
        }
        editor.apply();
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        for (java.util.Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            cookies.add(new Cookie.Builder().domain(url.host()).name(entry.getKey())
                    .value(String.valueOf(entry.getValue())).build());
        }
        return cookies;
    }

    /*
     *退出登录时清除会话
     */
    public static void clear() {
        // apply clears the in-memory preferences at once, so the next loadForRequest sends no
        // cookies even before the disk write finishes.
        prefs().edit().clear().apply();
    }

    private static SharedPreferences prefs() {
        return MyApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
