/*
 * Wraps the app's HTTP API. Most request methods build a list of Param key/value pairs and send it
 * through requestJson, getJsonArray or requestJsonObject to the call named in the URL template,
 * then turn the JSON reply into model objects, booleans or the raw object. Those helpers run
 * fetchUrl, which puts its first list in the query string and sends its second as a form-encoded
 * POST body. When a reply carries a false status, they may log in again through reauthenticate and
 * login. Login stores the session id and account flags on the shared app object that later calls
 * read, and loads the user's own profile; message fetching writes parsed messages to the app's
 * repository.
 */
package app.api2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;

import app.forum2.AccountTab;
import app.forum2.ForumThread;

import com.velvetia.android.VelvetiaApp;
import com.velvetia.android.Login;
import com.velvetia.android.MyFirebaseMessagingService;
import com.velvetia.android.NetworkUtil;
import com.velvetia.android.R;

import app.util.CallerLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import app.model.Coordinates;
import app.model.Message2;
import app.model.Product;
import app.model.UserProfile;

/**
 * Keeps one reference to the application object, which supplies resources, preferences, location,
 * the session id and the message store, and receives login state; instances share only the static
 * URL template and lastLoginParams.
 */
public class ApiClient
{

  /**
   * Computed once when the class loads, so a later change of default locale or of the server
   * property does not change the host or language; it holds one %s slot that String.format fills
   * with the call name.
   */
  private static final String urlTemplate = buildUrlTemplate();
  /**
   * Source of the session id for every request that does not take one as an argument, and the
   * target of the values copied in by login.
   */
  private VelvetiaApp app;
  /**
   * Replaced on every login attempt with the list about to be sent, before the request runs, so it
   * holds the parameters of the latest attempt whether or not that attempt succeeded.
   */
  public static List<Param> lastLoginParams;
  /**
   * Monitor for reauthenticate's test-and-set of Login.checkedUser; it is an instance field, so it
   * only orders threads that go through the same ApiClient.
   */
  private final Object lock = new Object();

  public ApiClient(VelvetiaApp app)
  {
    this.app = app;
  }

  /**
   * Uses the same server call as loadProfile but with type 2 and no location. It returns only the
   * questions object from the reply, or null when the request failed or the reply has no object
   * under that key.
   */
  public JSONObject getQuestions(int userId)
  {
    List<Param> urlParams = new ArrayList<Param>();
    urlParams.add(new Param("sessionID", app.getSessionId()));
    urlParams.add(new Param("uid", Integer.valueOf(userId).toString()));
    urlParams.add(new Param("type", "2"));

    // The second argument goes into the query string, so this is a GET; true lets a false-status
    // reply carrying the errorhandler key start reauthenticate, in which case null comes back.
    JSONObject json = requestJson("getProfilInfo", urlParams, null, true);
    if (json != null)
    {
      return json.optJSONObject("questions");
    }

    return null;
  }

  /**
   * Fetches one profile and builds both the UserProfile fields and the ordered label/value rows
   * shown for it. A userId of zero or less sends no uid; login uses -1 that way to load the
   * signed-in user's own profile, with restoreSessionOnError false so a failure cannot start
   * another login from inside login. Throws a bare Exception when no JSON object comes back, and
   * JSONException when a present key holds a value of the wrong type for its strict getter.
   */
  private UserProfile loadProfile(int userId, boolean restoreSessionOnError) throws Exception
  {
    Resources res = app.getResources();
    List<Param> urlParams = new ArrayList<Param>();
    urlParams.add(new Param("sessionID", app.getSessionId()));
    Location location = app.getLastLocation();
    // Starts empty so the Distance row is always added, even when the reply has neither distance
    // key.
    String distance = "";
    // Coordinates are sent only when the app has a last known location; otherwise the request
    // carries no lat or lon.
    if (location != null)
    {
      String lat = (new StringBuilder()).append("").append(app.getLastLocation().getLatitude()).toString();
      String lon = (new StringBuilder()).append("").append(app.getLastLocation().getLongitude()).toString();
      urlParams.add(new Param("lat", lat));
      urlParams.add(new Param("lon", lon));
    }
    if (userId > 0)
    {
      urlParams.add(new Param("uid", Integer.valueOf(userId).toString()));
    }
    urlParams.add(new Param("type", "1"));

    JSONObject json = requestJson("getProfilInfo", urlParams, null, restoreSessionOnError);
    if (json == null)
      throw new Exception();

    UserProfile profile = new UserProfile();
    // Taken from the argument, not the reply, so the own-profile load keeps -1 here.
    profile.setUserId(userId);
    if (json.has("username"))
      profile.setUsername(json.getString("username"));
    if (json.has("picid"))
      profile.setPicId(json.getString("picid"));
    if (json.has("status_online"))
      profile.setOnlineStatus(json.getInt("status_online"));
    if (json.has("headline"))
      profile.setHeadline(json.getString("headline"));
    if (json.has("city"))
      profile.setCity(json.getString("city"));
    if (json.has("age"))
      profile.setAge(json.getString("age"));
    if (json.has("countryid"))
      profile.setCountryId(json.optInt("countryid"));
    if (json.has("stateid"))
      profile.setStateId(json.optInt("stateid"));
    if (json.has("sys_idcard_status"))
      profile.setIdCardStatus(json.optInt("sys_idcard_status"));
    if (json.has("firstname"))
      profile.setDisplayName(json.optString("firstname"));
    // A missing key or a zero leaves the flag at its default; any nonzero value sets it.
    if (json.has("favorite") && json.optInt("favorite") != 0)
    {
      profile.setFavorite(true);
    }
    if (json.has("block") && json.optInt("block") != 0)
    {
      profile.setBlocked(true);
    }
    if (json.has("friend"))
    {
      profile.setFriendStatus(json.optInt("friend"));
    }

    // These Params are label/value rows for display, not request parameters, and their insertion
    // order is the order the rows appear in.
    ArrayList<Param> details = new ArrayList<Param>();
    details.add(new Param("headline", profile.getHeadline()));
    // Example: online status 1, username anna and age 30 give a row keyed 1 with value anna[30];
    // with an empty or missing age the value is just the username.
    boolean hasAge = (profile.getAge() != null) && (profile.getAge().length() > 0);
    if (hasAge)
    {
      details.add(new Param(Integer.toString(profile.getOnlineStatus()), String.format("%s[%s]", profile.getUsername(), profile.getAge())));
    }
    else
    {
      details.add(new Param(Integer.toString(profile.getOnlineStatus()), profile.getUsername()));
    }
    details.add(new Param(res.getString(R.string.FIRST_NAME), profile.getDisplayName()));
    details.add(new Param(res.getString(R.string.CITY), profile.getCity()));

    // The coded fields sit under userdata.all, with the unit used by the size row next to them as
    // userdata.unit; optString yields an empty string, not null, when unit is absent.
    if (json.has("userdata"))
    {
      JSONObject child = json.optJSONObject("userdata");
      if (child != null)
      {
        JSONObject userdata = child.optJSONObject("all");
        String distanceUnit = child.optString("unit");
        if (userdata != null)
        {
          details.addAll(buildProfileDetails(userdata, res, distanceUnit));
        }
      }
    }

    // Example: distance 12 and distance_unit km give the row value 12 km; a unit without a
    // distance gives the value with a leading space, " km".
    if (json.has("distance"))
    {
      profile.setDistance(json.getString("distance"));
      distance = profile.getDistance();
    }
    if (json.has("distance_unit"))
    {
      profile.setDistanceUnit(json.getString("distance_unit"));
      distance += " " + profile.getDistanceUnit();
    }
    details.add(new Param(res.getString(R.string.DISTANCE), distance));

    profile.setFields(details);
    return profile;
  }

  /**
   * Returns the picid of each array element in order. A failed request or a reply that is a JSON
   * object rather than an array throws a bare Exception, and an element without picid makes
   * getString throw JSONException.
   */
  public ArrayList<String> getPublicPicIds(List<Param> urlParams) throws Exception
  {
    JSONArray array = getJsonArray("getPublicPics", urlParams, null, true);
    if (array == null)
      throw new Exception();

    ArrayList<String> picIds = new ArrayList<String>();
    if (array.length() > 0)
    {
      for (int i = 0; i < array.length(); ++i)
      {
        picIds.add(array.getJSONObject(i).getString("picid"));
      }
    }
    return picIds;
  }


  /**
   * Unlike getUsers and getFriends, this reads every field with the strict getters, so one element
   * missing any of the seven keys aborts the whole search with a JSONException. The search
   * parameters travel in the POST body.
   */
  public ArrayList<UserProfile> searchUsers(ArrayList<Param> urlParams) throws Exception
  {
    JSONArray array = getJsonArray("getSearchResults", null, urlParams, true);
    if (array == null)
      throw new Exception();

    ArrayList<UserProfile> profiles = new ArrayList<UserProfile>();
    if (array.length() > 0)
    {
      for (int i = 0; i < array.length(); ++i)
      {
        JSONObject json = array.getJSONObject(i);
        UserProfile profile = new UserProfile();
        profile.setUserId(json.getInt("uid"));
        profile.setUsername(json.getString("username"));
        profile.setHeadline(json.getString("headline"));
        profile.setAge(json.getString("age"));
        profile.setCity(json.getString("city"));
        profile.setOnlineStatus(json.getInt("status_online"));
        profile.setPicId(json.getString("picid"));
        profiles.add(profile);
      }
    }
    return profiles;
  }


