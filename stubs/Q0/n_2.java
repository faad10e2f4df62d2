// Stand-in for Google Play Billing's purchases listener, under the name the billing listeners use.
package Q0;

import java.util.List;

public interface n_2 {
    /** Hears the account's purchases (com.android.billingclient.api.Purchase) of the type asked for. */
    void l(A0.b_2 billingResult, List purchases);
}
