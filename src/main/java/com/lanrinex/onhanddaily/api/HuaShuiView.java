/*
 * Callbacks matching HuaShuiApi's three calls one for one, with a success hook each for look, like
 * and comment. All three share one loading pair and one error hook, so onError alone cannot tell
 * which call failed.
 */
package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.base.BaseView;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.CommentHuaShuiResponse;
import com.lanrinex.onhanddaily.bean.LookHuaShuiResponse;

public interface HuaShuiView extends BaseView {
    void onLookHSSuccess(BaseBean<LookHuaShuiResponse> data);

    void onLikeHSSuccess(BaseBean<Object> data);

    void onCommentHSSuccess(BaseBean<CommentHuaShuiResponse> data);

    void showLoading();

    void hideLoading();

    void onError(Throwable ex);
}
