/*
 * Single callback, onDone, that takes no arguments and returns nothing.
 */
package app.forum3;

public interface DoneCallback {

    void onDone();


}
