/*
 * Dismisses the given alert dialog when a bound view is clicked; the type passed at construction
 * picks a switch branch, and every branch dismisses the same dialog.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

public final class DismissClickListener2 implements View.OnClickListener {
    public final int type;
    public final AlertDialog dialog;

    public DismissClickListener2(AlertDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0:
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
