/*
 * Declares the Retrofit endpoints for the app's server: account actions under /ssj/user, diary
 * create, read, update, delete and listing under /ssj/diary, HuaShui listing, creation, viewing,
 * liking and commenting under /ssj/huashui, and a general comment post. Each method returns an
 * RxJava Flowable, so nothing is sent until someone subscribes. RetrofitClient builds the
 * implementation, and the presenters subscribe through RxSchedulers.ioToMain. Most results arrive
 * wrapped in BaseBean, while the paged diary list and search return BatchDailyResponse directly.
 * Callers build JSON bodies as okhttp RequestBody, and query values, including page numbers and
 * sizes, are passed as strings.
 */
package com.lanrinex.onhanddaily.api2;

import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.BaseDailyResponse;
import com.lanrinex.onhanddaily.bean.BatchDailyResponse;
import com.lanrinex.onhanddaily.bean.BatchHuaShuiUnit;
import com.lanrinex.onhanddaily.bean.CommentHuaShuiResponse;
import com.lanrinex.onhanddaily.bean.CreateHuaShuiResponse;
import com.lanrinex.onhanddaily.bean.LookHuaShuiResponse;
import com.lanrinex.onhanddaily.bean.UserInfoResponse;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface ApiService {
    @POST("/ssj/user/vcode")
    Flowable<BaseBean<Object>> sendVerifyCode(@Body RequestBody requestBody);

    @POST("/ssj/user/register")
    Flowable<BaseBean<UserInfoResponse>> register(@Body RequestBody requestBody);

    @POST("/ssj/user/login")
    Flowable<BaseBean<UserInfoResponse>> login(@Body RequestBody requestBody);

    /**
     * Posts to the same path as login with the same body and result type, so the two methods
     * differ only in name.
     */
    @POST("/ssj/user/login")
    Flowable<BaseBean<UserInfoResponse>> signIn(@Body RequestBody requestBody);

    @POST("/ssj/user/logout")
    Flowable<BaseBean<Object>> logout();

    @POST("/ssj/user/reset")
    Flowable<BaseBean<UserInfoResponse>> resetPassword(@Body RequestBody requestBody);

    @PUT("/ssj/user")
    Flowable<BaseBean<UserInfoResponse>> updateUser(@Body RequestBody requestBody);

    @DELETE("/ssj/user")
    Flowable<BaseBean<Object>> deleteAccount();

    @POST("/ssj/diary")
    Flowable<BaseBean<BaseDailyResponse>> createDiary(@Body RequestBody requestBody);

    @PUT("/ssj/diary")
    Flowable<BaseBean<BaseDailyResponse>> updateDiary(@Body RequestBody requestBody);

    @DELETE("/ssj/diary")
    Flowable<BaseBean<Object>> deleteDiary(@Query("id") String id);

    @GET("/ssj/diary")
    Flowable<BaseBean<BaseDailyResponse>> getDiary(@Query("id") String id);

    /**
     * pageNo and size go out as query strings exactly as given, and the response is decoded as
     * BatchDailyResponse rather than inside a BaseBean wrapper.
     */
    @GET("/ssj/diary/list")
    Flowable<BatchDailyResponse> listDiaries(@Query("pageNo") String pageNo, @Query("size") String size);

    /**
     * The month string is sent unchanged as the month query parameter, so its format is whatever
     * the server accepts.
     */
    @GET("/ssj/diary/listbymonth")
    Flowable<BaseBean<List<BaseDailyResponse>>> listDiariesByMonth(@Query("month") String month);

    @GET("/ssj/diary/search")
    Flowable<BatchDailyResponse> searchDiaries(@Query("pageNo") String pageNo, @Query("size") String size, @Query("keyword") String keyword);

    @GET("/ssj/huashui/list")
    Flowable<BaseBean<List<BatchHuaShuiUnit>>> listHuaShui(@Query("pageNo") String pageNo, @Query("size") String size);

    @POST("/ssj/huashui")
    Flowable<BaseBean<CreateHuaShuiResponse>> createHuaShui(@Body RequestBody requestBody);

    @GET("/ssj/huashui")
    Flowable<BaseBean<LookHuaShuiResponse>> getHuaShui(@Query("id") String id);

    /**
     * The id travels as a query parameter on a POST that has no body.
     */
    @POST("ssj/huashui/like")
    Flowable<BaseBean<Object>> likeHuaShui(@Query("id") String id);

    @POST("/ssj/huashui/comment")
    Flowable<BaseBean<CommentHuaShuiResponse>> commentHuaShui(@Body RequestBody requestBody);

    @POST("/ssj/comment")
    Flowable<BaseBean<Object>> postComment(@Body RequestBody requestBody);
}
