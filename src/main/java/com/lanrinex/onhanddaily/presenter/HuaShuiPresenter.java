/*
 * Handles a single HuaShui entry through the HuaShuiApi model: commentHuaShui posts a comment
 * body, lookHuaShui fetches the entry by id, and likeHuaShui likes it by id. Every operation
 * checks for an attached view, shows loading, and composes ioToMain and the view's converter. It
 * then calls its own success callback (onCommentHSSuccess, onLookHSSuccess or onLikeHSSuccess) or
 * the shared onError before hiding loading. Beyond its model, the presenter keeps no state between
 * calls.
 */
package com.lanrinex.onhanddaily.presenter;

import com.lanrinex.onhanddaily.api.HuaShuiApi;
import com.lanrinex.onhanddaily.api.HuaShuiView;
import com.lanrinex.onhanddaily.api.IHuaShuiPresenter;
import com.lanrinex.onhanddaily.api2.RxSchedulers;
import com.lanrinex.onhanddaily.base.BasePresenter;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.CommentHuaShuiResponse;
import com.lanrinex.onhanddaily.bean.LookHuaShuiResponse;
import com.lanrinex.onhanddaily.remote.HuaShuiRemoteImpl;

import io.reactivex.functions.Consumer;

import okhttp3.RequestBody;

public class HuaShuiPresenter extends BasePresenter<HuaShuiView> implements IHuaShuiPresenter {
    /**
     * A single HuaShuiRemoteImpl handles all three requests.
     */
    private HuaShuiApi huaShuiModel = new HuaShuiRemoteImpl();

    @Override
    public void commentHuaShui(RequestBody body) {
        if (!isViewAttached()) return;
        view.showLoading();
        // The comment body is forwarded as the caller built it, and the result carries a
        // CommentHuaShuiResponse.
        huaShuiModel.commentHuaShui(body).compose(RxSchedulers.ioToMain()).as(view.bindAotuDispose())
                .subscribe(new Consumer<BaseBean<CommentHuaShuiResponse>>() {
                    @Override
                    public void accept(BaseBean<CommentHuaShuiResponse> response) throws Exception {
                        view.onCommentHSSuccess(response);
                        view.hideLoading();
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.onError(throwable);
                        view.hideLoading();
                    }
                });
    }

    @Override
    public void lookHuaShui(String id) {
        if (!isViewAttached()) return;
        view.showLoading();
        // Viewing goes through the model's getLookHuaShui, and its result arrives as
        // BaseBean<LookHuaShuiResponse>.
        huaShuiModel.getLookHuaShui(id).compose(RxSchedulers.ioToMain()).as(view.bindAotuDispose())
                .subscribe(new Consumer<BaseBean<LookHuaShuiResponse>>() {
                    @Override
                    public void accept(BaseBean<LookHuaShuiResponse> response) throws Exception {
                        view.onLookHSSuccess(response);
                        view.hideLoading();
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.onError(throwable);
                        view.hideLoading();
                    }
                });
    }

    @Override
    public void likeHuaShui(String id) {
        if (!isViewAttached()) return;
        view.showLoading();
        // The like request takes only the id, and its result has no typed payload, so the view
        // gets just the BaseBean wrapper.
        huaShuiModel.likeHuaShui(id).compose(RxSchedulers.ioToMain()).as(view.bindAotuDispose())
                .subscribe(new Consumer<BaseBean<Object>>() {
                    @Override
                    public void accept(BaseBean<Object> response) throws Exception {
                        view.onLikeHSSuccess(response);
                        view.hideLoading();
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors from all three operations reach the same onError, so the callback
                        // alone does not show which call failed.
                        view.onError(throwable);
                        view.hideLoading();
                    }
                });
    }
}
