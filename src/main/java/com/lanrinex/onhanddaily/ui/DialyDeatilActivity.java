/*
 * Shows one diary entry, fetched by the id passed in the launching intent, and lets the user
 * switch the text box into edit mode to save or revoke changes, or delete the entry. It also shows
 * an image ad banner. initView attaches a DailyPresenter and issues the detail request and the ad
 * request without waiting on either. Results come back through the DailyDetailView callbacks:
 * onGetDailySuccess and onUpdateDailySuccess both go through bindDaily, which refreshes dailyId,
 * originalContent and the visible fields. The editing flag decides what the two toolbar buttons do
 * and which icons they show. The back button, img_back and a successful delete all end in
 * exitPage, which posts an AppEvent so the diary list reloads, then finishes.
 */
package com.lanrinex.onhanddaily.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.lanrinex.onhanddaily.api.DailyDetailView;
import com.lanrinex.onhanddaily.ad.ADCallbackListener;
import com.lanrinex.onhanddaily.ad.ADManager;
import com.lanrinex.onhanddaily.ad.BaseAdBean;
import com.lanrinex.onhanddaily.event.AppEvent;
import com.lanrinex.onhanddaily.base.BaseMVPActivity;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.BaseDailyResponse;
import com.lanrinex.onhanddaily.presenter.DailyPresenter;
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
 * 日记详情页面
 */
public class DialyDeatilActivity extends BaseMVPActivity<DailyPresenter> implements DailyDetailView {

    private String tag = "DialyDeatilActivity";
    //标题
    @BindView(R.id.tv_title)
    TextView tvTitle;
    //修改或完成
    @BindView(R.id.img_modifiOrDone)
    ImageView imgModifiOrDone;
    //删除或撤销
    @BindView(R.id.img_deleteOrCancle)
    ImageView imgDeleteOrCancle;
    //日记内容
    @BindView(R.id.et_content)
    EditText etContent;
    //时间
    @BindView(R.id.tv_time)
    TextView tvTime;
    //地址
    @BindView(R.id.tv_location)
    TextView tvLocation;
    //广告Banner
    @BindView(R.id.AdBanner)
    BannerLayout AdBanner;
    //广告外框
    @BindView(R.id.rl_ad_box)
    RelativeLayout rlAdBox;

    /**
     * Set first from the intent extra "id" and then overwritten by bindDaily with the id the
     * server returns. It is the id sent by update and delete requests.
     */
    private int dailyId;
    //编辑状态
    private boolean editing = false;
    //日记内容
    private String originalContent = "";
    //广告栏获取到的广告数据
    private List<BaseAdBean.AdsBean> adsList;

    @Override
    public int getlayoutId() {
        return R.layout.activity_detail_dialy;
    }


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // The presenter is created and attached before getDaily below, which uses it.
        presenter = new DailyPresenter();
        presenter.attachView(this);

        // The page starts read-only: with focus and touch focus turned off, a tap cannot open the
        // keyboard or change the text until the modify button is pressed.
        etContent.setCursorVisible(false);//隐藏光标
        etContent.setFocusable(false);
        etContent.setFocusableInTouchMode(false);

