/*
 * Holds one shared OkHttp client with a 12-second connect timeout and the CookiesManager jar, so
 * every call carries the stored session. post builds a POST request, enqueues it on OkHttp's
 * threads and posts the result back through a main-looper Handler before calling the handler.
 */
package com.elsavo.com.elsavo.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/*
 *异步POST请求，回调在主线程
 */
public class HttpClient {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(12, TimeUnit.SECONDS)
            .cookieJar(new CookiesManager())
            .build();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(String url, RequestBody body, final HttpResponseHandler responseHandler) {
        final Request request = new Request.Builder().url(url).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Connection errors and timeouts arrive here; the default onFailure in
                        // HttpResponseHandler does nothing.
                        responseHandler.onFailure(request, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read on the background thread, since body().string() blocks. Any HTTP status,
                // 404 and 500 included, goes to onSuccess with its body, so checks such as
                // BaseResult.isSuccess are left to the caller.
                final String body = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        responseHandler.onSuccess(body);
                    }
                });
            }
        });
    }
}
