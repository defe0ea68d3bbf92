/*
 * Stand-in for b.y.a.c.RequestCallback, the ad SDK's answer to AdManager.request (named as
 * GamePlayActivity names it): a status code and the JSON body.
 */
package b.y.a.c;

public interface RequestCallback {
    void onResponse(int code, String body);
}
