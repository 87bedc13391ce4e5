/*
 * Static entry point that shares one SdkController; initialize always passes the application
 * context, not the caller's own context.
 */
package app.sdk;

import android.content.Context;

public final class SdkInitializer {

  private static SdkController controller = new SdkController();

  public static void initialize(final Context context) {
    controller.initialize(context.getApplicationContext());
  }

  public static String getVersion() {
    return controller.getVersion();

  }

  public static boolean isInitialized() {
    return controller.isInitialized();
  }
}
