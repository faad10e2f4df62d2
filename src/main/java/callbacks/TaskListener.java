package callbacks;

import android.util.Log;

/**
 * Hears a failed in-app update check. The check only offers an update, so a failure is logged and
 * the screen goes on. Kinds 15 and 16 are MainActivity's checks, 17 and 18 DensityCalculatorMain's:
 * 15 and 17 run on resume, 16 and 18 when the screen is built.
 */
public final class TaskListener {
    public final int kind;

    public TaskListener(int kind) {
        this.kind = kind;
    }

    public void onFailure(Exception e) {
        switch (kind) {
            case 15:
                Log.e("MainActivity", "Update check on resume failed: " + e.getMessage(), e);
                break;
            case 16:
                Log.e("MainActivity", "Update check failed: " + e.getMessage(), e);
                break;
            case 17:
                Log.e("DensityCalculatorMain", "Update check on resume failed: " + e.getMessage(), e);
                break;
            default:
                Log.e("DensityCalculatorMain", "Update check failed: " + e.getMessage(), e);
                break;
        }
    }
}
