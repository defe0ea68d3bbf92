/*
 * Comment submission follows one request flow: check the view, show loading, send the body on the
 * io scheduler, then report on the main thread and hide loading in both outcomes.
 */
package com.lanrinex.onhanddaily.presenter;

import com.lanrinex.onhanddaily.api.AccountApi;
import com.lanrinex.onhanddaily.api.GenericResultView;
import com.lanrinex.onhanddaily.api.ICommentPresenter;
import com.lanrinex.onhanddaily.api2.RxSchedulers;
import com.lanrinex.onhanddaily.base.BasePresenter;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.remote.FeedbackRemoteImpl;

import io.reactivex.functions.Consumer;

import okhttp3.RequestBody;

/**
 * Submits a comment body through AccountApi.postComment and reports through the generic success and
 * error callbacks.
 */
public class CommentPresenter extends BasePresenter<GenericResultView> implements ICommentPresenter {
    /**
     * FeedbackRemoteImpl supplies the AccountApi implementation used for posting, and each
     * presenter creates its own.
     */
    private AccountApi commentModel = new FeedbackRemoteImpl();

    @Override
    public void submitComment(RequestBody body) {
        // Returning early means a detached view is never touched and nothing is sent.
        if (!isViewAttached()) return;
        view.showLoading();
        // ioToMain is composed before the view's converter, so both callbacks below run on the
        // main thread.
        commentModel.postComment(body).compose(RxSchedulers.ioToMain()).as(view.bindAotuDispose())
                .subscribe(new Consumer<BaseBean<Object>>() {
                    @Override
                    public void accept(BaseBean<Object> response) throws Exception {
                        view.onSuccess(response);
                        view.hideLoading();
                    }
                },new Consumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A Retrofit call emits either its single response or an error, so at most
                        // one of these two callbacks runs per submission.
                        view.onError(throwable);
                        view.hideLoading();
                    }
                });
    }
}
