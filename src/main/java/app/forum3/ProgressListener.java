/*
 * Callback that reports progress as a current value out of a maximum.
 */
package app.forum3;

public interface ProgressListener {
    void onProgressChanged(int progress, int max);


}
