package subscription;

import com.zentafen.dipcalculator.DensityCalculatorMain;
import com.zentafen.dipcalculator.MainActivity;

/**
 * Hears the PRO flag after rd.B's billing check. Kind 11 builds the dip screen with it, kind 12 the
 * density screen.
 */
public final class SubscriptionCallback {
    public final Object target;
    public final int kind;

    public SubscriptionCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public final void onResult(boolean isPro) {
        switch (this.kind) {
            case 11:
                ((MainActivity) this.target).showContent(isPro);
                return;
            default:
                ((DensityCalculatorMain) this.target).initViews(isPro);
                return;
        }
    }
}
