/*
 * Shows one diary entry read-only, with an ad banner and edit, delete and back actions. initView
 * attaches a DailyPresenter, registers on EventBus and reads the id from the intent extras. It
 * then asks the presenter for the entry while ADManager fetches banner ads. The presenter answers
 * through the DailyDetailView callbacks, which check the response status and pass the data to
 * showDetail. A RefreshEvent reloads the entry by the same diaryId. The back key, the back icon
 * and a successful delete all leave through exitPage.
 */
package com.lanrinex.onhanddaily.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.support.annotation.Nullable;

import com.lanrinex.onhanddaily.api.DailyDetailView;
import com.lanrinex.onhanddaily.event.AppEvent;
import com.lanrinex.onhanddaily.event.RefreshEvent;
import com.lanrinex.onhanddaily.presenter.DailyPresenter;
import com.lanrinex.onhanddaily.util.GlideBannerImageLoader;
import com.lanrinex.onhanddaily.util.DialogManager;
import com.lanrinex.onhanddaily.util.ActivityNavigator;
import com.lanrinex.onhanddaily.util.Logger;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lanrinex.onhanddaily.R;
import com.lanrinex.onhanddaily.ad.ADCallbackListener;
import com.lanrinex.onhanddaily.ad.ADManager;
import com.lanrinex.onhanddaily.ad.BaseAdBean;
import com.lanrinex.onhanddaily.base.BaseMVPActivity;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.BaseDailyResponse;
import com.lanrinex.onhanddaily.widget.BannerLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

import org.greenrobot.eventbus.ThreadMode;

import retrofit2.HttpException;

/**
 * Fields annotated with BindView are assigned by DialyDeatilWebActivity_ViewBinding and set back
 * to null by its unbind; the presenter field is inherited from BaseMVPActivity.
 */
