package app.util;

import android.app.Activity;

import ka.Intrinsics;

public final class PrefActivity extends Activity {

    private Object context;

    private String prefName;

    /**
     * Both arguments are stored exactly as given; context is kept only as a plain Object.
     */
    public PrefActivity(String prefName, Object context) {
        Intrinsics.f(prefName, "pref");
        Intrinsics.f(context, "context");
        this.context = context;
        this.prefName = prefName;
    }
}
