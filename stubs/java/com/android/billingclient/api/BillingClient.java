// Stand-in for Play Billing 5+ (billing 5+ is not served here; the served 4.0.0 lacks ProductDetails).
// It talks to the PlayStore stand-in of the application, which answers unpaid, and calls every
// listener on the main thread, as the real client does.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    private final PlayStore store;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.store = PlayStore.get(context);
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    private static BillingResult result(int responseCode) {
        return new BillingResult(responseCode, "");
    }

    /**
     * Setup always ends with OK on a later main-loop turn and onBillingServiceDisconnected is
     * never called, unlike Play Billing, where binding to the service can fail or drop.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        // Only the subscriptions feature is reported as supported, whatever the device, while Play
        // Billing asks the installed Play Store.
        return result("subscriptions".equals(feature) ? BillingResponseCode.OK : BillingResponseCode.FEATURE_NOT_SUPPORTED);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> list = new ArrayList<>();
        if (ready) {
            for (QueryProductDetailsParams.Product product : params.productList) {
                list.add(store.details(product));
            }
        }
        BillingResult result = result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
        main.post(() -> responseListener.onProductDetailsResponse(result, list));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> list = ready ? store.purchases(params.productType) : new ArrayList<>();
        BillingResult result = result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
        main.post(() -> responseListener.onQueryPurchasesResponse(result, list));
    }

    /** Shows nothing; the flow ends with the purchase a test set on the PlayStore, else cancelled. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        BillingFlowParams.ProductDetailsParams item = params.productDetailsParamsList.get(0);
        List<ProductDetails.SubscriptionOfferDetails> offers = item.productDetails.getSubscriptionOfferDetails();
        if (offers != null && !offers.get(0).getOfferToken().equals(item.offerToken)) {
            return result(BillingResponseCode.DEVELOPER_ERROR);
        }
        Purchase bought = store.buy(item.productDetails.productType);
        main.post(() -> listener.onPurchasesUpdated(
                result(bought == null ? BillingResponseCode.USER_CANCELED : BillingResponseCode.OK),
                bought == null ? null : Collections.singletonList(bought)));
        return result(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        BillingResult result = result(!ready ? BillingResponseCode.SERVICE_DISCONNECTED
                : store.acknowledge(params.getPurchaseToken()) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    public @interface BillingResponseCode {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ITEM_NOT_OWNED = 8;
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        /**
         * Does nothing here, whereas Play Billing's build() throws unless pending purchases were
         * enabled; this stub's build() checks nothing.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