  /**
   * Lenient mapping: missing fields become 0 or empty strings instead of failing, and a datetime,
   * when present, becomes the last active date. A failed request or a non-array reply throws a
   * bare Exception.
   */
  public ArrayList<UserProfile> getUsers(List<Param> urlParams) throws Exception
  {
    JSONArray array = getJsonArray("getUsers", urlParams, null, true);
    if (array == null)
      throw new Exception();

    ArrayList<UserProfile> profiles = new ArrayList<UserProfile>();
    if (array.length() > 0)
    {
      // Created per call and used only on this thread; the yyyy-MM-dd HH:mm:ss text is read in the
      // CET zone, not the device zone.
      DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      df.setTimeZone(TimeZone.getTimeZone("CET"));
      for (int i = 0; i < array.length(); ++i)
      {
        JSONObject json = array.getJSONObject(i);
        UserProfile profile = new UserProfile();
        profile.setUserId(json.optInt("uid"));
        profile.setUsername(json.optString("username"));
        profile.setHeadline(json.optString("headline"));
        profile.setAge(json.optString("age"));
        profile.setCity(json.optString("city"));
        profile.setOnlineStatus(json.optInt("status_online"));
        profile.setPicId(json.optString("picid"));
        if (json.has("datetime"))
        {
          // An unparseable datetime clears the date for that user instead of failing the whole
          // list.
          try
          {
            profile.setLastActiveDate(df.parse(json.getString("datetime")));
          }
          catch(Exception ex)
          {
            profile.setLastActiveDate(null);
          }
        }
        profiles.add(profile);
      }
    }
    return profiles;
  }

  /**
   * Same lenient mapping as getUsers but without the date; a failed request or a non-array reply
   * throws a bare Exception.
   */
  public ArrayList<UserProfile> getFriends(List<Param> urlParams) throws Exception
  {
    JSONArray array = getJsonArray("getFriends", urlParams, null, true);
    if (array == null)
      throw new Exception();

    ArrayList<UserProfile> profiles = new ArrayList<UserProfile>();
    if (array.length() > 0)
    {
      for (int i = 0; i < array.length(); ++i)
      {
        JSONObject json = array.getJSONObject(i);
        UserProfile profile = new UserProfile();
        profile.setUserId(json.optInt("uid"));
        profile.setUsername(json.optString("username"));
        profile.setHeadline(json.optString("headline"));
        profile.setAge(json.optString("age"));
        profile.setCity(json.optString("city"));
        profile.setOnlineStatus(json.optInt("status_online"));
        profile.setPicId(json.optString("picid"));
        profiles.add(profile);
      }
    }
    return profiles;
  }


  /**
   * Returns users near a point as ForumThread items carrying distance and unit. Unlike the other
   * list methods it returns an empty list, not an exception, when the request fails or the reply
   * is not an array; a null coords sends 0.0 for both values.
   */
  public ArrayList<ForumThread> getNearbyUsers(String sessionId, Coordinates coords) throws JSONException
  {
    ArrayList<ForumThread> forumThreads = new ArrayList<>();

    String lat = "0.0";
    String lon = "0.0";
    if (null != coords)
    {
      lat = "" + coords.getLatitude();
      lon = "" + coords.getLongitude();
    }

    List<Param> urlParams = new ArrayList<Param>();
    urlParams.add(new Param("sessionID", sessionId));
    urlParams.add(new Param("lat", lat));
    urlParams.add(new Param("lon", lon));

    // GET request that uses the session id passed in rather than app.getSessionId().
    JSONArray array = getJsonArray("getSpatial", urlParams, null, true);
    if (array == null)
    {
      return forumThreads;
    }

    int size = array.length();
    for (int i = 0; i < size; i++)
    {
      // getJSONObject throws JSONException if an element is not an object, which aborts the whole
      // list.
      JSONObject threadJsonObj = array.getJSONObject(i);

      ForumThread thread = new ForumThread();

      thread.setUserId(threadJsonObj.optInt("uid"));
      thread.setUsername(threadJsonObj.optString("username"));

      thread.setHeadline(threadJsonObj.optString("headline"));
      thread.setOnlineStatus(threadJsonObj.optInt("status_online"));
      thread.setPicId(threadJsonObj.optString("picid"));
      thread.setDistance(threadJsonObj.optString("distance"));
      thread.setDistanceUnit(threadJsonObj.optString("distance_unit"));

      forumThreads.add(thread);
    }

    return forumThreads;
  }

  /**
   * Returns the raw array, or null when the request fails or the reply is a JSON object rather
   * than an array.
   */
  public JSONArray getPrivatePics(List<Param> urlParams)
  {
    return getJsonArray("getPrivatePics", urlParams, null, true);
  }

  /**
   * Registers a push token with device model android through a POST. The result is false only when
   * no JSON object came back, so a reply whose status is false still counts as true; both branches
   * log the same message.
   */
  public boolean addDeviceToken(String sessionId, String token)
  {
    List<Param> urlParams = new ArrayList<Param>();
    urlParams.add(new Param("sessionID", sessionId));
    urlParams.add(new Param("device_token", token));
    urlParams.add(new Param("device_model", "android"));

    boolean result = true;
    JSONObject jsonWrapper = requestJson("addDeviceToken", null, urlParams, true);

    if (null == jsonWrapper)
    {
      new CallerLogger().logCallerInfo(Thread.currentThread(), "SC:addDeviceToken");
      result = false;
    }
    else
    {
      new CallerLogger().logCallerInfo(Thread.currentThread(), "SC:addDeviceToken");
    }


    return result;
  }

  /**
   * Pulls new inbox and outbox messages past the last ids stored in the repository, stores both
   * sets and returns only the inbox ones. The outbox request runs on its own thread while this
   * thread handles the inbox, and join waits for it on the normal path. Failures are logged, not
   * thrown: the returned list then holds whatever inbox messages were parsed before the error, and
   * an exception on the inbox path skips the join, so the outbox thread may still be running on
   * return.
   */
  public ArrayList<Message2> fetchNewMessages()
  {
    new CallerLogger().logCallerInfo(Thread.currentThread(), "Fetching new messages");
    MessageRepository store = app.getSettingsStore();
    // The start id comes from the repository, so each call continues after the last stored inbox
    // message; lim2 is sent as the largest int value.
    int firstMessageID = store.getLastInboxMessageId();
    ArrayList<Message2> result = new ArrayList<Message2>();
    ArrayList<Param> paramsInbox = new ArrayList<>();
    paramsInbox.add(new Param("sessionID", app.getSessionId()));
    paramsInbox.add(new Param("folder", "-1"));
    paramsInbox.add(new Param("startid", Integer.toString(firstMessageID)));
    paramsInbox.add(new Param("lim2", Integer.toString(Integer.MAX_VALUE)));

    new CallerLogger().logCallerInfo(Thread.currentThread(), "GET INBOX PARAMS" + paramsInbox.toString());

    // One formatter is shared by both threads; SimpleDateFormat is not thread-safe, which is why
    // parseMessage, the only user, is synchronized on this instance.
    final SimpleDateFormat outDf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    outDf.setTimeZone(TimeZone.getTimeZone("CET"));

    Thread outbox = new Thread(new Runnable()
    {
      @Override
      public void run()
      {
        // Reads its own start id from the outbox counter; folder -2 marks the outbox request and
        // is also stored as each message's direction.
        MessageRepository store = app.getSettingsStore();
        int firstOutboxID = store.getLastOutboxMessageId();
        JSONArray outboxArray;
        ArrayList<Param> paramsOutbox = new ArrayList<>();
        paramsOutbox.add(new Param("sessionID", app.getSessionId()));
        paramsOutbox.add(new Param("folder", "-2"));
        paramsOutbox.add(new Param("startid", Integer.toString(firstOutboxID)));
        paramsOutbox.add(new Param("lim2", Integer.toString(Integer.MAX_VALUE)));
        new CallerLogger().logCallerInfo(Thread.currentThread(), "GET OUTBOX PARAMS " + paramsOutbox.toString());


        try
        {

          new CallerLogger().logCallerInfo(Thread.currentThread(), "OUTBOX CALL NOW");
          outboxArray = getJsonArray("getMessages", paramsOutbox, null, true);
          if (outboxArray != null && outboxArray.length() > 0)
          {
            ArrayList<Message2> outboxResults = new ArrayList<Message2>();
            for (int i = 0; i < outboxArray.length(); ++i)
            {
              JSONObject json = outboxArray.getJSONObject(i);
              outboxResults.add(parseMessage(outDf, json, -2));
            }
            // Outbox messages are stored here but never added to the returned list.
            store.addMessages(outboxResults);
          }
        }
        catch (Exception ex)
        {
          new CallerLogger().logCallerError(Thread.currentThread(), "GetOutboxMessages", ex);

        }
      }
    });
    outbox.start();

    try
    {
      JSONArray inboxArray;
      new CallerLogger().logCallerInfo(Thread.currentThread(), "INBOX CALL - NOW");
      inboxArray = getJsonArray("getMessages", paramsInbox, null, true);
      if (inboxArray != null && inboxArray.length() > 0)
      {
        for (int i = 0; i < inboxArray.length(); ++i)
        {
          JSONObject json = inboxArray.getJSONObject(i);
          result.add(parseMessage(outDf, json, -1));
        }
      }

      // An empty inbox reply skips the store call; the two timestamps around it measure only the
      // database write.
      if(result.size() > 0)
      {
        long before = System.currentTimeMillis();
        store.addMessages(result);
        long after = System.currentTimeMillis();

        new CallerLogger().logCallerInfo(Thread.currentThread(), "ADD MESSAGES TO DB DURATION"+String.format("%d",(after-before)));
        new CallerLogger().logCallerInfo(Thread.currentThread(), "INBOX MESSAGES ADDED"+String.format("%d", result.size()));
      }
      // Waits for the outbox thread so its messages are stored before the caller continues.
      outbox.join();

    }
    catch (Exception e)
    {
      new CallerLogger().logCallerError(Thread.currentThread(), "get new messages",e);
    }
    return result;
  }

  /**
   * POSTs the three relationship flags for one user and returns the reply as it is, including one
   * with status false; throws a bare Exception when no JSON object came back.
   */
  public JSONObject setUser(String sessionId, int userId, int isFavorite, int isFriend, int isBlock) throws Exception
  {
    List<Param> urlParams = new ArrayList<>();
    urlParams.add(new Param("sessionID", sessionId));
    urlParams.add(new Param("uid", (new StringBuilder()).append("").append(userId)
     .toString()));
    urlParams.add(new Param("favorite", (new StringBuilder()).append("").append(isFavorite)
     .toString()));
    urlParams.add(new Param("friend", (new StringBuilder()).append("").append(isFriend)
     .toString()));
    urlParams.add(new Param("block", (new StringBuilder()).append("").append(isBlock)
     .toString()));
    
    JSONObject json = requestJson("setUser", null, urlParams, true);
    if (json != null)
      return json;

    throw new Exception();
  }

