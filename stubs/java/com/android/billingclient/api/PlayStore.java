// Stand-in for the Play Store side of Play Billing (no store can be reached here); not a class of
// the billing library. One store per application: its catalog prices and the account's purchases.
// It starts unpaid: no purchases, and every product costs 0 EUR. Only a test's own call sets a
// price, or the purchase with which the next purchase flow ends (else the flow is cancelled).
package com.android.billingclient.api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class PlayStore {
    private static final Map<Context, PlayStore> stores = new WeakHashMap<>();

    private final Map<String, Long> prices = new HashMap<>();
    private final Map<String, String> currencies = new HashMap<>();
    /** Purchase to product type. */
    private final Map<Purchase, String> owned = new LinkedHashMap<>();
    private Purchase next;

    private PlayStore() {
    }

    public static synchronized PlayStore get(Context context) {
        PlayStore store = stores.get(context.getApplicationContext());
        if (store == null) {
            stores.put(context.getApplicationContext(), store = new PlayStore());
        }
        return store;
    }

    public synchronized void setPrice(String productId, long priceAmountMicros, String currencyCode) {
        prices.put(productId, priceAmountMicros);
        currencies.put(productId, currencyCode);
    }

    public synchronized void setNextPurchase(Purchase purchase) {
        next = purchase;
    }

    synchronized ProductDetails details(QueryProductDetailsParams.Product product) {
        Long price = prices.get(product.productId);
        // Any id gets details, even one never priced or listed, while the Play Store leaves out
        // products it does not know.
        return new ProductDetails(product.productId, product.productType, price == null ? 0 : price,
                price == null ? "EUR" : currencies.get(product.productId));
    }

    /** Ends a purchase flow: the purchase a test set, now owned, or null when the user cancels. */
    synchronized Purchase buy(String productType) {
        Purchase bought = next;
        next = null;
        if (bought != null) {
            owned.put(bought, productType);
        }
        return bought;
    }

    synchronized List<Purchase> purchases(String productType) {
        List<Purchase> list = new ArrayList<>();
        for (Map.Entry<Purchase, String> e : owned.entrySet()) {
            if (e.getValue().equals(productType)) {
                list.add(e.getKey());
            }
        }
        return list;
    }

    synchronized boolean acknowledge(String purchaseToken) {
        for (Purchase p : owned.keySet()) {
            if (p.getPurchaseToken().equals(purchaseToken)) {
                try {
                    String json = new JSONObject(p.getOriginalJson()).put("acknowledged", true).toString();
                    // Because remove runs before put, the acknowledged copy is moved to the end of
                    // owned, so purchases() lists it after the others.
                    owned.put(new Purchase(json, p.getSignature()), owned.remove(p));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                return true;
            }
        }
        return false;
    }
}
