/*
 * Drops an activity's reference to a dialog once that dialog is dismissed: code 0 nulls
 * DensityCalculatorMain.noInternetDialog and any other code nulls MainActivity.activeDialog.
 */
package app.listeners;

import android.content.DialogInterface;

import app.dialog.BaseActivity;

import com.zentafen.dipcalculator.DensityCalculatorMain;
import com.zentafen.dipcalculator.MainActivity;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int action;
    public final BaseActivity target;

    public DialogDismissListener(BaseActivity target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Nulling the field lets null checks such as the one in ConnectivityClickListener treat
        // the dialog as gone. The target must match the code or the cast fails.
        switch (action) {
            case 0:
                ((DensityCalculatorMain) target).noInternetDialog = null;
                break;
            default:
                ((MainActivity) target).activeDialog = null;
                break;
        }
    }

}
