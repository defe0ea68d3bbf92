/*
 * Shows a single huaShui item: its text, time, like count and comment list, plus a comment box, a
 * like button and an optional banner ad strip. initView reads the item id from the intent extras
 * and asks HuaShuiPresenter to load the detail. It also requests banner ads from ADManager. A
 * successful like or comment does not patch the screen locally; it calls lookHuaShui again so that
 * onLookHSSuccess redraws everything from the server response. Leaving through the back button or
 * the system back key posts a SettingsEvent on the EventBus before finishing.
 */
package com.lanrinex.onhanddaily.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lanrinex.onhanddaily.R;
import com.lanrinex.onhanddaily.ad.ADCallbackListener;
import com.lanrinex.onhanddaily.ad.ADManager;
import com.lanrinex.onhanddaily.ad.BaseAdBean;
import com.lanrinex.onhanddaily.adapter.HSDetailAdapter;
import com.lanrinex.onhanddaily.api.HuaShuiView;
import com.lanrinex.onhanddaily.base.BaseMVPActivity;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.CommentHuaShuiResponse;
import com.lanrinex.onhanddaily.bean.LookHuaShuiResponse;
import com.lanrinex.onhanddaily.event.SettingsEvent;
import com.lanrinex.onhanddaily.presenter.HuaShuiPresenter;
import com.lanrinex.onhanddaily.util.ActivityNavigator;
import com.lanrinex.onhanddaily.util.DateUtils;
import com.lanrinex.onhanddaily.util.DialogManager;
import com.lanrinex.onhanddaily.util.GlideBannerImageLoader;
import com.lanrinex.onhanddaily.util.KeyboardUtils;
import com.lanrinex.onhanddaily.util.Logger;
import com.lanrinex.onhanddaily.util.RequestBodyUtils;
import com.lanrinex.onhanddaily.widget.BannerLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * 功能：闲暇划水详情页面
 */
