// Stand-in for Google Play Billing's product-details parameters builder of a purchase flow, under the
// name the subscription screen uses (kind 5).
package com.google.android.gms.internal.ads;

public final class Oj {
    public final int kind;
    /** The product's details (billing.ProductDetails). */
    public Object u;
    /** The offer token chosen (a String). */
    public Object v;

    /** kind 5 is the product-details parameters builder; the flag (false there) changes nothing for it. */
    public Oj(int kind, boolean flag) {
        this.kind = kind;
    }
}
