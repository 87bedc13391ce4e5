package app.forum2;

import android.graphics.Bitmap;

/**
 * Mutable holder for one thread row. Fields stay null, 0 or false until their setters run.
 */
public final class ForumThread
{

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

    /**
     * The bitmap is held by reference, so recycling it elsewhere also makes it unusable here.
     */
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

    public ForumThread()
    {
    }


}
