/*
 * Routes a dialog's click to one of two activities by action code: 0 calls onDialogConfirm on a
 * DensityCalculatorMain, and any other code calls openPlayStore on a MainActivity.
 */
package app.listeners;

import android.content.DialogInterface;

import app.dialog.BaseActivity;

import com.zentafen.dipcalculator.DensityCalculatorMain;
import com.zentafen.dipcalculator.MainActivity;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final BaseActivity target;

    public ConfirmClickListener(BaseActivity target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseActivity target = this.target;
        // The target must be the activity type that matches the code, or the cast throws
        // ClassCastException. The clicked button index is not consulted.
        switch (action) {
            case 0:
                ((DensityCalculatorMain) target).onDialogConfirm();
                break;
            default:
                ((MainActivity) target).openPlayStore();
                break;
        }
    }

}
