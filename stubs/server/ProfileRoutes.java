// The profile: view, edit, picture.
import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

class ProfileRoutes {
    static final String JPEG = "data:image/jpeg;base64,";

    static void register() {
        StubServer.ROUTES.put("profile", r -> {
            JSONObject u = Store.users.get(r.get("id"));
            if (u == null) return StubServer.Reply.status("failure", "No such user");
            JSONObject p = new JSONObject().put("title", u.optString("title")).put("image", u.optString("profilePic"))
                    .put("fName", u.optString("firstName")).put("lName", u.optString("lastName")).put("dob", u.optString("dob"))
                    .put("gender", u.optString("gender")).put("nationality", u.optString("nationality"))
                    .put("email", u.optString("email")).put("phone", u.optString("mobileNo"));
            return StubServer.Reply.json(new JSONObject().put("status", "success").put("profileData", new JSONArray().put(p)));
        });
        StubServer.ROUTES.put("editprofile", r -> {
            JSONObject u = Store.users.get(r.get("id"));
            if (u == null) return StubServer.Reply.status("failure", "No such user");
            JSONObject other = Store.userByEmail(r.get("email"));
            if (other != null && other != u) return StubServer.Reply.status("failure", "This email is already registered");
            String image = r.get("image");
            if (image.startsWith(JPEG))
                image = Store.keepFile(u.getString("userId") + ".jpg", Base64.getMimeDecoder().decode(image.substring(JPEG.length())));
            u.put("title", r.get("title")).put("firstName", r.get("fName")).put("lastName", r.get("lName")).put("dob", r.get("dob"))
                    .put("gender", r.get("gender")).put("nationality", r.get("nationality")).put("email", r.get("email").trim())
                    .put("mobileNo", r.get("mobile")).put("profilePic", image);
            return StubServer.Reply.json(new JSONObject().put("status", "success").put("msg", "Profile updated").put("profilePic", image));
        });
    }
}
