// Packages, subscriptions after a paid answer, transaction history, quotes.
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class PackageRoutes {
    /** One per subscription: {id, orderId, userId, package, name, listings, amountPaid, dateS, dateE, status}. */
    static final List<JSONObject> transactions = new ArrayList<>();
    /** Quote requests as sent: {message, userId, email, type, date}. */
    static final List<JSONObject> quotes = new ArrayList<>();

    static void register() {
        StubServer.ROUTES.put("packages", r -> {
            JSONArray list = new JSONArray();
            for (Object o : Store.data.getJSONArray("packages")) {
                JSONObject p = new JSONObject(o.toString());
                p.put("flag", flag(r.get("userid"), p)).put("currentpackage", current(r.get("userid"), p) ? 1 : 0).remove("quote");
                list.put(p);
            }
            return StubServer.Reply.json(new JSONObject().put("packageData", list));
        });
        // A video package is bought as a package is: SuccessTransactionActivity posts it to packageSubscription after a paid
        // answer. It gives videos only, for its days, and may be bought again.
        StubServer.ROUTES.put("packageSubscription", r -> byId("video_packages", r.get("packageId")) == null ? subscribe(r, false) : buyVideos(r));
        StubServer.ROUTES.put("packageSubscriptionJobs", r -> subscribe(r, true));
        StubServer.ROUTES.put("transactionHistory", r -> {
            JSONArray list = new JSONArray();
            synchronized (Store.class) {
                for (JSONObject t : transactions) if (t.getString("userId").equals(r.get("userid"))) list.put(t);
            }
            return StubServer.Reply.json(new JSONObject().put("subscriptionsData", list));
        });
        StubServer.ROUTES.put("customize", r -> {
            if (!Store.users.containsKey(r.get("userId"))) return StubServer.Reply.status("failure", "Please sign in first");
            if (r.get("message").isBlank()) return StubServer.Reply.status("failure", "Please tell us what you need");
            synchronized (Store.class) {
                quotes.add(new JSONObject().put("message", r.get("message")).put("userId", r.get("userId"))
                        .put("email", r.get("email")).put("type", r.get("type")).put("date", Store.now()));
            }
            return StubServer.Reply.status("success", "Thank you, we will send your quote to " + r.get("email"));
        });
    }

    static boolean jobs(JSONObject p) {
        return !p.getString("category").equals("1") && !p.getString("category").equals("2");
    }

    static JSONObject pkg(String id) {
        return byId("packages", id);
    }

    /** The package of this id in a list of the reference data ("packages" or "video_packages"), or null. */
    static JSONObject byId(String list, String id) {
        for (Object o : Store.data.getJSONArray(list)) if (((JSONObject) o).getString("packageId").equals(id)) return (JSONObject) o;
        return null;
    }

    static boolean current(String userId, JSONObject p) {
        for (JSONObject s : Store.activeSubscriptions(userId, jobs(p))) if (s.getString("packageId").equals(p.getString("packageId"))) return true;
        return false;
    }

    /** "2" asks for a quote; "0" for the free plan and for a cheaper package than an active one of the same category; else "1". */
    static String flag(String userId, JSONObject p) {
        if (p.optBoolean("quote")) return "2";
        if (p.getDouble("price") <= 0) return "0";
        for (JSONObject s : Store.activeSubscriptions(userId, jobs(p))) {
            JSONObject bought = pkg(s.getString("packageId")); // null for a video package (buyVideos)
            if (bought != null && bought.getString("category").equals(p.getString("category")) && bought.getDouble("price") > p.getDouble("price")) return "0";
        }
        return "1";
    }

    /** Records what the package gives, from the reference data, for a package the user may buy at its price. */
    static StubServer.Reply subscribe(StubServer.Req r, boolean jobs) {
        String userId = r.get("userid");
        JSONObject u = Store.users.get(userId), p = pkg(r.get("packageId"));
        if (u == null || p == null || jobs(p) != jobs) return StubServer.Reply.status("failure", "No such user or package");
        synchronized (Store.class) {
            if (!flag(userId, p).equals("1") || current(userId, p)) return StubServer.Reply.status("failure", "This package can't be bought");
            return record(r, u, p, jobs, !jobs ? "" : p.getString("category").equals("Jobseekers") ? "job_seeker" : "job_provider",
                    p.getString(jobs ? "postcount" : "listings"), p.getString(jobs ? "video" : "videos"), p.getString(jobs ? "introductory_offer" : "days"));
        }
    }

    /** Records the videos a paid video package gives, for its days, when the amount paid is its price. */
    static StubServer.Reply buyVideos(StubServer.Req r) {
        JSONObject u = Store.users.get(r.get("userid")), p = byId("video_packages", r.get("packageId"));
        if (u == null) return StubServer.Reply.status("failure", "No such user");
        return record(r, u, p, false, "", "0", p.getString("videos"), p.getString("days"));
    }

    /** When the amount paid is the package's price: the subscription (from now, for its days) and its transaction. */
    static StubServer.Reply record(StubServer.Req r, JSONObject u, JSONObject p, boolean jobs, String type, String listings, String videos, String days) {
        if (r.get("amount").isEmpty() || Double.parseDouble(r.get("amount")) != p.getDouble("price"))
            return StubServer.Reply.status("failure", "The amount paid is not the package's price");
        String userId = r.get("userid");
        synchronized (Store.class) {
            String id = Store.nextId(), now = Store.now(), end = LocalDateTime.now().plusDays(Store.daysAhead).plusDays(Long.parseLong(days))
                    .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            Store.subscriptions.add(new JSONObject().put("id", id).put("userId", userId).put("packageId", p.getString("packageId"))
                    .put("package", p.getString("package")).put("jobs", jobs).put("type", type)
                    .put("listings", Integer.parseInt(listings)).put("videos", Integer.parseInt(videos))
                    .put("amount", p.getString("price")).put("dateS", now).put("dateE", end));
            transactions.add(new JSONObject().put("id", id).put("orderId", "ORD" + id).put("userId", userId)
                    .put("package", p.getString("package")).put("name", u.optString("firstName") + " " + u.optString("lastName"))
                    .put("listings", listings).put("amountPaid", p.getString("price")).put("dateS", now).put("dateE", end)
                    .put("status", "success"));
        }
        return StubServer.Reply.json(new JSONObject().put("status", "success").put("msg", "Subscribed").put("amountPaid", p.getString("price")));
    }
}
