package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.CommentHuaShuiResponse;
import com.lanrinex.onhanddaily.bean.LookHuaShuiResponse;

import okhttp3.RequestBody;

/**
 * Look and like take an hid string; comment sends a prebuilt body.
 */
public interface HuaShuiApi {
    io.reactivex.Flowable<BaseBean<LookHuaShuiResponse>> getLookHuaShui(String hid);

    io.reactivex.Flowable<BaseBean<Object>> likeHuaShui(String hid);

    io.reactivex.Flowable<BaseBean<CommentHuaShuiResponse>> commentHuaShui(RequestBody body);
}
