// Stand-in for the IAB Open Measurement (OM) SDK's unified SDK config (renamed o6.f_2); the real SDK is
// not served by any registry. Only the members that app.sdk.SdkController calls; they do nothing.
package o6;

import android.content.Context;

public final class f_2 {
    private static final f_2 INSTANCE = new f_2();

    public static f_2 c() {
        return INSTANCE;
    }

    public void d(Context context) {
    }
}
