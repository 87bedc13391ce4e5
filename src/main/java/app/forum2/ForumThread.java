/*
 * Plain mutable bean holding one list entry's data: a thread's id, title, author, page count,
 * image, link, last post date and list position, plus a second field set describing a nearby user.
 * The accessors only read or assign fields; nothing is validated or derived. Until set, ints are
 * 0, booleans false, and strings and bitmaps null.
 */
package app.forum2;

import android.graphics.Bitmap;

public final class ForumThread
{

    /**
     * The URL is kept apart from the decoded image bitmap; setting one does not change the other.
     */
    private String imageUrl;

    public final int getPageCount()
    {
        return pageCount;
    }

    public final String getAuthor()
    {
        return author;
    }

    public final int getId()
    {
        return id;
    }

    public final Bitmap getImage()
    {
        return image;
    }

    public final String getTitle()
    {
        return title;
    }

    public final void setLink(String s)
    {
        link = s;
    }

    public final void setImageUrl(String s)
    {
        imageUrl = s;
    }

    public final void setLastPostDate(String s)
    {
        lastPostDate = s;
    }

    public final void setSelected(boolean flag)
    {
        selected = flag;
    }

    public final void setPageCount(int i)
    {
        pageCount = i;
    }

    public final void setOffset(int i)
    {
        offset = i;
    }

    public final void setAuthor(String s)
    {
        author = s;
    }

    public final void setPosition(int i)
    {
        position = i;
    }

    public final void setId(int i)
    {
        id = i;
    }

    public final void setImage(Bitmap bitmap)
    {
        image = bitmap;
    }

    public final void setTitle(String s)
    {
        title = s;
    }

    /**
     * offset and position are stored as given, with no range check.
     */
    private int offset;
    private boolean selected;
    private String author;
    private int id;
    private String link;
    private String lastPostDate;
    private String title;
    private int pageCount;
    private int position;
    private Bitmap image;

    // nearby user (getSpatial)
    private int userId;
    private String username;
    private String headline;
    private int onlineStatus;
    private String picId;
    private String distance;
    private String distanceUnit;
    /**
     * previewImage is a separate bitmap from the thread image; the two are never synced.
     */
    private Bitmap previewImage;
    /**
     * online and onlineStatus are independent fields; setting either leaves the other unchanged.
     */
    private boolean online;
    private int screenWidth;
    /**
     * screenWidth and screenX are only stored here; nothing in this class computes or checks them.
     */
    private int screenX;

    public final int getUserId()
    {
        return userId;
    }

    public final void setUserId(int i)
    {
        userId = i;
    }

    public final String getUsername()
    {
        return username;
    }

    public final void setUsername(String s)
    {
        username = s;
    }

    public final void setHeadline(String s)
    {
        headline = s;
    }

    public final int getOnlineStatus()
    {
        return onlineStatus;
    }

    public final void setOnlineStatus(int i)
    {
        onlineStatus = i;
    }

    public final String getPicId()
    {
        return picId;
    }

    public final void setPicId(String s)
    {
        picId = s;
    }

    public final void setDistance(String s)
    {
        distance = s;
    }

    public final void setDistanceUnit(String s)
    {
        distanceUnit = s;
    }

    public final Bitmap getPreviewImage()
    {
        return previewImage;
    }

    public final void setPreviewImage(Bitmap bitmap)
    {
        previewImage = bitmap;
    }

    public final boolean isOnline()
    {
        return online;
    }

    public final void setOnline(boolean flag)
    {
        online = flag;
    }

    public final int getScreenWidth()
    {
        return screenWidth;
    }

    public final void setScreenWidth(int i)
    {
        screenWidth = i;
    }

    public final int getScreenX()
    {
        return screenX;
    }

    public final void setScreenX(int i)
    {
        screenX = i;
    }

    /**
     * Leaves every field at its Java default.
     */
    public ForumThread()
    {
    }


}
