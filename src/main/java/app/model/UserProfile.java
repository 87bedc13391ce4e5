/*
 * Mutable bean for one user, filled field by field through setters with no validation, so values
 * absent from a reply stay at 0, false or null. Age, distance and distance unit are held as
 * strings, so any formatting is left to the caller. friendStatus has no getter and is exposed only
 * through the two boolean checks.
 */
package app.model;

import app.api2.ApiClient;

import java.util.ArrayList;
import java.util.Date;

/**
 * A user as read by getProfilInfo, getUsers, getFriends and getSearchResults. friendStatus is the
 * server's "friend" value: 1 requested, 2 friends.
 */
public class UserProfile {
    private int userId;
    private String username;
    private String headline;
    private String age;
    private String city;
    private int onlineStatus;
    private String picId;
    /**
     * Null until set; no parsing happens here.
     */
    private Date lastActiveDate;
    private int countryId;
    private int stateId;
    /**
     * idCardStatus is kept as an int whose values are not checked here.
     */
    private int idCardStatus;
    private String displayName;
    /**
     * Both flags default to false until a setter runs.
     */
    private boolean favorite;
    private boolean blocked;
    /**
     * With the default 0, or any value other than 1 and 2, both isFriendRequested and isFriend
     * return false; the two can never both be true.
     */
    private int friendStatus;
    /**
     * distance and distanceUnit are separate strings, so a reader joins them itself, e.g. "5" and
     * "km".
     */
    private String distance;
    private String distanceUnit;
    /**
     * Each entry is an ApiClient.Param name/value pair; the setter stores the list by reference
     * and the getter returns that same list.
     */
    private ArrayList<ApiClient.Param> fields;
    /**
     * Held by reference in the same way as fields; null until set.
     */
    private ArrayList<String> pictureIds;

    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getHeadline() { return headline; }
    public void setHeadline(String headline) { this.headline = headline; }
    public String getAge() { return age; }
    public void setAge(String age) { this.age = age; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public int getOnlineStatus() { return onlineStatus; }
    public void setOnlineStatus(int onlineStatus) { this.onlineStatus = onlineStatus; }
    public String getPicId() { return picId; }
    public void setPicId(String picId) { this.picId = picId; }
    public Date getLastActiveDate() { return lastActiveDate; }
    public void setLastActiveDate(Date lastActiveDate) { this.lastActiveDate = lastActiveDate; }
    public int getCountryId() { return countryId; }
    public void setCountryId(int countryId) { this.countryId = countryId; }
    public int getStateId() { return stateId; }
    public void setStateId(int stateId) { this.stateId = stateId; }
    public int getIdCardStatus() { return idCardStatus; }
    public void setIdCardStatus(int idCardStatus) { this.idCardStatus = idCardStatus; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public boolean isFavorite() { return favorite; }
    public void setFavorite(boolean favorite) { this.favorite = favorite; }
    public boolean isBlocked() { return blocked; }
    public void setBlocked(boolean blocked) { this.blocked = blocked; }
    public void setFriendStatus(int friendStatus) { this.friendStatus = friendStatus; }
    public boolean isFriendRequested() { return friendStatus == 1; }
    public boolean isFriend() { return friendStatus == 2; }
    public String getDistance() { return distance; }
    public void setDistance(String distance) { this.distance = distance; }
    public String getDistanceUnit() { return distanceUnit; }
    public void setDistanceUnit(String distanceUnit) { this.distanceUnit = distanceUnit; }
    public ArrayList<ApiClient.Param> getFields() { return fields; }
    public void setFields(ArrayList<ApiClient.Param> fields) { this.fields = fields; }
    public ArrayList<String> getPictureIds() { return pictureIds; }
    public void setPictureIds(ArrayList<String> pictureIds) { this.pictureIds = pictureIds; }
}
