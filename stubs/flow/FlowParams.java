// Stand-in for Google Play Billing's purchase-flow parameters: what to buy, and the flow's options.
package flow;

import billing.FlowOptions;
import billing.ProductParams;

import java.util.List;

public final class FlowParams {
    public final FlowOptions options;
    public final List<ProductParams> productDetailsParamsList;

    public FlowParams(FlowOptions options, List<ProductParams> productDetailsParamsList) {
        this.options = options;
        this.productDetailsParamsList = productDetailsParamsList;
    }
}
