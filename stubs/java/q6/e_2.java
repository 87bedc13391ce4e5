// Stand-in for the IAB Open Measurement (OM) SDK's argument checks (renamed q6.e_2); the real SDK is not
// served by any registry. Only the member that app.sdk.SdkController calls.
package q6;

public final class e_2 {
    public static void b(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }
}
