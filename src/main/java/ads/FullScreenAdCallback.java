package ads;

import android.content.Context;
import android.util.Log;

import com.zentafen.dipcalculator.DensityCalculatorMain;
import com.zentafen.dipcalculator.SelectCompanyMain;

import app.dialog.ItemClickHandler;
import app.listeners.ActionClickListener;
import app.listeners.DensityClickListener;
import app.listeners.DensityMenuListener;
import app.listeners.MainButtonListener;
import app.listeners.MainNavigationListener;
import app.listeners.ToolbarClickListener;

/**
 * Hears the interstitial a listener has just shown. target is that listener, chosen by kind: 1
 * DensityMenuListener, 2 and 3 DensityClickListener, 4 ToolbarClickListener, 5 ActionClickListener
 * (density save), 6 to 8 MainButtonListener (6 submit, 7 dip save, 8 density screen), 9
 * MainNavigationListener, 10 ItemClickHandler (company pick). An interstitial shows only once, so
 * when it closes it is cleared and the next one is loaded. Kinds 5 and 7 held back the save of
 * their reading for the ad, and make it when the ad closes.
 */
public final class FullScreenAdCallback {
    public final Object target;
    public final int kind;

    public FullScreenAdCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public void onAdShown() {
        Log.d("AdManager", "Interstitial shown (callback kind " + kind + ")");
    }

    public void onAdClosed() {
        AdManager.interstitialAd = null;
        Context context;
        switch (kind) {
            case 1:
                context = ((DensityMenuListener) target).activity;
                break;
            case 2:
            case 3:
                ItemClickHandler holder = (ItemClickHandler) ((DensityClickListener) target).host;
                context = (DensityCalculatorMain) holder.activity;
                break;
            case 4:
                context = ((ToolbarClickListener) target).activity;
                break;
            case 5:
                ActionClickListener densitySave = (ActionClickListener) target;
                densitySave.saveReading();
                context = (DensityCalculatorMain) densitySave.owner;
                break;
            case 6:
            case 8:
                context = ((MainButtonListener) target).activity;
                break;
            case 7:
                MainButtonListener dipSave = (MainButtonListener) target;
                dipSave.saveReading();
                context = dipSave.activity;
                break;
            case 9:
                context = ((MainNavigationListener) target).activity;
                break;
            default:
                context = (SelectCompanyMain) ((ItemClickHandler) target).activity;
                break;
        }
        // The screen may have finished while the ad showed, so the load uses the application.
        AdManager.loadInterstitial(context.getApplicationContext());
    }
}
