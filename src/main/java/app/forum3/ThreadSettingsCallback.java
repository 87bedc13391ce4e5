/*
 * A single no-argument callback that listeners implement to react when rows appear.
 */
package app.forum3;

public interface ThreadSettingsCallback {
    /**
     * Called when the thread list has rows to show.
     */
    void onItemsAvailable();
}
