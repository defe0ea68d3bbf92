/*
 * Starts the StandIns servers and asks the package manager for the launch intent. It then builds
 * and resumes that activity and drains the main looper. Finally it prints the server URLs, the
 * application and activity class names, and every shown text found by a depth-first walk of the
 * window's view tree.
 */
package com.lanrinex.onhanddaily;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (not part of the test run): starts the stand-in servers, then
 * HdApplication and the manifest's launcher activity under Robolectric, and prints which screen
 * shows and its visible text.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        StandIns.start();
        // The launch intent comes from the manifest's launcher entry; if there is none it is null,
        // and the next line throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Idling runs queued main-thread work, so the printed text includes whatever that work
        // sets.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Backend: " + StandIns.backend.url() + "  ads: " + StandIns.ads.url());
        System.out.println("Application: " + activity.getApplication().getClass().getName());
        System.out.println("Screen: " + activity.getClass().getName());
        StringBuilder text = new StringBuilder();
        collectText(activity.getWindow().getDecorView(), text);
        System.out.println("Visible text:" + text);
    }

    private static void collectText(View view, StringBuilder out) {
        // A hidden view is skipped along with its whole subtree, since children of a hidden view
        // are not shown either.
        if (!view.isShown()) {
            return;
        }
        // EditText extends TextView, so input text is printed too; each piece goes on its own
        // line, indented two spaces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
