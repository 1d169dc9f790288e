// The outside web services the app calls, standing in on this machine: public IP, the mail outbox.
import org.json.JSONArray;
import org.json.JSONObject;

class OutsideRoutes {
    static void register() {
        // api.ipify.org: the caller's address as the socket saw it
        StubServer.ROUTES.put("/", r -> "json".equals(r.params.get("format"))
                ? StubServer.Reply.json(new JSONObject().put("ip", r.clientIp)) : null);
        // the files the server keeps, at the URLs it answered
        StubServer.ROUTES.put("/uploads/", r -> {
            byte[] f = Store.files.get(r.path.substring("/uploads/".length()));
            return f == null ? null : new StubServer.Reply("200 OK", "application/octet-stream", f);
        });
        // the server's own: the mail it sent to one address, oldest first
        StubServer.ROUTES.put("/outbox", r -> {
            JSONArray mails = new JSONArray();
            synchronized (Store.class) {
                for (JSONObject m : Store.outbox) if (m.getString("to").equalsIgnoreCase(r.get("to"))) mails.put(m);
            }
            return StubServer.Reply.json(mails);
        });
    }
}
