// Stand-in for Google Play Billing's client. It talks to the PlayStore stand-in instead of the Play
// Store: connecting succeeds, product-detail and purchase queries answer from the catalog and the
// account's purchases, acknowledging succeeds for a held purchase, and a launched purchase flow ends
// without a purchase (the purchase listener hears "user canceled"). Every result reaches its listener
// after the call returns, on the main thread.
package billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import A0.b_2;
import M0.g_2;
import Q0.d_2;
import Q0.m_2;
import Q0.n_2;
import Q0.r_2;
import flow.FlowParams;
import results.BillingResult;

public final class BillingManager {
    /** Response codes: OK, user canceled, service disconnected, developer error, item not owned. */
    static final int OK = 0;
    static final int USER_CANCELED = 1;
    static final int SERVICE_DISCONNECTED = -1;
    static final int DEVELOPER_ERROR = 5;
    static final int ITEM_NOT_OWNED = 8;

    private final Handler mainHandler;
    private final PurchaseUpdateListener purchaseListener;
    private boolean ready;
    private boolean closed;
    /** Products whose details this client has loaded: the ones it offers for sale. */
    final Set<String> offeredProducts = new HashSet<>();

    public BillingManager(Context context, PurchaseUpdateListener purchaseListener) {
        this.mainHandler = new Handler(context.getMainLooper());
        this.purchaseListener = purchaseListener;
    }

    public boolean isReady() {
        return ready;
    }

    /** Connects to the store; the listener hears the set-up result. */
    public void startConnection(d_2 listener) {
        post(() -> {
            ready = true;
            PlayStore.connect(this);
            listener.b(new b_2(OK, ""));
        });
    }

    /** Ends the connection; nothing more reaches this client's listeners. */
    public void close() {
        ready = false;
        closed = true;
        PlayStore.disconnect(this);
    }

    /** Product details: the catalog products the params ask for, matched by id and type. */
    public void e(g_2 params, m_2 listener) {
        if (!ready) {
            post(() -> listener.b(disconnected(), new ArrayList()));
            return;
        }
        ArrayList<ProductDetails> found = new ArrayList<>();
        for (QueryProduct wanted : params.products) {
            ProductDetails product = PlayStore.findProduct(wanted.productId);
            if (product != null && product.productType.equals(wanted.productType)) {
                found.add(product);
                offeredProducts.add(product.c);
            }
        }
        post(() -> listener.b(new b_2(OK, ""), found));
    }

    /** The account's purchases of the params' product type. */
    public void queryPurchasesAsync(r_2 params, n_2 listener) {
        if (!ready) {
            post(() -> listener.l(disconnected(), Collections.emptyList()));
            return;
        }
        List<Purchase> found;
        try {
            found = PlayStore.purchasesOfType(params.productType);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        post(() -> listener.l(new b_2(OK, ""), found));
    }

    /** Acknowledges the purchase whose token the params' value holds. */
    public void acknowledgePurchase(QueryParamsBuilder params, Q0.b_2 listener) {
        b_2 result;
        if (!ready) {
            result = disconnected();
        } else {
            boolean held;
            try {
                held = PlayStore.acknowledge(params.value);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            result = held ? new b_2(OK, "") : new b_2(ITEM_NOT_OWNED, "Item not owned");
        }
        post(() -> listener.a(result));
    }

    /**
     * Opens the purchase flow for the params' product and offer. The returned result says whether it
     * opened; the user then leaves it without buying, so the purchase listener hears "user canceled".
     */
    public BillingResult launchBillingFlow(Activity activity, FlowParams params) {
        if (!ready) {
            return new BillingResult(SERVICE_DISCONNECTED, "Service not connected");
        }
        if (params.productDetailsParamsList == null || params.productDetailsParamsList.isEmpty()) {
            return new BillingResult(DEVELOPER_ERROR, "No product to buy");
        }
        for (ProductParams productParams : params.productDetailsParamsList) {
            ProductDetails product = PlayStore.findProduct(productParams.productDetails.c);
            if (product == null || !offersToken(product, productParams.offerToken)) {
                return new BillingResult(DEVELOPER_ERROR, "Unknown product or offer token");
            }
        }
        Log.d("BillingManager", "Purchase flow opened over " + activity.getClass().getSimpleName()
                + " for " + params.productDetailsParamsList.get(0).productDetails.c);
        post(() -> purchaseListener.onPurchasesUpdated(new BillingResult(USER_CANCELED, "User canceled"), null));
        return new BillingResult(OK, "");
    }

    private static boolean offersToken(ProductDetails product, String offerToken) {
        if (product.subscriptionOfferDetails != null) {
            for (BasePlanOffer offer : product.subscriptionOfferDetails) {
                if (offer.offerToken.equals(offerToken)) {
                    return true;
                }
            }
            return false;
        }
        OneTimePurchaseOffer offer = product.getOneTimePurchaseOfferDetails();
        return offer != null && (offerToken == null || offer.offerToken.equals(offerToken));
    }

    /** A purchase made outside the app reaches the purchase listener as a completed one would. */
    void reportPurchase(Purchase purchase) {
        post(() -> purchaseListener.onPurchasesUpdated(new BillingResult(OK, ""), Collections.singletonList(purchase)));
    }

    private static b_2 disconnected() {
        return new b_2(SERVICE_DISCONNECTED, "Service not connected");
    }

    /** Delivers a result on the main thread after the current call returns, unless closed by then. */
    private void post(Runnable delivery) {
        mainHandler.post(() -> {
            if (!closed) {
                delivery.run();
            }
        });
    }
}