        // Without extras dailyId stays 0, and the detail request still goes out with "0".
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            dailyId = extras.getInt("id");
            Logger.info(tag, "intent传递过来的id=" + dailyId);
        }

        //获取详情
        presenter.getDaily(String.valueOf(dailyId));

        //获取广告
        ADManager.getInstance().getBannerAd(DialyDeatilActivity.this, new ADCallbackListener() {
            @Override
            public void onError(Exception e) {
                // Ad failures are only logged; nothing on screen changes.
                if (e != null) {
                    Logger.error(tag, e.getMessage());
                }
            }

            @Override
            public void onResult(BaseAdBean baseAdBean) {
                try {
                    /**
                     * 200 请求成功
                     * */
                    Logger.info(tag, "日记详情广告结果：" + new Gson().toJson(baseAdBean));
                    // Only code 200 with at least one ad leads to showAds; 201 and any other code
                    // are just logged. Any exception while reading the result, such as from a null
                    // baseAdBean, is caught and printed.
                    int returnCode = baseAdBean.getReturncode();

                    switch (returnCode) {
                        case 200: {
                            if (baseAdBean.getAdnum() > 0) {
                                //显示广告
                                showAds(baseAdBean.getAds());
                            }
                            break;
                        }
                        case 201: {
                            Logger.error(tag, "日记详情广告返回码=" + returnCode);
                            break;
                        }
                        default: {
                            Logger.error(tag, "日记详情广告返回码=" + returnCode);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 显示广告
     */
    private void showAds(List<BaseAdBean.AdsBean> ads) {

        if (ads != null) {

            // adsList is replaced on every call, so ads from an earlier result are dropped.
            adsList = new ArrayList<BaseAdBean.AdsBean>();

            List<String> images = new ArrayList<>();
            // Only ads with admt 2 and a non-empty adm are kept, so images and adsList grow in
            // step and a banner index points at the same ad in both. Example: three ads, where the
            // second has admt 1 and the third has an empty adm, leave one image, so auto-play is
            // turned off below.
            for (BaseAdBean.AdsBean adsBean : ads) {
                //类型为图片且地址不为空
                if (adsBean.getAdmt() == 2) {
                    String adm = adsBean.getAdm();
                    if (!TextUtils.isEmpty(adm)) {
                        // The impression callback fires for each kept ad as it is collected,
                        // before the banner is set up.
                        images.add(adm);
                        //将广告数据保存，用于点击事件
                        adsList.add(adsBean);
                        //广告展示回调
                        ADManager.getInstance().imgtrackingCallback(adsBean.getImgtracking());
                    }
                }
            }

            // If no ad passes the filter, the ad box is never made visible and no click listener
            // is set.
            if (adsList.size() > 0) {

                // A single image does not auto-scroll; two or more do.
                if (adsList.size() == 1) {
                    //不自动滚动
                    AdBanner.setAutoPlay(false);
                } else {
                    //自动滚动
                    AdBanner.setAutoPlay(true);
                }

                //显示广告外框
                rlAdBox.setVisibility(View.VISIBLE);

                AdBanner.setImageLoader(new GlideBannerImageLoader());
                AdBanner.setViewUrls(images);
                AdBanner.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        Logger.debug(tag, "当前position=" + index);
                        // index is a position in images, which lines up with adsList. The matching
                        // ad is handed to ADManager.dealADCallBack.
                        BaseAdBean.AdsBean adsBean = adsList.get(index);
                        ADManager.getInstance().dealADCallBack(DialyDeatilActivity.this, adsBean);
                    }
                });
            }

        }


    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() already closes the page; exitPage() still posts the refresh
        // event so the diary list reloads.
        super.onBackPressed();
        //退出并刷新日记列表
        exitPage();
    }

    @Override
    public void onDeleteDailySuccess(BaseBean<Object> response) {

        try {
            int statusCode = response.getStatus();
            // Status 0 means the entry was deleted: a toast shows, and exitPage runs 1000 ms later
            // through a Handler bound to the calling thread's looper. Any other status shows a
            // failure toast, and the page stays open.
            switch (statusCode) {
                case 0: {//成功
                    Toast.makeText(DialyDeatilActivity.this, "删除成功~", Toast.LENGTH_SHORT).show();
                    Logger.info(tag, "删除日记 id=" + dailyId);
                    //退出并刷新日记列表
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            exitPage();
                        }
                    }, 1000);
                    break;
                }
                default: {//失败
                    Logger.debug(tag, "statusCode=" + statusCode);
                    Toast.makeText(DialyDeatilActivity.this, "删除失败！", Toast.LENGTH_SHORT).show();
                    break;
                }
            }

        } catch (Exception e) {
            Logger.error(tag, "删除日记数据解析失败！");
            e.printStackTrace();
        }

    }

    @Override
    public void onError(Throwable throwable) {

        // A 401 shows the expired-login toast and opens the login page. An HttpException with any
        // other code shows nothing, and any non-HTTP throwable shows the network error string.
        if (throwable instanceof HttpException) {
            if (((HttpException) throwable).code() == 401) {
                Toast.makeText(DialyDeatilActivity.this, "登陆过期，请重新登陆！", Toast.LENGTH_SHORT).show();
                //跳转到登陆页面
                ActivityNavigator.toLogin(DialyDeatilActivity.this);
            }
        } else {
            Toast.makeText(DialyDeatilActivity.this, getResources().getString(R.string.abc_error_network), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onGetDailySuccess(final BaseBean<BaseDailyResponse> response) {

        try {
            int statusCode = response.getStatus();
            // Status 0 binds the returned entry; any other status shows a failure toast and leaves
            // the views unchanged. Errors while reading the response, such as a null data, are
            // logged instead of thrown.
            switch (statusCode) {
                case 0: {//成功
                    BaseDailyResponse data = response.getData();
                    Logger.info(tag, "查看日记 id=" + data.getId());
                    bindDaily(data);
                    break;
                }
                default: {//失败
                    Logger.debug(tag, "statusCode=" + statusCode);
                    Toast.makeText(DialyDeatilActivity.this, "获取详情失败！", Toast.LENGTH_SHORT).show();
                    break;
                }
            }

        } catch (Exception e) {
            Logger.error(tag, "查看日记详情数据解析失败！");
            e.printStackTrace();
        }
    }

    private void bindDaily(BaseDailyResponse data) {

        // Both the fetch result and the update result pass through here, so originalContent holds
        // the last text the server returned (empty before the first answer); the revoke button
        // restores it. The title is the first four characters plus "..." when the text is longer
        // than four. Example: "Hello world" gives "Hell...", while "abcd" is shown as "abcd".
        dailyId = data.getId();
        originalContent = data.getContent();
        String content = data.getContent();
        etContent.setText(content);//内容
        if (content != null && content.length() > 4) {
            tvTitle.setText(content.substring(0, 4) + "...");//标题
        } else {
            tvTitle.setText(content);//标题
        }
        tvLocation.setText(data.getAddress());//地址
        tvTime.setText(DateUtils.format("yyyy/MM/dd HH:mm", data.getCreateTime()));//时间

    }

    @Override
    public void onUpdateDailySuccess(BaseBean<BaseDailyResponse> response) {

        try {
            int statusCode = response.getStatus();
            // On status 0 the text box goes back to read-only and the icons return to modify and
            // delete before bindDaily shows the server's copy. On any other status editing stays
            // true, so the user keeps the edit and can save again or revoke.
            switch (statusCode) {
                case 0: {//成功
                    Toast.makeText(DialyDeatilActivity.this, "修改成功~", Toast.LENGTH_SHORT).show();
                    //屏蔽输入框
                    etContent.setCursorVisible(false);//隐藏光标
                    etContent.setFocusable(false);
                    etContent.setFocusableInTouchMode(false);
                    editing = false;
                    imgDeleteOrCancle.setImageResource(R.mipmap.delete);
                    imgModifiOrDone.setImageResource(R.mipmap.modifi);
                    //解析数据
                    BaseDailyResponse data = response.getData();
                    Logger.info(tag, "修改日记 id=" + data.getId());
                    bindDaily(data);
                    break;
                }
                default: {//失败
                    Logger.debug(tag, "statusCode=" + statusCode);
                    Toast.makeText(DialyDeatilActivity.this, "修改失败！", Toast.LENGTH_SHORT).show();
                    break;
                }
            }

        } catch (Exception e) {
            Logger.error(tag, "修改日记数据解析失败！");
            e.printStackTrace();
        }

    }

    @OnClick({R.id.img_back, R.id.img_modifiOrDone, R.id.img_deleteOrCancle, R.id.et_content, R.id.img_close_ad})
    public void onViewClicked(View view) {
        // One handler serves all five clickable views, routed by view id from the listeners in the
        // ViewBinding.
        switch (view.getId()) {
            case R.id.img_back: //返回
                // 退出日记详情页并刷新日记列表
                exitPage();
                break;

            case R.id.img_modifiOrDone: //修改或完成
                // When editing is true the button shows the done icon and saves the text; when
                // false it shows the modify icon and makes the box editable.
                if (editing) {
                    //数据保存
                    String content = etContent.getEditableText().toString();
                    // toString never yields null, so in practice only the empty check applies;
                    // text made only of spaces passes it.
                    if (content != null && !content.isEmpty()) {
                        // The body is a JSON object of the form {"id": 12, "content": "..."},
                        // using the current dailyId. editing is not cleared here; that waits for
                        // onUpdateDailySuccess.
                        JSONObject json = new JSONObject();
                        try {
                            json.put("id", dailyId);
                            json.put("content", content);
                            RequestBody body = RequestBodyUtils.toRequestBody(json);
                            //更新日记
                            presenter.updateDaily(body);
                            //屏蔽软键盘
                            KeyboardUtils.hideKeyboard(etContent, DialyDeatilActivity.this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(DialyDeatilActivity.this, "内容不能为空哦~", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    //允许输入
                    etContent.setFocusable(true);
                    etContent.setCursorVisible(true);
                    etContent.setFocusableInTouchMode(true);
                    etContent.requestFocus();
                    etContent.setSelection(etContent.getEditableText().length());
                    editing = true;
                    imgDeleteOrCancle.setImageResource(R.mipmap.revoke);
                    imgModifiOrDone.setImageResource(R.mipmap.done);
                }

                break;

            case R.id.img_deleteOrCancle: //删除或撤销
                // In edit mode this button revokes: it hides the keyboard, locks the box and puts
                // back originalContent, which discards unsaved text. Outside edit mode it sends a
                // delete request for dailyId.
                if (editing) {
                    KeyboardUtils.hideKeyboard(etContent, DialyDeatilActivity.this);
                    //屏蔽输入框
                    etContent.setCursorVisible(false);//隐藏光标
                    etContent.setFocusable(false);
                    etContent.setFocusableInTouchMode(false);
                    etContent.setText(originalContent);
                    editing = false;
                    imgDeleteOrCancle.setImageResource(R.mipmap.delete);
                    imgModifiOrDone.setImageResource(R.mipmap.modifi);
                } else {
                    //删除
                    presenter.deleteDaily(String.valueOf(dailyId));
                }
                break;

            // Taps on the text box are routed here but have no effect.
            case R.id.et_content: //当前编辑内容

                break;

            // Closing the ad only hides the box for this page instance; nothing is sent to
            // ADManager.
            case R.id.img_close_ad: //关闭广告
                //隐藏广告栏
                rlAdBox.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public void showLoading() {
        // Both loading calls use the DialogManager singleton; show gets this activity as its
        // context.
        DialogManager.getInstance().show(DialyDeatilActivity.this);
    }

    @Override
    public void hideLoading() {
        DialogManager.getInstance().dismiss();
    }


    /**
     * 通知日记列表刷新并关闭页面
     */
    private void exitPage() {
        // DialyFragment's onEvent receives this AppEvent and reloads its list from page 1.
        EventBus.getDefault().post(new AppEvent());
        finish();
    }


}
