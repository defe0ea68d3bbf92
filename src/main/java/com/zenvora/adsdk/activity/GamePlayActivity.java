/*
 * Hosts a web game in a WebView and connects it to video ads. The page signals through the URLs it
 * navigates to, and the WebViewClient turns those into a background ad request. The response's
 * sdkParameters travel as a what=1002 Message to the main-thread Handler. handleAdRequest then
 * picks a path by channelId: 36 uses showVideoAd and 39 uses showRewardVideo, preloading and
 * retrying after 500 ms when the channel's status flag is not true. Every ad callback is reported
 * to the game through adSdk.sendEvent as a small JSON string with a status number.
 */
package com.zenvora.adsdk.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import b.y.a.AdManager;
import b.y.a.b.AdRequest;
import b.y.a.b.c.AdParams;
import b.y.a.c.RequestCallback;
import b.y.a.c.VideoAdListener;
import b.y.a.d.AdConfigManager;
import b.y.a.d.c.RewardVideoHelper;
import b.y.a.e.AdSdk;
import b.y.a.f.UrlAction;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.zenvora.adsdk.R;

import org.json.JSONObject;

public class GamePlayActivity extends AppCompatActivity implements Handler.Callback {
    private AdSdk adSdk;
    private Handler messageHandler;
    /**
     * Only the reward-video listener uses this flag. It is set true in onVideoComplete and reset
     * in each onVideoCached, so onADClose reports status 0 instead of 2 only when the latest
     * cached video played to the end.
     */
    private boolean videoCompleted=false;
    @Override
    public boolean handleMessage(@NonNull Message message) {

        // Only what=1002 is acted on, and its obj must be the sdkParameters JSONObject posted from
        // the request callback, or the cast throws.
        switch (message.what) {
            case 1002:
                handleAdRequest((JSONObject) message.obj);
                break;
            default:
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which adds nothing for
        // the plain Handler built in onCreate.
        return false;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.game_pannel);

        getSupportActionBar().hide();
        adSdk = AdSdk.getInstance();
         // The Handler is created on the main thread with this activity as its callback, so
         // messages sent from the request thread are handled on the main thread, where ads can be
         // shown.
         messageHandler=  new Handler(this) ;
        WebView webView = findViewById(R.id.webView);

        // File and content-provider URLs are blocked, while script runs and may open windows
        // without a user gesture. LOAD_NO_CACHE keeps the cache out of every load.
        webView.getSettings().setAllowContentAccess(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);//支持JS必须设置
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {


                // UrlAction.parse maps the navigated URL to an action code. Here 1 requests an ad,
                // 2 opens feedback, and any other value is treated as normal navigation.
                int action = UrlAction.parse(url);
                if (action == 1) {// 展現廣告

                   // The request runs off the main thread, and its callback only builds a Message,
                   // leaving the ad work to the Handler.
                   new Thread(){
                       @Override
                       public void run() {
                           super.run();
                           AdRequest req = new AdRequest("ggubvbey","9","111","111");
                           AdManager.get(GamePlayActivity.this)
                                   .request(req, new RequestCallback() {
                                       @Override
                                       public void onResponse(int code, String body) {

                                           try {
                                               // Any parse failure, such as a body without an
                                               // sdkParameters object, is reported to the game as
                                               // status 4, and no ad is requested.
                                               JSONObject jsonObject = new JSONObject(body);

                                               JSONObject sdkParameters = jsonObject.getJSONObject("sdkParameters");

                                               Message message = new Message();
                                               message.what=1002;
                                               message.obj=sdkParameters;
                                               messageHandler.sendMessage(message);
                                           }catch (Exception e){
                                               adSdk.sendEvent("{\"status\":4,\"msg\":\"onVideoError\"}");
                                           }



                                       }
                                   }, 5000, 5000);

                       }
                   }.start();



                }
                // Action 2 launches an external viewer for a fixed feedback address, and the
                // WebView still loads the URL because the method then returns false.
                if (action == 2) {// 打開反饋頁面

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://feedback.com"));
                    startActivity(intent);
                }
                // Returning true cancels the WebView's load of the ad-trigger URL so the game page
                // stays in place. Every other URL, including action 2, loads normally.
                return action == 1; // true = 拦截, false = 放行
            }

        });


        // Either extra may be absent, and string concatenation then puts the text null into the
        // query string.
        String positionId= getIntent().getStringExtra("positionId");
        String mediaId= getIntent().getStringExtra("mediaId");
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The query string hands the game the value of adSdk.getWsPort(), the placement and media
        // ids, and the device's ANDROID_ID.
        webView.loadUrl("https://game.example/web-mobile/?wsPort="+adSdk.getWsPort()+"&positionId="+positionId+"&mediaId="+mediaId+"&deviceId="+androidId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * This is the channel 36 path. It loads a video through AdManager and shows it as soon as
     * onVideoReady fires, and each event maps to a status: 0 complete, 1 shown, 2 closed, 3
     * clicked, 4 error, 5 loading, 6 skipped.
     */
    private void showVideoAd() {
        // 加載廣告，並通過 VideoAdListener 回調
        AdManager.get(GamePlayActivity.this).loadVideo(this, new VideoAdListener() {
            @Override
            public void onAdShow() {
                adSdk.sendEvent("{\"status\":1,\"msg\":\"onAdShow\"}");

            }

            @Override
            public void onVideoComplete() {
                adSdk.sendEvent("{\"status\":0,\"msg\":\"onVideoComplete\"}");
            }

            @Override
            public void onAdClose() {
                adSdk.sendEvent("{\"status\":2,\"msg\":\"onAdClose\"}");

            }

            @Override
            public void onAdVideoBarClick() {
                adSdk.sendEvent("{\"status\":3,\"msg\":\"onAdVideoBarClick\"}");

            }

            @Override
            public void onLoadError(int code, String message) {
                // JSONObject.quote escapes the message so quotes in it keep the event valid JSON.
                // For example, code 3 with message x gives msg "onVideoLoadingError:3 x".
                adSdk.sendEvent("{\"status\":4,\"msg\":" + JSONObject.quote("onVideoLoadingError:" + code + " " + message) + "}");

            }

            @Override
            public void onVideoError() {
                adSdk.sendEvent("{\"status\":4,\"msg\":\"onVideoError\"}");

            }

            @Override
            public void onVideoReady() {

               AdManager.get(GamePlayActivity.this) .showVideo(GamePlayActivity.this);

            }

            @Override
            public void onVideoLoading() {
                adSdk.sendEvent("{\"status\":5,\"msg\":\"onVideoLoading\"}");

            }

            @Override
            public void onSkippedVideo() {
                adSdk.sendEvent("{\"status\":6,\"msg\":\"onSkippedVideo\"}");

            }

            // The reward result is not forwarded, so the game learns of completion only through
            // onVideoComplete.
            @Override
            public void onRewardResult(boolean isVideoCompleted, int errorCode, String errorMsg, int rewardType, String rewardName) {
            }
        });


    }



    /**
     * This is the channel 39 path. It needs a configured ad id and returns without sending any
     * event when the config or its id is null.
     */
    private void showRewardVideo() {
        if (AdConfigManager.getInstance(GamePlayActivity.this).getConfig()==null ||
                AdConfigManager.getInstance(GamePlayActivity.this).getConfig().getAdId()==null){
            return;
        }

        String adId = AdConfigManager.getInstance(GamePlayActivity.this).getConfig().getAdId();

        RewardVideoHelper helper = new RewardVideoHelper();

        helper.show(this, adId, new RewardVideoADListener() {
            @Override
            public void onVideoCached() {
                // The flag is reset before each display so a completion from an earlier video
                // cannot carry into this one. showCachedAd then plays the video that was just
                // cached.
                videoCompleted=false;
                helper.showCachedAd(GamePlayActivity.this);
          }
            @Override
            public void onReward() {
                adSdk.sendEvent("{\"status\":8,\"msg\":\"onReward\"}");

            }

            @Override
            public void onADShow() {
                adSdk.sendEvent("{\"status\":1,\"msg\":\"onAdShow\"}");
            }


            @Override
            public void onVideoComplete() {
               videoCompleted=true;
            }

            @Override
            public void onADLoad() {
                adSdk.sendEvent("{\"status\":5,\"msg\":\"onVideoLoading\"}");

            }

            @Override
            public void onADExpose() {
                adSdk.sendEvent("{\"status\":7,\"msg\":\"onADExpose\"}");

            }

            @Override
            public void onADClick() {
                adSdk.sendEvent("{\"status\":3,\"msg\":\"onAdVideoBarClick\"}");
            }

            @Override
            public void onADClose() {
                // Each viewing produces one close outcome: status 0 when the video finished and 2
                // otherwise. onReward sends status 8 separately.
                if (videoCompleted) {
                    adSdk.sendEvent("{\"status\":0,\"msg\":\"onVideoComplete\"}");
                } else{
                    adSdk.sendEvent("{\"status\":2,\"msg\":\"onAdClose\"}");
                }
            }

            @Override
            public void onError(AdError error) {
                adSdk.sendEvent("{\"status\":4,\"msg\":\"onVideoError\"}");
            }
        });

    }

    /**
     * Reads channelId, extendMap.appid and upAdId, and any missing key throws a JSONException that
     * is reported as status 4. upAdId is stored on AdManager before the channel is checked.
     */
    private void handleAdRequest(JSONObject jsonObject) {

        try {
            int channelId = jsonObject.getInt("channelId");
            JSONObject extendMap = jsonObject.getJSONObject("extendMap");
            String appId = extendMap.getString("appid");
            String upAdId = jsonObject.getString("upAdId");

            AdParams adParams = new AdParams();
            adParams.setAppId(appId);
            adParams.setAdId(upAdId);
            AdManager.get(GamePlayActivity.this).setAdId(upAdId);
            // A Handler built here binds to the calling thread's looper, and this method runs from
            // handleMessage on the main thread, so the delayed retries run there too.
            Handler handler = new Handler();
            switch (channelId) {
                case 36:
                    // The map returns a Boolean, so the null check avoids an unboxing exception,
                    // and only an explicit true counts as ready.
                    if (AdConfigManager.getInstance(this).getAdStatusMap().get(channelId)!=null &&
                            AdConfigManager.getInstance(this).getAdStatusMap().get(channelId)){
                        showVideoAd();
                    }else {
                        // When the channel is not ready, preload is requested for this channel and
                        // params. The show call is retried once after 500 ms without checking the
                        // status again.
                        AdConfigManager.getInstance(this).preload(channelId,adParams);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showVideoAd();
                            }
                        },500);
                    }

                    break;
                case 39:
                    if (AdConfigManager.getInstance(this).getAdStatusMap().get(channelId)!=null &&
                            AdConfigManager.getInstance(this).getAdStatusMap().get(channelId)){
                        showRewardVideo();
                    }else {
                        AdConfigManager.getInstance(this).preload(channelId,adParams);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showRewardVideo();
                            }
                        },500);
                    }

                    break;
                // Any other channelId does nothing and sends no event to the game.
                default:
                    break;

            }


        } catch (Exception e) {
            // Any failure while reading the parameters or starting the ad reaches the game as the
            // generic status 4 error.
            adSdk.sendEvent("{\"status\":4,\"msg\":\"onVideoError\"}");
        }
    }
}
