package actions;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.zentafen.dipcalculator.DensityRecords;

import ads.AdManager;
import analytics.AnalyticsLogger;
import app.dialog.DialogController;

/**
 * A button press chosen by kind. 2: a button of a DialogController's dialog; the positive button
 * sends its message, and every button then closes the dialog. 6: the PDF button of DensityRecords,
 * which exports at once for PRO users and after a rewarded ad for others, as DipRecords' button
 * does.
 */
public final class DelayedAction implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public DelayedAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 2:
                DialogController controller = (DialogController) target;
                if (view == controller.positiveButton && controller.obtainButtonMessage != null) {
                    Message.obtain(controller.obtainButtonMessage).sendToTarget();
                }
                controller.dialogInterface.dismiss();
                break;
            default:
                DensityRecords records = (DensityRecords) target;
                // The button is disabled for 1000 ms so a double tap cannot start two exports or
                // two ad loads.
                view.setEnabled(false);
                new Handler(Looper.getMainLooper()).postDelayed(() -> view.setEnabled(true), 1000);
                records.analytics.logEvent("DwnClickDen", AnalyticsLogger.createBundle("DwnClickDen", "DwnClickDen"));
                if (AdManager.isProUser(records)) {
                    records.generatePdf();
                } else {
                    records.loadRewardedAd();
                }
                break;
        }
    }
}
