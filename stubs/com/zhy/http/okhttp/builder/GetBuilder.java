/*
 * Stand-in for com.zhy.http.okhttp.builder.GetBuilder (okhttputils): collects the URL, query
 * parameters, tag and id of a GET request. Only the members this app calls.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

public class GetBuilder {
    private String url;
    private Object tag;
    private int id;
    private Map<String, String> params;

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    /** Query parameters added to the URL (encoded then); replaces earlier ones. */
    public GetBuilder params(Map<String, String> params) {
        this.params = params == null ? null : new LinkedHashMap<>(params);
        return this;
    }

    /** Tag of the request, for OkHttpUtils.cancelTag. */
    public GetBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** Handed back to each callback method. */
    public GetBuilder id(int id) {
        this.id = id;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(url, params, tag, id);
    }
}
