/*
 * A Runnable that refreshes a dialog's up and down scroll indicators through
 * DialogController.updateScrollIndicators, using its scroll view when mode is 0 and its list view
 * otherwise.
 */
package app.dialog;

import android.view.View;

public final class ScrollIndicatorTask implements Runnable {
    public final DialogController controller;
    public final int mode;
    public final View downIndicator;
    public final View upIndicator;

    public ScrollIndicatorTask(DialogController controller, View upIndicator, View downIndicator, int mode){
        this.mode = mode;
        this.controller = controller;
        this.upIndicator = upIndicator;
        this.downIndicator = downIndicator;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                DialogController.updateScrollIndicators(controller.scrollView, upIndicator, downIndicator);
                return;
            default:
                // A null listView fails only if an indicator is non-null, since the helper queries
                // the view once per indicator.
                DialogController.updateScrollIndicators(controller.listView, upIndicator, downIndicator);
        }
    }

}
