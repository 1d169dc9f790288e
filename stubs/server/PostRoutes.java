// Posts of every category: form data, add, edit, update, my ads, search, delete, pictures and videos.
// Also the outside services the post forms call: the text screen, the image screen and translation.
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;

class PostRoutes {
    static final int PAGE = 10;
    /** The app's My Ads tabs (the "type" searchSuggestions and deletePost get) and the category their posts are kept under. */
    static final Map<String, String> TABS = Map.of("Sale", "property", "Rent", "property", "Motors", "motors",
            "Classifieds", "classifieds", "Jobs", "jobs", "Community", "community");

    static void register() {
        // what every form asks: categories of a group, sub-categories, tags, states and cities
        StubServer.ROUTES.put("Categories", PostRoutes::categories);
        StubServer.ROUTES.put("subCategories", PostRoutes::subCategories);
        StubServer.ROUTES.put("tags", r -> StubServer.Reply.json(new JSONObject().put("status", "success")
                .put("tags", Store.data.getJSONObject("tags").optJSONArray(r.get("type"), new JSONArray()))));
        StubServer.ROUTES.put("state", r -> {
            JSONArray states = new JSONArray();
            for (Object s : location(r).optJSONArray("state", new JSONArray()))
                states.put(new JSONObject().put("stateId", ((JSONObject) s).getString("stateId")).put("statename", ((JSONObject) s).getString("statename")));
            return StubServer.Reply.json(new JSONObject().put("state", states));
        });
        StubServer.ROUTES.put("city", r -> StubServer.Reply.json(new JSONObject().put("city", r.get("state_id").isEmpty()
                ? location(r).optJSONArray("city", new JSONArray()) : cities(r))));
        StubServer.ROUTES.put("state_wise_city", r -> StubServer.Reply.json(new JSONObject().put("city", cities(r))));

        // what every My Ads tab asks besides its list: search suggestions, delete
        StubServer.ROUTES.put("searchSuggestions", locked(PostRoutes::searchSuggestions));
        StubServer.ROUTES.put("deletePost", locked(PostRoutes::deletePost));

        // jobs
        StubServer.ROUTES.put("jobs_data", r -> StubServer.Reply.json(Store.data.getJSONObject("jobs_data")));
        StubServer.ROUTES.put("addJobs", locked(r -> add(r, "jobs")));
        StubServer.ROUTES.put("editJobs", locked(r -> edit(r, "jobs", PostRoutes::jobAnswer)));
        StubServer.ROUTES.put("updateJobs", locked(r -> update(r, "jobs")));
        StubServer.ROUTES.put("jobs", locked(r -> myAds(r, "jobs", "jobs", p -> new JSONObject().put("jobid", p.getString("id"))
                .put("title", HomeRoutes.title(p)).put("price", p.getJSONObject("fields").optString("salary")).put("status", status(p)))));

        // property: the communities of the country; "properties" are the My Ads tabs, Sale or Rent by "type" (a row's
        // "PrimaryImage" is the ad's first picture, "image" all of them comma-joined)
        StubServer.ROUTES.put("property_data", r -> StubServer.Reply.json(new JSONObject().put("community",
                location(r).optJSONArray("community", new JSONArray()))));
        StubServer.ROUTES.put("addProperty", locked(r -> add(r, "property")));
        StubServer.ROUTES.put("editProperty", locked(r -> edit(r, "property", PostRoutes::asSent)));
        StubServer.ROUTES.put("updateProperty", locked(r -> update(r, "property")));
        StubServer.ROUTES.put("properties", locked(r -> myAds(r, "property", "property", p -> new JSONObject().put("ItemID", p.getString("id"))
                .put("Title", HomeRoutes.title(p)).put("Price", p.getJSONObject("fields").optString("price"))
                .put("PrimaryImage", HomeRoutes.picture(p)).put("image", join(p.getJSONArray("images"))).put("status", status(p)))));

        // motors (data/motors.json): the colours, the makes and the models of one make
        StubServer.ROUTES.put("motors_data", r -> StubServer.Reply.json(new JSONObject().put("color", Store.data.getJSONArray("motors_colors"))));
        StubServer.ROUTES.put("motorsMakes", r -> StubServer.Reply.json(new JSONObject().put("makes", Store.data.getJSONArray("motors_makes"))));
        StubServer.ROUTES.put("motorsModels", r -> StubServer.Reply.json(new JSONObject().put("models",
                Store.data.getJSONObject("motors_models").optJSONArray(r.get("makesId"), new JSONArray()))));

        // motors, classifieds and community (the latter two's categories, group "4" and "6", and tags: data/classifieds.json);
        // "motors", "classifieds" and "community" are the My Ads tabs (a row's "image" is the ad's first picture; community rows
        // have no price)
        for (String[] c : new String[][] {{"Motors", "motors"}, {"Classifieds", "classifieds"}, {"Community", "community"}}) {
            StubServer.ROUTES.put("add" + c[0], locked(r -> add(r, c[1])));
            StubServer.ROUTES.put("edit" + c[0], locked(r -> edit(r, c[1], PostRoutes::asSent)));
            StubServer.ROUTES.put("update" + c[0], locked(r -> update(r, c[1])));
            StubServer.ROUTES.put(c[1], locked(r -> myAds(r, c[1], "default_content", p -> new JSONObject().put("newItemID", p.getString("id"))
                    .put("newTitle", HomeRoutes.title(p)).put("price", p.getJSONObject("fields").optString("price"))
                    .put("image", HomeRoutes.picture(p)).put("status", status(p)))));
        }

        // videos left (videos bought that are not in a post), with the video packages to buy more
        StubServer.ROUTES.put("remainingVideo", locked(r -> {
            int[] u = Store.usage(r.get("userId"), false);
            return StubServer.Reply.json(new JSONObject().put("status", u[2] > u[3] ? "success" : "failure")
                    .put("remainingVideos", Math.max(0, u[2] - u[3])).put("videoPackages", Store.data.getJSONArray("video_packages")));
        }));

        // outside services: the text screen and the image screen (webpurify), the own image screen, translation
        StubServer.ROUTES.put("/services/rest/", PostRoutes::webpurify);
        StubServer.ROUTES.put("imgVerification", PostRoutes::imageScreen);
        StubServer.ROUTES.put("imgVerificationPro", PostRoutes::imageScreen);
        StubServer.ROUTES.put("/language/translate/v2", PostRoutes::translate);
    }

