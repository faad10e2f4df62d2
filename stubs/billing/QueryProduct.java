// Stand-in for Google Play Billing's product entry of a product-details query: the id and type asked for.
package billing;

public final class QueryProduct {
    public final String productId;
    public final String productType;

    public QueryProduct(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }
}
