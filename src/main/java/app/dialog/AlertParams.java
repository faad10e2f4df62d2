package app.dialog;

import android.content.DialogInterface;

/**
 * What ItemClickHandler mode 0 reads for a dialog list: the item listener and whether a click
 * leaves the dialog open.
 */
public final class AlertParams {
    public DialogInterface.OnClickListener onItemClickListener;
    public boolean keepOpenOnClick;
}
