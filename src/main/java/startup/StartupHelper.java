package startup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.zentafen.dipcalculator.MainActivity;

import dialogs.DialogActionListener;

/**
 * The rate-the-app notice of the dip screen. Each time the screen is built, prepare counts one
 * opening in "rating_dialog_prefs" (key launch_count). From the fifth counted opening on, the
 * notice is offered until the user picks "Rate Now" (dont_show_again, for good) or "Later"
 * (the count starts again). SplashScreen clears these preferences after an app update.
 */
public final class StartupHelper {
    /** Openings counted before the notice is offered. */
    private static final int OPENINGS_BEFORE_NOTICE = 5;

    private StartupHelper() {
    }

    public static void prepare(MainActivity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("rating_dialog_prefs", Context.MODE_PRIVATE);
        prefs.edit().putInt("launch_count", prefs.getInt("launch_count", 0) + 1).apply();
    }

    public static boolean shouldShowNotice(MainActivity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("rating_dialog_prefs", Context.MODE_PRIVATE);
        return !prefs.getBoolean("dont_show_again", false)
                && prefs.getInt("launch_count", 0) >= OPENINGS_BEFORE_NOTICE;
    }

    public static void showNotice(MainActivity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Enjoying the app?")
                .setMessage("If the calculator helps you, please take a moment to rate it on the Play Store.")
                .setPositiveButton("Rate Now", new DialogActionListener(activity, 0, null))
                .setNegativeButton("Later", new DialogActionListener(activity, 1, null))
                .show();
    }
}
