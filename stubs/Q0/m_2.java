// Stand-in for Google Play Billing's product-details listener, under the name the billing listeners use.
package Q0;

import java.util.ArrayList;

public interface m_2 {
    /** Hears the details (billing.ProductDetails) of the products asked for that the store sells. */
    void b(A0.b_2 billingResult, ArrayList productDetailsList);
}
