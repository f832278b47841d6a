/*
 * Callbacks for HttpClient.post: onSuccess must be overridden, while onFailure is optional and
 * ignores errors unless overridden.
 */
package com.elsavo.com.elsavo.http;

import java.io.IOException;

import okhttp3.Request;

/*
 *网络请求回调，在主线程中执行
 */
public abstract class HttpResponseHandler {

    public abstract void onSuccess(String body);

    public void onFailure(Request request, IOException e) {
    }
}
