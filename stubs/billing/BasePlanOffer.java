// Stand-in for Google Play Billing's subscription offer details: one base plan of a subscription.
package billing;

import Q0.j_2;

public final class BasePlanOffer {
    public final String basePlanId;
    public final String offerToken;
    /** The plan's pricing phases (c is the name the billing listeners read them under). */
    public final j_2 c;

    public BasePlanOffer(String basePlanId, String offerToken, j_2 pricingPhases) {
        this.basePlanId = basePlanId;
        this.offerToken = offerToken;
        this.c = pricingPhases;
    }
}
