/*
 * Stand-in for b.y.a.d.c.RewardVideoHelper, the ad SDK's helper around a GDT reward video (named
 * as GamePlayActivity names it). No video is behind it:
 * - show(activity, adId, listener): onADLoad, onVideoCached; with an empty ad id onError instead.
 * - showCachedAd(activity) plays an empty video: onADShow, onADExpose, onVideoComplete, onReward,
 *   onADClose, to the listener of the last show; without one it does nothing.
 * Listener calls run on the Android main thread.
 */
package b.y.a.d.c;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

public class RewardVideoHelper {
    private final Handler main = new Handler(Looper.getMainLooper());
    private RewardVideoADListener cached;

    public void show(Activity activity, String adId, final RewardVideoADListener listener) {
        final boolean ok = !TextUtils.isEmpty(adId);
        cached = ok ? listener : null;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.onADLoad();
                    listener.onVideoCached();
                } else {
                    listener.onError(new AdError(-1, "no ad id"));
                }
            }
        });
    }

    public void showCachedAd(Activity activity) {
        final RewardVideoADListener listener = cached;
        cached = null;
        if (listener == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
                listener.onADExpose();
                listener.onVideoComplete();
                listener.onReward();
                listener.onADClose();
            }
        });
    }
}
