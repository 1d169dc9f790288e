/*
 * Tests that RequestGenerator's POST and GET calls reach a backend and return the expected
 * replies. Each request's listener stores either the response or an error text shaped like a JSON
 * status object in an AtomicReference. The test then polls with Backend.until until that reference
 * is set, and parses it. setUp first waits for the server, then builds the Activity that every
 * request gets as its context.
 */
package com.dormetix;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.dormetix.Services.RequestGenerator;
import com.dormetix.Services.ResponseListener;
import com.dormetix.UtilsClass.AppConstants;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** RequestGenerator reaches the stand-in server with the app's own URLs, over http and https. */
@RunWith(RobolectricTestRunner.class)
public class RequestGeneratorTest extends Backend {
    Activity activity;

    @Before
    public void setUp() throws Exception {
        Backend.awaitServer();
        // setup() drives the Robolectric activity through create, start and resume, so
        // RequestGenerator gets a live context.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    JSONObject post(String url, JSONObject body) throws Exception {
        // Written by the listener, possibly from another thread; AtomicReference makes that write
        // visible to the polling loop below.
        AtomicReference<String> answer = new AtomicReference<>();
        RequestGenerator.makePostRequest(activity, url, body, false, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                answer.set(response);
            }

            @Override
            public void onError(VolleyError error) {
                // Errors are wrapped in the same JSON shape as a server reply, so a failed request
                // shows up as a wrong status in the assertions instead of a parse failure.
                answer.set("{\"status\":\"error\",\"msg\":\"" + error + "\"}");
            }
        });
        // Waits until one of the two callbacks has run; otherwise there would be nothing to parse
        // yet.
        Backend.until(() -> answer.get() != null);
        return new JSONObject(answer.get());
    }

    @Test
    public void signUpSignInAndPublicIp() throws Exception {
        JSONObject account = new JSONObject().put("txt_email", "rg@example.com").put("txt_pass1", "secret1")
                .put("txt_pass2", "secret1").put("txt_firstName", "Rana").put("txt_lastName", "Gill").put("formType", "");
        String registration = "https://registration-api.example/appservice4.8.0/registration?servicename=registration&lang=en&country=AE";
        // The same account is posted twice: the first registration must succeed, and the second,
        // for an email that now exists, must fail.
        assertEquals("regiSuccess", post(registration, account).getString("status"));
        assertEquals("failure", post(registration, account).getString("status"));

        // Relies on the registration above: the sign-in must answer with the first name given at
        // sign-up.
        JSONObject login = post(AppConstants.Login, new JSONObject().put("username", "rg@example.com").put("password", "secret1"));
        assertEquals("success", login.getString("status"));
        assertEquals("Rana", login.getString("firstName"));
        JSONObject wrong = post("https://api.example/appservice4.8.0/login?servicename=login",
                new JSONObject().put("username", "rg@example.com").put("password", "nope"));
        assertEquals("failure", wrong.getString("status"));
        assertEquals("Invalid email or password", wrong.getString("msg"));

        AtomicReference<String> ip = new AtomicReference<>();
        RequestGenerator.makeGetRequest(activity, "https://api.ipify.org/?format=json", true, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                ip.set(response);
            }

            @Override
            public void onError(VolleyError error) {
                ip.set(String.valueOf(error));
            }
        });
        Backend.until(() -> ip.get() != null);
        // Passes only if the IP service sees the request coming from the local machine.
        assertEquals("127.0.0.1", new JSONObject(ip.get()).getString("ip"));
    }
}
