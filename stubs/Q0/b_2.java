// Stand-in for Google Play Billing's acknowledge listener, under the name the billing listeners use.
package Q0;

public interface b_2 {
    /** Hears whether the purchase was acknowledged. */
    void a(A0.b_2 billingResult);
}