  /**
   * Sends the same parameters as setUser to the addUser call; the two methods differ only in the
   * call name.
   */
  public JSONObject addUser(String sessionId, int userId, int isFavorite, int isFriend, int isBlock) throws Exception
  {
    List<Param> urlParams = new ArrayList<>();
    urlParams.add(new Param("sessionID", sessionId));
    urlParams.add(new Param("uid", "" + userId));
    urlParams.add(new Param("favorite", "" + isFavorite));
    urlParams.add(new Param("friend", "" + isFriend));
    urlParams.add(new Param("block", "" + isBlock));

    JSONObject json = requestJson("addUser", null, urlParams, true);
    if (json != null)
      return json;

    throw new Exception();
  }

  /**
   * Sends the other user's id under the key userid, not uid as in setUser; true means a JSON
   * object came back, whatever its status.
   */
  public boolean setFriendship(String sessionId, int userId)
  {
    List<Param> urlParams = new ArrayList<>();
    urlParams.add(new Param("sessionID", sessionId));
    urlParams.add(new Param("userid", (new StringBuilder()).append(userId)
     .toString()));

    JSONObject json = requestJson("setFriendship", null, urlParams, true);
    if (json != null)
      return true;

    return false;
  }

  /**
   * Each Param's key is taken as a message id and its value is not read; every entry carries the
   * session key as uid. A null or empty list sends nothing, and the reply is discarded, so the
   * caller learns nothing about success.
   */
  public void markMessagesRead(ArrayList<Param> messages) throws JSONException
  {
    if (messages == null || messages.size() == 0)
      return;
    List<Param> urlParams = new ArrayList<Param>();
    urlParams.add(new Param("sessionID", app.getSessionId()));
    JSONArray array = new JSONArray();
    for (int i = 0; i < messages.size(); ++i)
    {
      JSONObject json = new JSONObject();
      json.put("id", messages.get(i).getKey());
      json.put("uid", app.getSessionKey());
      array.put(json);
    }
    // Example: two params with keys 5 and 9 give a data value holding two objects, each with its
    // id and the same uid.
    urlParams.add(new Param("data", array.toString()));
    requestJson("setMessagesRead", null, urlParams, true);
  }

  /**
   * Sends the ids as a JSON array of objects with an id field in one POST and returns true when
   * any JSON object came back. An empty list still sends an empty array, while a null list throws
   * NullPointerException at size().
   */
  public boolean deleteMessages(String sessionId, ArrayList<Integer> messageIds) throws JSONException
  {
    new CallerLogger().logCallerInfo(Thread.currentThread(), "delMessages 1");
    List<Param> urlParams = new ArrayList<Param>();
    urlParams.add(new Param("sessionID", sessionId));
    JSONArray array = new JSONArray();
    for (int i = 0; i < messageIds.size(); ++i)
    {
      JSONObject json = new JSONObject();
      json.put("id", messageIds.get(i));
      array.put(json);
    }
    urlParams.add(new Param("data", array.toString()));
    JSONObject json = requestJson("delMessages", null, urlParams, true);

    new CallerLogger().logCallerInfo(Thread.currentThread(), "-> delMessages " + json);

    return json != null;
  }

  /**
   * Unregisters the token that saveFcmToken stored under FCM_PROPERTY_REG_ID; with nothing stored
   * it sends an empty token. The parameters go in the query string.
   */
  public boolean deleteDeviceToken(Context context, String sessionId)
  {
    SharedPreferences prefs = getFcmPreferences(context);
    String deviceToken = prefs.getString("FCM_PROPERTY_REG_ID", "");

    List<Param> urlParams = new ArrayList<Param>();
    urlParams.add(new Param("sessionID", sessionId));
    urlParams.add(new Param("device_token", deviceToken));

    JSONObject json = requestJson("delDeviceToken", urlParams, null, true);
    if (json != null)
    {
      return true;
    }

    return false;
  }

  /**
   * POSTs the new headline and returns the reply whatever its status; throws a bare Exception when
   * no JSON object came back.
   */
  public JSONObject setHeadline(String sessionId, String headline) throws Exception
  {
    List<Param> urlParams = new ArrayList<>();
    urlParams.add(new Param("sessionID", sessionId));
    urlParams.add(new Param("headline", headline));
    JSONObject json = requestJson("setHeadline", null, urlParams, true);

    if (null == json)
    {
      throw new Exception();
    }
    return json;
  }
  
  /**
   * Same pattern as setHeadline, carrying the online status value as given.
   */
  public JSONObject setOnlineStatus(String sessionId, String status) throws Exception
  {
    List<Param> urlParams = new ArrayList<>();
    urlParams.add(new Param("sessionID", sessionId));
    urlParams.add(new Param("status_online", status));
    JSONObject json = requestJson("setOnlinestatus", null, urlParams, true);

    if (null == json)
    {
      throw new Exception();
    }
    return json;
  }
  
  /**
   * Returns null without any request for a null or empty id list, but throws a bare Exception when
   * a request was sent and yielded no JSON object. Each id is sent as a string, e.g. ids 3 and 7
   * give data=[{"uid":"3"},{"uid":"7"}].
   */
  public JSONObject getOnlineStatus(String sessionId, ArrayList<Integer> userIds) throws Exception
  {
    if (userIds == null || userIds.size() == 0)
      return null;
    List<Param> urlParams = new ArrayList<>();
    JSONArray array = new JSONArray();
    for (int i = 0; i < userIds.size(); ++i)
    {
      JSONObject json = new JSONObject();
      json.put("uid", Integer.toString(userIds.get(i)));
      array.put(json);
    }
    urlParams.add(new Param("sessionID", sessionId));
    urlParams.add(new Param("data", array.toString()));
    JSONObject result = requestJson("getOnlineStatus", null, urlParams, true);
    if (result == null)
      throw new Exception();

    return result;
  }

  /**
   * Returns the raw payment status reply, or throws a bare Exception when none came back.
   */
  public JSONObject getPaymentStatus(String sessionId) throws Exception
  {
    List<Param> urlParams = new ArrayList<>();
    urlParams.add(new Param("sessionID", sessionId));
    JSONObject json = requestJson("getPaymentStatus", null, urlParams, true);
    if (json == null)
      throw new Exception();

    return json;
  }

  /**
   * Reads count as an int; a reply without a numeric count throws JSONException even though the
   * request itself worked.
   */
  public int getFavoriteCount(String sessionId) throws Exception
  {
    List<Param> urlParams = new ArrayList<>();
    urlParams.add(new Param("sessionID", sessionId));
    JSONObject json = requestJson("getFavoriteCount", null, urlParams, true);
    if (json == null)
      throw new Exception();

    return json.getInt("count");
  }

  /**
   * Maps each array element to a Product; a failed request or a JSON object reply gives an empty
   * list rather than an exception. The locale goes out as Locale.toString(), e.g. de_DE.
   */
  public ArrayList<Product> getAndroidProducts(String sessionId, String productType) throws JSONException
  {
    List<Param> urlParams = new ArrayList<>();
    urlParams.add(new Param("sessionID", sessionId));
    urlParams.add(new Param("localcode", Locale.getDefault().toString()));
    JSONArray array = getJsonArray("getAndroidProducts", null, urlParams, true);

    ArrayList<Product> products = new ArrayList<>();
    if (array != null && array.length() > 0)
    {
      for (int i = 0; i < array.length(); ++i)
      {
        Product product = new Product();
        product.setProductId(array.getJSONObject(i).optString("productID"));
        product.setDuration(array.getJSONObject(i).optInt("duration"));
        product.setPeriodUnit(array.getJSONObject(i).optString("duration_unit"));
        // freetrial is read as a string and parsed, so a missing value (optString gives an empty
        // string) or a non-numeric one throws NumberFormatException, which is unchecked and ends
        // the whole call.
        product.setFreeTrial(Integer.parseInt(array.getJSONObject(i).optString("freetrial")));
        new ArrayList<>().add(product.getProductId());
        products.add(product);
      }
    }
    return products;
  }

  /**
   * Goes through requestJsonObject, which fetches on the calling thread and starts reauthenticate
   * on any false status, not only when the errorhandler key is present; the reply, or null, is
   * returned as is.
   */
  public JSONObject deleteAccount(String sessionId, String password)
  {
    List<Param> urlParams = new ArrayList<>();
    urlParams.add(new Param("sessionID", sessionId));
    urlParams.add(new Param("auth_pass", password));

    return requestJsonObject("delAccount", null, urlParams, true);
  }

  /**
   * POSTs old and new password and returns the raw reply, or null when the request or parsing
   * failed; the caller reads success from the reply.
   */
  public JSONObject setPassword(String sessionId, String oldPassword, String newPassword)
  {
    List<Param> urlParams = new ArrayList<>();
    urlParams.add(new Param("sessionID", sessionId));
    urlParams.add(new Param("oldpass", oldPassword));
    urlParams.add(new Param("newpass", newPassword));

    return requestJson("setPass", null, urlParams, true);
  }

  /**
   * POSTs the new address with the password for confirmation and returns the raw reply or null.
   */
  public JSONObject setMail(String sessionId, String mail, String password)
  {
    List<Param> urlParams = new ArrayList<>();
    urlParams.add(new Param("sessionID", sessionId));
    urlParams.add(new Param("newmail", mail));
    urlParams.add(new Param("auth_pass", password));

    return requestJson("setMail", null, urlParams, true);
  }

  /**
   * POSTs the address and returns the raw reply or null, without checking its status.
   */
  public JSONObject requestPassword(String sessionId, String mail)
  {
    List<Param> urlParams = new ArrayList<>();
    urlParams.add(new Param("sessionID", sessionId));
    urlParams.add(new Param("mail", mail));

    return requestJson("requestPass", null, urlParams, true);
  }

