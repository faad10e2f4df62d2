// Stand-in for Google Play Billing's parameter builders that carry one value: kind 0 the acknowledge
// parameters (value = the purchase token), kind 1 the purchase-query parameters (value = the product
// type, "subs" or "inapp").
package billing;

import Q0.r_2;

public final class QueryParamsBuilder {
    public final int kind;
    public String value;

    public QueryParamsBuilder(int kind) {
        this.kind = kind;
    }

    /** The purchase-query parameters for the product type in value. */
    public r_2 build() {
        return new r_2(value);
    }
}
