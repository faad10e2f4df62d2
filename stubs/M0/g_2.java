// Stand-in for Google Play Billing's product-details query parameters: the products asked for.
package M0;

import billing.QueryProduct;

import java.util.ArrayList;
import java.util.List;

public final class g_2 {
    public final List<QueryProduct> products;

    public g_2(v4.c_2 builder) {
        this.products = new ArrayList<>(builder.products);
    }
}
