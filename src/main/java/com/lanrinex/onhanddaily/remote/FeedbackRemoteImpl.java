package com.lanrinex.onhanddaily.remote;

import com.lanrinex.onhanddaily.api.AccountApi;
import com.lanrinex.onhanddaily.api2.RetrofitClient;
import com.lanrinex.onhanddaily.bean.BaseBean;

import io.reactivex.Flowable;
import okhttp3.RequestBody;

/**
 * Implements AccountApi. Its only call posts the feedback body to the service's postComment.
 */
public class FeedbackRemoteImpl implements AccountApi {

    @Override
    public Flowable<BaseBean<Object>> postComment(RequestBody body) {
        return RetrofitClient.getInstance().getApiService().postComment(body);
    }
    
}
