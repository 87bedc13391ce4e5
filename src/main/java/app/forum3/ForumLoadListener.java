/*
 * Callback that receives a loaded forum's id, reply count, title, image URL, theme and several
 * layout margins in one call.
 */
package app.forum3;

public interface ForumLoadListener {



    void onForumLoaded(int forumId, int replyCount, int appBarMargin, String forumTitle, String forumImageUrl, int imageTopMargin,
                       int forumTheme, int introContentNumber, int flatTopMargin);
}
