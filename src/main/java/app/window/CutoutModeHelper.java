/*
 * Copies the given display-cutout mode into a window's LayoutParams without changing or checking
 * it.
 */
package app.window;

import android.view.WindowManager;

public final class CutoutModeHelper {
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams params, int layoutInDisplayCutoutMode) {
        params.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
    }
}
