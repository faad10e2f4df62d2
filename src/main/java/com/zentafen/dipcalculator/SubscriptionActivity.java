/*
 * Plan and upgrade screen that sells subscriptions through one billing client and a one-time
 * lifetime product through another. The subscription client reports purchase results to this
 * activity's onPurchasesUpdated, while the lifetime client reports to a LifetimeBillingListener.
 * Both clients start connecting in onCreate, both purchase types are queried again on every
 * onResume, and both clients are closed in onDestroy. The chosen plan is kept in
 * selectedOfferToken, and the purchase button is enabled only while that field is non-null. UI
 * changes triggered by billing results are posted through runOnUiThread, and hasLifetimePurchase
 * stops later subscription results from overriding the lifetime state.
 */
package com.zentafen.dipcalculator;

import billing.QueryParamsBuilder;
import billing.BillingManager;
import billing.ProductParams;
import billing.FlowOptions;
import billing.BasePlanOffer;
import billing.ProductDetails;
import billing.PurchaseUpdateListener;

import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.ads.Oj;
import com.google.android.gms.internal.ads.rd;
import com.google.android.material.button.MaterialButton;

import app.dialog.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.listeners.PlanClickListener;
import app.listeners.LifetimeBillingListener;
import app.listeners.DeferredTask;
import app.listeners.SubscriptionUiUpdater;
import app.listeners.BillingSetupListener;
import app.listeners.SubscriptionBillingListener;

import results.BillingResult;
import collect.ImmutableList;
import flow.ParamsBuilder;
import collect.ImmutableListSupport;
import android.os.VibrationEffect;

public class SubscriptionActivity extends BaseActivity implements PurchaseUpdateListener {

    public static final int FLAG_NONE = 0;

    // UI Components
    public MaterialButton purchaseButton;
    public TextView upgradeLabel;
    public ImageButton backButton;
    public ProgressBar loadingIndicator;
    public TextView statusText;  // Displays status messages
    public RadioGroup planRadioGroup;
    public RadioButton radioOne;
    public RadioButton radioTwo;
    public RadioButton radioThree;
    public CardView cardOne;
    public CardView cardTwo;
    public CardView cardThree;
    public Vibrator vibrator;
    
    // Price text views for each card
    public TextView priceTextOne;
    public TextView priceTextTwo;
    public TextView priceTextThree;

    // Selected plan
    public String selectedOfferToken = null;


    public ProductDetails pendingProductDetails;
    public String pendingProductId = null;

    /**
     * Two separate clients so each purchase type sends its results to its own listener: the
     * lifetime client to LifetimeBillingListener, the subscription client to this activity.
     */
    public BillingManager lifetimeBillingClient;
    public BillingManager subscriptionBillingClient;
    public ProductDetails monthlyProductDetails;
    public ProductDetails yearlyProductDetails;
    /**
     * When true, updateSubscriptionUi returns without changing anything.
     */
    public boolean hasLifetimePurchase = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the findViewById calls below, otherwise they would return null.
        setContentView(2131427361);

        // Initialize vibrator
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // Find progress bar and status text
        loadingIndicator = findViewById(2131231182);
        statusText = findViewById(2131231268);

        // Initialize UI components
        planRadioGroup = findViewById(2131231275);
        radioOne = findViewById(2131231083);
        radioTwo = findViewById(2131231384);
        radioThree = findViewById(2131231031);

        cardOne = findViewById(2131231081);
        cardTwo = findViewById(2131231382);
        cardThree = findViewById(2131231169);

        purchaseButton = findViewById(2131230894);
        upgradeLabel = findViewById(2131231196);
        backButton = findViewById(2131230819);
        priceTextOne = findViewById(2131231082);
        priceTextTwo = findViewById(2131231383);
        priceTextThree = findViewById(2131231030);

        // Placeholder text, dimmed to 0.7 alpha, shown until real prices are filled in.
        priceTextOne.setText("Loading...");
        priceTextTwo.setText("Loading...");
        priceTextThree.setText("Loading...");

        priceTextOne.setAlpha(0.7f);
        priceTextTwo.setAlpha(0.7f);
        priceTextThree.setAlpha(0.7f);

        TextView upgradeText = findViewById(2131231157);
        // The same check decides, at the end of onCreate, whether hasLifetimePurchase is set.
        upgradeText.setText(rd.u(this) ? "Upgraded to PRO" : "Upgrade to PRO");

