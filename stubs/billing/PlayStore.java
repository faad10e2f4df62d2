// Stand-in for Google Play Billing: the Play Store side that the billing library talks to. It serves the
// app's catalog (one subscription with a monthly and a yearly base plan, one one-time product) and holds
// the purchases of the device's account. The account holds none: only a test's own call to
// recordPurchase puts a purchase there; no code of the app calls it.
package billing;

import com.android.billingclient.api.Purchase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import Q0.i_2;
import Q0.j_2;

/** The catalog and the account's purchases, shared by every BillingManager of the process. */
public final class PlayStore {
    public static final String SUBSCRIPTION_ID = "dipcalc_premium_subscription";
    public static final String MONTHLY_PLAN_ID = "dipcalc-monthlypro";
    public static final String YEARLY_PLAN_ID = "dipcalc-yearlypro";
    public static final String LIFETIME_ID = "dipcalc_lifetimepro";

    /** Purchase states as Purchase.getPurchaseState() reports them. */
    public static final int PURCHASED = 1;
    public static final int PENDING = 2;

    /** The catalog, priced in Indian rupees. */
    public static final List<ProductDetails> CATALOG = Collections.unmodifiableList(Arrays.asList(
            new ProductDetails(SUBSCRIPTION_ID, "subs", Arrays.asList(
                    basePlan(SUBSCRIPTION_ID, MONTHLY_PLAN_ID, 49_000_000L),
                    basePlan(SUBSCRIPTION_ID, YEARLY_PLAN_ID, 399_000_000L)), null),
            new ProductDetails(LIFETIME_ID, "inapp", null,
                    new OneTimePurchaseOffer(offerToken(LIFETIME_ID, null), formatPrice(999_000_000L)))));

    /** The original JSON of each purchase the account holds, in the order they were made. */
    private static final List<String> purchases = new ArrayList<>();
    /** The clients connected now; a recorded purchase is reported to those that offered its product. */
    private static final List<BillingManager> connectedClients = new ArrayList<>();

    private PlayStore() {
    }

    private static BasePlanOffer basePlan(String productId, String basePlanId, long priceMicros) {
        List<i_2> phases = Collections.singletonList(new i_2(formatPrice(priceMicros)));
        return new BasePlanOffer(basePlanId, offerToken(productId, basePlanId), new j_2(phases));
    }

    private static String offerToken(String productId, String basePlanId) {
        return "offer:" + productId + (basePlanId != null ? ":" + basePlanId : "");
    }

    /** The price as the store shows it, e.g. "₹49.00". */
    private static String formatPrice(long priceMicros) {
        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
        return format.format(priceMicros / 1_000_000.0);
    }

    /** The catalog product with this id, or null. */
    public static ProductDetails findProduct(String productId) {
        for (ProductDetails product : CATALOG) {
            if (product.c.equals(productId)) {
                return product;
            }
        }
        return null;
    }

    /**
     * For tests only: records a purchase on the account, as one made in the Play Store would be, and
     * reports it to the purchase listener of every connected client that has loaded the product's
     * details (after this call returns, on the main thread). basePlanId names the subscription's base
     * plan and is null for the one-time product; purchaseState is PURCHASED (1) or PENDING (2).
     */
    public static synchronized Purchase recordPurchase(String productId, String basePlanId, int purchaseState,
                                                       boolean acknowledged) {
        ProductDetails product = findProduct(productId);
        if (product == null) {
            throw new IllegalArgumentException("No product " + productId + " in the catalog");
        }
        boolean isSubscription = "subs".equals(product.productType);
        if (isSubscription && findBasePlan(product, basePlanId) == null) {
            throw new IllegalArgumentException("No base plan " + basePlanId + " for " + productId);
        }
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA." + UUID.randomUUID());
            json.put("productIds", new JSONArray(Collections.singletonList(productId)));
            if (isSubscription) {
                json.put("basePlanId", basePlanId);
                json.put("autoRenewing", true);
            }
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", purchaseState);
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("acknowledged", acknowledged);
            String originalJson = json.toString();
            purchases.add(originalJson);
            Purchase purchase = new Purchase(originalJson);
            for (BillingManager client : connectedClients) {
                if (client.offeredProducts.contains(productId)) {
                    client.reportPurchase(purchase);
                }
            }
            return purchase;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** For tests only: empties the account. */
    public static synchronized void clearPurchases() {
        purchases.clear();
    }

    static BasePlanOffer findBasePlan(ProductDetails product, String basePlanId) {
        if (product.subscriptionOfferDetails != null) {
            for (BasePlanOffer offer : product.subscriptionOfferDetails) {
                if (offer.basePlanId.equals(basePlanId)) {
                    return offer;
                }
            }
        }
        return null;
    }

    /** The account's purchases of products of this type ("subs" or "inapp"). */
    static synchronized List<Purchase> purchasesOfType(String productType) throws JSONException {
        List<Purchase> result = new ArrayList<>();
        for (String originalJson : purchases) {
            Purchase purchase = new Purchase(originalJson);
            ProductDetails product = findProduct(purchase.getProducts().get(0));
            if (productType.equals(product.productType)) {
                result.add(purchase);
            }
        }
        return result;
    }

    /** Marks the purchase with this token acknowledged; false when the account holds no such purchase. */
    static synchronized boolean acknowledge(String purchaseToken) throws JSONException {
        for (int i = 0; i < purchases.size(); i++) {
            JSONObject json = new JSONObject(purchases.get(i));
            if (json.getString("purchaseToken").equals(purchaseToken)) {
                json.put("acknowledged", true);
                purchases.set(i, json.toString());
                return true;
            }
        }
        return false;
    }

    static synchronized void connect(BillingManager client) {
        if (!connectedClients.contains(client)) {
            connectedClients.add(client);
        }
    }

    static synchronized void disconnect(BillingManager client) {
        connectedClients.remove(client);
    }
}
