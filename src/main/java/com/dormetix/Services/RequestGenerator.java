/*
 * Sends every GET and POST through makeRequest, which puts a StringRequest on one static Volley
 * queue, made lazily from the first caller's application context. progressDialog is shared static
 * state holding the most recently shown dialog, while each request captures its own dialog and
 * dismisses it on reply or failure.
 */
package com.dormetix.Services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Volley requests of the app. The reply body goes to onSuccess as a String, a failure to onError.
 * With showProgress a "Please wait..." dialog stays up until the reply.
 */
public class RequestGenerator {

    private static RequestQueue requestQueue;
    /**
     * Latest dialog shown; cancelProgressDialog and dismiss clear it.
     */
    private static ProgressDialog progressDialog;

    public static void makeGetRequest(Activity activity, String url, boolean showProgress, ResponseListener listener) {
        makeRequest(activity, Request.Method.GET, url, null, showProgress, listener);
    }

    public static void makePostRequest(Activity activity, String url, JSONObject body, boolean showProgress, ResponseListener listener) {
        makeRequest(activity, Request.Method.POST, url, body, showProgress, listener);
    }

    /**
     * Dismisses the dialog of the latest request shown with progress.
     */
    public static void cancelProgressDialog() {
        if (progressDialog != null) {
            // Only the latest dialog is dismissed; an earlier one still open closes when its own
            // reply arrives.
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private static void makeRequest(Activity activity, int method, String url, final JSONObject body, boolean showProgress, final ResponseListener listener) {
        final ProgressDialog dialog = showProgress ? showProgressDialog(activity) : null;
        if (requestQueue == null) {
            // The application context keeps the queue from holding on to the first activity.
            requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
        }
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismiss(dialog);
                try {
                    listener.onSuccess(response);
                } catch (JSONException e) {
                    // A JSONException thrown by the listener is only logged; onError is not called
                    // for it.
                    Log.e("RequestGenerator", "Reply not handled: " + response, e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismiss(dialog);
                listener.onError(error);
            }
        }) {
            @Override
            public String getBodyContentType() {
                // Sent for GET as well as POST.
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                // GET passes a null body; POST sends the JSON text as UTF-8 bytes.
                return body == null ? null : body.toString().getBytes(StandardCharsets.UTF_8);
            }
        };
        requestQueue.add(request);
    }

    private static ProgressDialog showProgressDialog(Activity activity) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        // Back cannot close it, so only a reply, a failure or cancelProgressDialog does.
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    private static void dismiss(ProgressDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
            // Clears the static only for its own dialog: if A and then B were shown and A replies
            // first, progressDialog still points to B.
            if (dialog == progressDialog) {
                progressDialog = null;
            }
        }
    }
}
