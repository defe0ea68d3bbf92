/*
 * Stand-in for b.y.a.b.AdRequest, the request object of the ad SDK that GamePlayActivity uses
 * (named as the code names it): which ad slot asks, for which ad type and size.
 */
package b.y.a.b;

public class AdRequest {
    private final String appKey;
    private final String adType;
    private final String width;
    private final String height;

    public AdRequest(String appKey, String adType, String width, String height) {
        this.appKey = appKey;
        this.adType = adType;
        this.width = width;
        this.height = height;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAdType() {
        return adType;
    }
}
