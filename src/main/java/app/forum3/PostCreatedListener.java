/*
 * Callback that receives a new post's forum intro, forum id, theme and two theme values.
 */
package app.forum3;

public interface PostCreatedListener {
    void onPostCreated(String forumIntro, int forumId, String theme, int forumTheme, int forumThemeSecond) ;

}
