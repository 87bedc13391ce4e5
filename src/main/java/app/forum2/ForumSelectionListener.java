/*
 * Callback interface whose single method receives an ApiError on forum selection.
 */
package app.forum2;

import errors.ApiError;

public interface ForumSelectionListener
{
	void onForumSelected(ApiError error);
}
