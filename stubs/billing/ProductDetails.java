// Stand-in for Google Play Billing's product details: one product of the store's catalog.
package billing;

import java.util.List;

public final class ProductDetails {
    /** The product id (c is the name the billing listeners read it under). */
    public final String c;
    /** "subs" or "inapp". */
    public final String productType;
    /** The base plans of a subscription; null for a one-time product. */
    public final List<BasePlanOffer> subscriptionOfferDetails;
    private final OneTimePurchaseOffer oneTimePurchaseOffer;

    public ProductDetails(String productId, String productType, List<BasePlanOffer> subscriptionOfferDetails,
                          OneTimePurchaseOffer oneTimePurchaseOffer) {
        this.c = productId;
        this.productType = productType;
        this.subscriptionOfferDetails = subscriptionOfferDetails;
        this.oneTimePurchaseOffer = oneTimePurchaseOffer;
    }

    /** The offer of a one-time product; null for a subscription. */
    public OneTimePurchaseOffer getOneTimePurchaseOfferDetails() {
        return oneTimePurchaseOffer;
    }
}
