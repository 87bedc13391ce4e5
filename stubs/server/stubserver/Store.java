package stubserver;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in store of the stub backend server: the in-memory state behind both APIs (users, sessions,
 * pictures, messages, relations, forum), seeded from stubs/data/stub-seed.txt. Not part of the app.
 */
public class Store {
  public static class User {
    public int id, age, country, state, status, idcard;
    public String name, pass, mail, city, headline, firstname, agb = "", mainPic = "";
    public Double lat, lon;
    public long paidSince, paidUntil;
    /** Sent as the login's "forum_status" (1: forum pushes on); a test's own call may set it. */
    public int forumStatus;
    /** Sent as the login's "rating_status" (1: the app may ask for a rating); a test's own call may set it. */
    public int rating;
    public final Map<String, Integer> userdata = new LinkedHashMap<>();
    public final Map<String, String> questions = new LinkedHashMap<>();
  }
  public static class Pic { public String id; public int owner, color; public boolean priv; public byte[] bytes; }
  public static class Msg {
    public int id, from, to, mailtype, mailinfo, replyid;
    public String text;
    public long time;
    public boolean read, delFrom, delTo;
    public List<String> pics = new ArrayList<>();
    public Double lat, lon;
  }
  public static class Main { public int id, cat, group; public String title, text; }
  public static class Group { public int id, owner, art; public String title, text, rules; }
  public static class Thread { public int id, main, user, boosts; public String title; public long time, updated, boostUntil; }
  public static class Post { public int id, parent, user; public String text; public long time, edited; }

  public final Map<Integer, User> users = new LinkedHashMap<>();
  public final Map<String, Integer> sessions = new HashMap<>();
  public final Map<String, Pic> pics = new LinkedHashMap<>();
  public final List<Msg> msgs = new ArrayList<>();
  /** Relations keyed "a:b" (a acts on b) with the time they were made. */
  public final Map<String, Long> favs = new HashMap<>(), visits = new HashMap<>(), blocks = new HashMap<>(),
      friendRequests = new HashMap<>(), friends = new HashMap<>();
  public final Map<Integer, List<String>> deviceTokens = new HashMap<>();
  public final Map<Integer, String> cats = new LinkedHashMap<>();
  public final Map<Integer, Main> mains = new LinkedHashMap<>();
  public final Map<Integer, Group> groups = new LinkedHashMap<>();
  /** Group members keyed "group:user", value "ok" (member) or "neu" (request waiting). */
  public final Map<String, String> members = new LinkedHashMap<>();
  public final Map<String, Long> memberSince = new HashMap<>();
  public final Map<Integer, Thread> threads = new LinkedHashMap<>();
  /** Answers (parent = thread; the first one of a thread is its opening post) and comments (parent = answer). */
  public final Map<Integer, Post> answers = new LinkedHashMap<>(), comments = new LinkedHashMap<>();
  /** Votes keyed "answer:id:user" or "comment:id:user", value 1 (up) or -1 (down). */
  public final Map<String, Integer> votes = new HashMap<>();
  /** Thread subscriptions keyed "thread:user": 2 active, 3 disabled. */
  public final Map<String, Integer> abos = new HashMap<>();
  public final Map<Integer, List<Long>> boostsUsed = new HashMap<>();
  public final List<Map<String, String>> feedback = new ArrayList<>(), complaints = new ArrayList<>();
  public final List<String[]> products = new ArrayList<>();
  public String termsDate = "", termsText = "";
  /** The campaign sent with each login (status 1: on); a test's own call may set it. */
  public int campaignStatus;
  public String campaignLink = "", campaignTitle = "", campaignDescr = "";
  private int seq = 1000;

  public synchronized int nextId() { return ++seq; }

  /** The only way to make a user paying: for a test's own use (30 days from now). */
  public synchronized void setPaid(int userId) {
    User u = users.get(userId);
    u.paidSince = System.currentTimeMillis();
    u.paidUntil = u.paidSince + 30L * 24 * 3600 * 1000;
  }

  public boolean isPaid(User u) { return u.paidUntil > System.currentTimeMillis(); }

  public User userByLogin(String login) {
    for (User u : users.values())
      if (u.name.equalsIgnoreCase(login) || u.mail.equalsIgnoreCase(login)) return u;
    return null;
  }

