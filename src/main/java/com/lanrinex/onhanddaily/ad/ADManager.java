/*
 * Requests ads from a remote ad server and acts on them: each public `get…Ad` method builds
 * slot-specific parameters, merges in a cached map of app and device parameters, and sends a GET
 * through OkHttpUtils whose parsed `BaseAdBean` goes to the caller's listener. On a click,
 * `dealADCallBack` opens a web page, fires a deeplink, or downloads and installs an APK, and it
 * reports each stage (impression, click, download start, download finish, install) to the ad's
 * tracking URLs. The class also implements `Application.ActivityLifecycleCallbacks`, so its
 * lifecycle methods only run once it is registered with the `Application`. Those methods keep
 * `currentActivity` pointing at the resumed activity and drive a 5-second `Handler` timer that
 * requests an interstitial dialog ad at 15, 60 and 120 accumulated seconds. `init` must run before
 * any request, because `application` and the OkHttpUtils client set there are used by the OAID
 * lookup, toasts, installs and every HTTP call.
 */
package com.lanrinex.onhanddaily.ad;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.bumptech.glide.RequestBuilder;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.lanrinex.onhanddaily.R;
import com.lanrinex.onhanddaily.util.ActivityNavigator;
import com.lanrinex.onhanddaily.util.AppInfoUtils;
import com.lanrinex.onhanddaily.util.Logger;
import com.lanrinex.onhanddaily.ui.BaseWebViewActivity;
import com.lanrinex.onhanddaily.ui.WelcomeActivity;
import com.lanrinex.onhanddaily.ui.account.CodeLoginActivity;
import com.lanrinex.onhanddaily.ui.account.ForgetPwActivity;
import com.lanrinex.onhanddaily.ui.account.LoginActivity;
import com.lanrinex.onhanddaily.widget.RoundImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ADManager implements Application.ActivityLifecycleCallbacks {
    /**
     * `volatile` is what makes the double-checked locking in `getInstance` correct: without it
     * another thread could see a non-null reference to an ADManager whose construction has not
     * finished.
     */
    private static volatile ADManager instance;
    /**
     * Default ad endpoint; each request first reads the system property `onhanddaily.ad.url` and
     * only falls back to this value when that property is unset.
     */
    private static String AD_URL = "https://app.mwadx.com/ad/apply";
    private static String TAG = ADManager.class.getSimpleName();
    /**
     * The `what` code of the only message the timer handler reacts to; it is posted with a 5000 ms
     * delay and removed by name when the timer must stop.
     */
    private static final int MSG_AD_TIMER = 0x4d2;//1234
    /**
     * Static and only ever set to true, by the 120-second tick; after that, neither the handler
     * nor `onActivityResumed` schedules further ticks for the rest of the process.
     */
    private static boolean isDialogADShowDone = false;

    private Application application;
    /**
     * `currentActivity` is only assigned in `onActivityResumed` and is never cleared, so after a
     * pause it still refers to the last resumed activity. `adRequestActivity` is the activity of
     * the most recent ad request; its in-flight requests are cancelled when it is destroyed.
     */
    private Activity currentActivity = null, adRequestActivity = null;
    /**
     * apk下载到本地文件夹名称
     */
    private static final String APP_DOWNLOAD_DIRECTORY = "OnHandDiary/download";
    //公共参数
    private  Map<String,String> publicParasMap;
    /**
     * Holds the single interstitial dialog; a new ad dismisses the previous one if it is still
     * showing, and the close button dismisses whichever dialog this field holds at click time.
     */
    private Dialog adDialog;
    /**
     * Only assigned from a `clickid` field in a landing-page JSON response; while empty, the
     * download and install callbacks send their URLs with the `__CLICKID__` placeholder left in
     * place. A value, once set, stays for all later ads.
     */
    private String clickid = "";//回调url中拼接用

    /**
     * 获得ADManager对象
     */
    public static ADManager getInstance() {
        // The first check skips the lock on every call after creation; the second, inside the
        // lock, stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (ADManager.class) {
                if (instance == null) {
                    instance = new ADManager();
                }
            }
        }
        return instance;
    }

    public void init(Application application){
        // Stored for the later uses that need an application-level `Context`: the OAID lookup in
        // `getPublicParas`, toasts, `resolveActivity` and pre-N APK installs.
        this.application = application;
        // One client shared by every OkHttpUtils call in this class: 10 000 ms connect and read
        // timeouts, plus a logging interceptor that writes each request and response to the log.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10*1000, TimeUnit.MILLISECONDS)
                .readTimeout(10*1000, TimeUnit.MILLISECONDS)
                .addInterceptor(new LoggerInterceptor("oKHttpsUtils"))
                .build();
        OkHttpUtils.initClient(okHttpClient);
    }

    //请求广告接口，获取广告数据
    private void _getAdNetWork(final Activity activity, Map<String, String> params, final ADCallbackListener adCallback) {
        //1、获取广告数据
        this.adCallback = adCallback;
        // Remembered so `onActivityDestroyed` can cancel this request by its tag; only the latest
        // requester is kept, so earlier requests from other activities are not cancelled this way.
        this.adRequestActivity = activity;
        // The endpoint is resolved on every call, so setting the system property at runtime
        // redirects all later ad requests.
        GetBuilder builder = OkHttpUtils.get()
                .url(System.getProperty("onhanddaily.ad.url", AD_URL));
        // The request is tagged with the activity, which is the key `cancelTag` uses on destroy;
        // the query string is built from the merged parameter map.
        builder.params(params)
                .tag(activity)
                .build()
                .execute(new GenericsCallback<BaseAdBean>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A null listener silently drops both errors and results, so a caller that
                        // passes null gets a fire-and-forget request.
                        if (adCallback != null) {
                            adCallback.onError(e);
                        }
                    }

                    @Override
                    public void onResponse(BaseAdBean response, int id) {
                        if (adCallback != null) {
                            adCallback.onResult(response);
                        }
                    }
                });
    }
    /**----------------------------------------------------------------
     *    广告信息流 ADTYPE =7
     *----------------------------------------------------------------
     *    WIDTH=320	流媒体类型：7、信息流 ，
     *    HEIGHT=640
     *    SUPPORT_DEEPLINK=1
     */
    public void getInfoListAd(final Activity activity, final ADCallbackListener listener) {
        // Information-feed slot: type 7 with 320×640 material and deeplink support. The other
        // three slot methods differ only in `adid`, `adtype`, size and log text.
        Map<String,String> params  = new HashMap<>();
        params.put("adid", "YOUR_INFO_LIST_AD_ID");
        params.put("adtype", "7");
        params.put("width", "320");
        params.put("height", "640");
        params.put("support_deeplink", "1");
        MMKV kv = MMKV.defaultMMKV();
        // Coordinates come from the default MMKV store under `lon`/`lat`, written elsewhere; when
        // no location has been stored, the literal string "0.00" is sent.
        if(kv.containsKey("lon")){
            params.put("lon", kv.decodeString("lon","0.00"));//lon	根据实际情况
        }else {
            params.put("lon", "0.00");
        }
        if(kv.containsKey("lat")) {
            params.put("lat", kv.decodeString("lat", "0.00"));//lat	根据实际情况
        }else {
            params.put("lat", "0.00");
        }
        // The public parameters are merged last, so on a shared key their value wins. The cached
        // map is only read here, because `putAll` copies it into this request's own map.
        params.putAll(getPublicParas(activity));
        Logger.info(TAG,"getInfoListAd--请求参数："+params.toString());
        _getAdNetWork(activity, params, listener);
    }

    /**----------------------------------------------------------------
     * 闪屏广告（开屏广告）ADTYPE =2
     *----------------------------------------------------------------
     *    WIDTH=640	流媒体类型：2、 开屏，
     *    HEIGHT=960
     *    SUPPORT_DEEPLINK=1
     */
    public void getWelcmeAd(final Activity activity, final ADCallbackListener listener) {
        // Splash slot: type 2 with 640×960 material; the location and public-parameter handling is
        // the same as for the feed slot.
        Map<String,String> params  = new HashMap<>();
        params.put("adid", "YOUR_WELCOME_AD_ID");
        params.put("adtype", "2");
        params.put("width", "640");
        params.put("height", "960");
        params.put("support_deeplink", "1");
        MMKV kv = MMKV.defaultMMKV();
        if(kv.containsKey("lon")){
            params.put("lon", kv.decodeString("lon","0.00"));//lon	根据实际情况
        }else {
            params.put("lon", "0.00");
        }
        if(kv.containsKey("lat")) {
            params.put("lat", kv.decodeString("lat", "0.00"));//lat	根据实际情况
        }else {
            params.put("lat", "0.00");
        }
        params.putAll(getPublicParas(activity));
        Logger.info(TAG,"getWelcmeAd--请求参数："+params.toString());
        _getAdNetWork(activity, params, listener);
    }

    /**----------------------------------------------------------------
     * 底部Banner广告 ADTYPE =1
     *----------------------------------------------------------------
     *    定义了广告位需要的素材的像素大小
     *    WIDTH=640		流媒体类型：1、Banner ，
     *    HEIGHT=100
     *    SUPPORT_DEEPLINK=1
     */
    public void getBannerAd(final Activity activity, final ADCallbackListener listener) {
        // Bottom banner slot: type 1 with 640×100 material; same location fallback and
        // public-parameter merge as the other slots.
        Map<String,String> params  = new HashMap<>();
        params.put("adid", "YOUR_BANNER_AD_ID");
        params.put("adtype", "1");
        params.put("width", "640");
        params.put("height", "100");
        params.put("support_deeplink", "1");
        MMKV kv = MMKV.defaultMMKV();
        if(kv.containsKey("lon")){
            params.put("lon", kv.decodeString("lon","0.00"));//lon	根据实际情况
        }else {
            params.put("lon", "0.00");
        }
        if(kv.containsKey("lat")) {
            params.put("lat", kv.decodeString("lat", "0.00"));//lat	根据实际情况
        }else {
            params.put("lat", "0.00");
        }
        params.putAll(getPublicParas(activity));
        Logger.info(TAG,"getBannerAd--请求参数："+params.toString());
        _getAdNetWork(activity, params, listener);
    }

    /**----------------------------------------------------------------
     * 插屏广告 ADTYPE =4
     *----------------------------------------------------------------
     *  定义了广告位需要的素材的像素大小
     *  WIDTH=600				流媒体类型：4、 插屏
     *  HEIGHT=500
     *  SUPPORT_DEEPLINK=1
     */
    private void getInsertDialogAd( final Activity activity,final ADCallbackListener listener) {
        // Interstitial slot: type 4 with 600×500 material. It is private and only reached from the
        // timer through `_getInsertDialogAd`, which always passes `currentActivity`.
        Map<String,String> params  = new HashMap<>();
        params.put("adid", "YOUR_INSERT_AD_ID");
        params.put("adtype", "4");
        params.put("height", "500");
        params.put("width", "600");
        params.put("support_deeplink", "1");
        MMKV kv = MMKV.defaultMMKV();
        if(kv.containsKey("lon")){
            params.put("lon", kv.decodeString("lon","0.00"));//lon	根据实际情况
        }else {
            params.put("lon", "0.00");
        }
        if(kv.containsKey("lat")) {
            params.put("lat", kv.decodeString("lat", "0.00"));//lat	根据实际情况
        }else {
            params.put("lat", "0.00");
        }
        params.putAll(getPublicParas(activity));
        Logger.info(TAG,"getInsertDialogAd--请求参数："+params.toString());
        _getAdNetWork(activity,params,listener);
    }


    /**
     * 获取公共参数
     */
    public  Map<String,String> getPublicParas(Context context) {
        // Built once per instance and then returned as is, so values that can change (network
        // type, carrier, IP, the Looper-less WebView user agent) are a snapshot from the first
        // call, not from the current request.
        if(publicParasMap!=null){
            return publicParasMap;
        }
        publicParasMap = new HashMap<>();
        //1、 pkgname	Y	String	32	应用包名
        String pkgname = AppInfoUtils.getPackageName(context);
        publicParasMap.put("pkgname",pkgname);
        // 2、 appname	Y	String	64	应用名称	应用名称需要进行URL编码。
        String appname = toURLEncoded(AppInfoUtils.getAppName(context));
        publicParasMap.put("appname",appname);
        //3、 ver	Y	String	16	应用版本
        String ver = AppInfoUtils.getAppVersion(context);
        publicParasMap.put("ver",ver);
        //4、 os	Y	String	1	平台类型	平台类型 0：Android
        publicParasMap.put("os","0");
        //5、 osv  Y	String	32	操作系统版本号	例如：“7.0”等。
        String osv = Build.VERSION.RELEASE;
        publicParasMap.put("osv",osv);
        //6、 ua	Y	String	256	User-Agent Header	UA 需要将原始 UA 进行 URL 编码。
        // 获取User-Agent
        WebView webView = new WebView(context);
        webView.layout(0, 0, 0, 0);
        String userAgent = webView.getSettings().getUserAgentString();
        userAgent = toURLEncoded(userAgent);
        publicParasMap.put("ua",userAgent);
        //7、 carrier	Y	INT		运营商类型	1:中国移动 2:中国联通 3:中国电信 4:其他
        //网络运营商
        String carrier = NetworkUtils.getNetworkOperatorName();
        // Any operator name other than the three matched strings, including an empty one, keeps
        // code 4. For example, a returned name of "联通" sends carrier "2".
        Integer carrierCode = 4;//其他（移动、联通、电信以外的其他运营商）
        switch (carrier) {
            case "移动":
                carrierCode = 1;//中国移动
                break;
            case "联通":
                carrierCode = 2;//中国联通
                break;
            case "电信":
                carrierCode = 3;//中国电信
                break;
        }
        publicParasMap.put("carrier",""+carrierCode);
        //8、 imsi	Y	String	32	IMSI 运营商 ID
        /**
         imsi码一共有15位
         由MCC + MNC + MSIN 3部分组成。MCC (mobile country code)是移动用户所属国家代号,共3位,中国的MCC规定为460
         MNC (mobile network code)　　是移动网络号码,共两位.
         00 中国移动GSM
         01 中国联通GSM
         02 中国移动TD-SCDMA
         */
        String mnc =  getSimOperatorByMnc();
        publicParasMap.put("imsi",mnc);
        //9、 conn	Y	String	10	网络类型	0 未知网络	1 2G	2 3G	3 Wifi	4 4G	5 无网络
        String conn = getNetType(context);
        publicParasMap.put("conn",conn);
        //10、 ip	Y	String	32	设备连接的出口 IP
        String ip = MMKV.defaultMMKV().decodeString("publicNetIP");
        publicParasMap.put("ip",ip);

        //11、 brand	Y	String	16	设备品牌	例如：Huawei
        String brand = Build.BRAND;
        // `brand` and `model` are lower-cased, so a device reporting "HUAWEI" is sent as "huawei".
        if (brand != null) {
            brand = brand.toLowerCase();
        }
        publicParasMap.put("brand",brand);
        //12、 model	Y	String	32	设备型号
        String model = Build.MODEL ;
        if (model != null) {
            model = model.toLowerCase();
        }
        // 例如：华为p20Pro
        publicParasMap.put("model",model);
        //13、 uuid	Y	String	64	iOS 或 Android 设备的唯一标识	长度为 15 位
        String uuid = "";
        // When `PhoneUtils` returns an empty device id, a fixed 15-digit value is sent instead so
        // the required field is never empty.
        if(TextUtils.isEmpty(PhoneUtils.getDeviceId())){
            uuid = "869435036216867";
        }else {
            uuid = PhoneUtils.getDeviceId();
        }
        publicParasMap.put("uuid",uuid);
        //14、 anid	Y	String	64	Android 设备的 ANDROID_ID	不能为空
        String anid = DeviceUtils.getAndroidID();
        publicParasMap.put("anid",anid);
        //15、 mac	Y	String	64	设备 MAC 地址
        String mac = DeviceUtils.getMacAddress();
        publicParasMap.put("mac",mac);
        //16、 pw	Y	INT		设备尺寸，宽（单位：像素）
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 屏幕宽度（像素）
        int pw = dm.widthPixels;
        //17、 ph	Y	INT		设备尺寸，高（单位：像素）
        int ph = dm.heightPixels;
        //18、dentity float Y
        float dentity = dm.density;
        // Values are sent as plain decimal strings; a 1080×2340 screen at density 3.0 gives pw
        // "1080", ph "2340" and density "3.0".
        publicParasMap.put("pw",""+pw);
        publicParasMap.put("ph",""+ph);
        publicParasMap.put("density",""+dentity);
        // `devicetype` is "1" when PhoneUtils reports a phone, otherwise "2".
        if(PhoneUtils.isPhone()){
            publicParasMap.put("devicetype","1");
        }else {
            publicParasMap.put("devicetype","2");
        }
        // Uses the `application` field rather than the `context` argument, so this line needs
        // `init` to have run first.
        String oaid = com.netease.oaid.b_2.a().a(application.getApplicationContext());
        publicParasMap.put("oaid", oaid);
        Logger.info(TAG,"公共参数："+publicParasMap.toString());
        return publicParasMap;
    }

    /**
     * Returns "" (and logs) for null or empty input and on any encoding exception, so callers
     * never get null. Encoding is form-style: "My App" becomes "My+App", and non-ASCII characters
     * become %XX UTF-8 bytes.
     */
    private String toURLEncoded(String sourceText) {
        if (sourceText == null || sourceText.equals("")) {
            Logger.error(TAG,"toURLEncoded error:" + sourceText);
            return "";
        }
        try {
            // Round-trips through the platform default charset before encoding; on devices where
            // that default is UTF-8, the string passes through unchanged.
            String str = new String(sourceText.getBytes(), "UTF-8");
            return URLEncoder.encode(str, "UTF-8");
        } catch (Exception localException) {
            Logger.error(TAG,"toURLEncoded error:" + sourceText+",localException"+localException.toString());
        }
        return "";
    }

    private String getSimOperatorByMnc() {
        // Returned when the operator code matches none of the listed cases, and also when an
        // exception occurs before a match, because the catch block falls through to the final
        // return.
        String imsi = "460000000010000";
        try {
            TelephonyManager telManager = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
            String operator = telManager.getSimOperator();
            // A null operator returns "" early rather than the default value; an unmatched code
            // such as an empty string keeps the default.
            if (operator == null) {
                return "";
            }
            switch (operator) {
                case "46000":
                case "46002":
                case "46007":
                case "46020":
                    //中国移动
                    imsi = "460000000020000";
                    break;
                case "46001":
                case "46006":
                case "46009":
                    //中国联通
                    imsi =  "460010000010000";
                    break;
                case "46003":
                case "46005":
                case "46011":
                    //中国电信
                    imsi = "460030000030000";
                    break;
            }
        } catch (Exception e) {
        }
        return imsi;
    }

    /**
     * 连接网络类型
     */
    private String getNetType(Context context) {
        // Codes follow the spec comment in `getPublicParas`. The start value 5 ("no network") is
        // what is returned when there is no active network, when it is unavailable, or when its
        // type is neither Wi-Fi nor mobile (for example Ethernet).
        int netType = 5;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    netType = 3;
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    int subtype = info.getSubtype();
                    String subtypeName = info.getSubtypeName();
                    // Subtypes map to 1 (2G), 2 (3G) or 4 (LTE); for example `NETWORK_TYPE_HSPAP`
                    // gives "2" and `NETWORK_TYPE_LTE` gives "4".
                    switch (subtype) {
                        case TelephonyManager.NETWORK_TYPE_GPRS: // 手机网络 移动2g 联通2g 电信2g
                        case TelephonyManager.NETWORK_TYPE_EDGE: // 手机网络 移动2g 联通2g 电信2g
                        case TelephonyManager.NETWORK_TYPE_CDMA: // 手机网络 联通2g 电信2g
                        case TelephonyManager.NETWORK_TYPE_1xRTT: // 手机网络 联通2g 电信2g
                        case TelephonyManager.NETWORK_TYPE_IDEN: // 手机网络 移动2g
                            netType = 1;
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS: // 手机网络 联通3g 电信3g
                        case TelephonyManager.NETWORK_TYPE_EVDO_0: //  手机网络 电信3g
                        case TelephonyManager.NETWORK_TYPE_EVDO_A: // 手机网络 联通3g 电信3g
                        case TelephonyManager.NETWORK_TYPE_HSDPA: // 手机网络  联通3g 电信3g
                        case TelephonyManager.NETWORK_TYPE_HSUPA: // 手机网络  联通3g 电信3g
                        case TelephonyManager.NETWORK_TYPE_HSPA:// 手机网络  联通3g 电信3g
                        case TelephonyManager.NETWORK_TYPE_EVDO_B: //  手机网络 电信3g
                        case TelephonyManager.NETWORK_TYPE_EHRPD: //  手机网络 电信3g
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            netType = 2;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE: // 手机网络  联通4g 电信4g
                            netType = 4;
                            break;
                        default:
                            // Unlisted subtypes (such as 5G) default to 0 unless the subtype name
                            // is one of the three 3G standard names. If `getSubtypeName` returns
                            // null, the `equalsIgnoreCase` call throws, the catch swallows it, and
                            // "0" is returned because `netType` was already set.
                            netType = 0;//未知网络（如5G）
                            // 中国移动 联通 电信 三种3G制式
                            if (subtypeName.equalsIgnoreCase("TD-SCDMA") || subtypeName.equalsIgnoreCase("WCDMA") || subtypeName.equalsIgnoreCase("CDMA2000")) {
                                netType = 2;
                            }
                            break;
                    }
                }
            }
        } catch (Exception e) {
        }
        return String.valueOf(netType);
    }

    /**
     * 处理广告交互行为数据
     */
    public void dealADCallBack(Activity activity, BaseAdBean.AdsBean data) {
        // Called when an ad is clicked. Click trackers always fire first, then `adct` chooses the
        // action: 1 opens a web page, 2 downloads, 3 resolves a landing page, 4 tries a deeplink.
        // Any other value only reports the click. Exceptions anywhere are logged, not rethrown.
        if(data==null) return;
        try {
            //响应点击回调地址
            thclkurlCallback(data.getThclkurl());
            int adct = data.getAdct();
            String url = data.getUrl();
            switch (adct) {
                case 1:
                    //普通广告
                    String displaytitle = data.getDisplaytitle();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", displaytitle);
                    bundle.putString("url",url);
                    // The ad's title and URL are passed in a Bundle under the keys "title" and
                    // "url" for `BaseWebViewActivity` to read.
                    ActivityNavigator.navigate(activity,BaseWebViewActivity.class,false,bundle);
                    break;
                case 2:
                    //下载广告
                    if (!TextUtils.isEmpty(url)) {
                        //下载开始回调地址
                        dsurlCallback(data.getDsurl());
                        // The check matches ".apk" anywhere in the URL, query string included.
                        // `_apkDownload` then tests only the path, so a URL with ".apk" only in
                        // its query is dropped there without downloading.
                        if (url.contains(".apk")) {
                            _apkDownload(url,data.getDfurl(),data.getIsurl());
                        } else {
                            _getUrlAndDownload(url,data.getDfurl(),data.getIsurl());
                        }
                    }
                    break;
                case 3:
                    //落地页广告
                    if (!TextUtils.isEmpty(url)) {
                        //联网获取dstlink,下载
                        url = _replaceCallbackKey(url);
                        _getUrlAndDownload(url,data.getDfurl(),data.getIsurl());
                    }
                    break;
                case 4:
                    //deeplink广告
                    String deeplink = data.getDeeplink();
                    if (!TextUtils.isEmpty(deeplink)) {
                        deeplink = _replaceCallbackKey(deeplink);
                        String pkgName = data.getPack();
                        // The installed check and the launch use `currentActivity`, not the
                        // `activity` argument, so the deeplink always starts from whichever
                        // activity was last resumed.
                        boolean isInstalled = AppInfoUtils.isAppInstalled(currentActivity, pkgName);
                        if (isInstalled) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
                            // `NEW_TASK` puts the target app's activity in its own task;
                            // `CLEAR_TOP` reuses it if it is already running there.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  //  FLAG_ACTIVITY_CLEAR_TOP可以和FLAG_ACTIVITY_NEW_TASK配合使用。
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            currentActivity.startActivity(intent);
                        } else {
                            //下载开始回调地址
                            dsurlCallback(data.getDsurl());
                            if (url.contains(".apk")) {
                                _apkDownload(url,data.getDfurl(),data.getIsurl());
                            } else {
                                _getUrlAndDownload(url,data.getDfurl(),data.getIsurl());
                            }
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            Logger.error(TAG, "广告交互行为数据解析失败");
        }
    }

    //响应点击回调地址
    public void thclkurlCallback(List<String> thclkUrls) {
        // Sends each non-empty click-tracking URL as its own GET with id 2; a null or empty list
        // does nothing. Unlike the download and install reports, no `__CLICKID__` substitution is
        // done.
        try {
            if (thclkUrls != null) {
                if (thclkUrls.size() > 0) {
                    String url = "";
                    for (int i = 0; i < thclkUrls.size(); i++) {
                        url = thclkUrls.get(i);
                        if (!TextUtils.isEmpty(url)) {
                            _adBehaviorCallBack(url,2);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //广告展示回调地址
    public void imgtrackingCallback(List<String> imgtrackingUrls) {
        try {
            if (imgtrackingUrls != null) {
                if (imgtrackingUrls.size() > 0) {
                    String url;
                    for (int i = 0; i < imgtrackingUrls.size(); i++) {
                        url = imgtrackingUrls.get(i);
                        if (!TextUtils.isEmpty(url)) {
                            _adBehaviorCallBack(url,1);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //下载开始回调地址
    public void dsurlCallback(List<String> dsurl) {
        try {
            if (dsurl != null) {
                if (dsurl.size() > 0) {
                    String url = "";
                    for (int i = 0; i < dsurl.size(); i++) {
                        url = dsurl.get(i);
                        if (!TextUtils.isEmpty(url)) {
                            // Substitutes the value last stored in `clickid`; while that field is
                            // empty, the URL goes out with the literal placeholder.
                            if(!TextUtils.isEmpty(clickid)){
                                //若有clickid，在回调url中替换__CLICKID__
                                url = url.replace("__CLICKID__",clickid);
                            }
                            _adBehaviorCallBack(url,11);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //下载完成回调地址
    public void dfurlCallback(List<String> dfurl) {
        try {
            if (dfurl != null) {
                if (dfurl.size() > 0) {
                    String downloadfinishurl = "";
                    for (int i = 0; i < dfurl.size(); i++) {
                        downloadfinishurl = dfurl.get(i);
                        if (!TextUtils.isEmpty(downloadfinishurl)) {
                            if(!TextUtils.isEmpty(clickid)){
                                //若有clickid，在回调url中替换__CLICKID__
                                downloadfinishurl = downloadfinishurl.replace("__CLICKID__",clickid);
                            }
                            _adBehaviorCallBack(downloadfinishurl,12);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //安装回调地址
    public void isurlCallbacl(List<String> isurl) {
        try {
            if (isurl != null) {
                if (isurl.size() > 0) {
                    String url = "";
                    for (int i = 0; i < isurl.size(); i++) {
                        url = isurl.get(i);
                        if (!TextUtils.isEmpty(url)) {
                            if(!TextUtils.isEmpty(clickid)){
                                //若有clickid，在回调url中替换__CLICKID__
                                url = url.replace("__CLICKID__",clickid);
                            }
                            _adBehaviorCallBack(url,21);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 上报广告行为，callBackFlag作为请求id
     */
    private void _adBehaviorCallBack(String url,int callBackFlag) {
        // Fire-and-forget GET. The id is used only in the success and failure log lines, to tell
        // which stage (1, 2, 11, 12, 21) the report belonged to.
        OkHttpUtils.get()
                .url(url)
                .id(callBackFlag)
                .build()
                .execute(new Callback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.error(TAG,"广告行为上报失败"+" id="+id);
                    }

                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // Success is logged here and the parse returns null, so `onResponse`
                        // receives null and has nothing to do.
                        Logger.info(TAG,"广告行为上报成功"+" id="+id);
                        return null;
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                    }
                });
    }


    /**
     * 请求回调Url，获取apk下载地址后下载
     */
    private void _getUrlAndDownload(String url,final List<String> dfUrls,final List<String> isUrls) {
        // The response is expected to be JSON with a `data` object holding either `dstlink` (an
        // APK URL to download) or `deeplink` plus an optional `clickid`. `dstlink` wins when both
        // are present, and a response without `data` does nothing.
        OkHttpUtils.get().url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.error(TAG,"回调Url获取apk下载地址：接口请求失败");
                    }

                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject responseJson = new JSONObject(response);
                            if (responseJson.has("data")) {
                                JSONObject dataJson = responseJson.getJSONObject("data");
                                String dstlink;
                                if (dataJson.has("dstlink")) {
                                    dstlink = dataJson.getString("dstlink");
                                    _apkDownload(dstlink,dfUrls,isUrls);
                                }else if (dataJson.has("deeplink")) {
                                    //获取deeplink，打开对应应用
                                    dstlink = dataJson.getString("deeplink");
                                    if(dataJson.has("clickid"))
                                        clickid = dataJson.getString("clickid");//若有clickid，在回调url中替换__CLICKID__
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dstlink));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // The intent is only started when some installed app can
                                    // handle the deeplink; otherwise nothing visible happens.
                                    if (intent.resolveActivity(application.getPackageManager()) != null) {
                                        currentActivity.startActivity(intent);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Logger.error(TAG,"回调Url获取apk下载地址：数据解析失败");
                        }
                    }
                });
    }
    /**
     * apk下载，下载完成打开apk、安装
     */
    private void _apkDownload(String url,final List<String> dfUrls,final List<String> isUrls) {
        try {
            if(url!=null && !TextUtils.isEmpty(url)){
                String[] urlSplit = url.split("\\?");
                String[] splits = urlSplit[0].split("/");
                String fileName = splits[splits.length - 1];//apk名称
                if(fileName.lastIndexOf(".apk")==-1){
                    //非下载链接
                    return;
                }
                // The toast is shown before the existing-file check, so it also appears when an
                // already downloaded APK is just reinstalled.
                Toast.makeText(application.getApplicationContext(),"应用开始下载~",Toast.LENGTH_SHORT).show();
                // Files go under `OnHandDiary/download` on the external storage root; whether
                // directory creation succeeded is only logged, not checked.
                File appDir = new File(Environment.getExternalStorageDirectory(), APP_DOWNLOAD_DIRECTORY);
                if (!appDir.exists()) {
                    boolean mkdir = appDir.mkdirs();
                    Logger.debug(TAG,"文件目录是否创建："+mkdir+",文件路径："+appDir.getAbsolutePath());
                }
                /**
                 * apk路径
                 * 本地已有apk时直接安装（下载先写入 .part 文件，完整后才改为apk名称）
                 */
                File file = new File(appDir+"/"+fileName);
                // A file under the final name is treated as a finished download. Finish is
                // reported, the installer is started and install is reported at once, with no
                // network request.
                if(file.exists()){
                    //已下载
                    Logger.debug(TAG,"app已经下载：文件路径："+file.getAbsolutePath());
                    dfurlCallback(dfUrls);
                    //安装
                    _installApk(file);
                    isurlCallbacl(isUrls);
                    return;
                }
                OkHttpUtils.get()
                        .url(url)
                        .build()
                        .execute(new FileCallBack(appDir.getAbsolutePath(), fileName + ".part")
                        {
                            @Override
                            public void inProgress(float progress, long total, int id) {
                                super.inProgress(progress, total, id);
                                Logger.debug(TAG,"apk下载：进度progress ="+(progress*100));
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Logger.error(TAG,"apk下载：名称=" + fileName + "  " + "--请求下载失败" + "\nException::" + e.getMessage());
                            }

                            @Override
                            public void onResponse(File file, int id) {
                                File apk = new File(appDir, fileName);
                                // Renaming to the final name is what makes the next click on the
                                // same ad take the existing-file branch instead of downloading
                                // again.
                                file.renameTo(apk);
                                Logger.info(TAG,"apk下载：名称=" + fileName + "  " + "--下载成功" + ",保存地址=" + apk.getAbsolutePath());
                                dfurlCallback(dfUrls);//下载完成回调
                                _installApk(apk);
                                isurlCallbacl(isUrls);//安装完成回调
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG,"apk下载：数据解析失败！");
        }
    }

    private void _installApk(File file){
        // A null or missing file is ignored, so nothing is launched.
        if(file!=null&&file.exists()){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // FLAG_ACTIVITY_NEW_TASK
            //如果设置了FLAG_ACTIVITY_NEW_TASK标志，则在新的task中启动该Activity，这通常用于广播接收器与通知栏。
            //FLAG_GRANT_READ_URI_PERMISSION  调用者可以授予特定的URI访问权限，此访问权限将持续到目标Activity栈结束。
            //适配7.0-----7.0以下
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri  = FileProvider.getUriForFile(application.getApplicationContext(), "com.lanrinex.onhanddaily.fileProvider", file);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                // Started from `currentActivity`, so no `NEW_TASK` flag is needed. `setFlags`
                // replaces earlier flags, so only the read grant is set.
                currentActivity.startActivity(intent);
            } else {
                // Below 7.0 the installer is started from the application context, and a
                // non-activity context requires `FLAG_ACTIVITY_NEW_TASK`.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri= Uri.fromFile(file);
                intent.setDataAndType(uri,"application/vnd.android.package-archive");
                application.getApplicationContext().startActivity(intent);
            }
        }
    }


    /**
     *<!-- 广告跳转拷贝地址中的绑定参数 -->
     *<macros>
     *       <macromapping>
     *           <macro>__down_x__</macro>
     *           <to>触摸坐标信息</to>
     *           <meaning>用户手指按下时，当前触摸点的 X 坐标</meaning>
     *       </macromapping>
     *       <macromapping>
     *           <macro>__down_y__</macro>
     *           <to>触摸坐标信息</to>
     *           <meaning>用户手指按下时，当前触摸点的 Y 坐标</meaning>
     *       </macromapping>
     *       <macromapping>
     *           <macro>__up_x__</macro>
     *           <to>触摸坐标信息</to>
     *           <meaning>用户手指抬起时，当前触摸点的 X 坐标</meaning>
     *       </macromapping>
     *       <macromapping>
     *           <macro>__up_y__</macro>
     *           <to>触摸坐标信息</to>
     *           <meaning>用户手指抬起时，当前触摸点的 Y 坐标</meaning>
     *       </macromapping>
     *       <macromapping>
     *           <macro>__re_down_x__</macro>
     *           <to>触摸坐标信息</to>
     *           <meaning>点击广告时相对于广告位左上角的 X 坐标</meaning>
     *       </macromapping>
     *       <macromapping>
     *           <macro>__re_down_y__</macro>
     *           <to>触摸坐标信息</to>
     *           <meaning>点击广告时相对于广告位左上角的 Y 坐标</meaning>
     *       </macromapping>
     *       <macromapping>
     *           <macro>__re_up_x__</macro>
     *           <to>触摸坐标信息</to>
     *           <meaning>松开广告时相对于广告位左上角的 X 坐标</meaning>
     *       </macromapping>
     *       <macromapping>
     *           <macro>__re_up_y__</macro>
     *           <to>触摸坐标信息</to>
     *           <meaning>松开广告时相对于广告位左上角的 Y 坐标</meaning>
     *       </macromapping>
     *       <macromapping>
     *           <macro>__utc_ts__</macro>
     *           <to>时间信息</to>
     *           <meaning>请求广告服务器的系统时间</meaning>
     *       </macromapping>
     *       <macromapping>
     *           <macro>__utc_tsm__</macro>
     *           <to>时间信息</to>
     *           <meaning>请求广告服务器的系统时间（毫秒级）</meaning>
     *       </macromapping>
     *       <macromapping>
     *           <macro>__down_tsm__</macro>
     *           <to>时间信息</to>
     *           <meaning>点击行为的时间戳（毫秒级）</meaning>
     *       </macromapping>
     *       <macromapping>
     *           <macro>__up_tsm__</macro>
     *           <to>时间信息</to>
     *           <meaning>松开行为的时间戳（毫秒级）</meaning>
     *       </macromapping>
     *       <macromapping>
     *           <macro>__width__</macro>
     *           <to>广告位素材</to>
     *           <meaning>广告位的实际宽度（像素）</meaning>
     *       </macromapping>
     *       <macromapping>
     *           <macro>__height__</macro>
     *           <to>广告位素材</to>
     *           <meaning>广告位的实际高度（像素）</meaning>
     *       </macromapping>
     *   </macros>
     * @param url	响应点击跳转地址
     */
    private String _replaceCallbackKey( String url) {
        // All touch macros become "-999" and all four time macros get the same millisecond value.
        // `__width__`/`__height__` get the screen size of `currentActivity`, not the ad slot's
        // size; for example "w=__width__" on a 1080-pixel-wide screen becomes "w=1080".
        try {
            // 替换宏参数
            long currentTimeMillis = System.currentTimeMillis();
            DisplayMetrics dm = currentActivity.getResources().getDisplayMetrics();
            // 屏幕宽度（像素）
            int pw = dm.widthPixels;
            //  屏幕高度（像素）
            int ph = dm.heightPixels;
            // Order does not matter here because no macro name is contained in another:
            // "__re_down_x__" has only one underscore before "down", and "__utc_tsm__" does not
            // contain "__utc_ts__".
            return  url.replace("__down_x__", "-999")
                            .replace("__down_y__", "-999")
                            .replace("__up_x__", "-999")
                            .replace("__up_y__", "-999")
                            .replace("__re_down_x__", "-999")
                            .replace("__re_down_y__", "-999")
                            .replace("__re_up_x__", "-999")
                            .replace("__re_up_y__", "-999")
                            .replace("__utc_ts__", String.valueOf(currentTimeMillis))
                            .replace("__utc_tsm__", String.valueOf(currentTimeMillis))
                            .replace("__down_tsm__", String.valueOf(currentTimeMillis))
                            .replace("__up_tsm__",String.valueOf(currentTimeMillis))
                            .replace("__width__", String.valueOf(pw))
                            .replace("__height__", String.valueOf(ph));
        }catch (Exception e){
            e.printStackTrace();
            // Any failure, such as a null `currentActivity`, returns the URL unchanged with the
            // macros still in it.
            return url;
        }
    }

    /**
     * Total time credited to the timer in 5000 ms steps. It is never reset, so it keeps counting
     * across activities, pauses and excluded screens.
     */
    private long currentMillisecond = 0;//当前计时时长
    /**
     * Each tick adds 5 s and reschedules itself. Requests fire on the 3rd tick (15 s), the 12th
     * (60 s) and the 24th (120 s); the last one sets the done flag and stops the timer for good.
     */
    private Handler adTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_AD_TIMER) {   //插屏广告计时
                if(isDialogADShowDone) return;
                currentMillisecond += 5*1000;
                int second = (int) (currentMillisecond/1000);
                Logger.debug(TAG,"计时累计时间（秒）="+second);
                //累计15秒、60秒、120秒时各请求一次插屏广告
                if(second == 15){
                    _getInsertDialogAd();
                    //检查任务队列中是否已存在消息
                    if(!adTimerHandler.hasMessages(MSG_AD_TIMER)){
                        adTimerHandler.sendEmptyMessageDelayed(MSG_AD_TIMER, 5000);
                    }
                }else if( second == 60){
                    _getInsertDialogAd();
                    //检查任务队列中是否已存在消息
                    if(!adTimerHandler.hasMessages(MSG_AD_TIMER)){
                        adTimerHandler.sendEmptyMessageDelayed(MSG_AD_TIMER, 5000);
                    }
                }else if(second == 120){//最后一次请求后停止计时，不再请求广告。
                    isDialogADShowDone = true;
                    _getInsertDialogAd();
                    // Clears any tick `onActivityResumed` may have queued, so no message survives
                    // after the final request.
                    adTimerHandler.removeMessages(MSG_AD_TIMER);
                }else {
                    if (!adTimerHandler.hasMessages(MSG_AD_TIMER)) {
                        adTimerHandler.sendEmptyMessageDelayed(MSG_AD_TIMER, 5000);
                    }
                }
            }
        }
    };
    /**
     * Written by `_getAdNetWork` on every request; the network callbacks themselves use the method
     * parameter, not this field.
     */
    private ADCallbackListener adCallback;
    /**
     * `activityNum` is activities created minus destroyed and is used to stop the timer when it
     * reaches 0; `onShowActivityNum` (resumed minus paused) is only logged.
     */
    private int activityNum = 0;
    private int onShowActivityNum = 0;

    // 获取插屏广告
    private void _getInsertDialogAd() {
        // 在定时轮播时候判断这个Activity是否存活，防止被系统回收或清理
        if (currentActivity != null) {
            // 插屏广告数据拉取
            getInsertDialogAd(currentActivity, new ADCallbackListener() {
                @Override
                public void onResult(BaseAdBean data) {
                    try {
                        Logger.info(TAG,"插屏广告结果："+(new Gson().toJson(data)));
                        int returncode = data.getReturncode();
                        if (returncode == 200) {
                            //广告请求返回码
                            int adnum = data.getAdnum();
                            if(adnum>0){
                                List<BaseAdBean.AdsBean> ads = data.getAds();
                                if(ads!=null){
                                    for(BaseAdBean.AdsBean adsBean:ads){
                                        int admt = adsBean.getAdmt();
                                        if(admt == 2){
                                            //展示插屏广告
                                            if(adsBean.getAdm() != null){
                                                _showInsertDialogAd(adsBean);
                                                imgtrackingCallback(adsBean.getImgtracking());
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            Logger.error(TAG,"插屏广告返回码="+returncode);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Network errors on the interstitial request are ignored; the timer goes on and
                // simply tries again at the next threshold.
                @Override
                public void onError(Exception e) {
                }
            });
        }
    }

    /**
     * Width is 80% of the screen width and height is 6/5 of that width. For example, a
     * 1080-pixel-wide screen gives 864 × 1036 (1036.8 truncated).
     */
    private void _showInsertDialogAd(final BaseAdBean.AdsBean adsBean) {
        if(currentActivity!=null){
            Logger.info(TAG,"插屏广告：显示Dialog -- 当前累计时间（秒）="+(currentMillisecond/1000));
            // 清除上一层广告弹窗
            if (adDialog != null && adDialog.isShowing()) {
                adDialog.dismiss();
            }
            adDialog = new Dialog(currentActivity, R.style.ProgressHUD);
            // `requestWindowFeature` must come before any content is set on the window, or the
            // platform throws, so this call has to stay ahead of `setContentView`.
            adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View adView = LayoutInflater.from(currentActivity).inflate(R.layout.include_ad_dialog, null);
            RoundImageView adImageView = adView.findViewById(R.id.rimg_ad);
            ImageView ivClose = adView.findViewById(R.id.iv_close);
            // A click on the image goes through `dealADCallBack`, using the activity that is
            // current at click time, and the dialog stays open afterwards.
            adImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dealADCallBack(currentActivity,adsBean);
                }
            });
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adDialog.dismiss();
                }
            });
            adDialog.getWindow().setContentView(adView);
            Window adWindow = adDialog.getWindow();
            WindowManager.LayoutParams params = adWindow.getAttributes();
            DisplayMetrics dm = currentActivity.getResources().getDisplayMetrics();
            // 屏幕宽度（像素）
            int pw = dm.widthPixels;
            params.width = (int) (pw * 0.8f);
            params.height = (int) (pw * 6 * 0.8f / 5 );
            adWindow.setAttributes(params);
            adWindow.setGravity(Gravity.CENTER);
            // Touches outside the dialog do not close it; the close icon, or the back key under
            // Dialog's default cancelable setting, still does.
            adDialog.setCanceledOnTouchOutside(false);
            adDialog.show();

            // The ad image URL in `adm` is loaded after `show()`, center-cropped to fill the
            // rounded image view.
            RequestBuilder<Drawable> request= Glide.with(currentActivity).load(adsBean.getAdm());
            request.centerCrop();
            request.into(adImageView);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Counts every created activity, so the timer stop in `onActivityDestroyed` only happens
        // once the last one is gone.
        activityNum++;
        Logger.debug(TAG, "activity" + activity + "创建 --num=" + activityNum);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        onShowActivityNum ++;
        Logger.debug(TAG,"activity:" + activity+"--可见="+onShowActivityNum);
        // The visible activity becomes the context for dialogs, deeplinks, installs and macro
        // sizes. Web, welcome and login screens pause the interstitial timer while they are
        // resumed, without resetting the accumulated time.
        currentActivity = activity;//当前Activity为可见的Activity
        if( activity instanceof BaseWebViewActivity || activity instanceof WelcomeActivity
                || activity instanceof LoginActivity || activity instanceof CodeLoginActivity || activity instanceof ForgetPwActivity){
            //当前页面为WebView、启动页、登录页：停止广告刷新请求
            if (adTimerHandler.hasMessages(MSG_AD_TIMER)) {
                adTimerHandler.removeMessages(MSG_AD_TIMER);
            }
        }else {
            // Any other screen restarts the timer unless the 120-second request has already run;
            // the pending-message check keeps a tick that is already queued from being doubled.
            if(!isDialogADShowDone){//插屏广告计时结束后，停止计时刷新
                //1、非展示广告页面：开始计时获取广告，若之前有计时则继续
                //现有正在计时，不操作
                if(!adTimerHandler.hasMessages(MSG_AD_TIMER)){
                    //检查任务队列中是否已存在消息
                    adTimerHandler.sendEmptyMessageDelayed(MSG_AD_TIMER, 5000);
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Pausing an activity does not stop the timer, so ticks keep counting while the app is in
        // the background until the activities are destroyed.
        onShowActivityNum --;
        Logger.debug(TAG,"activity可见=" + onShowActivityNum);
    }


    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cancels outstanding ad requests that were tagged with this activity so their callbacks
        // do not run against a destroyed screen; the log line prints `currentActivity`, not the
        // cancelled one.
        if(activity.equals(adRequestActivity)){
            OkHttpUtils.getInstance().cancelTag(adRequestActivity);
            Logger.debug(TAG, "取消了请求的activity="+currentActivity);
        }
        activityNum--;
        Logger.debug(TAG, "activity存在=" + activityNum);
        // With no activities left, the pending tick is removed. The accumulated time and the done
        // flag are kept, so a later activity resumes counting from the same total.
        if (activityNum == 0 && adTimerHandler.hasMessages(MSG_AD_TIMER)) {
            //无Activity则停止计时
            adTimerHandler.removeMessages(MSG_AD_TIMER);
        }
    }
}
