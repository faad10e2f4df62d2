// Stand-in for Google Play Billing's pricing phase of a subscription base plan.
package Q0;

public final class i_2 {
    /** The formatted price, e.g. "₹49.00". */
    public final String a;

    public i_2(String formattedPrice) {
        this.a = formattedPrice;
    }
}
