// Stand-in for Google Play Billing's builder of a product entry of a product-details query.
package Q0;

import billing.QueryProduct;

public final class p_2 {
    /** The product id. */
    public String t;
    /** The product type, "subs" or "inapp". */
    public String u;

    public QueryProduct a() {
        return new QueryProduct(t, u);
    }
}
