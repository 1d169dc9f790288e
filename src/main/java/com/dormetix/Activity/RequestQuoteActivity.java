/*
 * Sends a quote request (the typed message, stored user id and e-mail, and the "type" extra) to
 * the quote service, shows the server's message, and closes the screen only when the reply's
 * status is "success".
 */
package com.dormetix.Activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.dormetix.R;
import com.dormetix.Services.RequestGenerator;
import com.dormetix.Services.ResponseListener;
import com.dormetix.UtilsClass.AppConstants;
import com.dormetix.UtilsClass.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a quote request (the message, the user's id and e-mail, and the "type" extra of the package tab) and shows the answer.
 */
public class RequestQuoteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_quote);
        EditText et_Message = findViewById(R.id.et_Message);
        // The body is rebuilt on each tap, so it carries the message as typed at that moment, with
        // surrounding spaces trimmed.
        findViewById(R.id.tv_Send).setOnClickListener(v -> {
            AppPreferences preferences = new AppPreferences();
            try {
                JSONObject object = new JSONObject();
                object.put("message", et_Message.getText().toString().trim());
                object.put("userId", preferences.getPreferences(this, "userId"));
                object.put("email", preferences.getPreferences(this, "email"));
                object.put("type", getIntent().getStringExtra("type"));
                RequestGenerator.makePostRequest(this, AppConstants.GETQUOTE, object, true, new ResponseListener() {
                    @Override
                    public void onSuccess(String response) throws JSONException {
                        // A reply that is not JSON, or lacks "msg" or "status", throws here and no
                        // toast is shown.
                        JSONObject answer = new JSONObject(response);
                        Toast.makeText(RequestQuoteActivity.this, answer.getString("msg"), Toast.LENGTH_LONG).show();
                        // Any other status keeps the screen open so the user can edit the message
                        // and send again.
                        if (answer.getString("status").equals("success")) finish();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        Toast.makeText(RequestQuoteActivity.this, getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }
}
