// Stand-in for Google Play Billing's pricing phases of a subscription base plan.
package Q0;

import java.util.List;

public final class j_2 {
    /** The phases (i_2), first to last. */
    public final List<i_2> a;

    public j_2(List<i_2> phases) {
        this.a = phases;
    }
}