    /** A My Ads row's status: "Yes" for an active post (HomeRoutes.state), else "No". */
    static String status(JSONObject p) {
        return "active".equals(HomeRoutes.state(p)) ? "Yes" : "No";
    }

    /** Runs a route holding the Store lock (posts, subscriptions and usage are read and written together). */
    static StubServer.Route locked(StubServer.Route route) {
        return r -> {
            synchronized (Store.class) {
                return route.handle(r);
            }
        };
    }

    static StubServer.Reply categories(StubServer.Req r) {
        JSONArray out = new JSONArray().put(new JSONObject().put("cat_id", "").put("cat_name", "Category").put("subcategory", "no"));
        for (Object o : Store.data.getJSONObject("categories").optJSONArray(r.get("id"), new JSONArray())) {
            JSONObject c = (JSONObject) o;
            out.put(new JSONObject().put("cat_id", c.getString("cat_id")).put("cat_name", c.getString("cat_name"))
                    .put("subcategory", c.has("sub") ? "yes" : "no"));
        }
        return StubServer.Reply.json(new JSONObject().put("category", out));
    }

    static StubServer.Reply subCategories(StubServer.Req r) {
        JSONArray out = new JSONArray().put(new JSONObject().put("subCat_id", "").put("subCat_name", "Sub Category"));
        JSONObject groups = Store.data.getJSONObject("categories");
        for (String g : groups.keySet())
            for (Object o : groups.getJSONArray(g))
                if (((JSONObject) o).getString("cat_id").equals(r.get("cat_id")))
                    for (Object s : ((JSONObject) o).optJSONArray("sub", new JSONArray())) out.put(s);
        return StubServer.Reply.json(new JSONObject().put("subCategory", out));
    }

    /** The states or cities of the country the request names. */
    static JSONObject location(StubServer.Req r) {
        return Store.data.getJSONObject("locations").optJSONObject(r.get("country"), new JSONObject());
    }

    static JSONArray cities(StubServer.Req r) {
        for (Object s : location(r).optJSONArray("state", new JSONArray()))
            if (((JSONObject) s).getString("stateId").equals(r.get("state_id"))) return ((JSONObject) s).getJSONArray("city");
        return new JSONArray();
    }

    /** A new post of the user, refused when the user has no listing left of the kind (jobs or the others). */
    static StubServer.Reply add(StubServer.Req r, String category) {
        String userId = r.get("userId");
        if (!Store.users.containsKey(userId)) return StubServer.Reply.status("failure", "No such user");
        int[] u = Store.usage(userId, category.equals("jobs"));
        if (u[0] - u[1] <= 0) return StubServer.Reply.status("failure", "No listings left: please subscribe");
        String id = Store.nextId();
        JSONObject p = new JSONObject().put("id", id).put("userId", userId).put("category", category).put("status", "active")
                .put("posted_date", Store.now()).put("images", new JSONArray()).put("videos", new JSONArray()).put("views", new JSONArray());
        String refused = media(r, p);
        if (refused != null) return StubServer.Reply.status("failure", refused);
        Store.posts.put(id, p.put("fields", fields(r, new JSONObject())));
        return StubServer.Reply.json(new JSONObject().put("status", "success").put("msg", "Your post is added").put("id", id));
    }

