/*
 * Stand-in for b.y.a.b.c.AdParams, the ad SDK's parameters of one ad channel (app id and ad id),
 * named as GamePlayActivity names it. AdConfigManager keeps the last preloaded one as its config.
 */
package b.y.a.b.c;

public class AdParams {
    private String appId;
    private String adId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAdId() {
        return adId;
    }
}
