// Stand-in for Google Play Billing's connection-state listener, under the name the billing listeners use.
package Q0;

public interface d_2 {
    /** Hears the result of setting up the connection. */
    void b(A0.b_2 billingResult);

    /** Hears that the connection to the store was lost. */
    void c();
}
