/*
 * Keeps a per-login copy of messages in SQLite and reads localized country and state names from
 * the same database. Message queries and updates filter on an owner string from the application's
 * session key, so rows of different logins share one table without mixing. getConversations is the
 * one method that takes the owner from its caller. Lookups pick a locale column at call time and
 * splice its name into the SQL text. One instance is kept per application context and handed out
 * by getInstance.
 */
package app.api2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.Message2;

import com.velvetia.android.VelvetiaApp;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import models.Conversation;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's local store on the database of CountryDatabaseHelper: the messages of the logged-in
 * user (rows of the Messages table whose ownerID is the login's uid, VelvetiaApp.sessionKey), and
 * the country and state lookups in the language of the device. One instance per application.
 */
public class MessageRepository {
    private static MessageRepository instance;
    /**
     * Each entry names a column of the countries and states tables. column() returns only one of
     * these strings, and that string is put straight into the SQL text.
     */
    private static final String[] LOCALES = {"en_US", "de_DE", "zh_CN", "fr_FR", "es_US", "pt_PT", "ko_KR", "it_IT",
            "ru_RU", "nl_NL", "cs_CZ", "pl_PL", "th_TH", "pt_BR", "es_ES"};

    private final Context context;
    private final CountryDatabaseHelper helper;

    private MessageRepository(Context context) {
        this.context = context;
        this.helper = new CountryDatabaseHelper(context);
    }

    public static synchronized MessageRepository getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context rebuilds the instance, which also opens a new
        // CountryDatabaseHelper.
        if (instance == null || instance.context != app)
            instance = new MessageRepository(app);
        return instance;
    }

    private String owner() {
        // The context here is always the application context from getInstance. Its session key, as
        // text, is the ownerID value.
        return String.valueOf(((VelvetiaApp) context).getSessionKey());
    }

    private int queryInt(String sql, String... args) {
        Cursor c = helper.getReadableDatabase().rawQuery(sql, args);
        try {
            // Returns -1 both when no row comes back and when the first column is NULL, which is
            // what MAX gives over no matching rows. COUNT(*) is never NULL, so count queries
            // return 0 rather than -1.
            return c.moveToFirst() && !c.isNull(0) ? c.getInt(0) : -1;
        } finally {
            c.close();
        }
    }

    /** The newest stored inbox message id, -1 when there is none. */
    public int getLastInboxMessageId() {
        return queryInt("SELECT MAX(_id) FROM Messages WHERE ownerID = ? AND messageType = -1", owner());
    }

    public int getLastOutboxMessageId() {
        // messageType -2 marks sent messages and -1 marks received ones.
        return queryInt("SELECT MAX(_id) FROM Messages WHERE ownerID = ? AND messageType = -2", owner());
    }

    public void addMessages(ArrayList<Message2> messages) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String owner = owner();
        // One transaction covers the whole batch: either all rows land, or, if an insert throws,
        // none do.
        db.beginTransaction();
        try {
            for (Message2 m : messages) {
                ContentValues v = new ContentValues();
                v.put("_id", m.getId());
                v.put("userId", m.getUserId());
                v.put("username", m.getUserName());
                v.put("picId", m.getAvatarPath());
                // A missing date is stored as 0 and reads back from getMessages as the epoch, not
                // null.
                v.put("date", m.getDate() == null ? 0 : m.getDate().getTime());
                v.put("isRead", m.getReadStatus());
                v.put("mailinfo", m.getStatus());
                v.put("text", m.getText());
                v.put("messageType", m.getDirection());
                // Pictures and location are stored as their JSON text and parsed back in
                // getMessages; null stays NULL.
                v.put("includedPictures", m.getPictures() == null ? null : m.getPictures().toString());
                v.put("ownerID", owner);
                v.put("location", m.getLocation() == null ? null : m.getLocation().toString());
                v.put("messageTypeNew", m.getType());
                v.put("messageReplyId", m.getReplyId());
                // CONFLICT_REPLACE replaces a message whose _id is already stored, so storing the
                // same id twice keeps one row with the later values.
                db.insertWithOnConflict("Messages", null, v, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * One conversation per other user, newest first, each with its newest message and the number
     * of unread received messages.
     */
    public ArrayList<Conversation> getConversations(String owner, int offset, int limit) {
        ArrayList<Conversation> result = new ArrayList<>();
        // The correlated subquery keeps only each user's row with the highest _id. For example,
        // rows 5 and 9 from user 7 and row 8 from user 3 yield two conversations: row 9, then row
        // 8. The inner COUNT adds each user's unread received messages. Limit and offset are bound
        // as text.
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT m.userId, m.username, m.picId, m.date, m.text, m.messageTypeNew, "
                + "(SELECT COUNT(*) FROM Messages u WHERE u.ownerID = m.ownerID AND u.userId = m.userId AND u.messageType = -1 AND u.isRead = 0) "
                + "FROM Messages m WHERE m.ownerID = ? AND m._id = (SELECT MAX(n._id) FROM Messages n WHERE n.ownerID = m.ownerID AND n.userId = m.userId) "
                + "ORDER BY m._id DESC LIMIT ? OFFSET ?", new String[] {String.valueOf(owner), String.valueOf(limit), String.valueOf(offset)});
        try {
            while (c.moveToNext())
                result.add(new Conversation(c.getInt(0), c.getString(1), c.getString(2), new Date(c.getLong(3)), c.getString(4), c.getInt(5), c.getInt(6)));
        } finally {
            c.close();
        }
        return result;
    }

    /** The messages exchanged with one user, newest first. */
    public ArrayList<Message2> getMessages(int userId, int offset, int limit) {
        ArrayList<Message2> result = new ArrayList<>();
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT _id, userId, username, picId, date, isRead, mailinfo, text, messageType, "
                + "includedPictures, location, messageTypeNew, messageReplyId FROM Messages WHERE ownerID = ? AND userId = ? "
                + "ORDER BY _id DESC LIMIT ? OFFSET ?", new String[] {owner(), String.valueOf(userId), String.valueOf(limit), String.valueOf(offset)});
        try {
            while (c.moveToNext()) {
                Message2 m = new Message2();
                m.setId(c.getInt(0));
                m.setUserId(c.getInt(1));
                m.setUserName(c.getString(2));
                m.setAvatarPath(c.getString(3));
                m.setDate(new Date(c.getLong(4)));
                m.setReadStatus(c.getInt(5));
                m.setStatus(c.getInt(6));
                m.setText(c.getString(7));
                m.setDirection(c.getInt(8));
                // NULL columns give null. Stored text that is not valid JSON surfaces as an
                // IllegalStateException from the catch below.
                m.setPictures(c.isNull(9) ? null : new JSONArray(c.getString(9)));
                m.setLocation(c.isNull(10) ? null : new JSONObject(c.getString(10)));
                m.setType(c.getInt(11));
                m.setReplyId(c.getInt(12));
                result.add(m);
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return result;
    }

    public void setMessagesRead(ArrayList<Integer> messageIds) {
        // Runs one UPDATE per id, outside any transaction. An id not stored for this owner changes
        // nothing.
        for (Integer id : messageIds)
            helper.getWritableDatabase().execSQL("UPDATE Messages SET isRead = 1 WHERE ownerID = ? AND _id = ?", new Object[] {owner(), id});
    }

    /** Marks every received message read but those in unreadIds. */
    public void markMessagesReadExcept(ArrayList<Integer> unreadIds) {
        StringBuilder sql = new StringBuilder("UPDATE Messages SET isRead = 1 WHERE ownerID = ? AND messageType = -1 AND _id NOT IN (");
        ArrayList<Object> args = new ArrayList<>();
        args.add(owner());
        for (Integer id : unreadIds) {
            // args already holds the owner, so the first id gets ? and later ones get ,?. For [4,
            // 9] the SQL ends NOT IN (?,?) with the arguments owner, 4, 9.
            sql.append(args.size() > 1 ? ",?" : "?");
            args.add(id);
        }
        helper.getWritableDatabase().execSQL(sql.append(")").toString(), args.toArray());
    }

    /** The number of unread messages received from one user. */
    public int getUnreadCount(int userId) {
        return queryInt("SELECT COUNT(*) FROM Messages WHERE ownerID = ? AND userId = ? AND messageType = -1 AND isRead = 0",
                owner(), String.valueOf(userId));
    }

    public ArrayList<Integer> getMessageIdsForUser(int userId) {
        ArrayList<Integer> result = new ArrayList<>();
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT _id FROM Messages WHERE ownerID = ? AND userId = ?",
                new String[] {owner(), String.valueOf(userId)});
        try {
            while (c.moveToNext())
                result.add(c.getInt(0));
        } finally {
            c.close();
        }
        return result;
    }

    public void deleteMessage(int messageId) {
        // Filtering on the owner as well means an id stored only for another login is not removed.
        helper.getWritableDatabase().delete("Messages", "ownerID = ? AND _id = ?", new String[] {owner(), String.valueOf(messageId)});
    }

    public void deleteMessagesForUser(int userId) {
        helper.getWritableDatabase().delete("Messages", "ownerID = ? AND userId = ?", new String[] {owner(), String.valueOf(userId)});
    }

    /** A friendship request that was accepted becomes a plain message, so it offers no button. */
    public void acceptFriendshipMessage(int messageId) {
        helper.getWritableDatabase().execSQL("UPDATE Messages SET messageTypeNew = 0 WHERE ownerID = ? AND _id = ?", new Object[] {owner(), messageId});
    }

    /** The locale column of the countries and states tables for the device language, else en_US. */
    private String column() {
        Locale locale = Locale.getDefault();
        for (String l : LOCALES)
            if (l.equals(locale.toString()))
                return l;
        // Otherwise takes the first entry with the same language. pt_AO gives pt_PT and es_MX
        // gives es_US, because those come first in LOCALES. A tag such as zh_CN_#Hans matches here
        // as zh_CN.
        for (String l : LOCALES)
            if (l.startsWith(locale.getLanguage() + "_"))
                return l;
        return "en_US";
    }

    private ArrayList<String> names(String sql, String... args) {
        ArrayList<String> result = new ArrayList<>();
        Cursor c = helper.getReadableDatabase().rawQuery(sql, args);
        try {
            while (c.moveToNext())
                result.add(c.getString(0));
        } finally {
            c.close();
        }
        return result;
    }

    public ArrayList<Country> getCountries() {
        ArrayList<Country> result = new ArrayList<>();
        // Country takes the name from column 1 and the id from column 0. Rows are sorted by the
        // localized name.
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT _id, " + column() + " FROM countries ORDER BY " + column(), null);
        try {
            while (c.moveToNext())
                result.add(new Country(c.getString(1), c.getInt(0)));
        } finally {
            c.close();
        }
        return result;
    }

    public ArrayList<String> getStates() {
        return names("SELECT " + column() + " FROM states ORDER BY " + column());
    }

    public ArrayList<String> getStatesForCountry(int countryId) {
        return names("SELECT " + column() + " FROM states WHERE countryId = ? ORDER BY " + column(), String.valueOf(countryId));
    }

    public String getStateName(int stateId) {
        ArrayList<String> result = names("SELECT " + column() + " FROM states WHERE _id = ?", String.valueOf(stateId));
        // Returns null when no state has that id.
        return result.isEmpty() ? null : result.get(0);
    }

    public int getStateId(String name) {
        // Returns -1 when no state has that name in the current locale column. A name in another
        // language is not found.
        return queryInt("SELECT _id FROM states WHERE " + column() + " = ?", name);
    }
}
