/*
 * Stateless helpers that start screens from a calling activity, passing a bundle on as intent
 * extras when one is given. The caller is closed only when asked, except on the way to login,
 * where it always closes.
 */
package com.lanrinex.onhanddaily.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanrinex.onhanddaily.ui.account.LoginActivity;

/**
 * Opens screens: navigate starts a screen (with extras when a bundle is given) and may close the
 * caller; toLogin leaves the signed-in screens for the login screen.
 */
public class ActivityNavigator {

    /**
     * Same as the four-argument form, with no extras.
     */
    public static void navigate(Activity activity, Class<? extends Activity> cls, boolean finish) {
        navigate(activity, cls, finish, null);
    }

    public static void navigate(Activity activity, Class<? extends Activity> cls, boolean finish, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
        // Finishing after startActivity takes the caller off the back stack, so Back does not
        // return to it.
        if (finish) {
            activity.finish();
        }
    }

    /**
     * The session is over (logout or 401): the login screen starts in a cleared task, so no
     * signed-in screen stays behind it, and the caller closes.
     */
    public static void toLogin(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
