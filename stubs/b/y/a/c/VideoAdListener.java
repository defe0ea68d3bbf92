/*
 * Stand-in for b.y.a.c.VideoAdListener, the ad SDK's listener of a video ad loaded by
 * AdManager.loadVideo and shown by AdManager.showVideo (named as GamePlayActivity names it).
 */
package b.y.a.c;

public interface VideoAdListener {
    void onAdShow();

    void onVideoComplete();

    void onAdClose();

    void onAdVideoBarClick();

    void onLoadError(int code, String e);

    void onVideoError();

    /** Loaded: showVideo may be called now. */
    void onVideoReady();

    void onVideoLoading();

    void onSkippedVideo();

    void onRewardResult(boolean isVideoCompleted, int errorCode, String errorMsg, int rewardType, String rewardName);
}