  /**
   * Posts the JPEG bytes as a single multipart/form-data part and returns the parsed reply. The
   * session id goes both into the query string and, URL-encoded, into the form field name. Only
   * HTTP 200 is parsed; any other code, or a body that is not a JSON object, ends in a bare
   * Exception, and the connection is disconnected on every path.
   */
  public JSONObject uploadProfileImage(String sessionId, byte[] imageData) throws Exception
  {
    HttpURLConnection con = null;
    JSONObject json = null;
    try
    {
      String encodedSession = URLEncoder.encode(sessionId, "UTF-8");
      String query = String.format("sessionID=%s", encodedSession);
      String fieldName = String.format("uploadedfile_%s", encodedSession);
      // The part header is the boundary line, the disposition with field and file name, the
      // content type and then a blank line; the boundary text has to match the one given in the
      // Content-Type header below.
      byte[] header = new StringBuffer("--").append("*****").append("\r\n")
       .append("Content-Disposition: form-data; name=\"").append(fieldName).append("\";filename=\"temp.jpeg\"")
       .append("\r\n").append("Content-Type: ").append("image/jpeg").append("\r\n").append("\r\n")
       .toString().getBytes();
      // Closes the part and the body: the same boundary followed by two dashes.
      byte[] footer = "\r\n--*****--\r\n".getBytes();
      String urlStr = String.format(urlTemplate, "addProfileImage");
      // The template already contains a query string, so further parameters are joined with &.
      con = (HttpURLConnection) new URL(urlStr + "&" + query).openConnection();
      con.setDoInput(true);
      con.setDoOutput(true);
      con.setRequestProperty("Connection", "Keep-Alive");
      con.setRequestMethod("POST");
      con.setRequestProperty("Content-Type", "multipart/form-data; boundary=*****");
      OutputStream os = con.getOutputStream();
      os.write(header);
      os.write(imageData);
      os.write(footer);
      os.flush();
      os.close();
      if (con.getResponseCode() == 200)
      {
        new CallerLogger().logCallerInfo(Thread.currentThread(), "upload picture ok");
        // true means a false status in the reply starts reauthenticate, but the reply is still
        // returned and treated as the result.
        json = parseJsonStream(con.getInputStream(), true);
        if (json == null)
          throw new Exception();
      }
      else
      {
        new CallerLogger().logCallerInfo(Thread.currentThread(), "upload picture nok");
      }
    }
    catch (Throwable e)
    {
      // Disconnects and rethrows unchanged; the try block only throws Exception types, so this
      // rethrow fits the declared throws Exception.
      if (con != null)
        con.disconnect();
      throw e;
    }
    con.disconnect();
    if (json == null)
      throw new Exception();
    return json;
  }

  /**
   * GET with optional coordinates. True when any JSON object came back, so a reply with status
   * false still counts unless it carried the errorhandler key that makes requestJson return null.
   */
  public boolean refreshSession(String sessionId, Coordinates coords)
  {
    List<Param> urlParams = new ArrayList<Param>();
    urlParams.add(new Param("sessionID", sessionId));
    if (coords != null)
    {
      urlParams.add(new Param("lat", "" + coords.getLatitude()));
      urlParams.add(new Param("lon", "" + coords.getLongitude()));
    }
    JSONObject json = requestJson("refreshSession", urlParams, null, true);

    if (null == json)
      return false;
    return true;
  }

  /**
   * Reads only the local repository; no request is sent.
   */
  public int getLastReceivedMessageId()
  {
    MessageRepository db = app.getSettingsStore();
    int id = db.getLastInboxMessageId();
    new CallerLogger().logCallerInfo(Thread.currentThread(), "getLastReceivedMessageID: " + id);
    return id;
  }

  /**
   * Returns null when the request fails or the reply is not an array, otherwise the elements as
   * ints; a non-numeric element makes getInt throw JSONException.
   */
  public ArrayList<Integer> getUnreadMessageIds(String sessionId) throws JSONException
  {
    List<Param> urlParams = new ArrayList<Param>();
    urlParams.add(new Param("sessionID", sessionId));
    JSONArray jsonArray = getJsonArray("getUnreadMessages", urlParams, null, true);
    new CallerLogger().logCallerInfo(Thread.currentThread(), "getUnreadMessages() :: " + jsonArray);
    if (jsonArray == null)
    {
      return null;
    }
    ArrayList<Integer> messageList = new ArrayList<>();

    for (int index = 0; index < jsonArray.length(); index++)
    {
      messageList.add(jsonArray.getInt(index));
      new CallerLogger().logCallerInfo(Thread.currentThread(), "getUnreadMessages() :: msg["+index+"] = " + jsonArray.getInt(index));
    }

    return messageList;
  }

  /**
   * Reads this package's versionCode and turns a NameNotFoundException into an unchecked
   * RuntimeException.
   */
  private static int getVersionCode(Context ctx)
  {
    try
    {
      PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
      return packageInfo.versionCode;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      throw new RuntimeException("Could not get package name: " + e);
    }
  }

  /**
   * Returns the app's FCM_PREFERENCES file in private mode, the one store read by
   * deleteDeviceToken and written by saveFcmToken.
   */
  private SharedPreferences getFcmPreferences(Context context)
  {
    new CallerLogger().logCallerInfo(Thread.currentThread(), "getFCMPreferences ID CALL" + app.getSharedPreferences("FCM_PREFERENCES", Context.MODE_PRIVATE));

    return app.getSharedPreferences("FCM_PREFERENCES", Context.MODE_PRIVATE);
  }

  /**
   * Stores the token under the key deleteDeviceToken later reads; apply makes the value visible in
   * memory at once and writes it to disk asynchronously.
   */
  public void saveFcmToken(Context context, String token)
  {
    final SharedPreferences prefs = getFcmPreferences(context);
    getVersionCode(context);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("FCM_PROPERTY_REG_ID", token);

    editor.apply();
  }

  /**
   * Creates a random 32-byte identifier encoded as a hex string.
   */
  public String generateUniqueId()
  {
    // 32 random bytes become 64 hex characters, two per byte.
    byte[] buffer = new byte[32];
    new SecureRandom().nextBytes(buffer);
    return (toHex(buffer));
  }

  private String toHex(byte[] bytes)
  {
    // High nibble first. Masking with 0xFF turns a negative byte into 0..255 so the shift stays
    // within the table; e.g. byte -1 becomes 255 and yields ff, and 0x3A yields 3a.
    final char[] hexArray = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    StringBuilder hex = new StringBuilder();
    for (int i = 0; i < bytes.length; i++)
    {
      int v = bytes[i] & 0xFF;
      hex.append(hexArray[v >>> 4]);
      hex.append(hexArray[v & 0x0F]);
    }
    return hex.toString();
  }

  /**
   * Returns the same id on every call once one is stored in the unique_id preferences, generating
   * it on first use; the write-back runs each time but stores an unchanged value after the first.
   */
  public String getUniqueId()
  {
    final SharedPreferences prefs = app.getSharedPreferences("unique_id", Context.MODE_PRIVATE);
    String uuid = prefs.getString("unique_id", null);
    if (uuid == null)
    {
      uuid = generateUniqueId();
    }
    prefs.edit().putString("unique_id", uuid).apply();
    return uuid;
  }

  /**
   * Logs in via POST and, when the reply holds a sessionid and no agb key, copies the session and
   * account flags onto the app, loads the user's own profile and starts a push-token sync thread.
   * The reply is returned in every case, including null and replies with agb, so callers such as
   * reauthenticate decide what to do. restoreSessionOnError is false because reauthenticate itself
   * calls login, and a true value could lead back into it.
   */
  public JSONObject login(String username, String password)
  {
    JSONObject json = null;

    SharedPreferences prefs = app.getSharedPreferences("login", Context.MODE_PRIVATE);
    // The stored agb value is kept encrypted; any failure to read or decrypt it sends an empty agb
    // instead of aborting the login.
    String agbStr = prefs.getString("agb", "");
    try
    {
      // decrypt data
      AesCrypto crypto = new AesCrypto();
      agbStr = crypto.decryptString(agbStr);
    }
    catch (Exception ex)
    {
      agbStr = "";
    }

    List<Param> postParams = new ArrayList<Param>();
    postParams.add(new Param("auth_login", username));
    postParams.add(new Param("auth_pass", password));
    postParams.add(new Param("device_model", "android"));
    postParams.add(new Param("agb", agbStr));
    postParams.add(new Param("api_version", "400"));
    String uniqueDeviceID = getUniqueId();
    new CallerLogger().logCallerInfo(Thread.currentThread(), "DeviceID" + uniqueDeviceID);
    postParams.add(new Param("uniqueIdentifier", uniqueDeviceID));
    // Assigned before the request, so it reflects this attempt even if it fails.
    lastLoginParams = postParams;
    json = requestJson("login", null, postParams, false);
    // All three conditions are needed; a reply with agb counts as not logged in here even if it
    // also has a sessionid.
    if (json != null && !json.has("agb") && json.has("sessionid"))
    {
      new CallerLogger().logCallerInfo(Thread.currentThread(), "Successfull login - got sessionid from  server");
      boolean idCardConfirmed = false;
      String uid = json.optString("uid");
      String sessionID = json.optString("sessionid");
      // Each flag is true only for the value 1; missing keys read as 0 and so as false.
      boolean plusUser = (json.optInt("plus_status") == 1);
      boolean alarm = (json.optInt("campaign_status") == 1);
      boolean info = (json.optInt("rating_status") == 1);
      boolean mailMode = (json.optInt("forum_status") == 1);
      String link = json.optString("campaign_link");
      String title = json.optString("campaign_title");
      String message = json.optString("campaign_descr");
      boolean idCardStatus = (json.optInt("sys_idcard_status") == 1);
      // The reply values are copied onto the app setters as they are; plusUser feeds two of them.
      app.setAlarmShown(alarm);
      app.setLastErrorMessage(link);
      app.setLastCallName(title);
      app.setLastDialogTitle(message);
      app.setShowIntro(info);
      app.setOfflineMode(mailMode);
      app.setIdCardConfirmed(idCardStatus);
      app.setTutorialShown(plusUser);
      app.setSessionId(sessionID);
      app.setSessionKey(uid);
      app.setCachedUsername(username);
      app.setCachedPassword(password);
      app.setAppInForeground(plusUser);
      if (plusUser)
      {
        Date plusPurchaseTime = null;
        Date plusExpiresTime = null;
        // Parsed in the device's default time zone, unlike the CET formatters used for messages
        // and users; if either date fails to parse, setSessionDates is skipped and neither date is
        // saved.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try
        {
          plusPurchaseTime = df.parse(json.optString("plus_purchase_time"));
          plusExpiresTime = df.parse(json.optString("plus_expires_time"));
          app.setSessionDates(plusPurchaseTime, plusExpiresTime);
        }
        catch (ParseException e)
        {
          new CallerLogger().logCallerInfo(Thread.currentThread(), "error converting dates");
        }
      }

      // try to load profile info of current user
      try
      {
        // -1 sends no uid, so the own profile is loaded, and false avoids a nested
        // reauthentication inside login; any failure is only logged and the login result still
        // stands.
        UserProfile profile = loadProfile(-1, false);
        app.setSessionToken(profile.getHeadline());
        app.setLastPath(profile.getPicId());
        app.setPageIndex(profile.getCountryId());
        app.setRequestCode(profile.getStateId());
        app.setSelectedIndex(profile.getOnlineStatus());
        // Replaces the id card flag set from the login reply with the profile's value when the
        // profile loads.
        idCardConfirmed = (profile.getIdCardStatus() == 1);
        app.setIdCardConfirmed(idCardConfirmed);
      }
      catch (Exception ex)
      {
        new CallerLogger().logCallerInfo(Thread.currentThread(), "Error updating profile info");
      }

      // Runs the push-token sync off the calling thread; a non-empty result other than the text
      // empty marks a pending sync, anything else asks for a new token.
      new Thread(new Runnable()
      {
      @Override
      public void run()
      {
          String md5 = MyFirebaseMessagingService.syncFcmToken(app);
  
          if(!TextUtils.isEmpty(md5) && !md5.contentEquals("empty")){
          app.setPendingSync(true);
          new CallerLogger().logCallerInfo(Thread.currentThread(), "FCM ID: " + md5);}
          else{
              new CallerLogger().logCallerInfo(Thread.currentThread(), "FCM ID is empty - Trying to retrieve token with FCM");
              MyFirebaseMessagingService.requestFcmToken(app);
          }
      }
      }).start();
      
    }
    return json;

  }

