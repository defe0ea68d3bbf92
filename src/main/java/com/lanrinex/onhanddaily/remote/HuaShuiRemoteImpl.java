/*
 * Reads, likes and comments on a single HuaShui entry through the shared service: getLookHuaShui
 * and likeHuaShui send only the id string, while commentHuaShui sends a prepared RequestBody. Only
 * reading and commenting return typed payloads; liking returns BaseBean<Object>.
 */
package com.lanrinex.onhanddaily.remote;

import com.lanrinex.onhanddaily.api.HuaShuiApi;
import com.lanrinex.onhanddaily.api2.RetrofitClient;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.CommentHuaShuiResponse;
import com.lanrinex.onhanddaily.bean.LookHuaShuiResponse;

import io.reactivex.Flowable;
import okhttp3.RequestBody;

public class HuaShuiRemoteImpl implements HuaShuiApi {

    @Override
    public Flowable<BaseBean<LookHuaShuiResponse>> getLookHuaShui(String id) {
        return RetrofitClient.getInstance().getApiService().getHuaShui(id);
    }

    @Override
    public Flowable<BaseBean<Object>> likeHuaShui(String id) {
        return RetrofitClient.getInstance().getApiService().likeHuaShui(id);
    }

    @Override
    public Flowable<BaseBean<CommentHuaShuiResponse>> commentHuaShui(RequestBody body) {
        return RetrofitClient.getInstance().getApiService().commentHuaShui(body);
    }
}