        // Starts with no plan chosen; updatePurchaseButton then disables the button because
        // selectedOfferToken is still null.
        planRadioGroup.clearCheck();
        updatePurchaseButton();

        // Set click listeners
        backButton.setOnClickListener(new PlanClickListener(this, 9));

        // Set up radio button listeners
        radioOne.setOnClickListener(new PlanClickListener(this, 10));
        radioTwo.setOnClickListener(new PlanClickListener(this, 11));
        radioThree.setOnClickListener(new PlanClickListener(this, 0));

        // Add click listeners to the card views
        cardOne.setOnClickListener(new PlanClickListener(this, 1));
        cardTwo.setOnClickListener(new PlanClickListener(this, 2));
        cardThree.setOnClickListener(new PlanClickListener(this, 3));

        purchaseButton.setOnClickListener(new PlanClickListener(this, 4));
        upgradeLabel.setOnClickListener(new PlanClickListener(this, 5));

        // Reset before either billing client exists, so their callbacks start from no lifetime
        // purchase and no pending product.
        hasLifetimePurchase = false;
        pendingProductId = null;
        resetPlanSelection();

        // Passing this activity as the listener routes subscription purchase results to
        // onPurchasesUpdated.
        subscriptionBillingClient = new BillingManager(this, this);
        loadSubscriptionOptions();

        LifetimeBillingListener lifetimeBillingListener = new LifetimeBillingListener(this);
        lifetimeBillingClient = new BillingManager(this, lifetimeBillingListener);
        // The lifetime client is created and connected after the subscription client; each
        // connects independently.
        loadLifetimeOptions();