  /**
   * GET with the session id passed in; true when any JSON object came back.
   */
  public boolean logout(String sessionID)
  {
    List<Param> urlParams = new ArrayList<>();
    urlParams.add(new Param("sessionID", sessionID));

    JSONObject json = requestJson("logout", urlParams, null, true);
    if (null == json){
      return false;}

    return true;
  }

  /**
   * Logs in again with the given credentials and returns the reply, or null without any request
   * when the network check fails. A null login reply raises an exception that leaves through
   * sneakyThrow. When the reply has agb and Login.checkedUser is still false, the flag is set, the
   * session is logged out and the terms dialog is shown, once until the flag is reset elsewhere.
   */
  public JSONObject reauthenticate(String username, String password)
  {
    try{
      if (
       !NetworkUtil.INSTANCE.checkNetwork(app.getApplicationContext(), false)){

        return null;
      }

      JSONObject json = login(username, password);
      if (json == null)
      {
        throw new Exception();
      }
      // The lock makes the test and set of the static flag atomic for threads on this instance, so
      // concurrent reauthentications show the dialog once.
      synchronized (lock)
      {
        if (json.has("agb") && !Login.checkedUser)
        {
          Login.checkedUser=true;
          // Uses app.getSessionId(), which login left unchanged for this reply because it contains
          // agb.
          logout(app.getSessionId());

          AccountTab.linkHelper.getInstance().showTermsDialog(app, this, true);

        }
      }

      return json;
    }catch (Throwable ex){
  // sneakyThrow always throws, so this throw is only for the compiler; the caught throwable leaves
  // unchanged, checked or not, although the method declares none.
  throw sneakyThrow(ex);
    }
    
  }

  /**
   * Verifies a purchase with restorereceipt set to 0.
   */
  public JSONObject verifyPurchaseNoRestore(String sessionID, String signedData, String signature) throws Exception
  {
    return verifyPurchase(sessionID, signedData, signature, false);
  }

  /**
   * POSTs the signed purchase data and its signature, with restore choosing 1 or 0 for
   * restorereceipt. Throws a bare Exception when no JSON object came back, otherwise returns the
   * reply as it is.
   */
  public JSONObject verifyPurchase(String sessionID, String signedData, String signature, Boolean restore) throws Exception
  {
    new CallerLogger().logCallerInfo(Thread.currentThread(), "verifyAndroidPurchase");
    List<Param> urlParams = new ArrayList<>();
    urlParams.add(new Param("sessionID", sessionID));
    urlParams.add(new Param("responseData", signedData));
    urlParams.add(new Param("signature", signature));
    urlParams.add(new Param("restorereceipt", restore ? "1" : "0"));

    new CallerLogger().logCallerInfo(Thread.currentThread(), "calling verifyAndroidPurchase");
    JSONObject json = requestJson("verifyAndroidPurchase", null, urlParams, true);

    if (json == null)
      throw new Exception();

    new CallerLogger().logCallerInfo(Thread.currentThread(), "verifyAndroidPurchase response: " + json);
    return json;
  }

  /**
   * Loads another user's profile; unlike the login path it allows reauthentication when the reply
   * reports the errorhandler case.
   */
  public UserProfile getProfile(int userId) throws Exception
  {
    return loadProfile(userId, true);
  }
  
  /**
   * Runs fetchUrl on a one-thread executor and blocks on the future, so the caller still waits but
   * the network I/O happens on another thread. The second argument becomes the URL query and the
   * third the POST body, so a non-null third argument makes it a POST. Returns null when the fetch
   * fails, when the text is not a JSON object, or when a false status comes with the errorhandler
   * key; any other reply, including one with status false, is returned.
   */
  public JSONObject requestJson(String call, List<Param> postParams, List<Param> getParams, boolean restoreSessionOnError)
  {
    new CallerLogger().logCallerInfo(Thread.currentThread(), "ServerStatus: " + app.isReady());
    // A new executor per call; shutdown lets its thread end once the single task is done.
    ExecutorService service = Executors.newSingleThreadExecutor();
    String ret = null;
    Future<String> future = service.submit(() -> fetchUrlForJsonObject(call,postParams,getParams));

    // Interruption and task failures are swallowed and show up as a null result.
    try{ret = future.get();}catch (Exception e){}
    service.shutdown();
    if (ret == null) {
      return null;
    }
    
    JSONObject json = null;
    try
    {
      json = new JSONObject(ret);
      // A missing or null status counts as success; a status that is neither a boolean nor a
      // true/false string makes getBoolean throw, which ends in null.
      if (json.has("status") && !json.isNull("status") && !json.getBoolean("status"))
      {
      // Only with the flag set and the key 11011001 present under errorhandler does it log in
      // again with the app's stored credentials, then wait one second and return null instead of
      // the reply.
      if (restoreSessionOnError && json.has("errorhandler") && !json.isNull("errorhandler") && json.getJSONObject("errorhandler").has("11011001"))
      {
        try
        {
          new CallerLogger().logCallerInfo(Thread.currentThread(), "BECAUSE OF SESSION LOST 1: " + call);
          // Exceptions from reauthenticate, including ones sneakyThrow passes on, are logged here
          // and do not reach the caller.
          reauthenticate(app.getDecryptedUsername(), app.getDecryptedPassword());

          Thread.sleep(1000);
        }
        catch (Exception ex)
        {
          new CallerLogger().logCallerError(Thread.currentThread(), "getJSONFromURL", ex);
        }
        // the session was lost, so the response of this call is not used
        return null;
      }
      }
    }
    catch (JSONException e)
    {
          if (!"login".equals(call)){}

      return null;
    }

    return json;
  }

  /**
   * Same executor and argument order as requestJson, but returns a JSONArray. The text is first
   * tokenized to see whether it is an object or an array; only an array reply is returned. An
   * object reply always gives null, after starting reauthentication when the status is false with
   * the errorhandler key, and parse errors are logged and give null.
   */
  public JSONArray getJsonArray(String call, List<Param> postParams, List<Param> getParams, boolean restoreSessionOnError)
  {
    new CallerLogger().logCallerInfo(Thread.currentThread(), "ServerStatus: " + app.isReady());
    ExecutorService service = Executors.newSingleThreadExecutor();
    String ret = null;
    Future<String> future = service.submit(() -> fetchUrlForJsonArray(call,postParams,getParams));

    try{ret = future.get();}catch (Exception e){}
    service.shutdown();

    
    if (ret == null) {
      return null;
    }

    JSONArray jsonArray = null;
      try
      {
          
          // nextValue reads only the first value, e.g. [1,2] gives a JSONArray and
          // {"status":false} a JSONObject; the matching branch then parses the full text again.
          Object json = new JSONTokener(ret).nextValue();
          if (json instanceof JSONObject)
          {
              JSONObject object = new JSONObject(ret);
            if (object.has("status") && !object.isNull("status") && !object.getBoolean("status"))
            {
            if (restoreSessionOnError && object.has("errorhandler") && !object.isNull("errorhandler") && object.getJSONObject("errorhandler").has("11011001"))
            {
              try
              {
                new CallerLogger().logCallerInfo(Thread.currentThread(), "BECAUSE OF SESSION LOST 2: " + call);
                reauthenticate(app.getDecryptedUsername(), app.getDecryptedPassword());

                // After this wait the method falls through and returns the still-null array.
                Thread.sleep(1000);
              }
              catch (Exception ex)
              {
                new CallerLogger().logCallerError(Thread.currentThread(), "getJSONArrayFromURL", ex);
              }
               }
            }
          } 
          
          else if (json instanceof JSONArray)
          {
              jsonArray = new JSONArray(ret);
          }
      }

      catch (JSONException e)
      {
          new CallerLogger().logCallerError(Thread.currentThread(), "getJSONArrayFromURL2", e);
      }
      return jsonArray;
  }
  
