// Stand-in for Google Play Billing's one-time purchase offer details: the offer of a one-time product.
package billing;

public final class OneTimePurchaseOffer {
    public final String offerToken;
    public final String formattedPrice;

    public OneTimePurchaseOffer(String offerToken, String formattedPrice) {
        this.offerToken = offerToken;
        this.formattedPrice = formattedPrice;
    }
}
