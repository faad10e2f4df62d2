/*
 * Closes the held dialog when the view it is attached to is clicked.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

public final class DismissClickListener implements View.OnClickListener {
    public final int action;
    public final AppCompatDialog dialog;

    public DismissClickListener(AppCompatDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Every action code, including unlisted ones, takes the same dismiss call, so the code
        // does not change behaviour.
        switch (action) {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
