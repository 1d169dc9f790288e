// Home: the dashboard, posts left, latest, most viewed, active and previous posts, a post's details.
import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;

class HomeRoutes {
    static void register() {
        StubServer.ROUTES.put("dashboard", HomeRoutes::dashboard);
        StubServer.ROUTES.put("post_availability", r -> {
            int[] u = Store.usage(r.get("userId"), false);
            return StubServer.Reply.status(u[0] > u[1] ? "success" : "failure", "Listings left: " + Math.max(0, u[0] - u[1]));
        });
        // Jobs: job listings left from any job subscription (seeker or provider) let the user post as either, so "statusjs",
        // "statusjp" and "status" (EditJobForm reads that) answer the same.
        StubServer.ROUTES.put("post_availability_jobs", r -> {
            int[] u = Store.usage(r.get("userId"), true);
            String status = u[0] > u[1] ? "success" : "failure";
            return StubServer.Reply.json(new JSONObject().put("status", status).put("statusjs", status).put("statusjp", status)
                    .put("msg", "Job listings left: " + Math.max(0, u[0] - u[1])));
        });
        // Home's strips: the user's posts, newest first or by views; active and previous posts; a post's details.
        StubServer.ROUTES.put("LatestViewCount", r -> strip(r, false));
        StubServer.ROUTES.put("MostViewCount", r -> strip(r, true));
        StubServer.ROUTES.put("activeData", r -> posts(r, "active"));
        StubServer.ROUTES.put("previousData", r -> posts(r, "previous"));
        StubServer.ROUTES.put("Detailpage", HomeRoutes::detail);
        // For tests: ?days=N runs the server's clock (Store.now) N days ahead, so subscriptions end; days=0 puts it back.
        // It never runs behind the real time, so no subscription lasts longer than it was bought for.
        StubServer.ROUTES.put("/clock", r -> {
            Store.daysAhead = Math.max(0, Long.parseLong(r.get("days")));
            return StubServer.Reply.json(new JSONObject().put("now", Store.now()));
        });
    }

    /**
     * The one rule for which posts are active and which previous: a post is "active" while its status is "active" and the
     * subscription it was posted under (the user's subscription of its kind, jobs or the others, running at its
     * posted_date) has not ended; any other post is "previous"; a deleted post is in neither list (null).
     */
    static String state(JSONObject p) {
        if (p.getString("status").equals("deleted")) return null;
        String posted = p.getString("posted_date"), end = "";
        synchronized (Store.class) {
            for (JSONObject s : Store.subscriptions)
                if (s.getString("userId").equals(p.getString("userId")) && s.getBoolean("jobs") == p.getString("category").equals("jobs")
                        && s.getString("dateS").compareTo(posted) <= 0 && s.getString("dateE").compareTo(end) > 0) end = s.getString("dateE");
        }
        return p.getString("status").equals("active") && end.compareTo(Store.now()) > 0 ? "active" : "previous";
    }

