// Stand-in for an IAB Open Measurement (OM) SDK singleton (renamed o6.b_2); the real SDK is not served by
// any registry. Only the members that app.sdk.SdkController calls; they do nothing.
package o6;

import android.content.Context;

public final class b_2 {
    private static final b_2 INSTANCE = new b_2();

    public static b_2 a() {
        return INSTANCE;
    }

    public void b(Context context) {
    }
}
