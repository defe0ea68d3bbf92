/*
 * Runs the app's first screen and chooses between a first-run guide, a welcome ad and the login
 * screen. initView asks for location, storage and phone-state permissions, logs a start event, and
 * reads two flags from MMKV. A true isGuide, the default on a fresh install, shows the image
 * guide; otherwise a logged-in user goes through the ad flow and anyone else goes to login. The ad
 * flow asks ADManager for ads, shows the first usable image with a five-second countdown, and each
 * branch ends in toMain. Leaving the guide stores isGuide as false, so later launches skip it.
 */
package com.lanrinex.onhanddaily.ui;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import android.graphics.drawable.Drawable;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.lanrinex.onhanddaily.HdApplication;
import com.lanrinex.onhanddaily.R;
import com.lanrinex.onhanddaily.ad.ADCallbackListener;
import com.lanrinex.onhanddaily.ad.ADManager;
import com.lanrinex.onhanddaily.ad.BaseAdBean;
import com.lanrinex.onhanddaily.base.BaseActivity;
import com.lanrinex.onhanddaily.ui.account.LoginActivity;
import com.lanrinex.onhanddaily.util.ActivityNavigator;
import com.lanrinex.onhanddaily.util.AppInfoUtils;
import com.lanrinex.onhanddaily.util.GlideBannerImageLoader;
import com.lanrinex.onhanddaily.util.IpAddressUtil;
import com.lanrinex.onhanddaily.util.Logger;
import com.lanrinex.onhanddaily.widget.BannerLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 开屏页：
 * 1. 加载开屏广告
 * 2. 第一次进入app，引导页
 */
public class WelcomeActivity extends BaseActivity {

    private String TAG = "WelcomeActivity";

    /**
     * Read from MMKV in initView with a default of true, so a fresh install shows the guide.
     */
    private boolean isGuide = false;
    private boolean isLoggedIn;

    /**
     * Set only by showAds once an ad is shown; a tap on the ad image passes it to ADManager, so it
     * is null until then.
     */
    private BaseAdBean.AdsBean adBean = null;

    @BindView(R.id.img_ad)
    ImageView imgAd;
    @BindView(R.id.tv_skip_ad)
    TextView tvSkipAd;

    @BindView(R.id.guide_banner)
    BannerLayout guideBanner;
    @BindView(R.id.tv_skip_guide)
    TextView tvSkipGuide;
    @BindView(R.id.rl_guide_box)
    RelativeLayout rlGuideBox;
    @BindView(R.id.rl_ad_box)
    RelativeLayout rlAdBox;

