// Stand-in for an IAB Open Measurement (OM) SDK utility (renamed q6.b_2); the real SDK is not served by
// any registry. Only the member that app.sdk.SdkController calls; it does nothing.
package q6;

import android.content.Context;

public final class b_2 {
    public static void c(Context context) {
    }
}
