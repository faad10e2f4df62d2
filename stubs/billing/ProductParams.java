// Stand-in for Google Play Billing's product-details parameters of a purchase flow: the product to buy
// and the offer chosen for it.
package billing;

import com.google.android.gms.internal.ads.Oj;

public final class ProductParams {
    public final ProductDetails productDetails;
    public final String offerToken;

    public ProductParams(Oj builder) {
        this.productDetails = (ProductDetails) builder.u;
        this.offerToken = (String) builder.v;
    }
}
