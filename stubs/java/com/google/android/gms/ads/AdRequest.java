// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads is not served here; ad
// services are not rebuilt).
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