  /** Reads the seed file: one record a line, fields split by '|', '#' starts a comment line. */
  public static Store seeded() {
    Store s = new Store();
    List<String[]> rows = new ArrayList<>();
    try (BufferedReader r = new BufferedReader(new InputStreamReader(
        Store.class.getResourceAsStream("/stub-seed.txt"), StandardCharsets.UTF_8))) {
      for (String line; (line = r.readLine()) != null; )
        if (!line.isBlank() && !line.startsWith("#")) rows.add(line.split("\\|", -1));
    } catch (Exception e) {
      throw new IllegalStateException("stub seed data not readable", e);
    }
    // Seeded items get times an hour apart, the last line one hour ago.
    long t = System.currentTimeMillis() - (rows.size() + 1) * 3600_000L;
    for (String[] f : rows) {
      t += 3600_000L;
      switch (f[0]) {
        case "terms" -> { s.termsDate = f[1]; s.termsText = f[2]; }
        case "product" -> s.products.add(new String[] {f[1], f[2], f[3], f[4]});
        case "user" -> {
          User u = new User();
          u.id = i(f[1]); u.name = f[2]; u.pass = f[3]; u.mail = f[4]; u.age = i(f[5]); u.city = f[6];
          u.country = i(f[7]); u.state = i(f[8]); u.headline = f[9]; u.status = i(f[10]);
          u.lat = Double.valueOf(f[11]); u.lon = Double.valueOf(f[12]);
          u.idcard = i(f[13]); u.firstname = f[14]; u.agb = s.termsDate;
          for (String kv : f[15].split(",")) if (kv.contains("=")) u.userdata.put(kv.split("=")[0], i(kv.split("=")[1]));
          s.users.put(u.id, u);
        }
        case "rating" -> s.users.get(i(f[1])).rating = i(f[2]);
        case "campaign" -> { s.campaignStatus = i(f[1]); s.campaignLink = f[2]; s.campaignTitle = f[3]; s.campaignDescr = f[4]; }
        case "question" -> s.users.get(i(f[1])).questions.put(f[2], f[3]);
        case "pic" -> {
          Pic p = new Pic();
          p.id = f[1]; p.owner = i(f[2]); p.priv = "1".equals(f[3]); p.color = Integer.parseInt(f[4], 16);
          s.pics.put(p.id, p);
          User u = s.users.get(p.owner);
          if (!p.priv && u.mainPic.isEmpty()) u.mainPic = p.id;
        }
        case "fav" -> s.favs.put(f[1] + ":" + f[2], t);
        case "visit" -> s.visits.put(f[1] + ":" + f[2], t);
        case "friend" -> { s.friends.put(f[1] + ":" + f[2], t); s.friends.put(f[2] + ":" + f[1], t); }
        case "msg" -> {
          Msg m = new Msg();
          m.id = s.nextId(); m.from = i(f[1]); m.to = i(f[2]); m.text = f[3]; m.time = t;
          s.msgs.add(m);
        }
        case "cat" -> s.cats.put(i(f[1]), f[2]);
        case "main" -> {
          Main m = new Main();
          m.id = i(f[1]); m.cat = i(f[2]); m.title = f[3]; m.text = f[4]; m.group = i(f[5]);
          s.mains.put(m.id, m);
        }
        case "group" -> {
          Group g = new Group();
          g.id = i(f[1]); g.title = f[2]; g.text = f[3]; g.rules = f[4]; g.owner = i(f[5]); g.art = i(f[6]);
          s.groups.put(g.id, g);
          s.members.put(g.id + ":" + g.owner, "ok");
          s.memberSince.put(g.id + ":" + g.owner, t);
        }
        case "member" -> { s.members.put(f[1] + ":" + f[2], f[3]); s.memberSince.put(f[1] + ":" + f[2], t); }
        case "thread" -> {
          Thread th = new Thread();
          th.id = i(f[1]); th.main = i(f[2]); th.user = i(f[3]); th.title = f[4]; th.time = th.updated = t;
          s.threads.put(th.id, th);
        }
        case "answer", "comment" -> {
          Post p = new Post();
          p.id = i(f[1]); p.parent = i(f[2]); p.user = i(f[3]); p.text = f[4]; p.time = t;
          (f[0].equals("answer") ? s.answers : s.comments).put(p.id, p);
          if (f[0].equals("answer")) s.threads.get(p.parent).updated = t;
        }
        default -> throw new IllegalStateException("unknown seed record " + f[0]);
      }
    }
    return s;
  }

  private static int i(String v) { return Integer.parseInt(v.trim()); }
}
