// Stand-in for Play Billing 5+ (billing 5+ is not served here; the served 4.0.0 lacks ProductDetails).
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {
    private String purchaseToken;

    private AcknowledgePurchaseParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static final class Builder {
        private final AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * Play Billing throws on a missing purchase token; this stub does not.
         */
        public AcknowledgePurchaseParams build() {
            return params;
        }
    }
}
