package dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.zentafen.dipcalculator.Home;
import com.zentafen.dipcalculator.MainActivity;
import com.zentafen.dipcalculator.SubscriptionActivity;

/**
 * The buttons of the app's small dialogs, chosen by kind. 0 and 1 answer the rate-the-app notice
 * (StartupHelper) on MainActivity: rate now, or later. 4 is the PRO promo's upgrade button on
 * MainActivity. 5 and 6 answer the consent prompt (ConsentHelper) on Home: agree, or decline.
 * dialog is the dialog a view button closes; dialog buttons close their dialog themselves.
 */
public final class DialogActionListener implements View.OnClickListener, DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;
    public final DialogInterface dialog;

    public DialogActionListener(Object target, int kind, DialogInterface dialog) {
        this.target = target;
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        act();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        act();
    }

    private void act() {
        switch (kind) {
            case 0: {
                MainActivity activity = (MainActivity) target;
                // Rated (or on the way to): the notice is not offered again.
                activity.getSharedPreferences("rating_dialog_prefs", Context.MODE_PRIVATE)
                        .edit().putBoolean("dont_show_again", true).apply();
                activity.openPlayStore();
                break;
            }
            case 1: {
                MainActivity activity = (MainActivity) target;
                // The count of openings starts again, so the notice comes back later.
                activity.getSharedPreferences("rating_dialog_prefs", Context.MODE_PRIVATE)
                        .edit().putInt("launch_count", 0).apply();
                break;
            }
            case 4: {
                MainActivity activity = (MainActivity) target;
                dialog.dismiss();
                activity.startActivity(new Intent(activity, SubscriptionActivity.class));
                break;
            }
            default: {
                Home home = (Home) target;
                // Kind 5 agrees and 6 declines. Either answer is kept, so the prompt is not shown
                // again.
                SharedPreferences.Editor editor =
                        home.getSharedPreferences("consent_prefs", Context.MODE_PRIVATE).edit();
                editor.putBoolean("consent_given", kind == 5);
                editor.putInt("consent_status", 2);
                editor.apply();
                break;
            }
        }
    }
}
