/*
 * Keeps at most one loading dialog for the whole app in a lazily made singleton. The dialog field
 * is the only state, shared by every screen. show ties a new dialog to the activity found behind
 * the given context, after dropping any dialog left on another screen. dismiss clears the field
 * before anything else, so each show after it builds a fresh dialog.
 */
package com.lanrinex.onhanddaily.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The one loading dialog of the app: show(context) puts it over that screen while a request runs,
 * dismiss() takes it away. dismiss without show, or after the screen has gone, does nothing.
 */
public class DialogManager {

    private static DialogManager instance;

    private Dialog dialog;

    public static synchronized DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    private DialogManager() {
    }

    public void show(Context context) {
        Activity activity = findActivity(context);
        // A dialog needs a live window; without one there is nothing to show over.
        if (activity == null || !AppInfoUtils.isActivityAlive(activity)) {
            return;
        }
        if (dialog != null) {
            // The same screen calling show again while its dialog is up keeps that dialog. A
            // dialog from another screen, or one no longer showing, is dismissed and replaced.
            if (dialog.isShowing() && findActivity(dialog.getContext()) == activity) {
                return;
            }
            dismiss();
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        // The padding is 24dp converted to pixels; at density 3.0 it is 72 px on each side.
        int pad = (int) (24 * activity.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        box.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText("加载中...");
        box.addView(text);
        dialog.setContentView(box);
        // Touches outside the box do not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void dismiss() {
        Dialog current = dialog;
        // The field is cleared first, so even the early returns below leave no stale dialog for
        // the next show.
        dialog = null;
        if (current == null || !current.isShowing()) {
            return;
        }
        Activity owner = findActivity(current.getContext());
        // The window of a destroyed screen is already gone with it.
        if (owner != null && owner.isDestroyed()) {
            return;
        }
        try {
            current.dismiss();
        } catch (IllegalArgumentException e) {
            // the window was detached in between
        }
    }

    /**
     * Unwraps ContextWrapper layers, such as a ContextThemeWrapper, until an Activity appears. An
     * application context yields null: it is a wrapper but not an Activity, and its base context
     * ends the loop.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