    @Override
    public int getlayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {


        // 申请定位、存储和电话权限，被拒绝且不再询问时提示
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission
                .requestEach(ACCESS_COARSE_LOCATION, WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // requestEach emits one result per permission, so up to three toasts can
                        // appear; a denial shows nothing while the system would still show a
                        // rationale, and only a denial without that option shows the toast.
                        if (!permission.granted) {
                            if (!permission.shouldShowRequestPermissionRationale) {
                                Toast.makeText(WelcomeActivity.this, getResources().getString(R.string.not_permission), Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                });

        MobclickAgent.onEvent(this, "appStart");

        MMKV mmkv = MMKV.defaultMMKV();
        isGuide = mmkv.decodeBool("isGuide", true);
        isLoggedIn = mmkv.decodeBool("isLogin", false);
        // The ad box stays hidden until startCountdown shows it, so the guide and login paths
        // never reveal it.
        rlAdBox.setVisibility(View.GONE);
        if (isGuide) {
            rlGuideBox.setVisibility(View.VISIBLE);
            initGuideBanner();
        } else {
            rlGuideBox.setVisibility(View.GONE);
            if (isLoggedIn) {
                loadWelcomeAd();
            } else {
                ActivityNavigator.navigate(this, LoginActivity.class, true);
            }
        }
        // Runs whichever path was taken above.
        fetchPublicIp();
    }


    /**
     * 获取公网IP地址
     */
    private void fetchPublicIp() {
        // The lookup runs on a plain background thread and whatever it returns is written to MMKV
        // under publicNetIP; nothing here waits for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String publicIp = IpAddressUtil.getPublicIp(HdApplication.getContext(), 0);
                MMKV.defaultMMKV().encode("publicNetIP", publicIp);
            }
        }).start();
    }

    private void initGuideBanner() {
        List<String> guideUrls = new ArrayList<String>();
        guideUrls.add("file:///android_asset/guide_1.png");
        guideUrls.add("file:///android_asset/guide_2.png");
        guideUrls.add("file:///android_asset/guide_3.png");

        guideBanner.setImageLoader(new GlideBannerImageLoader());
        guideBanner.setViewUrls(guideUrls);

        // The skip view appears only on the last page, index 2 for three images, and hides again
        // if the user swipes back.
        final int lastIndex = guideUrls.size() - 1;
        guideBanner.setOnPageChangeListener(new BannerLayout.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                Logger.debug(TAG, "当前position=" + position);
                if (position == lastIndex) {
                    tvSkipGuide.setVisibility(View.VISIBLE);
                } else {
                    tvSkipGuide.setVisibility(View.GONE);
                }

            }

        });
    }

    /**
     * Kept in a field so that onDestroy can cancel it; otherwise onFinish could still run after
     * the activity is destroyed.
     */
    private CountDownTimer countDownTimer;

    private void startCountdown() {
        rlAdBox.setVisibility(View.VISIBLE);
        // Size 15 is used for the countdown digits, and onFinish goes back to 13 for the skip
        // label.
        tvSkipAd.setTextSize(15);
        countDownTimer = new CountDownTimer(5 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                Logger.debug(TAG, "当前倒计时：" + millisUntilFinished);
                if (!isFinishing()) {
                    // Integer division truncates, so 1 is added to round up, e.g. 4998 ms left
                    // gives 4 and shows "5s".
                    int secondsLeft = (int) (millisUntilFinished / 1000);
                    tvSkipAd.setText((secondsLeft + 1) + "s");
                }
            }

            @Override
            public void onFinish() {
                // While the activity is alive the countdown ends in toMain; otherwise only the
                // label changes to the skip text.
                if (AppInfoUtils.isActivityAlive(WelcomeActivity.this)) {
                    toMain();
                } else {
                    tvSkipAd.setTextSize(13);
                    tvSkipAd.setText("跳过");
                }
            }
        };
        countDownTimer.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any further onTick and onFinish calls once the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        Logger.debug(TAG, "onDestroy");
    }

    @OnClick({R.id.tv_skip_guide, R.id.img_ad, R.id.tv_skip_ad})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_skip_ad:
                toMain();
                break;
            case R.id.img_ad:
                // adBean is still null if the ad image is tapped before showAds has chosen an ad.
                ADManager.getInstance().dealADCallBack(this, adBean);
                break;
            case R.id.tv_skip_guide:
                // Clearing the flag before leaving makes the next launch skip the guide; leaving
                // the guide leads to login, not to the ad.
                MMKV.defaultMMKV().encode("isGuide", false);
                ActivityNavigator.navigate(this, LoginActivity.class, true);
                break;

        }
    }

    /**
     * Every outcome without a shown ad ends in toMain: an error, a non-200 code, adnum 0, a
     * parse exception, or no usable ad.
     */
    private void loadWelcomeAd() {
        ADManager.getInstance().getWelcmeAd(this, new ADCallbackListener() {
            @Override
            public void onError(Exception e) {
                if (e != null) {
                    Logger.error(TAG, e.getMessage());
                }
                toMain();

            }

            @Override
            public void onResult(BaseAdBean model) {
                try {
                    Logger.info(TAG, "开屏广告结果：" + new Gson().toJson(model));
                    // A null model throws here and lands in the catch, which also goes to toMain.
                    int statusCode = model.getReturncode();
                    if (statusCode == 200) {
                        if (model.getAdnum() == 0) {
                            toMain();
                        } else {
                            showAds(model.getAds());
                        }
                    } else {
                        Logger.error(TAG, "开屏广告返回码=" + statusCode);
                        toMain();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toMain();
                }
            }
        });

    }

    /**
     * Only the first ad with admt 2 and a non-null adm is shown, and the rest are ignored. A null
     * or empty list goes straight to toMain.
     */
    private void showAds(List<BaseAdBean.AdsBean> adsBeanList) {
        if (adsBeanList != null) {
            for (BaseAdBean.AdsBean adsBean : adsBeanList) {
                // Entries whose admt is not 2 are skipped.
                if (adsBean.getAdmt() == 2) {
                    String imgUrl = adsBean.getAdm();
                    if (imgUrl != null) {
                        // The countdown starts before Glide finishes loading the image, so the
                        // five seconds run while the image is still loading.
                        startCountdown();
                        RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(imgUrl);
                        requestBuilder.centerCrop();
                        requestBuilder.into(imgAd);
                        adBean = adsBean;
                        // The tracking callback fires once, when the ad is chosen, and does not
                        // wait for the image to appear.
                        ADManager.getInstance().imgtrackingCallback(adBean.getImgtracking());
                        return;
                    }
                }
            }
        }
        toMain();
    }


    private void toMain() {
        // Shared exit for the countdown, the skip tap and every ad branch that shows nothing.
        ActivityNavigator.navigate(this, MainActivity.class, true);
    }

}
