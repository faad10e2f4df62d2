package callbacks;

import com.zentafen.dipcalculator.DensityRecords;
import com.zentafen.dipcalculator.DipRecords;

/**
 * Hears the reward of the rewarded ad a records screen shows before its PDF export: kind 3 exports
 * the density records, kind 4 the dip records.
 */
public final class DelayedCallback {
    public final Object target;
    public final int kind;

    public DelayedCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public void onRewardEarned() {
        switch (kind) {
            case 3:
                ((DensityRecords) target).generatePdf();
                break;
            default:
                ((DipRecords) target).createPdf();
                break;
        }
    }
}
