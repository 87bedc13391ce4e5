package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

import stubserver.Store.Msg;
import stubserver.Store.Pic;
import stubserver.Store.Post;
import stubserver.Store.User;

/**
 * Stand-in for the app's backend servers, which can't be had here: one small HTTP server on the JDK's
 * com.sun.net.httpserver, bound to 127.0.0.1, doing the work of every call the app makes against the
 * in-memory {@link Store}. /api/rest/app.php serves the legacy API (query and form parameters, org.json
 * replies) and the V2 API (call names ending in "V2", multipart bodies, JSON or application/problem+json
 * replies); /api/rest/app_img.php serves picture bytes. Not part of the app.
 */
public class StubServer {
  public volatile Store store = Store.seeded();
  private HttpServer http;

  /** Starts on the given loopback port, 0 for a free one. */
  public StubServer start(int port) throws IOException {
    http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    http.createContext("/api/rest/app.php", this::api);
    http.createContext("/api/rest/app_img.php", this::image);
    http.start();
    return this;
  }

  public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

  public static void main(String[] args) throws IOException {
    System.out.println(new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
  }

  /** A refused call: the error code (legacy errorhandler key, V2 invalid-params name) and its HTTP status. */
  static class Fail extends RuntimeException {
    final int http; final String code; final Integer var;
    Fail(int http, String code, String reason, Integer var) { super(reason); this.http = http; this.code = code; this.var = var; }
  }

  static Fail fail(String code, String reason) { return new Fail(400, code, reason, null); }

  // ---------------------------------------------------------------- HTTP

  private void api(HttpExchange ex) throws IOException {
    Map<String, String> p = new HashMap<>();
    Map<String, byte[]> files = new HashMap<>();
    form(ex.getRequestURI().getRawQuery(), p);
    byte[] body = ex.getRequestBody().readAllBytes();
    String type = ex.getRequestHeaders().getFirst("Content-Type");
    if (type != null && type.startsWith("multipart/"))
      multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), p, files);
    else form(new String(body, StandardCharsets.UTF_8), p);
    String call = p.getOrDefault("call", "");
    boolean v2 = call.endsWith("V2");
    Object reply;
    int status = 200;
    synchronized (store) {
      try {
        Object data = v2 ? v2(call, p, files) : legacy(call, p, files);
        Map<String, Object> ok = obj("status", true);
        if (data != null) ok.put(call.equals("addMessageImageV2") ? "picid" : "data", data);
        reply = v2 ? ok : data;
      } catch (RuntimeException err) {
        // legacy errors are replies with "status": false; V2 errors are problem+json with their HTTP status
        Fail f = err instanceof Fail x ? x : new Fail(500, "10000500", String.valueOf(err), null);
        status = v2 || f.http == 500 ? f.http : 200;
        Map<String, Object> e = obj("value", f.getMessage());
        if (f.var != null) e.put("errorvariable", f.var);
        reply = v2 ? obj("title", f.getMessage(), "status", f.http,
            "invalid-params", List.of(obj("name", f.code, "reason", f.getMessage())))
            : obj("status", false, "errorhandler", obj(f.code, e));
      }
    }
    send(ex, status, status == 200 ? "application/json; charset=utf-8" : "application/problem+json; charset=utf-8",
        json(reply).getBytes(StandardCharsets.UTF_8));
  }

  private void image(HttpExchange ex) throws IOException {
    Map<String, String> p = new HashMap<>();
    form(ex.getRequestURI().getRawQuery(), p);
    Pic pic;
    synchronized (store) { pic = store.pics.get(p.getOrDefault("id", "")); }
    if (pic == null) send(ex, 404, "text/plain", "no such picture".getBytes(StandardCharsets.UTF_8));
    else if (pic.bytes != null) send(ex, 200, "image/jpeg", pic.bytes);
    else send(ex, 200, "image/png", png(pic.color, p.getOrDefault("type", "").contains("thumb") ? 100 : 300));
  }

  private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(status, body.length);
    try (OutputStream os = ex.getResponseBody()) { os.write(body); }
  }

  private static void form(String s, Map<String, String> p) {
    if (s == null || s.isEmpty()) return;
    for (String kv : s.split("&")) {
      int i = kv.indexOf('=');
      if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
          URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
    }
  }

  private static final Pattern PART_NAME = Pattern.compile("(?i)(?<![a-z])name=(\"((?:[^\"\\\\]|\\\\.)*)\"|[^;\\s]+)");

  /** Splits a multipart/form-data body; parts with a file name or a non-text type go to files. */
  private static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
    String all = new String(body, StandardCharsets.ISO_8859_1);
    String delim = "--" + boundary;
    for (int at = all.indexOf(delim); at >= 0; ) {
      int head = at + delim.length();
      if (all.startsWith("--", head)) break;
      int split = all.indexOf("\r\n\r\n", head), next = all.indexOf("\r\n" + delim, split);
      if (split < 0 || next < 0) break;
      String headers = all.substring(head, split);
      Matcher m = PART_NAME.matcher(headers);
      if (m.find()) {
        String name = m.group(2) != null ? m.group(2).replaceAll("\\\\(.)", "$1") : m.group(1);
        byte[] content = all.substring(split + 4, next).getBytes(StandardCharsets.ISO_8859_1);
        if (headers.toLowerCase(Locale.ROOT).matches("(?s).*(filename|content-type: image).*")) files.put(name, content);
        else p.put(name, new String(content, StandardCharsets.UTF_8));
      }
      at = next + 2;
    }
  }

  // ---------------------------------------------------------------- legacy API

  private Object legacy(String call, Map<String, String> p, Map<String, byte[]> files) {
    Store s = store;
    if (call.equals("login")) return login(p);
    if (call.equals("requestPass")) {
      if (s.userByLogin(p.getOrDefault("mail", "")) == null) throw fail("10111003", "unknown mail address");
      return obj("status", true);
    }
    User me = me(p);
    switch (call) {
      case "logout" -> s.sessions.remove(p.get("sessionID"));
      case "refreshSession" -> locate(me, p);
      case "getProfilInfo" -> {
        User u = p.containsKey("uid") ? s.users.get(num(p.get("uid"), 0)) : me;
        if (u == null) return null; // a user who isn't there: no profile object
        if ("2".equals(p.get("type"))) return obj("status", true, "questions", u.questions);
        if (u != me) s.visits.put(me.id + ":" + u.id, now());
        Map<String, Object> r = obj("status", true, "username", u.name, "picid", u.mainPic, "status_online", u.status,
            "headline", u.headline, "city", u.city, "age", String.valueOf(u.age), "countryid", u.country,
            "stateid", u.state, "sys_idcard_status", u.idcard, "firstname", u.firstname,
            "favorite", s.favs.containsKey(me.id + ":" + u.id) ? 1 : 0, "block", s.blocks.containsKey(me.id + ":" + u.id) ? 1 : 0,
            "friend", s.friends.containsKey(me.id + ":" + u.id) ? 2 : s.friendRequests.containsKey(me.id + ":" + u.id) ? 1 : 0,
            "userdata", obj("all", u.userdata, "unit", "km"));
        Double lat = p.containsKey("lat") ? Double.valueOf(p.get("lat")) : me.lat, lon = p.containsKey("lon") ? Double.valueOf(p.get("lon")) : me.lon;
        if (u != me && lat != null && u.lat != null) {
          r.put("distance", String.format(Locale.US, "%.1f", km(lat, lon, u.lat, u.lon)));
          r.put("distance_unit", "km");
        }
        return r;
      }
      case "getPublicPics", "getPrivatePics" -> {
        User u = p.containsKey("uid") ? s.users.get(num(p.get("uid"), 0)) : me;
        if (u == null) return null;
        List<Object> r = new ArrayList<>();
        for (Pic pic : s.pics.values())
          if (pic.owner == u.id && pic.priv == call.equals("getPrivatePics")) r.add(obj("picid", pic.id));
        return r;
      }
      case "getSearchResults" -> {
        String d = p.getOrDefault("data", "{}");
        List<User> found = new ArrayList<>();
        for (User u : s.users.values()) {
          if (u == me || blocked(me, u)) continue;
          if ("2".equals(jget(d, "type"))) {
            if (u.name.toLowerCase(Locale.ROOT).contains(String.valueOf(jget(d, "username")).toLowerCase(Locale.ROOT))) found.add(u);
          } else if (u.age >= num(jget(d, "age_min"), 0) && u.age <= num(jget(d, "age_max"), 999)
              && num(jget(d, "countryid"), u.country) == u.country && num(jget(d, "stateid"), u.state) == u.state
              && (empty(jget(d, "city")) || u.city.equalsIgnoreCase(jget(d, "city")))) found.add(u);
        }
        // order 2: newest users first; otherwise the most present status first
        found.sort("2".equals(jget(d, "order")) ? Comparator.comparingInt((User u) -> -u.id) : Comparator.comparingInt((User u) -> u.status));
        List<Object> r = new ArrayList<>();
        for (User u : found) r.add(row(u));
        return r;
      }
      case "getUsers", "getFriends" -> {
        // getUsers type 1: my favourites, type 2: all users, type 3: my visitors; getFriends: my confirmed friends
        boolean visitors = "3".equals(p.get("type")) && call.equals("getUsers");
        if ("2".equals(p.get("type")) && call.equals("getUsers")) {
          // the list of all users is part of the paid membership
          List<Object> all = new ArrayList<>();
          for (User u : s.users.values()) if (s.isPaid(me) && u != me && !blocked(me, u)) all.add(row(u));
          return all;
        }
        Map<String, Long> rel = call.equals("getFriends") ? s.friends : visitors ? s.visits : s.favs;
        List<Map.Entry<String, Long>> es = new ArrayList<>(rel.entrySet());
        es.sort(Map.Entry.comparingByValue(Comparator.reverseOrder()));
        List<Object> r = new ArrayList<>();
        for (Map.Entry<String, Long> e : es) {
          String[] ab = e.getKey().split(":");
          User u = s.users.get(Integer.valueOf(ab[visitors ? 0 : 1]));
          if (Integer.parseInt(ab[visitors ? 1 : 0]) != me.id || u == null) continue;
          Map<String, Object> row = row(u);
          row.put("datetime", fmt(e.getValue()));
          r.add(row);
        }
        return r;
      }
      case "getSpatial" -> {
        locate(me, p);
        List<Object[]> near = new ArrayList<>();
        for (User u : s.users.values())
          if (u != me && u.lat != null && me.lat != null && !blocked(me, u) && km(me.lat, me.lon, u.lat, u.lon) <= 100)
            near.add(new Object[] {km(me.lat, me.lon, u.lat, u.lon), u});
        near.sort(Comparator.comparingDouble(o -> (Double) o[0]));
        List<Object> r = new ArrayList<>();
        for (Object[] o : near) {
          Map<String, Object> row = row((User) o[1]);
          row.put("distance", String.format(Locale.US, "%.1f", (Double) o[0]));
          row.put("distance_unit", "km");
          r.add(row);
        }
        return r;
      }
      case "getMessages" -> {
        boolean inbox = !"-2".equals(p.get("folder"));
        int start = num(p.get("startid"), 0), lim = num(p.get("lim2"), Integer.MAX_VALUE);
        List<Object> r = new ArrayList<>();
        for (Msg m : s.msgs)
          if (m.id > start && r.size() < lim && (inbox ? m.to == me.id && !m.delTo : m.from == me.id && !m.delFrom))
            r.add(message(m, inbox ? m.from : m.to));
        return r;
      }
      case "getUnreadMessages" -> {
        List<Object> r = new ArrayList<>();
        for (Msg m : s.msgs) if (m.to == me.id && !m.read && !m.delTo) r.add(m.id);
        return r;
      }
      case "setMessagesRead" -> { for (Msg m : messages(jints(p.get("data"), "id"))) if (m.to == me.id) m.read = true; }
      case "delMessages" -> delete(me, jints(p.get("data"), "id"));
      case "setUser", "addUser" -> relate(me, other(p, "uid"), p, call.equals("setUser"));
      case "setFriendship" -> {
        User u = other(p, "userid");
        if (s.friendRequests.remove(u.id + ":" + me.id) == null) throw fail("10061002", "no friendship request");
        s.friends.put(me.id + ":" + u.id, now());
        s.friends.put(u.id + ":" + me.id, now());
      }
      case "setHeadline" -> {
        String h = p.getOrDefault("headline", "").trim();
        if (h.length() < 3) throw new Fail(400, "10031002", "headline too short", 3);
        me.headline = h;
      }
      case "setOnlinestatus" -> {
        int st = num(p.get("status_online"), 0);
        if (st == 4 && !s.isPaid(me)) throw fail("10021002", "invisible needs a premium account");
        me.status = st;
      }
      case "getOnlineStatus" -> {
        Map<String, Object> r = obj("status", true);
        for (int id : jints(p.get("data"), "uid")) if (s.users.containsKey(id)) r.put(String.valueOf(id), s.users.get(id).status);
        return r;
      }
      case "getPaymentStatus" -> {
        boolean paid = s.isPaid(me);
        return obj("status", true, "plus_status", paid, "plus_purchase_time", paid ? fmt(me.paidSince) : "",
            "plus_expires_time", paid ? fmt(me.paidUntil) : "");
      }
      case "getFavoriteCount" -> { return obj("status", true, "count", count(s.favs, me.id)); }
      case "getAndroidProducts" -> {
        List<Object> r = new ArrayList<>();
        for (String[] pr : s.products) r.add(obj("productID", pr[0], "duration", Integer.valueOf(pr[1]), "duration_unit", pr[2], "freetrial", pr[3]));
        return r;
      }
      // purchases can't be verified here: always refused
      case "verifyAndroidPurchase" -> { return obj("status", false); }
      case "addDeviceToken" -> {
        List<String> t = s.deviceTokens.computeIfAbsent(me.id, k -> new ArrayList<>());
        if (!t.contains(p.get("device_token"))) t.add(p.get("device_token"));
      }
      case "delDeviceToken" -> s.deviceTokens.getOrDefault(me.id, new ArrayList<>()).remove(p.get("device_token"));
      case "delAccount" -> {
        if (!me.pass.equals(p.get("auth_pass"))) throw fail("10101002", "wrong password");
        s.users.remove(me.id);
        s.sessions.values().removeIf(id -> id == me.id);
        s.pics.values().removeIf(pic -> pic.owner == me.id);
        s.deviceTokens.remove(me.id);
        for (Map<String, Long> rel : List.of(s.favs, s.visits, s.blocks, s.friendRequests, s.friends))
          rel.keySet().removeIf(k -> List.of(k.split(":")).contains(String.valueOf(me.id)));
      }
      case "setPass" -> {
        if (!me.pass.equals(p.get("oldpass"))) throw fail("10091002", "wrong password");
        me.pass = p.getOrDefault("newpass", me.pass);
      }
      case "setMail" -> {
        String mail = p.getOrDefault("newmail", "");
        if (!me.pass.equals(p.get("auth_pass"))) throw fail("10081002", "wrong password");
        if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail("10081003", "invalid mail address");
        if (s.userByLogin(mail) != null) throw fail("10081004", "mail address in use");
        me.mail = mail;
      }
      case "addProfileImage" -> {
        if (files.isEmpty()) throw fail("10051004", "no file attached");
        int have = 0;
        for (Pic pic : s.pics.values()) if (pic.owner == me.id && !pic.priv) have++;
        if (have >= (s.isPaid(me) ? 10 : 3))
          throw fail(s.isPaid(me) ? "10051103" : "10051101", "picture limit reached");
        Pic pic = picture(me, files, false);
        if (me.mainPic.isEmpty()) me.mainPic = pic.id;
        return obj("status", true, "picid", pic.id);
      }
      default -> throw fail("10000001", "unknown call " + call);
    }
    return obj("status", true);
  }

  private Object login(Map<String, String> p) {
    Store s = store;
    User u = s.userByLogin(p.getOrDefault("auth_login", ""));
    if (u == null || !u.pass.equals(p.get("auth_pass"))) throw fail("10001002", "wrong login or password");
    // the terms are accepted by sending their date as "agb"; until then the reply carries them
    if (s.termsDate.equals(p.get("agb"))) u.agb = s.termsDate;
    if (!u.agb.equals(s.termsDate)) return obj("status", true, "agb", obj("date", s.termsDate, "description", s.termsText));
    byte[] b = new byte[16];
    new SecureRandom().nextBytes(b);
    StringBuilder sid = new StringBuilder();
    for (byte x : b) sid.append(String.format("%02x", x));
    s.sessions.put(sid.toString(), u.id);
    boolean paid = s.isPaid(u);
    return obj("status", true, "sessionid", sid.toString(), "uid", String.valueOf(u.id), "plus_status", paid ? 1 : 0,
        "plus_purchase_time", paid ? fmt(u.paidSince) : "", "plus_expires_time", paid ? fmt(u.paidUntil) : "",
        "forum_status", u.forumStatus, "sys_idcard_status", u.idcard, "rating_status", u.rating,
        "campaign_status", s.campaignStatus, "campaign_link", s.campaignLink, "campaign_title", s.campaignTitle,
        "campaign_descr", s.campaignDescr);
  }

  /** addUser adds the flags that are 1; setUser sets all three as given. */
  private void relate(User me, User u, Map<String, String> p, boolean set) {
    Store s = store;
    String k = me.id + ":" + u.id, rk = u.id + ":" + me.id;
    boolean fav = "1".equals(p.get("favorite")), friend = "1".equals(p.get("friend")), block = "1".equals(p.get("block"));
    boolean paid = s.isPaid(me), changed = false;
    if (fav && !s.favs.containsKey(k)) {
      if (count(s.favs, me.id) >= (paid ? 100 : 10))
        throw paid ? fail("10011004", "favourite limit reached") : new Fail(400, "10011003", "favourite limit reached", 10);
      s.favs.put(k, now());
      changed = true;
    } else if (!fav && set) s.favs.remove(k);
    if (friend && !s.friends.containsKey(k) && !s.friendRequests.containsKey(k)) {
      if (s.friendRequests.remove(rk) != null) {
        s.friends.put(k, now());
        s.friends.put(rk, now());
      } else {
        s.friendRequests.put(k, now());
        Msg m = newMessage(me, u, me.name + " asks for your friendship");
        m.mailinfo = 4;
        m.mailtype = 4; // the chat offers its accept button for mailtype 4
      }
      changed = true;
    } else if (!friend && set) {
      s.friends.remove(k);
      s.friends.remove(rk);
      s.friendRequests.remove(k);
    }
    if (block && !s.blocks.containsKey(k)) {
      if (!paid && count(s.blocks, me.id) >= 5) throw new Fail(400, "10011007", "block limit reached", 5);
      s.blocks.put(k, now());
      s.favs.remove(k);
      changed = true;
    } else if (!block && set) s.blocks.remove(k);
    if (!set && !changed) throw fail("10011002", "user already saved");
  }

  // ---------------------------------------------------------------- V2 API

  private Object v2(String call, Map<String, String> p, Map<String, byte[]> files) {
    Store s = store;
    if (call.equals("getServerTimeV2")) return obj("time", fmt(now()));
    User me = me(p);
    switch (call) {
      case "sendMessageV2" -> {
        User u = other(p, "uid");
        if (blocked(me, u)) throw new Fail(403, "10121002", "blocked", null);
        Msg m = newMessage(me, u, p.getOrDefault("text", ""));
        m.mailtype = num(p.get("mailtype"), 0);
        m.replyid = num(p.get("replyid"), 0);
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet())
          if (e.getKey().startsWith("pics[") && s.pics.containsKey(e.getValue())) m.pics.add(e.getValue());
        if (p.containsKey("location[lat]")) {
          m.lat = Double.valueOf(p.get("location[lat]"));
          m.lon = Double.valueOf(p.get("location[lon]"));
        }
        return null;
      }
      case "delMessagesV2" -> { delete(me, jints(p.get("data"), null)); return null; }
      case "addMessageImageV2" -> {
        if (files.isEmpty()) throw fail("10051004", "no file attached");
        return picture(me, files, true).id;
      }
      case "getForumGroupsV2" -> {
        List<Object> r = new ArrayList<>();
        for (Map.Entry<Integer, String> c : s.cats.entrySet()) {
          List<Object> mains = new ArrayList<>();
          for (Store.Main m : s.mains.values()) if (m.cat == c.getKey()) mains.add(mainRow(m));
          r.add(obj("name", c.getValue(), "id", c.getKey(), "aktiv", 1, "mains", mains));
        }
        return r;
      }
      case "getForumGroupsSearchV2" -> {
        List<Object> r = new ArrayList<>();
        for (Store.Main m : s.mains.values()) if (m.group > 0) r.add(mainRow(m));
        return r;
      }
      case "getForumMainV2" -> {
        Store.Main m = main(num(p.get("forum_mainid"), 0));
        int n = threadsOf(m).size();
        return obj("id", m.id, "titel", m.title, "stats_count", n, "ln_group", m.group, "gruppe", m.cat, "block", 0,
            "eintraege", n, "lim2", n, "anzahl_thema", n, "rest", 0, "anzahl_bloecke", 1);
      }
      case "getForumThreadsV2" -> {
        Store.Main m = main(num(p.get("forum_mainid"), 0));
        if (!access(me, m)) throw new Fail(403, "10261001", "members only", null);
        List<Store.Thread> ts = threadsOf(m);
        ts.sort(Comparator.comparingInt((Store.Thread t) -> t.boostUntil > now() ? 0 : 1).thenComparingLong(t -> -t.updated));
        List<Object> r = new ArrayList<>();
        for (Store.Thread t : ts) {
          User u = s.users.get(t.user);
          r.add(obj("id", t.id, "startdate_maria", fmt(t.time), "enddatum", fmt(t.updated).substring(0, 10),
              "enduhrzeit", fmt(t.updated).substring(11), "userid", t.user, "status", "0",
              "stats_count", answersOf(t.id).size() - 1, "forum", t.main, "login", u == null ? "" : u.name, "thema", t.title,
              "thema_url", "", "boost_count", t.boosts, "boost_status", t.boostUntil > now() ? 1 : 0, "ln_group", m.group,
              "lim", 0, "block", 0));
        }
        return obj("lim2", r.size(), "mains", r);
      }
      case "getForumThreadV2" -> {
        Store.Thread t = thread(p.get("forum_threadid"));
        Store.Main m = s.mains.get(t.main);
        return obj("id", t.id, "forum", t.main, "stats_count", answersOf(t.id).size() - 1, "status", 0, "thema", t.title,
            "thema_url", "", "geschlossen", 0, "boost", t.boosts, "groupid", m.group, "group_access", access(me, m) ? 1 : 0);
      }
      case "getForumThreadCascadeV2" -> {
        Store.Thread t = thread(p.get("forum_threadid"));
        if (!access(me, s.mains.get(t.main))) throw new Fail(403, "10261001", "members only", null);
        // type 0: the opening post only; type 1: the answers after it
        List<Post> as = answersOf(t.id);
        as = "0".equals(p.get("type")) ? as.subList(0, Math.min(1, as.size())) : as.subList(Math.min(1, as.size()), as.size());
        if ("DESC".equalsIgnoreCase(p.get("order"))) Collections.reverse(as = new ArrayList<>(as));
        int from = Math.min(num(p.get("lim1"), 0), as.size());
        List<Object> r = new ArrayList<>();
        for (Post a : as.subList(from, Math.min(as.size(), from + num(p.get("lim2"), 200)))) r.add(answerRow(me, t, a));
        return obj("answers", r);
      }
      case "getForumTopsV2" -> {
        List<Store.Thread> ts = new ArrayList<>();
        for (Store.Thread t : s.threads.values()) if (access(me, s.mains.get(t.main))) ts.add(t);
        Comparator<Store.Thread> order = "2".equals(p.get("type"))
            ? Comparator.comparingInt((Store.Thread t) -> -answersOf(t.id).size()) : Comparator.comparingLong((Store.Thread t) -> -t.updated);
        ts.sort(Comparator.comparingInt((Store.Thread t) -> t.boostUntil > now() ? 0 : 1).thenComparing(order));
        List<Object> r = new ArrayList<>();
        for (Store.Thread t : ts)
          r.add(obj("id", t.id, "thema", t.title, "forum", String.valueOf(t.main), "forum_titel", s.mains.get(t.main).title,
              "stats_count", answersOf(t.id).size() - 1, "lastupdatetime", fmt(t.updated), "boost", t.boosts,
              "boost_active", t.boostUntil > now() ? 1 : 0));
        return r.subList(0, Math.min(30, r.size()));
      }
      case "getForumStreamV2" -> { return stream(me); }
      case "setForumUpvoteV2", "setForumDownvoteV2", "setForumUpvoteRemoveV2", "setForumDownvoteRemoveV2" -> {
        String cat = "comment".equals(p.get("category")) ? "comment" : "answer";
        int id = num(p.get("article_id"), 0);
        if (!(cat.equals("comment") ? s.comments : s.answers).containsKey(id)) throw new Fail(404, "10290404", "no such post", null);
        String k = cat + ":" + id + ":" + me.id;
        int old = s.votes.getOrDefault(k, 0);
        boolean up = call.startsWith("setForumUpvote"), remove = call.contains("Remove");
        // data: how far the count moved (2 when a vote turns from down to up or back)
        if (remove) {
          if (old != (up ? 1 : -1)) return 0;
          s.votes.remove(k);
          return 1;
        }
        s.votes.put(k, up ? 1 : -1);
        return Math.abs((up ? 1 : -1) - old);
      }
      case "getForumBoostCountV2" -> {
        List<Long> used = boostsUsed(me);
        long reset = used.isEmpty() ? 7 : Math.max(1, 7 - (now() - used.get(0)) / 86_400_000L);
        return obj("count", Math.max(0, boostLimit(me) - used.size()), "reset_limit", (int) reset, "hours", 24);
      }
      case "setForumBoostV2" -> {
        Store.Thread t = thread(p.get("article_id"));
        List<Long> used = boostsUsed(me);
        if (used.size() >= boostLimit(me)) throw fail("10281002", "no boosts left");
        used.add(now());
        t.boosts++;
        t.boostUntil = now() + 24 * 3600_000L;
        return true;
      }
      case "getForumAboV2" -> { return s.abos.getOrDefault(thread(p.get("threadid")).id + ":" + me.id, 1); }
      case "setForumAboV2" -> {
        Store.Thread t = thread(p.get("threadid"));
        int state = "disable".equals(p.get("type")) ? 3 : 2;
        s.abos.put(t.id + ":" + me.id, state);
        return state;
      }
      case "addForumThreadV2" -> {
        Store.Main m = main(num(p.get("forum"), 0));
        if (m.group > 0 && !"ok".equals(s.members.get(m.group + ":" + me.id))) throw new Fail(403, "10261001", "members only", null);
        Store.Thread t = new Store.Thread();
        t.id = s.nextId(); t.main = m.id; t.user = me.id; t.title = text(p, "title"); t.time = t.updated = now();
        String body = text(p, "text");
        s.threads.put(t.id, t);
        post(s.answers, t.id, me, body);
        return t.id;
      }
      case "addForumAnswerV2" -> {
        Store.Thread t = thread(p.get("threadid"));
        if (!access(me, s.mains.get(t.main))) throw new Fail(403, "10261001", "members only", null);
        t.updated = now();
        return post(s.answers, t.id, me, text(p, "answer")).id;
      }
      case "addForumCommentV2" -> {
        Post a = s.answers.get(num(p.get("answerid"), 0));
        if (a == null) throw new Fail(404, "10290404", "no such answer", null);
        s.threads.get(a.parent).updated = now();
        return post(s.comments, a.id, me, text(p, "comment")).id;
      }
      case "editForumThreadV2" -> {
        Store.Thread t = thread(p.get("threadid"));
        if (t.user != me.id) throw new Fail(403, "10311002", "not your thread", null);
        t.title = text(p, "title");
        return true;
      }
      case "editForumAnswerV2", "editForumCommentV2" -> {
        boolean answer = call.equals("editForumAnswerV2");
        Post a = (answer ? s.answers : s.comments).get(num(p.get(answer ? "answerid" : "commentid"), 0));
        if (a == null || a.user != me.id) throw new Fail(403, "10311002", "not your post", null);
        a.text = text(p, "text");
        a.edited = now();
        return true;
      }
      case "getGroupV2" -> {
        Store.Group g = group(p.get("groupid"));
        User o = s.users.get(g.owner);
        return obj("id", g.id, "titel", g.title, "text", g.text, "text_max", g.text, "regeln", g.rules, "userid", g.owner,
            "login", o == null ? "" : o.name, "status", "ok", "land", 0, "bundesland", 0, "ort", "", "rubrik", 0,
            "forumstatus", 1, "groupart", g.art, "over18", 0, "stats_membercount", memberCount(g.id));
      }
      case "getGroupUserV2" -> {
        Store.Group g = group(p.get("groupid"));
        int uid = num(p.get("userid"), me.id);
        String st = s.members.get(g.id + ":" + uid);
        if (st == null) throw new Fail(404, "10241001", "not a member", null);
        return obj("id", g.id * 100000 + uid, "userid", uid, "groupid", g.id, "createtime", fmt(s.memberSince.get(g.id + ":" + uid)), "text", "",
            "status", st, "securecode", "", "settings_emailextern", 0, "settings_messageaccess", 0, "settings_chatjoin", 0);
      }
      case "addGroupUserV2" -> {
        Store.Group g = group(p.get("groupid"));
        // a group with groupart 1 takes requests ("neu") that its owner confirms
        if (s.members.putIfAbsent(g.id + ":" + me.id, g.art == 1 || "1".equals(p.get("type")) ? "neu" : "ok") == null)
          s.memberSince.put(g.id + ":" + me.id, now());
        return null;
      }
      case "delGroupUserV2" -> {
        Store.Group g = group(p.get("groupid"));
        int uid = num(p.get("userid"), me.id);
        if (uid != me.id && g.owner != me.id) throw new Fail(403, "10311002", "not your group", null);
        if (s.members.remove(g.id + ":" + uid) == null) throw new Fail(404, "10241001", "not a member", null);
        return null;
      }
      case "addFeedbackV2" -> {
        s.feedback.add(Map.of("userid", "" + me.id, "type", p.getOrDefault("type", ""), "feedback", text(p, "feedback")));
        return null;
      }
      case "addComplaintV2" -> {
        Map<String, String> c = new LinkedHashMap<>(Map.of("userid", "" + me.id, "text", text(p, "text")));
        for (String k : List.of("type", "uid", "picid", "commentid", "beitragsid")) if (p.containsKey(k)) c.put(k, p.get(k));
        s.complaints.add(c);
        return null;
      }
      default -> throw new Fail(404, "10000001", "unknown call " + call, null);
    }
  }

  /** The forum's activity stream, newest first: threads (2, or 9 in a group forum), answers (15), comments (14). */
  private Object stream(User me) {
    Store s = store;
    List<Object[]> ev = new ArrayList<>();
    for (Store.Thread t : s.threads.values()) if (access(me, s.mains.get(t.main))) ev.add(new Object[] {t.time, t.id, t, null, null});
    for (Post a : s.answers.values()) {
      Store.Thread t = s.threads.get(a.parent);
      if (answersOf(t.id).get(0) != a && access(me, s.mains.get(t.main))) ev.add(new Object[] {a.time, a.id, t, a, null});
    }
    for (Post c : s.comments.values()) {
      Post a = s.answers.get(c.parent);
      Store.Thread t = s.threads.get(a.parent);
      if (access(me, s.mains.get(t.main))) ev.add(new Object[] {c.time, c.id, t, a, c});
    }
    ev.sort(Comparator.comparingLong(o -> -(Long) o[0]));
    List<Object> sub = new ArrayList<>();
    for (Object[] e : ev.subList(0, Math.min(50, ev.size()))) {
      Store.Thread t = (Store.Thread) e[2];
      Post a = (Post) e[3], c = (Post) e[4];
      Store.Main m = s.mains.get(t.main);
      User actor = s.users.get(c != null ? c.user : a != null ? a.user : t.user);
      String login = actor == null ? "" : actor.name;
      int answers = answersOf(t.id).size() - 1, type = c != null ? 14 : a != null ? 15 : m.group > 0 ? 9 : 2;
      Map<String, Object> data = new LinkedHashMap<>();
      for (int v = 1; v <= 15; v++) data.put("v" + v, null);
      if (type == 2) data.put("v2", obj("forum", m.id, "thema", t.title, "awnser_count", answers, "forum_titel", m.title, "userid", t.user, "login", login));
      if (type == 9) data.put("v9", obj("thema", t.title, "groupid", m.group, "awnser_count", answers, "group_titel", m.title, "forum", m.id, "userid", t.user, "login", login));
      if (type == 15) data.put("v15", obj("thema", t.title, "groupid", m.group, "answerid", a.id, "awnser_count", answers, "forum_titel", m.title, "forum", m.id, "userid", a.user, "login", login));
      if (type == 14) data.put("v14", obj("thema", t.title, "groupid", m.group, "answerid", a.id, "commentid", c.id, "awnser_count", answers, "forum_titel", m.title, "forum", m.id, "userid", c.user, "login", login));
      long time = (Long) e[0];
      sub.add(obj("deleted", 0, "id", e[1], "userid", actor == null ? 0 : actor.id, "userid_creator", t.user,
          "content_id", String.valueOf(t.id), "event_id", String.valueOf(e[1]), "activity_type", type, "data", data,
          "pic", actor == null ? null : actor.mainPic, "login", login, "createtime", fmt(time), "timeago", timeAgo(time),
          "like", obj("count", 0, "sub", List.of(), "self", 0), "comment", obj("count", 0, "sub", List.of()), "login_friend", null));
    }
    return obj("sub", sub, "startid", sub.isEmpty() ? 0 : ev.get(0)[1], "userid", me.id, "count", sub.size());
  }

  /** "5 min" style age of a stream entry, split into amount and unit. */
  private static Object timeAgo(long time) {
    long min = Math.max(0, (now() - time) / 60_000);
    return min < 60 ? obj("value", String.valueOf(min), "unit", "min")
        : min < 1440 ? obj("value", String.valueOf(min / 60), "unit", "hrs") : obj("value", String.valueOf(min / 1440), "unit", "days");
  }

  // ---------------------------------------------------------------- helpers on the store

  private User me(Map<String, String> p) {
    Integer id = store.sessions.get(p.getOrDefault("sessionID", ""));
    if (id == null || !store.users.containsKey(id)) throw new Fail(401, "11011001", "session lost", null);
    return store.users.get(id);
  }

  private User other(Map<String, String> p, String key) {
    User u = store.users.get(num(p.get(key), 0));
    if (u == null) throw new Fail(404, "10040404", "no such user", null);
    return u;
  }

  private boolean blocked(User a, User b) {
    return store.blocks.containsKey(a.id + ":" + b.id) || store.blocks.containsKey(b.id + ":" + a.id);
  }

  private static void locate(User me, Map<String, String> p) {
    double lat = Double.parseDouble(p.getOrDefault("lat", "0")), lon = Double.parseDouble(p.getOrDefault("lon", "0"));
    if (lat != 0 || lon != 0) { me.lat = lat; me.lon = lon; }
  }

  private static int count(Map<String, Long> rel, int id) {
    int n = 0;
    for (String k : rel.keySet()) if (k.startsWith(id + ":")) n++;
    return n;
  }

  private Map<String, Object> row(User u) {
    return obj("uid", u.id, "username", u.name, "headline", u.headline, "age", String.valueOf(u.age), "city", u.city,
        "status_online", u.status, "picid", u.mainPic);
  }

  private Msg newMessage(User from, User to, String text) {
    Msg m = new Msg();
    m.id = store.nextId(); m.from = from.id; m.to = to.id; m.text = text; m.time = now();
    store.msgs.add(m);
    return m;
  }

  private Map<String, Object> message(Msg m, int otherId) {
    User o = store.users.get(otherId);
    List<Object> pics = new ArrayList<>();
    for (String id : m.pics) pics.add(obj("picid", id));
    Map<String, Object> r = obj("id", m.id, "userid", otherId, "username", o == null ? "" : o.name, "picid", o == null ? "" : o.mainPic,
        "datetime", fmt(m.time), "read", m.read ? 1 : 0, "mailinfo", m.mailinfo, "text", m.text, "mailtype", m.mailtype,
        "replyid", m.replyid, "pics", obj("count", pics.size(), "sub", pics));
    if (m.lat != null) r.put("location", obj("lat", m.lat, "lon", m.lon));
    return r;
  }

  private List<Msg> messages(List<Integer> ids) {
    List<Msg> r = new ArrayList<>();
    for (Msg m : store.msgs) if (ids.contains(m.id)) r.add(m);
    return r;
  }

  private void delete(User me, List<Integer> ids) {
    for (Msg m : messages(ids)) {
      if (m.to == me.id) m.delTo = true;
      if (m.from == me.id) m.delFrom = true;
    }
  }

  private Pic picture(User me, Map<String, byte[]> files, boolean priv) {
    Pic pic = new Pic();
    pic.id = String.valueOf(store.nextId()); pic.owner = me.id; pic.priv = priv;
    pic.bytes = files.values().iterator().next();
    store.pics.put(pic.id, pic);
    return pic;
  }

  private Store.Main main(int id) {
    Store.Main m = store.mains.get(id);
    if (m == null) throw new Fail(404, "10270404", "no such forum", null);
    return m;
  }

  private Store.Thread thread(String id) {
    Store.Thread t = store.threads.get(num(id, 0));
    if (t == null) throw new Fail(404, "10280404", "no such thread", null);
    return t;
  }

  private Store.Group group(String id) {
    Store.Group g = store.groups.get(num(id, 0));
    if (g == null) throw new Fail(404, "10230404", "no such group", null);
    return g;
  }

  /** Threads of a group forum with groupart 1 are for its confirmed members only. */
  private boolean access(User me, Store.Main m) {
    Store.Group g = store.groups.get(m.group);
    return g == null || g.art != 1 || "ok".equals(store.members.get(g.id + ":" + me.id));
  }

  private int memberCount(int group) {
    int n = 0;
    for (Map.Entry<String, String> e : store.members.entrySet()) if (e.getKey().startsWith(group + ":") && e.getValue().equals("ok")) n++;
    return n;
  }

  private List<Store.Thread> threadsOf(Store.Main m) {
    List<Store.Thread> r = new ArrayList<>();
    for (Store.Thread t : store.threads.values()) if (t.main == m.id) r.add(t);
    return r;
  }

  private List<Post> answersOf(int thread) {
    List<Post> r = new ArrayList<>();
    for (Post a : store.answers.values()) if (a.parent == thread) r.add(a);
    return r;
  }

  private Post post(Map<Integer, Post> into, int parent, User me, String text) {
    Post a = new Post();
    a.id = store.nextId(); a.parent = parent; a.user = me.id; a.text = text; a.time = now();
    into.put(a.id, a);
    return a;
  }

  private static String text(Map<String, String> p, String key) {
    String t = p.getOrDefault(key, "").trim();
    if (t.isEmpty()) throw fail("10301002", key + " is empty");
    return t;
  }

  private Map<String, Object> mainRow(Store.Main m) {
    List<Store.Thread> ts = threadsOf(m);
    Store.Thread last = null;
    for (Store.Thread t : ts) if (last == null || t.updated > last.updated) last = t;
    User lu = last == null ? null : store.users.get(last.user);
    String title = last == null ? "" : last.title, name = lu == null ? "" : lu.name;
    return obj("id", m.id, "titel", m.title, "text", m.text, "gruppe", m.cat, "aktiv", 1, "moderiert", 0,
        "stats_count", ts.size(), "stats_themaid", last == null ? 0 : last.id, "stats_userid", lu == null ? 0 : lu.id,
        "stats_username_short", name, "stats_thema_short", title, "stats_thema_url", "",
        "stats_username", name, "stats_thema", title, "stats_date", last == null ? "" : fmt(last.updated),
        "stats_membercount", m.group > 0 ? memberCount(m.group) : 0);
  }

  private int[] votes(String cat, int id, User me) {
    int sum = 0, ups = 0;
    for (Map.Entry<String, Integer> e : store.votes.entrySet())
      if (e.getKey().startsWith(cat + ":" + id + ":")) { sum += e.getValue(); if (e.getValue() > 0) ups++; }
    int mine = store.votes.getOrDefault(cat + ":" + id + ":" + me.id, 0);
    return new int[] {sum, ups, mine > 0 ? 1 : mine < 0 ? 2 : 0};
  }

  private Map<String, Object> answerRow(User me, Store.Thread t, Post a) {
    int[] v = votes("answer", a.id, me);
    Map<String, Object> r = postRow(a, v);
    User u = store.users.get(a.user);
    List<Object> cs = new ArrayList<>();
    for (Post c : store.comments.values()) if (c.parent == a.id) {
      Map<String, Object> cr = postRow(c, votes("comment", c.id, me));
      cr.put("comment", c.text);
      cs.add(cr);
    }
    r.put("sys_admin", "0");
    r.put("status_online", u == null ? "0" : String.valueOf(u.status));
    r.put("forum", t.main);
    r.put("antwort", a.text);
    r.put("likes", v[1]);
    r.put("liked", v[2] == 1 ? 1 : 0);
    r.put("comment", cs);
    return r;
  }

  private Map<String, Object> postRow(Post a, int[] v) {
    User u = store.users.get(a.user);
    String start = fmt(a.time), edit = a.edited > 0 ? fmt(a.edited) : "";
    return obj("id", a.id, "userid", a.user, "status", 0, "infotext", a.edited > 0 ? "edited " + edit : "",
        "picid", u == null ? "" : u.mainPic, "sys_pay_premiumstatus", u != null && store.isPaid(u) ? "1" : "0",
        "startdate_maria", start, "startdatum", start.substring(0, 10), "startuhrzeit", start.substring(11),
        "editdate_maria", edit, "editzeit", edit.isEmpty() ? "" : edit.substring(11), "login", u == null ? "" : u.name,
        "vote", v[2], "votes", v[0], "votes_show", v[0]);
  }

  private List<Long> boostsUsed(User me) {
    List<Long> used = store.boostsUsed.computeIfAbsent(me.id, k -> new ArrayList<>());
    used.removeIf(t -> now() - t > 7 * 86_400_000L);
    return used;
  }

  private int boostLimit(User me) { return store.isPaid(me) ? 3 : 1; }

  // ---------------------------------------------------------------- small tools

  static long now() { return System.currentTimeMillis(); }

  static String fmt(long time) {
    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    f.setTimeZone(TimeZone.getTimeZone("CET"));
    return f.format(new Date(time));
  }

  static double km(double lat1, double lon1, double lat2, double lon2) {
    double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
    double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
    return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
  }

  static boolean empty(String s) { return s == null || s.isEmpty(); }

  static int num(String s, int dflt) {
    try { return empty(s) ? dflt : (int) Double.parseDouble(s.trim()); } catch (NumberFormatException e) { return dflt; }
  }

  static Map<String, Object> obj(Object... kv) {
    Map<String, Object> m = new LinkedHashMap<>();
    for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
    return m;
  }

  /** The value of the first "key" in a flat JSON text, unquoted; null if absent. */
  static String jget(String json, String key) {
    Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}\\]\\s]*))").matcher(json);
    return !m.find() ? null : m.group(1) != null ? m.group(1).replaceAll("\\\\(.)", "$1") : m.group(2);
  }

  /** All integer values of "key" in a JSON text, or all its integers when key is null. */
  static List<Integer> jints(String json, String key) {
    List<Integer> r = new ArrayList<>();
    Matcher m = Pattern.compile(key == null ? "(-?\\d+)" : "\"" + key + "\"\\s*:\\s*\"?(-?\\d+)").matcher(json == null ? "" : json);
    while (m.find()) r.add(Integer.valueOf(m.group(1)));
    return r;
  }

  static String json(Object o) {
    if (o == null || o instanceof Boolean || o instanceof Number) return String.valueOf(o);
    StringBuilder b = new StringBuilder();
    if (o instanceof Map<?, ?> m) {
      for (Map.Entry<?, ?> e : m.entrySet()) b.append(b.length() == 0 ? "{" : ",").append(json(e.getKey().toString())).append(':').append(json(e.getValue()));
      return b.length() == 0 ? "{}" : b.append('}').toString();
    }
    if (o instanceof Collection<?> c) {
      for (Object x : c) b.append(b.length() == 0 ? "[" : ",").append(json(x));
      return b.length() == 0 ? "[]" : b.append(']').toString();
    }
    b.append('"');
    for (char ch : o.toString().toCharArray())
      if (ch == '"' || ch == '\\') b.append('\\').append(ch);
      else if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
      else b.append(ch);
    return b.append('"').toString();
  }

  /** A plain square PNG of one colour: the placeholder picture of seeded users. */
  static byte[] png(int rgb, int size) throws IOException {
    BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
    int[] px = new int[size * size];
    Arrays.fill(px, rgb);
    img.setRGB(0, 0, size, size, px, 0, size);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(img, "png", out);
    return out.toByteArray();
  }
}