    /** The posts that pass, newest first. */
    static List<JSONObject> newestFirst(Predicate<JSONObject> pass) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (Store.class) {
            for (JSONObject p : Store.posts.values()) if (pass.test(p)) out.add(p);
        }
        Collections.reverse(out);
        return out;
    }

    static List<JSONObject> mine(String userId, String state) {
        return newestFirst(p -> p.getString("userId").equals(userId) && state.equals(state(p)));
    }

    static String title(JSONObject p) {
        return p.getJSONObject("fields").optString("title");
    }

    /** The first picture's URL, "" for a post without one (the app shows its watermark). */
    static String picture(JSONObject p) {
        return p.optJSONArray("images", new JSONArray()).optString(0, "");
    }

    static int views(JSONObject p) {
        return p.getJSONArray("views").length();
    }

    /** Latest (newest first) or most viewed (by views, newest first among equals): the user's active posts. */
    static StubServer.Reply strip(StubServer.Req r, boolean byViews) {
        List<JSONObject> list = mine(r.get("id"), "active");
        if (byViews) list.sort(Comparator.comparingInt(p -> -views(p)));
        JSONArray data = new JSONArray();
        for (JSONObject p : list)
            data.put(new JSONObject().put("UserID", p.getString("userId")).put("newItemID", p.getString("id")).put("newTitle", title(p))
                    .put("newPrimaryImage", picture(p)).put("viewCount", String.valueOf(views(p))));
        return StubServer.Reply.json(new JSONObject().put("data", data));
    }

    /** The user's active or previous posts, newest first. No messages are kept here, so msgcount is "0". */
    static StubServer.Reply posts(StubServer.Req r, String state) {
        JSONObject u = Store.users.getOrDefault(r.get("userid"), new JSONObject());
        JSONArray data = new JSONArray();
        for (JSONObject p : mine(r.get("userid"), state))
            data.put(new JSONObject().put("title", title(p)).put("userId", p.getString("userId")).put("productId", p.getString("id"))
                    .put("CompanyName", (u.optString("firstName") + " " + u.optString("lastName")).trim()).put("CompanyImage", u.optString("profilePic"))
                    .put("Type", p.getString("category")).put("posted_date", p.getString("posted_date")).put("msgcount", "0")
                    .put("viewcount", String.valueOf(views(p))).put("Image", picture(p)));
        return StubServer.Reply.json(new JSONObject().put("data", data));
    }

    /** A post of the category the type names: each opening records a view; graph = its views per month from the month it
     *  was posted to this one; related = the other active posts of its category, newest first. */
    static StubServer.Reply detail(StubServer.Req r) throws Exception {
        JSONObject p;
        JSONArray graph = new JSONArray();
        synchronized (Store.class) {
            p = Store.posts.get(r.get("id"));
            if (p == null || state(p) == null || !p.getString("category").equals(r.get("type"))) return StubServer.Reply.status("failure", "No such post");
            p.getJSONArray("views").put(Store.now());
            YearMonth last = YearMonth.parse(Store.now().substring(0, 7));
            for (YearMonth m = YearMonth.parse(p.getString("posted_date").substring(0, 7)); !m.isAfter(last); m = m.plusMonths(1)) {
                int n = 0;
                for (Object v : p.getJSONArray("views")) if (v.toString().startsWith(m.toString())) n++;
                graph.put(new JSONObject().put("month", m.format(DateTimeFormatter.ofPattern("MMM yyyy", Locale.ENGLISH))).put("views", String.valueOf(n)));
            }
        }
        JSONArray related = new JSONArray();
        for (JSONObject o : newestFirst(o -> o != p && o.getString("category").equals(p.getString("category")) && "active".equals(state(o))))
            related.put(new JSONObject().put("id", o.getString("id")).put("title", title(o)).put("date", o.getString("posted_date"))
                    .put("image", picture(o)).put("views", String.valueOf(views(o))));
        String date = new SimpleDateFormat("dd/MM/yyyy").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(p.getString("posted_date")));
        return StubServer.Reply.json(new JSONObject().put("title", title(p)).put("date", date).put("image", picture(p))
                .put("graph", graph).put("related", related));
    }

    /** Listings and videos used of those bought, the latest end date of the active subscriptions, and the share of the
     *  user's posts per chart slice. Without an active (non-job) subscription: "failure", the app's "no data" state. */
    static StubServer.Reply dashboard(StubServer.Req r) throws Exception {
        String userId = r.get("userid");
        List<JSONObject> subs = Store.activeSubscriptions(userId, false);
        if (subs.isEmpty()) return StubServer.Reply.status("failure", "No active package");
        int[] u = Store.usage(userId, false);
        String end = "";
        for (JSONObject s : subs) if (s.getString("dateE").compareTo(end) > 0) end = s.getString("dateE");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long days = Math.max(0, (f.parse(end).getTime() - f.parse(Store.now()).getTime()) / 86_400_000L);
        // Chart slices from the post categories: motors -> car, classifieds -> electronic, property -> property,
        // jobs and community -> other.
        double[] n = new double[4]; // car, electronic, property, other
        int total = 0;
        synchronized (Store.class) {
            for (JSONObject p : Store.posts.values()) {
                if (!p.getString("userId").equals(userId) || p.getString("status").equals("deleted")) continue;
                String c = p.getString("category");
                n[c.equals("motors") ? 0 : c.equals("classifieds") ? 1 : c.equals("property") ? 2 : 3]++;
                total++;
            }
        }
        for (int i = 0; i < 4; i++) n[i] = total == 0 ? 0 : Math.round(1000 * n[i] / total) / 10.0;
        return StubServer.Reply.json(new JSONObject().put("status", "success")
                .put("totalListing", u[0]).put("usedListing", u[1]).put("remainingListings", Math.max(0, u[0] - u[1]))
                .put("totalVideo", u[2]).put("usedVideo", u[3]).put("remainingVideos", Math.max(0, u[2] - u[3]))
                .put("expiryDate", end).put("daysRemainig", days)
                .put("car", n[0]).put("electronic", n[1]).put("property", n[2]).put("other", n[3]));
    }
}
