/*
 * Runs once when the process starts to set up app-wide services in order: a static application
 * context, the X5 web environment, MMKV storage, the location and ad managers, logging, and Umeng
 * analytics with automatic page collection.
 */
package com.lanrinex.onhanddaily;

import android.app.Application;
import android.content.Context;

import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.lanrinex.onhanddaily.ad.ADManager;
import com.lanrinex.onhanddaily.util.LocationManager;
import com.lanrinex.onhanddaily.util.Logger;

public class HdApplication extends Application {
    /**
     * Set only in onCreate, so getContext returns null if called before the Application has been
     * created.
     */
    private static Context appContext;

    public static Context getContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean isX5Core) {
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);

        // MMKV must be initialized before any MMKV instance is opened anywhere in the app.
        MMKV.initialize(this);

        LocationManager.getInstance().init(this);

        //初始化广告
        registerActivityLifecycleCallbacks(ADManager.getInstance());
        // The same singleton was registered just above for activity lifecycle callbacks, so it
        // receives events for activities created after this point.
        ADManager.getInstance().init(this);

        Logger.setEnabled(true);

        //umeng 初始化
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);

        //统计模式的设置
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        UMConfigure.setProcessEvent(true);
        UMConfigure.setLogEnabled(true);
    }
}
