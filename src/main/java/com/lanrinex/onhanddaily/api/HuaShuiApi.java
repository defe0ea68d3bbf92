package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.CommentHuaShuiResponse;
import com.lanrinex.onhanddaily.bean.LookHuaShuiResponse;

import okhttp3.RequestBody;

/**
 * Look and like take an hid string; comment sends a prebuilt body.
 */
public interface HuaShuiApi {
    d.a.g<BaseBean<LookHuaShuiResponse>> getLookHuaShui(String hid);

    d.a.g<BaseBean<Object>> likeHuaShui(String hid);

    d.a.g<BaseBean<CommentHuaShuiResponse>> commentHuaShui(RequestBody body);
}