        if (rd.u(this)) {
            // Set after both clients are created, so any subscription results that arrive later
            // are ignored by updateSubscriptionUi.
            hasLifetimePurchase = true;
            runOnUiThread(new SubscriptionUiUpdater(this, 3));
        }
    }

    /**
     * Unchecks all radios, unselects all cards and drops them to elevation 2, the same resting
     * value highlightSelectedCard uses; clearing the token disables the purchase button.
     */
    public final void resetPlanSelection() {
        radioOne.setChecked(false);
        radioTwo.setChecked(false);
        radioThree.setChecked(false);

        cardOne.setSelected(false);
        cardTwo.setSelected(false);
        cardThree.setSelected(false);

        cardOne.setCardElevation(2);
        cardTwo.setCardElevation(2);
        cardThree.setCardElevation(2);

        selectedOfferToken = null;

        updatePurchaseButton();
    }

    /**
     * Load subscription options from Google Play
     */
    public final void loadSubscriptionOptions() {
        // Connects only when the client is not ready, so repeat calls do not open a second
        // connection; the loading message appears only when a connection actually starts.
        if (!subscriptionBillingClient.isReady()) {
            setLoadingMessage("Loading subscription options...", false);
            subscriptionBillingClient.startConnection(new BillingSetupListener(this, 0));
        }
    }

    /**
     * Load lifetime product options from Google Play
     */
    public final void loadLifetimeOptions() {
        if (!lifetimeBillingClient.isReady()) {
            // Uses tag 2 where the subscription path uses 0; tag 1 is used later for
            // acknowledgements.
            lifetimeBillingClient.startConnection(new BillingSetupListener(this, 2));
        }
    }

    /**
     * Disables and dims all three cards and radios to 0.5 alpha, then calls resetPlanSelection so
     * no stale choice keeps the purchase button enabled.
     */
    public final void disablePurchaseOptions() {
        cardOne.setEnabled(false);
        cardTwo.setEnabled(false);
        cardThree.setEnabled(false);
        radioOne.setEnabled(false);
        radioTwo.setEnabled(false);
        radioThree.setEnabled(false);
        
        cardOne.setAlpha(0.5f);
        cardTwo.setAlpha(0.5f);
        cardThree.setAlpha(0.5f);
        resetPlanSelection();
    }

    /**
     * Launch the Google Play purchase flow for subscriptions
     */
    public final void launchSubscriptionPurchase(ProductDetails productDetails) {
        // Each missing input shows a toast and returns before any billing call is made.
        if (productDetails == null) {
            Toast.makeText(this, "Product details not available", Toast.LENGTH_SHORT).show();
            return;
        }

        List<BasePlanOffer> offerDetails = productDetails.subscriptionOfferDetails;
        if (offerDetails == null || offerDetails.isEmpty()) {
            Toast.makeText(this, "No subscription offer details available", Toast.LENGTH_SHORT).show();
            return;
        }

        // Looks up the offer whose basePlanId equals selectedOfferToken, so callers need that
        // field set; updatePurchaseButton enables the button only while it is non-null.
        BasePlanOffer selectedOfferDetails = null;
        for (BasePlanOffer detail : offerDetails) {
            if (selectedOfferToken.equals(detail.basePlanId)) {
                selectedOfferDetails = detail;
                break;
            }
        }

        if (selectedOfferDetails == null) {
            Toast.makeText(this, "Selected plan not available", Toast.LENGTH_SHORT).show();
            return;
        }

        Oj productParamsBuilder = new Oj(5, false);
        productParamsBuilder.u = productDetails;

        if (productDetails.getOneTimePurchaseOfferDetails() != null) {
            String offerToken = productDetails.getOneTimePurchaseOfferDetails().offerToken;
            if (offerToken != null) {
                productParamsBuilder.v = offerToken;
            }
        }

        String selectedToken = selectedOfferDetails.offerToken;
        productParamsBuilder.v = selectedToken;
        ProductDetails builderDetails = (ProductDetails) productParamsBuilder.u;
        if (builderDetails == null) {
            throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
        }
        // A product that has subscription offers needs a non-null offer token; here that token
        // comes from the matched offer.
        if (builderDetails.subscriptionOfferDetails != null && selectedToken == null) {
            throw new NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.");
        }
        ProductParams productParams = new ProductParams(productParamsBuilder);

        // The single parameter entry is null-checked, wrapped in a one-element immutable list, and
        // then copied into an ArrayList for the builder.
        Object[] elements = {productParams};
        if (elements[0] == null) {
            throw new NullPointerException(new StringBuilder(20).append("at index 0").toString());
        }
        ImmutableList productParamsList = ImmutableListSupport.fromArray(1, elements);

        ParamsBuilder billingFlowParamsBuilder = new ParamsBuilder();
        FlowOptions flowOptions = new FlowOptions(0);
        flowOptions.skuAlternateAllowed = true; // Enable alternative SKUs if needed
        billingFlowParamsBuilder.options = flowOptions;
        billingFlowParamsBuilder.productDetailsParamsList = new ArrayList<>(productParamsList);

        BillingResult billingResult = subscriptionBillingClient.launchBillingFlow(this, billingFlowParamsBuilder.build());
        
        // Only the launch result is checked here; the purchase outcome arrives later in
        // onPurchasesUpdated, the listener this client was built with.
        if (billingResult.responseCode != 0) {
            Log.e("SubscriptionActivity", "Failed to launch billing flow: " + billingResult.debugMessage);
            Toast.makeText(this, "Failed to start the purchase process: " + billingResult.debugMessage, 
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Launch the Google Play purchase flow for lifetime product
     */
    public final void launchLifetimePurchase(ProductDetails productDetails) {
        // Unlike the subscription path, no plan lookup is done; the only token used is the one
        // from the one-time offer, if there is one.
        if (productDetails == null) {
            Toast.makeText(this, "Lifetime product details not available", Toast.LENGTH_SHORT).show();
            return;
        }
        
        ArrayList<ProductParams> productParamsList = new ArrayList<>();
        
        Oj productParamsBuilder = new Oj(5, false);
        productParamsBuilder.u = productDetails;
        if (productDetails.getOneTimePurchaseOfferDetails() != null) {
            String offerToken = productDetails.getOneTimePurchaseOfferDetails().offerToken;
            if (offerToken != null) {
                productParamsBuilder.v = offerToken;
            }
        }
        ProductDetails builderDetails = (ProductDetails) productParamsBuilder.u;
        if (builderDetails == null) {
            throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
        }
        // A product without subscription offers passes even when no token was set.
        if (builderDetails.subscriptionOfferDetails != null && (String) productParamsBuilder.v == null) {
            throw new NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.");
        }
        ProductParams productParams = new ProductParams(productParamsBuilder);
        productParamsList.add(productParams);
        
        ParamsBuilder billingFlowParamsBuilder = new ParamsBuilder();
        FlowOptions flowOptions = new FlowOptions(0);
        flowOptions.skuAlternateAllowed = true; // Enable alternative SKUs
        billingFlowParamsBuilder.options = flowOptions;
        billingFlowParamsBuilder.productDetailsParamsList = new ArrayList<>(productParamsList);
        
        // Launched on the lifetime client, so the result goes to the LifetimeBillingListener given
        // at construction, not to onPurchasesUpdated.
        BillingResult billingResult = lifetimeBillingClient.launchBillingFlow(this, billingFlowParamsBuilder.build());
        
        if (billingResult.responseCode != 0) {
            Log.e("SubscriptionActivity", "Failed to launch lifetime billing flow: " + billingResult.debugMessage);
            Toast.makeText(this, "Failed to start the purchase process: " + billingResult.debugMessage, 
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null client is logged and skipped; otherwise one-time ("inapp") purchases are queried and
     * each call gets a new LifetimeBillingListener.
     */
    public final void queryLifetimePurchases() {
        if (lifetimeBillingClient == null) {
            Log.e("SubscriptionActivity", "Cannot query lifetime purchases - lifetime billing client is null");
            return;
        }
        
        // Query one-time purchases
        QueryParamsBuilder paramsBuilder = new QueryParamsBuilder(1);
        paramsBuilder.value = "inapp";
                
        lifetimeBillingClient.queryPurchasesAsync(paramsBuilder.build(), new LifetimeBillingListener(this));
    }

    /**
     * Shows a status message first, then queries "subs" purchases, whose results go to a new
     * SubscriptionBillingListener.
     */
    public final void querySubscriptionPurchases() {
        if (subscriptionBillingClient == null) {
            Log.e("SubscriptionActivity", "Cannot query purchases - billing client is null");
            return;
        }
        setLoadingMessage("Checking your subscription status...", false);
        
        // Query subscription purchases
        QueryParamsBuilder paramsBuilder = new QueryParamsBuilder(1);
        paramsBuilder.value = "subs";
                
        subscriptionBillingClient.queryPurchasesAsync(paramsBuilder.build(), new SubscriptionBillingListener(this));
    }

    /**
     * Highlight the elevated selected card while unselecting others
     */
    public final void highlightSelectedCard(CardView selectedCard) {
        // Every card is first reset to elevation 2 and unselected, and then only the given card is
        // raised to 8, so just one card stays highlighted.
        cardOne.setCardElevation(2);
        cardTwo.setCardElevation(2);
        cardThree.setCardElevation(2);

        cardOne.setSelected(false);
        cardTwo.setSelected(false);
        cardThree.setSelected(false);

        selectedCard.setCardElevation(8);
        selectedCard.setSelected(true);
    }

    /**
     * Update the purchase button state based on selection
     */
    public final void updatePurchaseButton() {
        // For example, a null token gives a disabled button at 0.5 alpha, and any non-null token
        // gives an enabled button at full alpha.
        boolean isPlanSelected = selectedOfferToken != null;

        purchaseButton.setEnabled(isPlanSelected);
        purchaseButton.setAlpha(isPlanSelected ? 1.0f : 0.5f);
    }

    /**
     * Update UI to reflect subscription status
     */
    public final void updateSubscriptionUi(boolean isSubscribed) {
        // A lifetime purchase takes priority, so subscription results cannot overwrite the
        // lifetime state shown.
        if (hasLifetimePurchase) {
            Log.d("SubscriptionActivity", "Skipping subscription UI update since user has lifetime purchase");
            return;
        }
        
        // Updater variant 1 is used for subscribed and 2 otherwise; runOnUiThread moves the change
        // onto the main thread whichever thread the billing result arrives on.
        runOnUiThread(  isSubscribed ? new SubscriptionUiUpdater(this, 1) : new SubscriptionUiUpdater(this, 2)
        );
    }

    /**
     * Set loading message with minimal UI disruption
     */
    public final void setLoadingMessage(String message, boolean isError) {
        // The message and the error flag are passed to a DeferredTask that runs on the main
        // thread.
        runOnUiThread(new DeferredTask(this, message, isError));
    }

    /**
     * Provide haptic feedback when actions are performed
     */
    public final void vibrateDevice() {
        // Skipped when there is no vibrator service or no hardware; API 26 and above use a 50 ms
        // one-shot effect at the default amplitude, and older versions use the plain 50 ms call.
        if (vibrator != null && vibrator.hasVibrator()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(50);
            }
        }
    }

    /**
     * Handle purchases update from the billing library
     */
    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Purchases are handled only for response code 0 with a non-null list; state 1 is treated
        // as a completed purchase and state 2 as pending, and any other state is ignored.
        if (billingResult.responseCode == 0 &&
                purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == 1) {
                    // The UI is marked as subscribed before acknowledgement is attempted, whatever
                    // the acknowledgement result turns out to be.
                    updateSubscriptionUi(true);

                    // A missing "acknowledged" key defaults to true, so acknowledgement is
                    // requested only when the JSON explicitly says false.
                    boolean isPurchaseAcknowledged = purchase.c.optBoolean("acknowledged", true);
                    if (!isPurchaseAcknowledged) {
                        JSONObject jsonObject = purchase.c;
                        // Reads "token" first, then "purchaseToken" if "token" is missing.
                        String purchaseToken = jsonObject.optString("token", jsonObject.optString("purchaseToken"));
                        
                        if (purchaseToken == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        QueryParamsBuilder paramsBuilder = new QueryParamsBuilder(0);
                        paramsBuilder.value = purchaseToken;

                        // The acknowledgement result goes to BillingSetupListener with tag 1.
                        subscriptionBillingClient.acknowledgePurchase(paramsBuilder,
                                new BillingSetupListener(this, 1));
                    } else {
                        // An already acknowledged purchase goes straight to updater variant 4.
                        runOnUiThread(new SubscriptionUiUpdater(this, 4));
                    }
                } else if (purchase.getPurchaseState() == 2) {
                    Log.d("SubscriptionActivity", "Purchase is pending. Please complete the transaction.");
                    Toast.makeText(this, "Purchase is pending. Please complete the transaction.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else if (billingResult.responseCode == 1) {
            // A cancel (code 1) is only logged; the user is shown no message.
            Log.d("SubscriptionActivity", "User canceled the purchase");
        } else {
            Log.e("SubscriptionActivity", "Purchase failed: " + billingResult.debugMessage);
        }
    }

    /**
     * Log details about a purchase for debugging
     */
    public static void logPurchaseDetails(Purchase purchase) {
        // Logs products, state, auto-renew, acknowledgement and purchase time; an empty order id
        // is printed as null, and the raw JSON is cut to its first 100 characters plus "...", so a
        // 250-character string logs 100 characters.
        Log.d("SubscriptionActivity", "Purchase details:");
        Log.d("SubscriptionActivity", "  Products: " + purchase.getProducts());
        Log.d("SubscriptionActivity", "  Purchase state: " + purchase.getPurchaseState());
        
        // Read fields from the parsed purchase JSON
        JSONObject jsonObject = purchase.c;
        
        Log.d("SubscriptionActivity", "  Is auto-renewing: " + jsonObject.optBoolean("autoRenewing"));
        Log.d("SubscriptionActivity", "  Is acknowledged: " + jsonObject.optBoolean("acknowledged", true));
        Log.d("SubscriptionActivity", "  Purchase time: " + jsonObject.optLong("purchaseTime"));
        
        String orderId = jsonObject.optString("orderId");
        Log.d("SubscriptionActivity", "  Order ID: " + (TextUtils.isEmpty(orderId) ? null : orderId));
        
        // Log the original JSON for debugging
        String originalJson = purchase.a;
        Log.d("SubscriptionActivity", "  Original JSON (truncated): " + 
              (originalJson.length() > 100 ? originalJson.substring(0, 100) + "..." : originalJson));
    }

    @Override
    public final void onDestroy() {
        // The parent onDestroy runs first, then each client that exists is closed.
        super.onDestroy();
        if (subscriptionBillingClient != null) {
            subscriptionBillingClient.close();
        }
        if (lifetimeBillingClient != null) {
            lifetimeBillingClient.close();
        }
    }
    
    @Override
    public final void onResume() {
        super.onResume();
        // Both purchase types are re-queried on every resume, so status changes made while away
        // from the screen are picked up on return.
        querySubscriptionPurchases();
        queryLifetimePurchases();
    }
}
