/*
 * Single callback, onReset, that takes no arguments and returns nothing.
 */
package app.forum3;

public interface ResetCallback {
    void onReset();
}
