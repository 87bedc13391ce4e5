// Stand-in for Play Core 1.x's Task (com.google.android.play:core 1.x is not served here; the served
// review 2.0.1 uses the gms Task instead).
package com.google.android.play.core.tasks;

public abstract class Task<ResultT> {
    public abstract boolean isSuccessful();

    public abstract ResultT getResult();

    public abstract Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener);
}
