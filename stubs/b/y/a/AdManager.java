/*
 * Stand-in for b.y.a.AdManager, the ad SDK's entry point that GamePlayActivity uses (named as the
 * code names it). No ad network is behind it:
 * - request(...) answers at once, on the calling thread, with code 200 and the SDK parameters of
 *   the stand-in's own video channel (36), built from the request:
 *   {"code":200,"sdkParameters":{"channelId":36,"upAdId":"<appKey>_<adType>","extendMap":{"appid":"<appKey>"}}}
 * - loadVideo(...) reports onVideoLoading, then onVideoReady when an ad id was set (setAdId), else
 *   onLoadError(-1, "no ad id").
 * - showVideo(...) plays an empty video: onAdShow, onVideoComplete, onRewardResult(true, 0, "", 0, ""),
 *   onAdClose, to the listener of the last successful loadVideo; without one it does nothing.
 * Listener calls run on the Android main thread.
 */
package b.y.a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import b.y.a.b.AdRequest;
import b.y.a.c.RequestCallback;
import b.y.a.c.VideoAdListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdManager {
    /** The channel whose video this AdManager loads and shows itself. */
    public static final int VIDEO_CHANNEL = 36;

    private static AdManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private String adId;
    private VideoAdListener loaded;

    private AdManager() {
    }

    public static synchronized AdManager get(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public synchronized void setAdId(String adId) {
        this.adId = adId;
    }

    /** Asks for the SDK parameters of an ad; the timeouts (ms) don't apply, nothing goes out. */
    public void request(AdRequest request, RequestCallback callback, int connectTimeout, int readTimeout) {
        try {
            JSONObject extendMap = new JSONObject().put("appid", request.getAppKey());
            JSONObject sdkParameters = new JSONObject()
                    .put("channelId", VIDEO_CHANNEL)
                    .put("upAdId", request.getAppKey() + "_" + request.getAdType())
                    .put("extendMap", extendMap);
            callback.onResponse(200, new JSONObject().put("code", 200).put("sdkParameters", sdkParameters).toString());
        } catch (JSONException e) {
            callback.onResponse(500, "{\"code\":500,\"msg\":\"" + e.getMessage() + "\"}");
        }
    }

    public void loadVideo(Activity activity, final VideoAdListener listener) {
        final String id;
        synchronized (this) {
            id = adId;
            loaded = id != null ? listener : null;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoLoading();
                if (id != null) {
                    listener.onVideoReady();
                } else {
                    listener.onLoadError(-1, "no ad id");
                }
            }
        });
    }

    public void showVideo(Activity activity) {
        final VideoAdListener listener;
        synchronized (this) {
            listener = loaded;
            loaded = null;
        }
        if (listener == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
                listener.onVideoComplete();
                listener.onRewardResult(true, 0, "", 0, "");
                listener.onAdClose();
            }
        });
    }
}
