package analytics;

import android.os.Bundle;

/** Builds the parameter bundles the screens log their button and navigation events with. */
public final class AnalyticsLogger {

    private AnalyticsLogger() {
    }

    /** One string parameter: createBundle("Dip_Save", "Dip_Save_Btn") holds Dip_Save = Dip_Save_Btn. */
    public static Bundle createBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
