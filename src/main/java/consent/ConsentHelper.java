package consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.zentafen.dipcalculator.Home;

import dialogs.DialogActionListener;

/**
 * The one-time consent prompt of Home, kept in "consent_prefs". consent_status is 0 before the
 * first start, 1 while an answer is needed and 2 once the user has answered; consent_given holds
 * the answer.
 */
public final class ConsentHelper {

    private ConsentHelper() {
    }

    /** The first start marks the answer as needed; after that the status is left as it is. */
    public static void initialize(Home home) {
        SharedPreferences prefs = home.getSharedPreferences("consent_prefs", Context.MODE_PRIVATE);
        if (prefs.getInt("consent_status", 0) == 0) {
            prefs.edit().putInt("consent_status", 1).apply();
        }
    }

    public static boolean shouldShowConsent(Home home) {
        return home.getSharedPreferences("consent_prefs", Context.MODE_PRIVATE).getInt("consent_status", 0) == 1;
    }

    /** Only an answer closes the prompt: it cannot be cancelled. */
    public static void showConsent(Home home) {
        new AlertDialog.Builder(home)
                .setTitle("Your privacy")
                .setMessage("This app collects usage statistics and shows ads to stay free. "
                        + "Do you agree to the use of your data for these purposes?")
                .setPositiveButton("Agree", new DialogActionListener(home, 5, null))
                .setNegativeButton("Decline", new DialogActionListener(home, 6, null))
                .setCancelable(false)
                .show();
    }
}
