/*
 * Stand-in for com.qq.e.ads.rewardvideo.RewardVideoADListener (Tencent GDT ad SDK): the listener
 * of a reward video ad, as GamePlayActivity implements it. Called by b.y.a.d.c.RewardVideoHelper.
 */
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

public interface RewardVideoADListener {
    /** The ad's data has loaded. */
    void onADLoad();

    /** The video is cached and can be shown. */
    void onVideoCached();

    void onADShow();

    void onADExpose();

    /** The reward is earned. */
    void onReward();

    void onADClick();

    void onVideoComplete();

    void onADClose();

    void onError(AdError error);
}
