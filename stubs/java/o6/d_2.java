// Stand-in for an IAB Open Measurement (OM) SDK singleton (renamed o6.d_2); the real SDK is not served by
// any registry. Only the members that app.sdk.SdkController calls; they do nothing.
package o6;

import android.content.Context;

public final class d_2 {
    private static final d_2 INSTANCE = new d_2();

    public static d_2 a() {
        return INSTANCE;
    }

    public void b(Context context) {
    }
}
