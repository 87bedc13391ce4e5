/*
 * A value object for one conversation row. Every field except userStatus is fixed at construction,
 * and identity rests on userId alone, so collections treat rows for the same user as one.
 */
package models;

import java.util.Date;

/**
 * One row of the conversation list: the other user and the newest message exchanged with them.
 * Two conversations are equal when they are with the same user.
 */
public class Conversation {
    private int userId;
    private String userName;
    private String imageUrl;
    private Date date;
    private String message;
    private int type;
    private int unreadCount;
    /**
     * Stays -1 until setUserStatus is called; the constructor never sets it.
     */
    private int userStatus = -1;

    public Conversation(int userId, String userName, String imageUrl, Date date, String message, int type, int unreadCount) {
        this.userId = userId;
        this.userName = userName;
        this.imageUrl = imageUrl;
        this.date = date;
        this.message = message;
        this.type = type;
        this.unreadCount = unreadCount;
    }

    public int getUserId() { return userId; }
    public String getUserName() { return userName; }
    public String getImageUrl() { return imageUrl; }
    public Date getDate() { return date; }
    public String getMessage() { return message; }
    public int getType() { return type; }
    public int getUnreadCount() { return unreadCount; }
    public int getUserStatus() { return userStatus; }
    public void setUserStatus(int userStatus) { this.userStatus = userStatus; }

    @Override
    public boolean equals(Object o) {
        // Compares userId only. Two rows for user 7 with different messages or dates are equal, so
        // a HashSet keeps just the first one added.
        return o instanceof Conversation && ((Conversation) o).userId == userId;
    }

    @Override
    public int hashCode() {
        // The userId itself, so rows that are equal always share a hash bucket.
        return userId;
    }
}
