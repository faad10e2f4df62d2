// Stand-in for Google Play Billing's purchase-query parameters: the product type asked for.
package Q0;

public final class r_2 {
    public final String productType;

    public r_2(String productType) {
        this.productType = productType;
    }
}
