/*
 * Stand-in for b.y.a.d.AdConfigManager, the ad SDK's per-channel preload state and current ad
 * config (named as GamePlayActivity names it). preload(channel, params) has nothing to fetch here:
 * it marks the channel ready at once and makes params the current config.
 */
package b.y.a.d;

import android.content.Context;

import b.y.a.b.c.AdParams;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AdConfigManager {
    private static AdConfigManager instance;

    private final Map<Integer, Boolean> adStatusMap = new ConcurrentHashMap<>();
    private volatile AdParams config;

    private AdConfigManager() {
    }

    public static synchronized AdConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdConfigManager();
        }
        return instance;
    }

    /** The params of the last preload, or null before any. */
    public AdParams getConfig() {
        return config;
    }

    /** channel id -> preloaded (ready to show). */
    public Map<Integer, Boolean> getAdStatusMap() {
        return adStatusMap;
    }

    public void preload(int channelId, AdParams params) {
        config = params;
        adStatusMap.put(channelId, Boolean.TRUE);
    }
}
