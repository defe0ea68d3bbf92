/*
 * Stand-in for com.zhy.http.okhttp.callback.Callback (okhttputils): the callback of a request.
 * parseNetworkResponse turns the okhttp3 response into T on the network thread; onResponse and
 * onError (and inProgress, for downloads) then run on the Android main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Download progress (0..1) of total bytes; called on the main thread. Nothing by default. */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** call is null when the request could not be built (a malformed URL). */
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
