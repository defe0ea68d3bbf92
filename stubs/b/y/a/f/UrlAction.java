/*
 * Stand-in for b.y.a.f.UrlAction, the ad SDK's reader of the URLs a game page navigates to (named
 * as GamePlayActivity names it). Rule of this stand-in: the action is named by the URL's last path
 * segment, or by its host when it has no path, case-insensitive:
 *   "showAd"   -> 1 (show an ad),      e.g. game://showAd, http://game.example/action/showAd
 *   "feedback" -> 2 (open feedback),   e.g. game://feedback
 *   anything else -> 0 (no action: the page loads it).
 */
package b.y.a.f;

import android.net.Uri;

public final class UrlAction {
    public static final int NONE = 0;
    public static final int SHOW_AD = 1;
    public static final int FEEDBACK = 2;

    private UrlAction() {
    }

    public static int parse(String url) {
        if (url == null) {
            return NONE;
        }
        Uri uri = Uri.parse(url);
        String name = uri.getLastPathSegment();
        if (name == null || name.isEmpty()) {
            name = uri.getHost();
        }
        if ("showAd".equalsIgnoreCase(name)) {
            return SHOW_AD;
        }
        if ("feedback".equalsIgnoreCase(name)) {
            return FEEDBACK;
        }
        return NONE;
    }
}
