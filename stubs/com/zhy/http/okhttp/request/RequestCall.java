/*
 * Stand-in for com.zhy.http.okhttp.request.RequestCall (okhttputils): a built GET request that
 * execute(callback) sends through the okhttp3 client of OkHttpUtils. The response is parsed on
 * okhttp's thread by callback.parseNetworkResponse; onResponse, onError and progress are delivered on
 * the Android main thread.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final String url;
    private final Map<String, String> params;
    private final Object tag;
    private final int id;

    public RequestCall(String url, Map<String, String> params, Object tag, int id) {
        this.url = url;
        this.params = params;
        this.tag = tag;
        this.id = id;
    }

    public void execute(final Callback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        final Call call;
        try {
            // In okhttputils a malformed URL throws out of build(). This stub builds the request
            // only here and reports the failure to onError with a null call instead.
            call = utils.getOkHttpClient().newCall(buildRequest());
        } catch (final RuntimeException e) {
            // a malformed URL: reported like any other failure
            utils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.onError(null, e, id);
                }
            });
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                sendError(utils, callback, c, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (c.isCanceled()) {
                        sendError(utils, callback, c, new IOException("Canceled!"));
                        return;
                    }
                    if (!response.isSuccessful()) {
                        sendError(utils, callback, c, new IOException("request failed, response code is: " + response.code()));
                        return;
                    }
                    final Object result = callback.parseNetworkResponse(response, id);
                    utils.runOnMain(new Runnable() {
                        @Override
                        @SuppressWarnings("unchecked")
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    sendError(utils, callback, c, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private Request buildRequest() {
        HttpUrl parsed = HttpUrl.parse(url == null ? "" : url);
        if (parsed == null) {
            throw new IllegalArgumentException("unexpected url: " + url);
        }
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                urlBuilder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        return new Request.Builder().url(urlBuilder.build()).tag(tag).get().build();
    }

    private void sendError(OkHttpUtils utils, final Callback callback, final Call c, final Exception e) {
        utils.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(c, e, id);
            }
        });
    }
}