  /**
   * Fetches on the calling thread without the executor, with the same argument order as
   * requestJson. With the flag set, any false status starts reauthenticate without checking
   * errorhandler, and that reply is still returned. Returns null when fetching or parsing fails.
   */
  public JSONObject requestJsonObject(String call, List<Param> postParams, List<Param> getParams, boolean restoreSessionOnError)
  {
    String ret = fetchUrl(call, postParams, getParams);
    if (ret == null)
      return null;

    JSONObject json = null;
    try
    {
      json = new JSONObject(ret);
      if (json.has("status") && !json.isNull("status") && !json.getBoolean("status") && restoreSessionOnError)
      {
        try
        {
          reauthenticate(app.getDecryptedUsername(), app.getDecryptedPassword());
        }
        catch (Exception ex)
        {
          new CallerLogger().logCallerError(Thread.currentThread(), "getJSONDelAccount", ex);
        }

      }
    }
    catch (JSONException e)
    {
      if (!"login".equals(call))
      {
      }
      return null;
    }

    return json;
  }

  /**
   * Reads the whole stream as text and parses it as one JSON object. A false status with the flag
   * set starts reauthenticate, but the reply is returned either way; a body that is not a JSON
   * object gives null.
   */
  public JSONObject parseJsonStream(InputStream is, boolean restoreSessionOnError)
  {
    JSONObject json = null;
    String ret = readStream(is);
    try
    {
      json = new JSONObject(ret);
      if (json.has("status") && !json.isNull("status") && !json.getBoolean("status"))
      {
        if (restoreSessionOnError)
        {
          try
          {
            reauthenticate(app.getDecryptedUsername(), app.getDecryptedPassword());
          }
          catch (Exception ex)
          {
            new CallerLogger().logCallerError(Thread.currentThread(), "getJSONFromInputStream", ex);
          }

        }
      }
    }
    catch (JSONException e)
    {
      return null;
    }

    return json;
  }

  /**
   * Joins URL-encoded key=value pairs with & in list order, using UTF-8; e.g. (name, a b) and (x,
   * 1) give name=a+b&x=1. An empty list gives an empty string, and a null key or value makes
   * URLEncoder throw, which fetchUrl logs and turns into null.
   */
  @SuppressWarnings("deprecation")
  private static String encodeParams(List<Param> params) throws UnsupportedEncodingException
  {
    StringBuilder sb = new StringBuilder();
    Iterator<Param> iter = params.iterator();
    boolean first = true;
    while (iter.hasNext())
    {

      if (first)
        first = false;
      else
        sb.append("&");

      Param param = iter.next();
      sb.append(URLEncoder.encode(param.getKey(), "UTF-8"));
      sb.append("=");
      sb.append(URLEncoder.encode(param.getValue(), "UTF-8"));
    }
    return sb.toString();
  }

  /**
   * Sends one request and returns the body text, or null on any failure: a bad URL, connection or
   * encoding errors, and HTTP error statuses, for which getInputStream throws. The first list is
   * appended to the query string and a non-null second list makes it a POST with a form-encoded
   * body; both may be set. The parameter order here is get then post.
   */
  public String fetchUrl(String call, List<Param> getParams, List<Param> postParams)
  {
    InputStream is = null;
    try
    {
      // Example: call login fills the template's last slot, so the URL ends in call=login, and
      // query parameters follow after &.
      String urlStr = String.format(urlTemplate, call);
      if (getParams != null)
        urlStr += "&" + encodeParams(getParams);
      URL url = new URL(urlStr);
      HttpURLConnection con;
      con = (HttpURLConnection) url.openConnection();
      // Thirty seconds each for connecting and for waiting on reads.
      con.setReadTimeout(30000);
      con.setConnectTimeout(30000);
      // The user agent combines the system http.agent value with fixed app values and the device
      // manufacturer, device and model.
      con.setRequestProperty("User-agent", System.getProperty("http.agent") + " - 3.2.30 - 500 - "
       + Build.MANUFACTURER + " - " + Build.DEVICE + " (" + Build.MODEL + ")");
      con.setDoInput(true);
       // Execute HTTP Post Request
      if (postParams != null)
      {
        con.setRequestMethod("POST");
        con.setDoOutput(true);

        // Closing the writer flushes the body; the response is only requested afterwards, by
        // getInputStream.
        OutputStream os = con.getOutputStream();
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
        writer.write(encodeParams(postParams));
        writer.flush();
        writer.close();
        os.close();
      }
      else
      {
        con.setRequestMethod("GET");
      }

      is = con.getInputStream();
    }
    catch (Exception e)
    {
      new CallerLogger().logCallerError(Thread.currentThread(), "-> Exception: getStringFromURL:", e);
      if (!"login".equals(call))
      {
      }
      
    }

    // readStream returns null for the null stream left by a failure, so every error path ends here
    // as null.
    return readStream(is);
  }



  /**
   * Forwards the arguments unchanged, so the caller's second list lands in the query string.
   */
  private String fetchUrlForJsonArray(String call, List<Param> getParams, List<Param> postParams)
  {
    return fetchUrl(call, getParams, postParams);
  }

  /**
   * Same forwarding as fetchUrlForJsonArray, used by requestJson.
   */
  private String fetchUrlForJsonObject(String call, List<Param> getParams, List<Param> postParams)
  {
    return fetchUrl(call, getParams, postParams);
  }



  /**
   * Plain key/value pair used both as a request parameter and as a label/value row in profile
   * details; its fields have package access and no setters.
   */
  public static class Param
  {
    String key;
    String value;

    public Param(String key, String value)
    {
      this.key = key;
      this.value = value;
    }

    public String getKey()
    {
      return key;
    }

    public String getValue()
    {
      return value;
    }
  }

  /**
   * Builds a Message2 from one message object with lenient getters, storing folder (-1 for inbox
   * and -2 for outbox in fetchNewMessages) as its direction. Synchronized because both message
   * threads call it with the same SimpleDateFormat; a missing or unparseable datetime leaves the
   * date unset.
   */
  private synchronized Message2 parseMessage(SimpleDateFormat df, JSONObject json,int folder) throws JSONException
  {

    
      Message2 msg = new Message2();
      msg.setId(json.optInt("id"));
      msg.setUserId(json.optInt("userid"));
      msg.setUserName(json.optString("username"));
      msg.setAvatarPath(json.optString("picid"));
      try
      {
        msg.setDate(df.parse(json.optString("datetime")));
      }
      catch (Exception ex)
      {
      }
      msg.setReadStatus(json.optInt("read"));
      msg.setStatus(json.optInt("mailinfo"));
      msg.setText(json.optString("text"));
      msg.setDirection(folder);
      msg.setType(json.optInt("mailtype"));
      msg.setReplyId(json.optInt("replyid"));
      // Pictures are attached only when pics.count is above zero; a pics value that is not an
      // object, or one lacking count, or sub when needed, throws JSONException and abandons the
      // rest of that folder's batch in fetchNewMessages.
      if (json.has("pics"))
      {
        JSONObject pics = json.getJSONObject("pics");
        int pCnt = pics.getInt("count");
        if (pCnt > 0)
        {
          msg.setPictures(pics.getJSONArray("sub"));
        }
      }
      if (json.has("location"))
      {
        msg.setLocation(json.getJSONObject("location"));
      }
    
    return msg;
  }