    static JSONObject post(StubServer.Req r, String category) {
        JSONObject p = Store.posts.get(r.get("id"));
        return p == null || !p.getString("category").equals(category) || p.getString("status").equals("deleted") ? null : p;
    }

    /** A post as its edit form reads it. */
    static StubServer.Reply edit(StubServer.Req r, String category, Function<JSONObject, JSONObject> answer) {
        JSONObject p = post(r, category);
        return p == null ? StubServer.Reply.status("failure", "No such post") : StubServer.Reply.json(answer.apply(p));
    }

    static StubServer.Reply update(StubServer.Req r, String category) {
        JSONObject p = post(r, category);
        if (p == null) return StubServer.Reply.status("failure", "No such post");
        String refused = media(r, p);
        if (refused != null) return StubServer.Reply.status("failure", refused);
        fields(r, p.getJSONObject("fields"));
        return StubServer.Reply.status("success", "Your post is updated");
    }

    /** The fields as sent, into the post's fields; a CV sent as a data URL is kept as a file and its URL stored, "" keeps the one before. */
    static JSONObject fields(StubServer.Req r, JSONObject fields) {
        for (String k : r.json.keySet()) if (!Set.of("id", "resume", "images", "oldImages", "video").contains(k)) fields.put(k, r.json.get(k));
        String resume = r.get("resume");
        if (resume.startsWith("data:"))
            fields.put("resume", keep("cv." + r.get("ext"), resume));
        else if (!resume.isEmpty() || !fields.has("resume")) fields.put("resume", resume);
        return fields;
    }

    /**
     * The post's pictures: those of "oldImages" still its own (all when not sent), then those sent in "images" as data URLs,
     * kept as files. A video sent as a data URL takes the post's place for one (its own, or one of the user's videos left);
     * with none left the answer is the refusal.
     */
    static String media(StubServer.Req r, JSONObject p) {
        String video = r.get("video");
        if (video.startsWith("data:")) {
            int[] u = Store.usage(p.getString("userId"), false);
            if (u[2] - u[3] + p.getJSONArray("videos").length() <= 0) return "No videos left: please buy a video package";
        }
        JSONArray images = new JSONArray(), old = r.json.optJSONArray("oldImages");
        for (Object url : p.getJSONArray("images")) if (old == null || old.toList().contains(url)) images.put(url);
        for (Object data : r.json.optJSONArray("images", new JSONArray())) images.put(keep("picture.jpg", (String) data));
        p.put("images", images);
        if (video.startsWith("data:"))
            p.put("videos", new JSONArray().put(keep("video." + video.substring(video.indexOf('/') + 1, video.indexOf(';')), video)));
        return null;
    }

    /** A data URL's content (Base64, wrapped or not), kept as a file; its URL. */
    static String keep(String name, String dataUrl) {
        return Store.keepFile(name, Base64.getMimeDecoder().decode(dataUrl.substring(dataUrl.indexOf(',') + 1)));
    }

    static String join(JSONArray list) {
        List<String> out = new ArrayList<>();
        for (Object o : list) out.add(o.toString());
        return String.join(",", out);
    }

    /** A post under the names its form sends, with its id, pictures and videos. */
    static JSONObject asSent(JSONObject p) {
        return new JSONObject(p.getJSONObject("fields").toString()).put("id", p.getString("id")).put("images", p.getJSONArray("images"))
                .put("videos", p.getJSONArray("videos"));
    }

    /** The user's posts of one category (and of the "type" asked, when asked), newest first, matching the search text, one page
     *  of them (past the end: status "failure", no rows). */
    static StubServer.Reply myAds(StubServer.Req r, String category, String listKey, Function<JSONObject, JSONObject> row) {
        List<JSONObject> mine = HomeRoutes.newestFirst(p -> p.getString("userId").equals(r.get("userId")) && p.getString("category").equals(category)
                && !p.getString("status").equals("deleted") && (r.get("type").isEmpty() || p.getJSONObject("fields").optString("type").equals(r.get("type")))
                && HomeRoutes.title(p).toLowerCase().contains(r.get("search").toLowerCase()));
        int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
        JSONArray rows = new JSONArray();
        for (int i = (page - 1) * PAGE; i < Math.min(page * PAGE, mine.size()); i++) rows.put(row.apply(mine.get(i)));
        return StubServer.Reply.json(new JSONObject().put("status", rows.isEmpty() ? "failure" : "success").put("count", mine.size())
                .put(listKey, rows));
    }

