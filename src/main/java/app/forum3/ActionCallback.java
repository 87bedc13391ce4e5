/*
 * Two-method callback: ForumThreadsAdapter calls onRetry when a load begins and onCancel when it
 * ends.
 */
package app.forum3;

public interface ActionCallback {
    void onRetry();

    void onCancel();
}
