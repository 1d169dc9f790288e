// The stand-in server's state: kept in memory for the life of the process, plus the reference data file.
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

class Store {
    /** Reference data (data/*.json): categories, states and cities, form lists, packages, words the text screen flags. */
    static JSONObject data;
    /** Accounts by userId; each holds the fields the app sends and reads. */
    static final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** Mail the server "sent": {to, subject, body}; readable at /outbox. */
    static final List<JSONObject> outbox = new ArrayList<>();
    /** Device records from userTrack. */
    static final List<JSONObject> devices = new ArrayList<>();
    static final AtomicInteger ids = new AtomicInteger(100);
    /** Subscriptions posted after a paid answer: {id, userId, packageId, package, jobs (boolean), type (job_seeker|job_provider|""), listings, videos, amount, dateS, dateE}. */
    static final List<JSONObject> subscriptions = new ArrayList<>();
    /** Posts of every category by id: {id, userId, category (property|motors|jobs|classifieds|community), status (active|deleted),
     *  posted_date, fields {the fields as sent}, images [url], videos [url], views [date]}. Insertion order = posting order. */
    static final Map<String, JSONObject> posts = new LinkedHashMap<>();
    /** Files the server keeps (pictures, CVs, sheets), served at /uploads/<name>. */
    static final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** Merges the top-level keys of every data/*.json file; an object under a key two files have (e.g. "categories") gets the keys of both. */
    static void load(Path dir) throws Exception {
        data = new JSONObject();
        try (var files = Files.list(dir)) {
            for (Path f : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".json")).sorted()::iterator) {
                JSONObject part = new JSONObject(Files.readString(f));
                for (String k : part.keySet())
                    if (data.opt(k) instanceof JSONObject && part.get(k) instanceof JSONObject)
                        for (String k2 : part.getJSONObject(k).keySet()) data.getJSONObject(k).put(k2, part.getJSONObject(k).get(k2));
                    else data.put(k, part.get(k));
            }
        }
    }

    static String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** Days the clock below runs ahead of the real time (set by tests through /clock, so subscriptions end); 0 normally. */
    static volatile long daysAhead;

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + daysAhead * 86_400_000L));
    }

    /** The user's subscriptions of one kind (job packages or the others) that have not ended. */
    static synchronized List<JSONObject> activeSubscriptions(String userId, boolean jobs) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : subscriptions)
            if (s.getString("userId").equals(userId) && s.getBoolean("jobs") == jobs && s.getString("dateE").compareTo(now()) > 0) out.add(s);
        return out;
    }

    /** {listings bought, listings used, videos bought, videos used}: a post that is active (HomeRoutes.state) takes one listing. */
    static synchronized int[] usage(String userId, boolean jobs) {
        int[] u = new int[4];
        for (JSONObject s : activeSubscriptions(userId, jobs)) {
            u[0] += s.getInt("listings");
            u[2] += s.getInt("videos");
        }
        for (JSONObject p : posts.values())
            if (p.getString("userId").equals(userId) && "active".equals(HomeRoutes.state(p)) && p.getString("category").equals("jobs") == jobs) {
                u[1]++;
                u[3] += p.has("videos") ? p.getJSONArray("videos").length() : 0;
            }
        return u;
    }

    /** Keeps a file and answers the URL it is served at. */
    static String keepFile(String name, byte[] bytes) {
        String stored = nextId() + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(stored, bytes);
        return "https://www.files-host.example/uploads/" + stored;
    }

    static JSONObject userByEmail(String email) {
        for (JSONObject u : users.values()) if (u.optString("email").equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    static synchronized void mail(String to, String subject, String body) {
        outbox.add(new JSONObject().put("to", to).put("subject", subject).put("body", body));
        System.out.println("StubServer: mail to " + to + ": " + subject + ": " + body);
    }
}