public class DialyDeatilWebActivity extends BaseMVPActivity<DailyPresenter> implements DailyDetailView {


    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.img_modifi_or_done)
    public ImageView imgModifiOrDone;
    @BindView(R.id.img_delete_or_cancle)
    public ImageView imgDeleteOrCancle;
    @BindView(R.id.richEditor)
    public RichEditor richEditor;
    @BindView(R.id.AdBanner)
    public BannerLayout AdBanner;
    @BindView(R.id.rl_ad_box)
    public RelativeLayout rlAdBox;


    public String logTag = "DialyDeatilWebActivity";
    /**
     * Id of the shown entry. It stays 0 when the intent has no extras or no "id" key, and
     * showDetail replaces it with the server's id each time it runs. Reload, edit and delete all
     * send it as a string.
     */
    public int diaryId;
    public boolean isEdit = false;//编辑状态标记，为true时删除按钮用作取消

    /**
     * The layout must contain every id the binding class looks up, or binding throws.
     */
    @Override
    public int getlayoutId() {
        return R.layout.activity_dialy_deatil_web;
    }

    //-------------------------------------生命周期----------------------------------------------

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // The presenter is created and attached before the first request so its callbacks can
        // reach this view.
        presenter = new DailyPresenter();
        presenter.attachView(this);
        //注册为订阅者
        EventBus.getDefault().register(this);

        //接受查看日记的id
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            diaryId = extras.getInt("id");
            Logger.info(logTag, "intent传递过来的id=" + diaryId);
        }

        // This request is sent even when no id arrived, in which case it asks for id "0".
        presenter.getDaily(String.valueOf(diaryId));

        //获取广告位
        ADManager.getInstance().getBannerAd(this, new ADCallbackListener() {
            @Override
            public void onError(Exception e) {
                if (e!=null){
                    Logger.error(logTag,e.getMessage());
                }
            }

            // Only returncode 200 with a positive adnum reaches showAds. Any exception while
            // reading the result, such as a null bean, is caught and printed rather than thrown.
            @Override
            public void onResult(BaseAdBean baseAdBean) {
                try {
                    Logger.info(logTag, "日记详情广告结果："+ new Gson().toJson(baseAdBean));

                    int returncode = baseAdBean.getReturncode();
                    if (returncode == 200) {
                        if (baseAdBean.getAdnum() > 0) {
                            showAds(baseAdBean.getAds());
                        }

                    } else {
                        Logger.error(logTag, "日记详情广告返回码=" + returncode);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    @Override
    public void onBackPressed() {
        // exitPage still runs after the default back handling, so the back key and the back icon
        // both post AppEvent.
        super.onBackPressed();

        exitPage();
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.ad_close,R.id.img_modifi_or_done, R.id.img_delete_or_cancle, R.id.img_back})
    public void onViewClicked(View view) {
        // All four ids reach this method through the binding's debounced listeners.
        switch (view.getId()) {
            case R.id.ad_close:
                rlAdBox.setVisibility(View.GONE);

                break;
            case R.id.img_back:
                exitPage();
                break;
            case R.id.img_modifi_or_done:
                // Passes the current id, the editor's HTML and the shown title to the edit page.
                // Appending "" turns the title's CharSequence into a String, which is empty if the
                // title is empty.
                Bundle bundle = new Bundle();
                bundle.putInt("id",diaryId);
                bundle.putString("content",richEditor.getHtml());
                bundle.putString("title",tvTitle.getText()+"");

                ActivityNavigator.navigate(DialyDeatilWebActivity.this, DiaryEditActivity.class,false,bundle);
                break;
            case R.id.img_delete_or_cancle:
                // When isEdit is set, this button acts as cancel: it clears the flag and restores
                // the delete and finish icons. Otherwise it asks the presenter to delete the
                // current entry.
                if (isEdit) {
                    isEdit = false;
                    imgDeleteOrCancle.setImageResource(R.drawable.icon_delete_white);
                    imgModifiOrDone.setImageResource(R.drawable.icon_finish_white);
                } else {
                    presenter.deleteDaily(String.valueOf(diaryId));
                }

                break;
        }
    }

    //-----------------------------------------自己定义方法--------------------------------------------

    public final void showDetail(BaseDailyResponse data) {
        // Taking the returned id keeps later reloads and deletes aimed at the entry that is
        // actually shown. The editor is made read-only after its HTML is loaded.
        diaryId= data.getId();
        tvTitle.setText(data.getTitle());
        richEditor.setHtml(data.getContent());
        richEditor.setInputEnabled(false);
    }

    /**
     * Kept in the same order as the banner's image URLs, so a banner position indexes straight
     * into it. It is replaced on each showAds call.
     */
    public List<BaseAdBean.AdsBean> ads;

    /**
     * 广告页填充
     */
    public final void showAds(List<BaseAdBean.AdsBean> adsBeans) {
        if (adsBeans != null) {

            ads = new ArrayList<>();
            List<String> imageUrls = new ArrayList<>();
            for (BaseAdBean.AdsBean adsBean : adsBeans) {
                // Only ads with admt 2 and a non-empty adm are kept. For example, three ads where
                // the middle one has admt 1 give two URLs with autoplay on, and banner position 1
                // maps to the third input ad.
                if (adsBean.getAdmt() == 2) {
                    String adm = adsBean.getAdm();
                    if (!TextUtils.isEmpty(adm)) {
                        imageUrls.add(adm);
                        ads.add(adsBean);
                        // Impression tracking is reported once for each kept ad, at the moment the
                        // list is built.
                        ADManager.getInstance().imgtrackingCallback(adsBean.getImgtracking());
                    }
                }
            }

            // A single ad turns autoplay off. With no usable ads, the box keeps whatever
            // visibility it already had.
            if (ads.size() > 0) {
                if (ads.size() == 1) {
                    AdBanner.setAutoPlay(false);
                } else {
                    AdBanner.setAutoPlay(true);
                }

                rlAdBox.setVisibility(View.VISIBLE);
                AdBanner.setImageLoader(new GlideBannerImageLoader());
                AdBanner.setViewUrls(imageUrls);

                AdBanner.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Logger.warn(logTag, "当前position=" + position);
                        BaseAdBean.AdsBean adsBean = ads.get(position);
                        ADManager.getInstance().dealADCallBack(DialyDeatilWebActivity.this, adsBean);
                    }
                });
            }

        }

    }

    //收到刷新事件后重新加载日记
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        // ThreadMode.MAIN delivers this on the main thread. It reloads by the current diaryId,
        // which showDetail may have replaced.
        presenter.getDaily(String.valueOf(diaryId));
    }

    /**
     * 退出页面
     */
    public final void exitPage() {
        //发送消息
        EventBus.getDefault().post(new AppEvent());
        // AppEvent is posted before finish, so subscribers hear of it while this page is still
        // alive.
        finish();
    }

    //-----------------------------------------------MVPView---------------------

    @Override
    public void showLoading() {
        DialogManager.getInstance().show(this);
    }

    @Override
    public void hideLoading() {
        DialogManager.getInstance().dismiss();
    }

    @Override
    public void onError(Throwable e) {
        // A 401 means the login has expired, so the user gets a toast and is sent to the login
        // page. Errors that are not an HttpException get the generic string_common_error toast.
        if (e instanceof HttpException) {
            if (((HttpException) e).code() == 401) {
                Toast.makeText(this, "登陆过期，请重新登陆！", Toast.LENGTH_SHORT).show();
                ActivityNavigator.toLogin(this);
            }

        } else {
            Toast.makeText(this, this.getResources().getString(R.string.string_common_error), Toast.LENGTH_SHORT).show();

        }
    }

    //---------------------------------------------DailyDetailView----------------------------------------

    /**
     * 获取日记详情成功
     */
    @Override
    public void onGetDailySuccess(BaseBean<BaseDailyResponse> baseDailyResponse) {
        try {
            // Status 0 means success. Any other value is logged and shows a failure toast, leaving
            // the current display as it is. A null response or null data throws inside the try and
            // is only logged.
            int statusCode = baseDailyResponse.getStatus();
            if (statusCode != 0) {
                Logger.warn(logTag, "statusCode=" + statusCode);
                Toast.makeText(this, "获取详情失败！", Toast.LENGTH_SHORT).show();
            } else {
                BaseDailyResponse data = baseDailyResponse.getData();
                Logger.info(logTag, "查看日记 id=" + data.getId());
                //显示页面
                showDetail(data);

            }

        } catch (Exception e) {
            Logger.error(logTag, "查看日记详情数据解析失败！");
            e.printStackTrace();
        }


    }

    @Override
    public void onUpdateDailySuccess(BaseBean<BaseDailyResponse> baseDailyResponse) {
        try {
            int statusCode = baseDailyResponse.getStatus();
            if (statusCode != 0) {
                Logger.warn(logTag, "statusCode=" + statusCode);
                Toast.makeText(this, "修改失败！", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "修改成功~", Toast.LENGTH_SHORT).show();

                // On success, the edit flag and both icons return to the non-edit state before the
                // returned entry is shown.
                isEdit = false;
                imgDeleteOrCancle.setImageResource(R.drawable.icon_delete_white);
                imgModifiOrDone.setImageResource(R.drawable.icon_finish_white);


                BaseDailyResponse data = baseDailyResponse.getData();
                Logger.info(logTag, "修改日记 id=" + data.getId());
                //显示页面
                showDetail(data);

            }

        } catch (Exception e) {
            Logger.error(logTag, "修改日记数据解析失败！");
            e.printStackTrace();
        }
    }

    @Override
    public void onDeleteDailySuccess(BaseBean<Object> baseBean) {
        try {
            // Only status 0 starts the delayed exit; a failure keeps the page open on the same
            // entry.
            int statusCode = baseBean.getStatus();
            if (statusCode != 0) {
                Logger.warn(logTag, "statusCode=" + statusCode);
                Toast.makeText(this, "删除失败！", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "删除成功~", Toast.LENGTH_SHORT).show();
                Logger.info(logTag, "删除日记 id=" + diaryId);

                // The page stays open for 1000 ms after the success toast, then exitPage posts
                // AppEvent and finishes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPage();

                    }
                }, 1000);

            }

        } catch (Exception e) {
            Logger.error(logTag, "删除日记数据解析失败！");
            e.printStackTrace();
        }
    }

}
