/*
 * Activity subclass that only stores a preference name and a context object, and its constructor
 * rejects null for either.
 */
package app.util;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

public final class PrefActivity extends Activity {

    private Object context;

    private String prefName;

    public PrefActivity(String prefName, Object context) {
        Intrinsics.checkNotNullParameter(prefName, "pref");
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.prefName = prefName;
    }
}
