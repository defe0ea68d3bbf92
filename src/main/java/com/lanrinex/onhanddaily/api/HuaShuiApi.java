/*
 * Declares three HuaShui calls. getLookHuaShui and likeHuaShui take an hid string, while
 * commentHuaShui sends a prebuilt body. Each result is wrapped in a BaseBean Flowable, and like's
 * payload is untyped.
 */
package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.CommentHuaShuiResponse;
import com.lanrinex.onhanddaily.bean.LookHuaShuiResponse;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

public interface HuaShuiApi {
    Flowable<BaseBean<LookHuaShuiResponse>> getLookHuaShui(String hid);

    Flowable<BaseBean<Object>> likeHuaShui(String hid);

    Flowable<BaseBean<CommentHuaShuiResponse>> commentHuaShui(RequestBody body);
}
