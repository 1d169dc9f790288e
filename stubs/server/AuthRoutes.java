// Accounts: sign-up, sign-in (e-mail and Facebook), forgotten and changed passwords, log out, device records.
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

class AuthRoutes {
    /** Codes mailed by forgotPassword, and the e-mails whose code was verified (only those may reset). */
    static final Map<String, String> codes = new ConcurrentHashMap<>();
    static final Map<String, Boolean> verified = new ConcurrentHashMap<>();
    static final Random random = new Random();

    static void register() {
        StubServer.ROUTES.put("registration", AuthRoutes::registration);
        StubServer.ROUTES.put("login", r -> {
            JSONObject u = Store.userByEmail(r.get("username"));
            if (u == null || !u.optString("password").equals(r.get("password")) || r.get("password").isEmpty())
                return StubServer.Reply.status("failure", "Invalid email or password");
            return StubServer.Reply.json(account(u).put("status", "success").put("msg", "Login successful"));
        });
        StubServer.ROUTES.put("loginFacebook", AuthRoutes::loginFacebook);
        StubServer.ROUTES.put("logout", r -> StubServer.Reply.status(Store.users.containsKey(r.get("userId")) ? "success" : "failure",
                "Logged out"));
        StubServer.ROUTES.put("tracking", r -> {
            synchronized (Store.class) {
                Store.devices.add(new JSONObject(r.json.toString()));
            }
            return StubServer.Reply.status("Success", "Device recorded");
        });
        StubServer.ROUTES.put("forgotPassword", r -> {
            String email = r.get("email").trim();
            if (Store.userByEmail(email) == null) return StubServer.Reply.status("No account with this email", "");
            String code = String.format("%04d", random.nextInt(10000));
            codes.put(email.toLowerCase(), code);
            verified.remove(email.toLowerCase());
            Store.mail(email, "Your verification code", code);
            return StubServer.Reply.status("success", "Code sent");
        });
        StubServer.ROUTES.put("verifyotp", r -> {
            String email = r.get("email").trim().toLowerCase();
            if (!r.get("otp").equals(codes.get(email))) return StubServer.Reply.status("Invalid verification code", "");
            codes.remove(email);
            verified.put(email, true);
            return StubServer.Reply.status("success", "Verified");
        });
        StubServer.ROUTES.put("changepassword", r -> {
            String email = r.get("email").trim();
            JSONObject u = Store.userByEmail(email);
            if (u == null || verified.remove(email.toLowerCase()) == null) return StubServer.Reply.status("Please verify your email first", "");
            u.put("password", r.get("password"));
            return StubServer.Reply.status("success", "Password changed");
        });
        StubServer.ROUTES.put("changePassword", r -> {
            JSONObject u = Store.users.get(r.get("id"));
            if (u == null) return StubServer.Reply.status("failure", "No such user");
            if (!u.optString("password").equals(r.get("oldPassword"))) return StubServer.Reply.status("Incorrect old password", "");
            u.put("password", r.get("newPassword"));
            return StubServer.Reply.status("success", "Password changed");
        });
    }

    /** The fields of an account as the sign-in screens read them. */
    static JSONObject account(JSONObject u) {
        JSONObject a = new JSONObject();
        for (String k : new String[] {"userId", "firstName", "lastName", "email", "gender", "mobileNo", "profilePic", "orn", "rera"})
            a.put(k, u.optString(k));
        return a;
    }

    static StubServer.Reply registration(StubServer.Req r) {
        String email = r.get("txt_email").trim();
        if (email.isEmpty() || r.get("txt_pass1").isEmpty()) return StubServer.Reply.status("failure", "Email and password are required");
        if (!r.get("txt_pass1").equals(r.get("txt_pass2"))) return StubServer.Reply.status("failure", "Passwords do not match");
        JSONObject u = Store.userByEmail(email), pending = null;
        boolean update = r.get("formType").equals("update");
        // A Facebook sign-up completes the account login_facebook kept pending (the app keeps its userId), whatever e-mail is typed.
        if (update) for (JSONObject x : Store.users.values()) if (x.optBoolean("pending") && x.optString("facebookId").equals(r.get("facebookId"))) pending = x;
        if (u != null && u != pending) return StubServer.Reply.status("failure", "This email is already registered");
        if (u == null) u = pending;
        if (u == null) {
            u = new JSONObject().put("userId", Store.nextId()).put("profilePic", "");
            Store.users.put(u.getString("userId"), u);
        }
        u.remove("pending");
        u.put("email", email).put("password", r.get("txt_pass1")).put("title", r.get("txt_title"))
                .put("firstName", r.get("txt_firstName")).put("lastName", r.get("txt_lastName")).put("gender", r.get("txt_gender"))
                .put("dob", r.get("txt_dob")).put("nationality", r.get("txt_nationality")).put("state", r.get("state"))
                .put("city", r.get("city")).put("zipcode", r.get("zipcode")).put("mobileNo", r.get("txt_mobile"))
                .put("country", r.params.getOrDefault("country", "")).put("orn", "").put("rera", "");
        if (!r.get("facebookId").isEmpty()) u.put("facebookId", r.get("facebookId"));
        if (!update) Store.mail(email, "Confirm your account", "Welcome " + r.get("txt_firstName")
                + ", your account is created. Country: " + r.get("txt_nationality") + ".");
        return StubServer.Reply.json(account(u).put("status", "regiSuccess").put("msg", "Registration successful"));
    }

    /** A known account answers "exist"; a new one is kept pending and answers "success" so that sign-up completes it. */
    static StubServer.Reply loginFacebook(StubServer.Req r) {
        String fbId = r.get("facebook_id"), email = r.get("email").trim();
        if (fbId.isEmpty()) return StubServer.Reply.json(new JSONObject().put("status", "failure").put("msg", "No Facebook id").put("userId", ""));
        JSONObject u = null;
        for (JSONObject x : Store.users.values()) if (fbId.equals(x.optString("facebookId"))) u = x;
        if (u == null && !email.isEmpty()) u = Store.userByEmail(email);
        if (u != null && !u.optBoolean("pending")) {
            u.put("facebookId", fbId);
            return StubServer.Reply.json(account(u).put("status", "exist").put("msg", "Welcome back"));
        }
        if (u == null) {
            u = new JSONObject().put("userId", Store.nextId()).put("pending", true).put("facebookId", fbId).put("email", email)
                    .put("firstName", r.get("fName")).put("lastName", r.get("lName")).put("profilePic", r.get("profilePic"));
            Store.users.put(u.getString("userId"), u);
        }
        return StubServer.Reply.json(account(u).put("status", "success").put("msg", "Complete your sign-up"));
    }
}
