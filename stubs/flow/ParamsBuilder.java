// Stand-in for Google Play Billing's purchase-flow parameters builder.
package flow;

import billing.FlowOptions;
import billing.ProductParams;

import java.util.ArrayList;
import java.util.List;

public final class ParamsBuilder {
    public FlowOptions options;
    public List<ProductParams> productDetailsParamsList;

    public FlowParams build() {
        // An empty product list builds here without complaint, and a null one throws
        // NullPointerException, where Play Billing throws IllegalArgumentException for either.
        return new FlowParams(options, new ArrayList<>(productDetailsParamsList));
    }
}