    /** The titles of the user's posts of the tab's category, newest first, each once. */
    static StubServer.Reply searchSuggestions(StubServer.Req r) {
        if (!TABS.containsKey(r.get("type"))) return StubServer.Reply.status("failure", "No such type");
        LinkedHashSet<String> titles = new LinkedHashSet<>();
        for (JSONObject p : HomeRoutes.newestFirst(p -> p.getString("userId").equals(r.get("userId")) && p.getString("category").equals(TABS.get(r.get("type")))
                && !p.getString("status").equals("deleted") && !HomeRoutes.title(p).isEmpty()
                && (!TABS.get(r.get("type")).equals("property") || p.getJSONObject("fields").optString("type").equals(r.get("type")))))
            titles.add(HomeRoutes.title(p));
        return StubServer.Reply.json(new JSONObject().put("status", "success").put("data", new JSONArray(titles)));
    }

    /** The post is marked deleted: out of every list and count (Store.usage skips it). */
    static StubServer.Reply deletePost(StubServer.Req r) {
        JSONObject p = Store.posts.get(r.get("id"));
        if (p == null || !p.getString("category").equals(TABS.get(r.get("type"))) || p.getString("status").equals("deleted"))
            return StubServer.Reply.status("failure", "No such post");
        p.put("status", "deleted");
        return StubServer.Reply.status("success", "Your post is deleted");
    }

    /** A job post under the names EditJobForm reads (they differ from the names it sends). */
    static JSONObject jobAnswer(JSONObject p) {
        JSONObject f = p.getJSONObject("fields"), a = new JSONObject().put("jobid", p.getString("id"));
        for (String k : new String[] {"jobType", "title", "longDesc", "resume", "txt_zip", "tags", "tags_arabic", "salary", "experience",
                "education", "salaryPeriod", "city"}) a.put(k, f.optString(k));
        String sub = f.optString("subCategory");
        return a.put("catId", f.optString("category")).put("subCatId", sub)
                .put("subCategory", sub.isEmpty() ? "" : new JSONArray().put(new JSONObject().put("subCat_id", sub)))
                .put("titleArabic", f.optString("title_arabic")).put("longDescArabic", f.optString("longDesc_arabic"))
                .put("employeeType", f.optString("empType")).put("txt_state", f.optString("txt_comm"));
    }

    static StubServer.Reply xml(String inner) {
        return new StubServer.Reply("200 OK", "text/xml; charset=utf-8",
                ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rsp stat=\"ok\">" + inner + "</rsp>").getBytes(StandardCharsets.UTF_8));
    }

    /** webpurify: live.check counts the listed words in "text"; aim.imgcheck is the image screen. */
    static StubServer.Reply webpurify(StubServer.Req r) {
        if (r.get("method").equals("webpurify.aim.imgcheck")) return imageScreen(r);
        if (!r.get("method").equals("webpurify.live.check")) return null;
        List<Object> listed = Store.data.getJSONArray("screened_words").toList();
        int found = 0;
        for (String w : r.get("text").toLowerCase().split("[^\\p{L}\\p{N}]+")) if (listed.contains(w)) found++;
        return xml("<method>webpurify.live.check</method><format>rest</format><found>" + found + "</found>");
    }

    /** The image screen, a plain stand-in: no picture is judged here, so every picture named passes (nudity 0). */
    static StubServer.Reply imageScreen(StubServer.Req r) {
        if (r.get("imgurl").isEmpty()) return StubServer.Reply.status("failure", "imgurl is required");
        return xml("<method>webpurify.aim.imgcheck</method><imgurl>" + r.get("imgurl").replace("&", "&amp;").replace("<", "&lt;")
                + "</imgurl><nudity>0</nudity>");
    }

    /** Translation, a plain stand-in: word by word from a small list (data "translations", to Arabic and back); other words stay as they are. */
    static StubServer.Reply translate(StubServer.Req r) {
        JSONObject toArabic = Store.data.getJSONObject("translations").getJSONObject("ar"), words = new JSONObject();
        if (r.get("target").equals("ar")) words = toArabic;
        else for (String k : toArabic.keySet()) words.put(toArabic.getString(k), k);
        StringBuilder out = new StringBuilder();
        for (String w : r.get("q").trim().split("\\s+"))
            out.append(out.length() > 0 ? " " : "").append(words.optString(w.toLowerCase().replaceAll("[^\\p{L}\\p{N}]", ""), w));
        return StubServer.Reply.json(new JSONObject().put("data", new JSONObject().put("translations",
                new JSONArray().put(new JSONObject().put("translatedText", out.toString())))));
    }
}
