// Home: the dashboard, posts left, latest, most viewed, active and previous posts, a post's details.
import java.text.SimpleDateFormat;
import java.util.List;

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
        long days = Math.max(0, (f.parse(end).getTime() - System.currentTimeMillis()) / 86_400_000L);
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
