/*
 * Stand-in for b.y.a.e.AdSdk, the ad SDK's bridge to the game page (named as GamePlayActivity
 * names it). The real SDK hands ad events to the page over a local WebSocket whose port the page
 * gets as wsPort. This stand-in runs no socket: getWsPort() is 0 (no port), and sendEvent writes
 * each event to the log under the tag "AdSdk" (one line per event, in order, the JSON as sent).
 */
package b.y.a.e;

import android.util.Log;

public final class AdSdk {
    public static final String TAG = "AdSdk";
    private static final AdSdk INSTANCE = new AdSdk();

    private AdSdk() {
    }

    public static AdSdk getInstance() {
        return INSTANCE;
    }

    /** Port of the event socket the game page connects to; 0: the stand-in has none. */
    public int getWsPort() {
        return 0;
    }

    /** Sends an event (JSON text, e.g. {"status":1,"msg":"onAdShow"}) to the game page. */
    public void sendEvent(String json) {
        Log.i(TAG, json);
    }
}
