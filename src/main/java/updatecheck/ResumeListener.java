package updatecheck;

import android.content.IntentSender;
import android.util.Log;

import com.zentafen.dipcalculator.DensityCalculatorMain;
import com.zentafen.dipcalculator.MainActivity;

import tasks.UpdateStateListener;
import update.UpdateInfo;
import update.UpdateManager;

/**
 * Hears the update check a screen runs on resume. An immediate update that was started and left
 * unfinished (availability 3, developer-triggered update in progress) is resumed, so the user
 * cannot get past it. Kind 17 serves MainActivity and kind 18 DensityCalculatorMain.
 */
public final class ResumeListener implements UpdateStateListener {
    public final Object activity;
    public final int kind;

    public ResumeListener(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onResult(Object result) {
        UpdateInfo updateInfo = (UpdateInfo) result;
        if (updateInfo.updateAvailability != 3) {
            return;
        }
        switch (kind) {
            case 17:
                MainActivity mainActivity = (MainActivity) activity;
                try {
                    UpdateManager.startUpdateFlow(updateInfo, 1, mainActivity);
                } catch (IntentSender.SendIntentException e) {
                    Log.e("MainActivity", "Error resuming update flow: " + e.getMessage());
                    mainActivity.openPlayStore();
                }
                break;
            default:
                DensityCalculatorMain densityActivity = (DensityCalculatorMain) activity;
                try {
                    UpdateManager.startUpdateFlow(updateInfo, 1, densityActivity);
                } catch (IntentSender.SendIntentException e) {
                    Log.e("DensityCalculatorMain", "Error resuming update flow: " + e.getMessage());
                    densityActivity.onUpdateFlowFailed();
                }
                break;
        }
    }
}
