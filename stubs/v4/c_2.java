// Stand-in for Google Play Billing's builder of product-details query parameters.
package v4;

import billing.QueryProduct;

import java.util.ArrayList;
import java.util.List;

public final class c_2 {
    public final List<QueryProduct> products = new ArrayList<>();

    /** Sets the products (billing.QueryProduct) to ask for. */
    public void u(List products) {
        this.products.clear();
        for (Object product : products) {
            this.products.add((QueryProduct) product);
        }
    }
}
