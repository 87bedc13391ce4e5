/*
 * Mutable holder for one message, with a no-argument constructor and a getter/setter pair per
 * field. It does no parsing or checking, so every field stays at 0 or null until its setter is
 * called, and values are stored exactly as passed.
 */
package app.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Date;

/**
 * One chat message as read by getMessages. direction is the folder: -1 inbox, -2 outbox.
 */
public class Message2 {
    private int id;
    private int userId;
    private String userName;
    private String avatarPath;
    /**
     * Null until setDate runs; no time zone or format is applied here.
     */
    private Date date;
    /**
     * readStatus and status are plain ints whose values this class never checks.
     */
    private int readStatus;
    private int status;
    private String text;
    private int direction;
    private int type;
    private int replyId;
    /**
     * Kept as the raw org.json array and object, not converted, so readers walk the JSON
     * themselves and see any later change made through another reference.
     */
    private JSONArray pictures;
    private JSONObject location;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getAvatarPath() { return avatarPath; }
    public void setAvatarPath(String avatarPath) { this.avatarPath = avatarPath; }
    public Date getDate() { return date; }
    public void setDate(Date date) { this.date = date; }
    public int getReadStatus() { return readStatus; }
    public void setReadStatus(int readStatus) { this.readStatus = readStatus; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public int getDirection() { return direction; }
    public void setDirection(int direction) { this.direction = direction; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getReplyId() { return replyId; }
    public void setReplyId(int replyId) { this.replyId = replyId; }
    public JSONArray getPictures() { return pictures; }
    public void setPictures(JSONArray pictures) { this.pictures = pictures; }
    public JSONObject getLocation() { return location; }
    public void setLocation(JSONObject location) { this.location = location; }
}