  /**
   * Turns the numbered userdata codes into localized label/value rows, in a fixed order set here
   * rather than by the JSON. Single-choice keys go through a switch whose default is
   * NOT_AVAILABLE, so an unknown code still adds a row. Multi-choice keys are bit masks: each set
   * bit adds its label, joined by a comma and space, and a mask with no known bit adds a row with
   * an empty value. Keys absent from userdata add no row.
   */
  private ArrayList<Param> buildProfileDetails(JSONObject userdata, Resources res, String distanceUnit)
  {
    ArrayList<Param> details = new ArrayList<Param>();

    // Example: value 2 gives the SEXUAL_ORIENTATION text as label and the BISEXUAL text as value;
    // 0 or 9 gives the NOT_AVAILABLE text.
    if (userdata.has("1"))
    {
      int key = userdata.optInt("1");
      int valueString = R.string.NOT_AVAILABLE;
      switch (key)
      {
        case 1:
          valueString = R.string.LESBIAN;
          break;
        case 2:
          valueString = R.string.BISEXUAL;
          break;
        case 3:
          valueString = R.string.QUEER;
          break;
        case 4:
          valueString = R.string.OTHER;
      }
      String subkey = res.getString(R.string.SEXUAL_ORIENTATION);
      String value = res.getString(valueString);
      details.add(new Param(subkey, value));
    }

    if (userdata.has("22"))
    {
      int key = userdata.optInt("22");
      int valueString = R.string.NOT_AVAILABLE;
      switch (key)
      {
        case 1:
          valueString = R.string.MASCULINE;
          break;
        case 2:
          valueString = R.string.FEMININ;
          break;
        case 3:
          valueString = R.string.ANDROGYN;
          break;
        case 4:
          valueString = R.string.OTHER;
      }
      String subkey = res.getString(R.string.APPEARANCE);
      String value = res.getString(valueString);
      details.add(new Param(subkey, value));
    }

    if (userdata.has("27"))
    {
      int key = userdata.optInt("27");
      int valueString = R.string.NOT_AVAILABLE;
      switch (key)
      {
        case 1:
          valueString = R.string.BUTCH;
          break;
        case 2:
          valueString = R.string.FEMME;
          break;
        case 3:
          valueString = R.string.TOMBOY;
          break;
        case 4:
          valueString = R.string.GIRLIE;
          break;
        case 5:
          valueString = R.string.OTHER;
      }
      String subkey = res.getString(R.string.GENDER_ROLE);
      String value = res.getString(valueString);
      details.add(new Param(subkey, value));
    }

    if (userdata.has("23"))
    {
      int key = userdata.optInt("23");
      int valueString = R.string.NOT_AVAILABLE;
      switch (key)
      {
        case 1:
          valueString = R.string.FEMALE;
          break;
        case 2:
          valueString = R.string.TRANSSEXUAL;
          break;
        case 3:
          valueString = R.string.INTERSEXUAL;
          break;
        case 4:
          valueString = R.string.OTHER;
      }
      String subkey = res.getString(R.string.GENDER);
      String value = res.getString(valueString);
      details.add(new Param(subkey, value));
    }

    if (userdata.has("2"))
    {
      int key = userdata.optInt("2");
      int valueString = R.string.NOT_AVAILABLE;
      switch (key)
      {
        case 1:
          valueString = R.string.SCHOOLGIRL;
          break;
        case 2:
          valueString = R.string.STUDENT;
          break;
        case 3:
          valueString = R.string.TRAINEE;
          break;
        case 4:
          valueString = R.string.JOB;
          break;
        case 5:
          valueString = R.string.EMPLOYED;
          break;
        case 6:
          valueString = R.string.JOB_SEARCH;
          break;
        case 7:
          valueString = R.string.HOUSEWIFE;
          break;
        case 8:
          valueString = R.string.OTHER;
          break;
        case 9:
          valueString = R.string.VOLUNTARY_SOCIAL_YEAR;
          break;
        case 10:
          valueString = R.string.INTERNSHIP;
          break;
        case 11:
          valueString = R.string.PENSIONER;
          break;
      }
      String subkey = res.getString(R.string.OCCUPATION);
      String value = res.getString(valueString);
      details.add(new Param(subkey, value));
    }

    if (userdata.has("3"))
    {
      int key = userdata.optInt("3");
      int valueString = R.string.NOT_AVAILABLE;
      switch (key)
      {
        case 1:
          valueString = R.string.I_HAVE_A_PARTNER;
          break;
        case 2:
          valueString = R.string.SINGLE;
          break;
        case 3:
          valueString = R.string.OPEN_RELATIONSHIP;
          break;
        case 4:
          valueString = R.string.I_HAVE_A_MALE_PARTNER;
          break;
        case 5:
          valueString = R.string.ROMANCE;
          break;
        case 6:
          valueString = R.string.PARTNERSHIP;
          break;
        case 7:
          valueString = R.string.ENGAGED;
          break;
        case 8:
          valueString = R.string.MARRIED;
          break;
      }
      String subkey = res.getString(R.string.RELATIONSHIP_STATUS);
      String value = res.getString(valueString);
      details.add(new Param(subkey, value));
    }

    // This mask joins its labels with a bare comma, unlike the others; e.g. 5 sets bits 1 and 4
    // and gives the FRIENDSHIP_AND_FUN and PASSION_AND_EROTIC texts.
    if (userdata.has("4"))
    {
      int key = userdata.optInt("4");
      String valueString = "";

      if ((key & 1) == 1)
      {
        valueString += res.getString(R.string.FRIENDSHIP_AND_FUN);
      }
      if ((key & 2) == 2)
      {
        if (valueString.length() > 0)
          valueString += ",";
        valueString += res.getString(R.string.RELATIONSHIP_AND_LOVE);
      }
      if ((key & 4) == 4)
      {
        if (valueString.length() > 0)
          valueString += ",";
        valueString += res.getString(R.string.PASSION_AND_EROTIC);
      }
      String subkey = res.getString(R.string.LOOKING_FOR);
      String value = valueString;
      details.add(new Param(subkey, value));
    }

    // Numeric value followed by a space and the unit; since a missing unit arrives as an empty
    // string rather than null, 170 then becomes "170 " with a trailing space.
    if (userdata.has("5"))
    {
      int key = userdata.optInt("5");
      String subkey = res.getString(R.string.SIZE);
      String value = Integer.toString(key);
      if (distanceUnit != null)
        value += " " + distanceUnit;
      details.add(new Param(subkey, value));
    }

    if (userdata.has("6"))
    {
      int key = userdata.optInt("6");
      int valueString = R.string.NOT_AVAILABLE;
      switch (key)
      {
        case 1:
          valueString = R.string.SLIM;
          break;
        case 2:
          valueString = R.string.SPORTY;
          break;
        case 3:
          valueString = R.string.ROBUST;
          break;
        case 4:
          valueString = R.string.CUDDLY;
          break;
        case 5:
          valueString = R.string.NORMAL;
          break;
      }
      String subkey = res.getString(R.string.FIGURE);
      String value = res.getString(valueString);
      details.add(new Param(subkey, value));
    }

    // Example: 5 sets bits 1 and 4, giving the SPORTY and TRENDY texts joined by a comma and
    // space.
    if (userdata.has("7"))
    {
      int key = userdata.optInt("7");
      String valueString = "";

      if ((key & 1) == 1)
      {
        valueString += res.getString(R.string.SPORTY);
      }
      if ((key & 2) == 2)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.CASUAL);
      }
      if ((key & 4) == 4)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.TRENDY);
      }
      if ((key & 8) == 8)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.CLASSIC);
      }
      if ((key & 16) == 16)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.STYLISH);
      }
      if ((key & 32) == 32)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.ALTERNATIVE);
      }
      if ((key & 64) == 64)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.INDIVIDUAL);
      }
      String subkey = res.getString(R.string.STYLE);
      String value = valueString;
      details.add(new Param(subkey, value));
    }

    if (userdata.has("8"))
    {
      int key = userdata.optInt("8");
      int valueString = R.string.NOT_AVAILABLE;
      switch (key)
      {
        case 1:
          valueString = R.string.EUROPEAN;
          break;
        case 2:
          valueString = R.string.LATIN;
          break;
        case 3:
          valueString = R.string.SOUTHERNER;
          break;
        case 4:
          valueString = R.string.AFRICAN;
          break;
        case 5:
          valueString = R.string.ASIAN;
          break;
      }
      String subkey = res.getString(R.string.TYPE);
      String value = res.getString(valueString);
      details.add(new Param(subkey, value));
    }

    if (userdata.has("9"))
    {
      int key = userdata.optInt("9");
      int valueString = R.string.NOT_AVAILABLE;
      switch (key)
      {
        case 1:
          valueString = R.string.BLUE;
          break;
        case 2:
          valueString = R.string.BLUE_GREEN;
          break;
        case 3:
          valueString = R.string.BROWN;
          break;
        case 4:
          valueString = R.string.GREY;
          break;
        case 5:
          valueString = R.string.GREEN;
          break;
        case 6:
          valueString = R.string.BLUE_GREY;
          break;
        case 7:
          valueString = R.string.GREEN_GREY;
          break;
        case 8:
          valueString = R.string.GREEN_BROWN;
          break;
      }
      String subkey = res.getString(R.string.EYE_COLOR);
      String value = res.getString(valueString);
      details.add(new Param(subkey, value));
    }

    if (userdata.has("10"))
    {
      int key = userdata.optInt("10");
      int valueString = R.string.NOT_AVAILABLE;
      switch (key)
      {
        case 1:
          valueString = R.string.BLONDE;
          break;
        case 2:
          valueString = R.string.LIGHT_BROWN;
          break;
        case 3:
          valueString = R.string.BROWN;
          break;
        case 4:
          valueString = R.string.BLACK;
          break;
        case 5:
          valueString = R.string.GREY;
          break;
      }
      String subkey = res.getString(R.string.HAIR_COLOR);
      String value = res.getString(valueString);
      details.add(new Param(subkey, value));
    }

    if (userdata.has("11"))
    {
      int key = userdata.optInt("11");
      int valueString = R.string.NOT_AVAILABLE;
      switch (key)
      {
        case 1:
          valueString = R.string.SKINHEAD;
          break;
        case 2:
          valueString = R.string.SHORT;
          break;
        case 3:
          valueString = R.string.MEDIUM;
          break;
        case 4:
          valueString = R.string.LONG;
          break;
        case 5:
          valueString = R.string.PUNK;
          break;
      }
      String subkey = res.getString(R.string.HAIR_TYPE);
      String value = res.getString(valueString);
      details.add(new Param(subkey, value));
    }

    // Shown as the plain number, without a unit.
    if (userdata.has("12"))
    {
      int key = userdata.optInt("12");
      String subkey = res.getString(R.string.SIZE_OF_SHOE);
      String value = Integer.toString(key);
      details.add(new Param(subkey, value));
    }

    // Codes 1 and 2 map to no and yes and 3 to rarely; any other code reads not available.
    if (userdata.has("13"))
    {
      int key = userdata.optInt("13");
      int valueString = R.string.NOT_AVAILABLE;
      switch (key)
      {
        case 1:
          valueString = R.string.NO;
          break;
        case 2:
          valueString = R.string.YES;
          break;
        case 3:
          valueString = R.string.RARELY;
          break;
      }
      String subkey = res.getString(R.string.SMOOKING);
      String value = res.getString(valueString);
      details.add(new Param(subkey, value));
    }

    if (userdata.has("14"))
    {
      int key = userdata.optInt("14");
      int valueString = R.string.NOT_AVAILABLE;
      switch (key)
      {
        case 1:
          valueString = R.string.NO;
          break;
        case 2:
          valueString = R.string.YES;
          break;
      }
      String subkey = res.getString(R.string.PIERCING);
      String value = res.getString(valueString);
      details.add(new Param(subkey, value));
    }

    if (userdata.has("15"))
    {
      int key = userdata.optInt("15");
      int valueString = R.string.NOT_AVAILABLE;
      switch (key)
      {
        case 1:
          valueString = R.string.NO;
          break;
        case 2:
          valueString = R.string.YES;
          break;
      }
      String subkey = res.getString(R.string.TATTOO);
      String value = res.getString(valueString);
      details.add(new Param(subkey, value));
    }

    // Example: 18 sets bits 2 and 16, giving VEGETARIAN then VEGAN.
    if (userdata.has("16"))
    {
      int key = userdata.optInt("16");
      String valueString = "";

      if ((key & 1) == 1)
      {
        valueString += res.getString(R.string.FAST_FOOD);
      }
      if ((key & 2) == 2)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.VEGETARIAN);
      }
      if ((key & 4) == 4)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.BIO);
      }
      if ((key & 8) == 8)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.GOURMET);
      }
      if ((key & 16) == 16)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.VEGAN);
      }
      if ((key & 32) == 32)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.NOTHING_SPECIAL);
      }
      String subkey = res.getString(R.string.FOOD);
      String value = valueString;
      details.add(new Param(subkey, value));
    }

    // Example: 129 sets bits 1 and 128, giving ITALIAN then GREEK.
    if (userdata.has("17"))
    {
      int key = userdata.optInt("17");
      String valueString = "";

      if ((key & 1) == 1)
      {
        valueString += res.getString(R.string.ITALIAN);
      }
      if ((key & 2) == 2)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.FRENCH);
      }
      if ((key & 4) == 4)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.HOME_COOKING);
      }
      if ((key & 8) == 8)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.CHINESE);
      }
      if ((key & 16) == 16)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.INDIAN);
      }
      if ((key & 32) == 32)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.MEXICAN);
      }
      if ((key & 64) == 64)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.THAI);
      }
      if ((key & 128) == 128)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.GREEK);
      }
      String subkey = res.getString(R.string.LIKE_CUISINE);
      String value = valueString;
      details.add(new Param(subkey, value));
    }

    if (userdata.has("18"))
    {
      int key = userdata.optInt("18");
      int valueString = R.string.NOT_AVAILABLE;
      switch (key)
      {
        case 1:
          valueString = R.string.NO;
          break;
        case 2:
          valueString = R.string.YES;
          break;
      }
      String subkey = res.getString(R.string.CHILDREN);
      String value = res.getString(valueString);
      details.add(new Param(subkey, value));
    }

    // Example: 3 sets bits 1 and 2, giving ENGLISH then FRENCH.
    if (userdata.has("19"))
    {
      int key = userdata.optInt("19");
      String valueString = "";

      if ((key & 1) == 1)
      {
        valueString += res.getString(R.string.ENGLISH);
      }
      if ((key & 2) == 2)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.FRENCH);
      }
      if ((key & 4) == 4)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.ITALIAN);
      }
      if ((key & 8) == 8)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.SPANISH);
      }
      if ((key & 16) == 16)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.RUSSIAN);
      }
      if ((key & 32) == 32)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.POLISH);
      }
      if ((key & 64) == 64)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.TURKISH);
      }
      if ((key & 128) == 128)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.OTHER);
      }
      String subkey = res.getString(R.string.LANGUAGES);
      String value = valueString;
      details.add(new Param(subkey, value));
    }

    if (userdata.has("20"))
    {
      int key = userdata.optInt("20");
      int valueString = R.string.NOT_AVAILABLE;
      switch (key)
      {
        case 1:
          valueString = R.string.NO;
          break;
        case 2:
          valueString = R.string.YES;
          break;
      }
      String subkey = res.getString(R.string.HOUSEHOLD);
      String value = res.getString(valueString);
      details.add(new Param(subkey, value));
    }

    // Labels follow bit order; e.g. 9 sets bits 1 and 8 and gives LITERATURE then MUSIC.
    if (userdata.has("21"))
    {
      int key = userdata.optInt("21");
      String valueString = "";

      if ((key & 1) == 1)
      {
        valueString += res.getString(R.string.LITERATURE);
      }
      if ((key & 2) == 2)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.CINEMA_DVD);
      }
      if ((key & 4) == 4)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.THEATRE);
      }
      if ((key & 8) == 8)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.MUSIC);
      }
      if ((key & 16) == 16)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.ART);
      }
      if ((key & 32) == 32)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.MOTORCYCLE);
      }
      if ((key & 64) == 64)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.TV);
      }
      if ((key & 128) == 128)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.PC_COMPUTER_GAMES);
      }
      if ((key & 512) == 512)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.TRAVEL);
      }
      if ((key & 1024) == 1024)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.CARS);
      }
      if ((key & 2048) == 2048)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.FRIENDS);
      }
      if ((key & 4096) == 4096)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.CRAFTS);
      }
      if ((key & 8192) == 8192)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.LAZE);
      }
      if ((key & 16384) == 16384)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.COOKING);
      }
      if ((key & 32768) == 32768)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.INTERNET);
      }
      if ((key & 65536) == 65536)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.PHOTOS);
      }
      if ((key & 131072) == 131072)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.PAINTING);
      }
      String subkey = res.getString(R.string.INTERESTS);
      String value = valueString;
      details.add(new Param(subkey, value));
    }

    // Example: 6 sets bits 2 and 4, giving THEATRE then CONCERTS.
    if (userdata.has("24"))
    {
      int key = userdata.optInt("24");
      String valueString = "";

      if ((key & 1) == 1)
      {
        valueString += res.getString(R.string.CINEMA);
      }
      if ((key & 2) == 2)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.THEATRE);
      }
      if ((key & 4) == 4)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.CONCERTS);
      }
      if ((key & 8) == 8)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.MUSICALS);
      }
      if ((key & 16) == 16)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.BAR_CAFE);
      }
      if ((key & 32) == 32)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.DART);
      }
      if ((key & 64) == 64)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.BOWLING);
      }
      if ((key & 128) == 128)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.DISCO);
      }
      if ((key & 256) == 256)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.MUSEUM);
      }
      String subkey = res.getString(R.string.NIGHT_LIFE);
      String value = valueString;
      details.add(new Param(subkey, value));
    }

    // Bits run from 1 up to 1048576; e.g. 2049 sets bits 1 and 2048 and gives SOCCER then JOGGING.
    if (userdata.has("25"))
    {
      int key = userdata.optInt("25");
      String valueString = "";

      if ((key & 1) == 1)
      {
        valueString += res.getString(R.string.SOCCER);
      }
      if ((key & 2) == 2)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.HANDBALL);
      }
      if ((key & 4) == 4)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.BASKETBALL);
      }
      if ((key & 8) == 8)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.VOLLEYBALL);
      }
      if ((key & 16) == 16)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.SQUASH);
      }
      if ((key & 32) == 32)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.TENNIS);
      }
      if ((key & 64) == 64)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.MARTIAL_ARTS);
      }
      if ((key & 128) == 128)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.SWIMMING);
      }
      if ((key & 256) == 256)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.WATER_SPORTS);
      }
      if ((key & 512) == 512)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.WINTER_SPORTS);
      }
      if ((key & 1024) == 1024)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.HOCKEY);
      }
      if ((key & 2048) == 2048)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.JOGGING);
      }
      if ((key & 4096) == 4096)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.BODY_BUILDING);
      }
      if ((key & 8192) == 8192)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.TABLE_TENNIS);
      }
      if ((key & 16384) == 16384)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.SOFTBALL);
      }
      if ((key & 32768) == 32768)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.GOLF);
      }
      if ((key & 65536) == 65536)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.DANCING);
      }
      if ((key & 131072) == 131072)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.CYCLING);
      }
      if ((key & 262144) == 262144)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.ATHLETICS);
      }
      if ((key & 524288) == 524288)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.RIDING);
      }
      if ((key & 1048576) == 1048576)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.BLADEN);
      }
      String subkey = res.getString(R.string.SPORTS);
      String value = valueString;
      details.add(new Param(subkey, value));
    }

    // Example: 3 sets bits 1 and 2, giving ROCK then POP.
    if (userdata.has("26"))
    {
      int key = userdata.optInt("26");
      String valueString = "";

      if ((key & 1) == 1)
      {
        valueString += res.getString(R.string.ROCK);
      }
      if ((key & 2) == 2)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.POP);
      }
      if ((key & 4) == 4)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.RNB);
      }
      if ((key & 8) == 8)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.SOUL);
      }
      if ((key & 16) == 16)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.BLACK);
      }
      if ((key & 32) == 32)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.INDIE);
      }
      if ((key & 64) == 64)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.DANCE_TRANCE);
      }
      if ((key & 128) == 128)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.TECHNO);
      }
      if ((key & 256) == 256)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.ELECTRO);
      }
      if ((key & 512) == 512)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.JAZZ);
      }
      if ((key & 1024) == 1024)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.CLASSIC);
      }
      if ((key & 2048) == 2048)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.SWING);
      }
      if ((key & 4096) == 4096)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.FOLKLORE);
      }
      if ((key & 8192) == 8192)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.COUNTRY_MUSIC);
      }
      if ((key & 16384) == 16384)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.ETHNO);
      }
      if ((key & 32768) == 32768)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.METAL);
      }
      if ((key & 65536) == 65536)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.BLUES);
      }
      if ((key & 131072) == 131072)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.SCHLAGER);
      }
      if ((key & 262144) == 262144)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.FOLK_MUSIC);
      }
      if ((key & 524288) == 524288)
      {
        if (valueString.length() > 0)
          valueString += ", ";
        valueString += res.getString(R.string.HIPHOP);
      }
      String subkey = res.getString(R.string.MUSIC);
      String value = valueString;
      details.add(new Param(subkey, value));
    }

    return details;
  }

  /**
   * Picks the German host and language=de when the default locale's language is German, and the
   * English ones for every other language. The optional server property replaces only the host
   * part and keeps the path and query; the result has one %s for the call name.
   */
  private static String buildUrlTemplate()
  {
    String currentLanguage = Locale.getDefault().getLanguage();
    // The system property velvetia.server, a base URL, replaces the host (to point the app at
    // another server).
    String server = System.getProperty("velvetia.server");
    if (currentLanguage.equals(Locale.GERMAN.getLanguage()))
    {
      return (server != null ? server : "https://de.community-api.example") + "/api/rest/app.php?version=400&language=de&call=%s";
    }
    else
    {
      return (server != null ? server : "https://en.community-api.example") + "/api/rest/app.php?version=400&language=en&call=%s";
    }
  }

  /**
   * Reads the whole stream as UTF-8 text, appending a newline after each line, so any non-empty
   * result ends in a newline. Returns null for a null stream or any read error; the stream is
   * closed only when reading succeeds.
   */
  public String readStream(InputStream is)
  {
    if (is != null)
    {
      try
      {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"), 8);
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null)
        {
          sb.append(line + "\n");
        }
        is.close();
        return sb.toString();
      }
      catch (Exception e)
      {
      }
    }

    return null;
  }

  /**
   * Throws t unchanged, checked or not: the cast to T is erased at run time and T is inferred as
   * RuntimeException at the call site, so no throws clause is needed. It never returns; the
   * RuntimeException return type only lets callers write throw sneakyThrow(ex).
   */
  @SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException
                                    sneakyThrow(Throwable t) throws T {
      throw (T) t;
    }
}
