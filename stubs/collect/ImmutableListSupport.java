// Stand-in for the factory of the immutable list the Google Play Billing library uses.
package collect;

import java.util.Arrays;

public final class ImmutableListSupport {
    private ImmutableListSupport() {
    }

    /** An immutable list of the first length elements. */
    public static ImmutableList fromArray(int length, Object[] elements) {
        return new ImmutableList<>(Arrays.copyOf(elements, length));
    }
}
