package com.dormetix.Services;

import com.android.volley.VolleyError;

import org.json.JSONException;

/**
 * Reply of a RequestGenerator call: the body as a String, or the Volley error.
 */
public interface ResponseListener {

    void onSuccess(String response) throws JSONException;

    void onError(VolleyError error);
}
