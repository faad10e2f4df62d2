// Stand-in for Google Play Billing's purchase-flow options.
package billing;

public final class FlowOptions {
    /** The subscription-replacement mode; 0 when the purchase replaces nothing. */
    public final int replacementMode;
    public boolean skuAlternateAllowed;

    public FlowOptions(int replacementMode) {
        this.replacementMode = replacementMode;
    }
}