public class HSDetailActivity extends BaseMVPActivity<HuaShuiPresenter> implements HuaShuiView {
    private String tag = "HSDetailActivity";

    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_like_no)
    TextView tvLikeNo;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.img_like)
    ImageView imgLike;
    @BindView(R.id.AdBanner)
    BannerLayout AdBanner;//banner广告
    @BindView(R.id.rl_ad_box)
    RelativeLayout rlAdBox;//广告的盒子
    /**
     * Created in initView; onLookHSSuccess checks it for null before pushing comments.
     */
    private HSDetailAdapter adapter;

    /**
     * Stays 0 until the intent supplies an id. Each detail response then overwrites it, and the
     * load, like and comment requests all read it.
     */
    private int huaShuiId;//当前页面的划水id
    /**
     * Copy of etComment's text, kept by commentWatcher. It is null before any edit.
     */
    private String commentContent;//评论内容

    /**
     * Holds the kept ads in the same order as the URLs given to the banner, so a click position
     * indexes both lists.
     */
    private List<BaseAdBean.AdsBean> adList;//banner广告集合

    @Override
    public int getlayoutId() {
        return R.layout.activity_hs_detail;
    }


    @Override
    public void showLoading() {
        DialogManager.getInstance().show(this);
    }

    @Override
    public void hideLoading() {
        DialogManager.getInstance().dismiss();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // The presenter is created and attached before the first lookHuaShui below, so its
        // callbacks have a view to reach.
        presenter = new HuaShuiPresenter();
        presenter.attachView(this);
        etComment.addTextChangedListener(commentWatcher);
        //创建一个线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HSDetailAdapter(this);
        recyclerView.setAdapter(adapter);

        //获取intent传递过来的id
        Bundle bundle = getIntent().getExtras();
        // Without extras, huaShuiId stays 0 and the request below is sent for "0". getInt also
        // returns 0 when the "id" key is absent.
        if (bundle != null) {
            huaShuiId = bundle.getInt("id");
            Logger.info(tag, "intent传递过来的id=" + huaShuiId);
        }
        // The id is sent as a string; for example, 42 becomes "42".
        presenter.lookHuaShui(huaShuiId + "");

        //获取banner广告
        ADManager.getInstance().getBannerAd(this, new ADCallbackListener() {
            @Override
            public void onError(Exception e) {
                if (e != null) {
                    Logger.error(tag, e.getMessage());
                }
            }

            @Override
            public void onResult(BaseAdBean baseAdBean) {
                try {
                    Logger.info(tag, "划水详情广告结果：" + new Gson().toJson(baseAdBean));
                    int returncode = baseAdBean.getReturncode();
                    // Ads are shown only when returncode is 200 and adnum is positive; any other
                    // case changes nothing on screen.
                    if (returncode == 200) {//请求successed
                        if (baseAdBean.getAdnum() > 0) {//有广告数据
                            showBannerAds(baseAdBean.getAds());
                        }
                    } else {
                        Logger.error(tag, "划水详情广告返回码=" + returncode);
                    }
                } catch (Exception e) {
                    // Any exception in the ad result, including one thrown inside showBannerAds,
                    // is printed and ignored.
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick({R.id.btn_back, R.id.btn_comment, R.id.img_like, R.id.btn_ad_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back://返回
                exitPage();
                break;
            case R.id.btn_comment://评论
                // Null (never edited) and whitespace-only comments are rejected with a toast
                // before any request is built.
                if (commentContent == null || commentContent.trim().equals("")) {
                    Toast.makeText(this, getResources().getString(R.string.comment_tip), Toast.LENGTH_SHORT).show();
                    return;
                }
                Logger.debug(tag, "评论id=" + huaShuiId + "评论内容：" + commentContent);
                JSONObject jsonObject = new JSONObject();
                try {
                    // The body carries both the item id and the untrimmed comment text.
                    jsonObject.put("huashuiId", huaShuiId);
                    jsonObject.put("content", commentContent);

                    RequestBody body = RequestBodyUtils.toRequestBody(jsonObject);
                    presenter.commentHuaShui(body);

                    KeyboardUtils.hideKeyboard(etComment, this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.img_like://点赞
                Logger.debug(tag, "点赞id=" + huaShuiId);
                // Nothing changes locally. onLikeHSSuccess reloads the item, and onLookHSSuccess
                // then swaps the icon and disables imgLike if the server reports it as liked.
                presenter.likeHuaShui(String.valueOf(huaShuiId));
                break;
            case R.id.btn_ad_close:
                // Only showBannerAds sets rlAdBox back to VISIBLE, so after this the banner stays
                // hidden on this screen.
                rlAdBox.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onLookHSSuccess(BaseBean<LookHuaShuiResponse> baseBean) {
        try {
            int status = baseBean.getStatus();
            if (status == 0) {//请求成功
                LookHuaShuiResponse response = baseBean.getData();
                // The response id replaces the intent id, so later like, comment and reload
                // requests use the server's value.
                huaShuiId = response.getId();
                Logger.info(tag,
                        "查看划水返回的id=" + huaShuiId
                                + "  点赞数目：" + response.getLikeNo()
                                + "  评论数目：" + response.getCommentNo()
                                + "  是否点赞：" + response.isLike()
                                + "  是否评论：" + response.isComment());
                tvContent.setText(response.getContent() + "");//内容
                // Concatenating with "" makes setText take a CharSequence. A bare int would be
                // treated as a string resource id.
                tvLikeNo.setText(response.getLikeNo() + "");//点赞数
                tvTime.setText(DateUtils.format("yyyy/MM/dd HH:mm", response.getCreateTime()));//时间
                // Liked items show the filled icon and stop taking clicks. The else branch
                // restores both, because this method runs again after every reload.
                if (response.isLike()) {//已点赞，无法点击
                    imgLike.setBackgroundResource(R.drawable.icon_liked);
                    imgLike.setClickable(false);
                } else {//未点赞，可以点击
                    imgLike.setBackgroundResource(R.drawable.icon_like);
                    imgLike.setClickable(true);
                }
                //闲暇划水评论数据源
                List<LookHuaShuiResponse.CommentsBean> comments = response.getComments();
                // The adapter gets the whole server list each time and is fully redrawn rather
                // than updated item by item.
                if (adapter != null) {
                    adapter.setComments(comments);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Any non-zero status leaves the previous content on screen and shows a toast.
                Logger.debug(tag, "statusCode=" + status);
                Toast.makeText(this, "获取详情失败！", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLikeHSSuccess(BaseBean<Object> baseBean) {
        try {
            int status = baseBean.getStatus();
            if (status == 0) {//请求成功
                // On success the whole detail is fetched again to pick up the new like count and
                // liked state.
                Logger.info(tag, "点赞刷新时的id=" + huaShuiId);
                //重新请求一遍接口，刷新列表
                presenter.lookHuaShui(huaShuiId + "");
            } else {
                Logger.debug(tag, "statusCode=" + status);
                Toast.makeText(this, "点赞失败！", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Logger.error(tag, "点赞划水数据解析失败！");
            e.printStackTrace();
        }
    }

    @Override
    public void onCommentHSSuccess(BaseBean<CommentHuaShuiResponse> baseBean) {
        try {
            int status = baseBean.getStatus();
            if (status == 0) {//评论成功
                // Clearing etComment fires commentWatcher, which resets commentContent to "", so
                // an immediate second tap is rejected as blank.
                Logger.info(tag, "评论刷新时的id=" + huaShuiId);
                //清空评论框
                etComment.setText("");
                //重新请求一遍接口，刷新列表
                presenter.lookHuaShui(huaShuiId + "");
            } else {
                Logger.debug(tag, "statusCode=" + status);
                Toast.makeText(this, "评论失败！", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Logger.error(tag, "评论划水数据解析失败！");
            e.printStackTrace();
        }
    }

    private TextWatcher commentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the whole text back into commentContent, which the comment click checks and
            // sends.
            commentContent = etComment.getEditableText().toString();
        }
    };

    @Override
    public void onError(Throwable e) {
        // A 401 HttpException sends the user to login; any other error shows the generic failure
        // text.
        if (e instanceof HttpException) {
            if (((HttpException) e).code() == 401) {//登陆过期
                Toast.makeText(this, "登陆过期，请重新登陆！", Toast.LENGTH_SHORT).show();
                ActivityNavigator.toLogin(this);
            } else {
                Toast.makeText(this, getResources().getString(R.string.requst_failed), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.requst_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 展示banner广告
     *
     * @param adBeans
     */
    private void showBannerAds(List<BaseAdBean.AdsBean> adBeans) {
        // A null list does nothing, so rlAdBox keeps whatever visibility it had.
        if (adBeans != null) {
            // adList is rebuilt on each call, and the click listener below reads whichever list is
            // current.
            adList = new ArrayList<>();
            List<String> bannerList = new ArrayList<>();
            for (BaseAdBean.AdsBean adsBean : adBeans) {
                // Only entries with admt 2 and a non-empty adm are kept, and adm is passed to the
                // banner as the image URL.
                if (adsBean.getAdmt() == 2) {//banner图广告
                    String adm = adsBean.getAdm();
                    if (!TextUtils.isEmpty(adm)) {
                        bannerList.add(adm);//URL
                        adList.add(adsBean);
                        //后台触发上报
                        // Impression tracking fires once per kept ad as the list is built.
                        ADManager.getInstance().imgtrackingCallback(adsBean.getImgtracking());
                    }
                }
            }
            if (adList.size() > 0) {//承载数据的集合不为0
                // Autoplay is off for a single banner and on for two or more; for example, 3 kept
                // ads rotate while 1 stays still.
                if (adList.size() == 1) {
                    AdBanner.setAutoPlay(false);
                } else {
                    AdBanner.setAutoPlay(true);
                }
                // The box becomes visible only when at least one ad passed the filter.
                rlAdBox.setVisibility(View.VISIBLE);
                AdBanner.setImageLoader(new GlideBannerImageLoader());
                AdBanner.setViewUrls(bannerList);
                AdBanner.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Logger.debug(tag, "当前position=" + position);
                        //判断适合类型广告，执行相应的操作
                        BaseAdBean.AdsBean adsBean = adList.get(position);
                        ADManager.getInstance().dealADCallBack(HSDetailActivity.this, adsBean);
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The system back key also goes through exitPage, so both exits post the SettingsEvent.
        exitPage();
    }

    /**
     * 发送事件并关闭页面
     */
    private void exitPage() {
        // Posted on the default EventBus before finish, so subscribers receive it whichever exit
        // path is taken.
        EventBus.getDefault().post(new SettingsEvent());
        finish();
    }

    @OnClick(R.id.btn_ad_close)
    public void onViewClicked() {
    }
}
