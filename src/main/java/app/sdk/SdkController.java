/*
 * Runs one-time library setup. initialize first hands the context to a check that carries a
 * not-null message. On the first call only, it sets the flag before making four setup calls in a
 * fixed order, so any later call skips the setup.
 */
package app.sdk;

import android.content.Context;

import o6.f_2;

public class SdkController {

  private boolean initialized;

  private void validateContext(final Context context) {
    q6.e_2.b(context, "Application Context cannot be null");
  }

  String getVersion() {
    return "1.3.4-Mopub";
  }

   void initialize(final Context context) {
    validateContext(context);
    if (!isInitialized()) {
      setInitialized(true);

      final f_2 unifiedSdkConfig = f_2.c();
      unifiedSdkConfig.d(context);
      o6.b_2.a().b(context);
      q6.b_2.c(context);

      o6.d_2.a().b(context);
    }
  }


  void setInitialized(final boolean initialized) {
    this.initialized = initialized;
  }

  boolean isInitialized() {
    return initialized;
  }

}
