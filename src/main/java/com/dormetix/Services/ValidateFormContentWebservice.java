/*
 * Sends a bodiless POST to a stored endpoint on a background thread and hands the raw response
 * text to a ValidateFormContentCallBack on the UI thread. An add or edit post form activity builds
 * it with the endpoint and callback, then runs it. doInBackground fills the shared jsonstring
 * field and onPostExecute reads it, so the callback gets whatever that field holds once the
 * background work ends: a body, an empty string or null.
 */
package com.dormetix.Services;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dormetix.Activity.AddPostForms.AddClasifiedForm;
import com.dormetix.Activity.AddPostForms.AddCommunityForm;
import com.dormetix.Activity.AddPostForms.AddJobForm;
import com.dormetix.Activity.AddPostForms.AddMotorForm;
import com.dormetix.Activity.AddPostForms.AddPropertyForm;
import com.dormetix.Activity.EditPost.EditClasifiedForm;
import com.dormetix.Activity.EditPost.EditCommunityForm;
import com.dormetix.Activity.EditPost.EditJobForm;
import com.dormetix.Activity.EditPost.EditMotorForm;
import com.dormetix.Activity.EditPost.EditPropertyForm;
import com.dormetix.CallBacks.ValidateFormContentCallBack;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ValidateFormContentWebservice  extends AsyncTask<String, Void, String> {
    Context context;
    String url;
    /**
     * Stays null when any step of the request throws, so callbacks must handle null as well as
     * text.
     */
    String jsonstring = null;
    ValidateFormContentCallBack validateFormCallBack ;
    /**
     * The ten overloads differ only in the form activity type they accept. Each stores that
     * activity as a plain Context, along with the URL and the callback.
     */
    public ValidateFormContentWebservice(AddClasifiedForm mContext, String url, ValidateFormContentCallBack validateFormContentCallBack) {
        this.context = mContext;
        this.url = url;
        this.validateFormCallBack = validateFormContentCallBack;
    }
    public ValidateFormContentWebservice(AddCommunityForm mContext, String url, ValidateFormContentCallBack validateFormContentCallBack) {
        this.context = mContext;
        this.url = url;
        this.validateFormCallBack = validateFormContentCallBack;
    }
    public ValidateFormContentWebservice(AddJobForm mContext, String url, ValidateFormContentCallBack validateFormContentCallBack) {
        this.context = mContext;
        this.url = url;
        this.validateFormCallBack = validateFormContentCallBack;
    }
    public ValidateFormContentWebservice(AddMotorForm mContext, String url, ValidateFormContentCallBack validateFormContentCallBack) {
        this.context = mContext;
        this.url = url;
        this.validateFormCallBack = validateFormContentCallBack;
    }
    public ValidateFormContentWebservice(AddPropertyForm mContext, String url, ValidateFormContentCallBack validateFormContentCallBack) {
        this.context = mContext;
        this.url = url;
        this.validateFormCallBack = validateFormContentCallBack;
    }
    public ValidateFormContentWebservice(EditClasifiedForm mContext, String url, ValidateFormContentCallBack validateFormContentCallBack) {
        this.context = mContext;
        this.url = url;
        this.validateFormCallBack = validateFormContentCallBack;
    }
    public ValidateFormContentWebservice(EditCommunityForm mContext, String url, ValidateFormContentCallBack validateFormContentCallBack) {
        this.context = mContext;
        this.url = url;
        this.validateFormCallBack = validateFormContentCallBack;
    }
    public ValidateFormContentWebservice(EditJobForm mContext, String url, ValidateFormContentCallBack validateFormContentCallBack) {
        this.context = mContext;
        this.url = url;
        this.validateFormCallBack = validateFormContentCallBack;
    }
    public ValidateFormContentWebservice(EditMotorForm mContext, String url, ValidateFormContentCallBack validateFormContentCallBack) {
        this.context = mContext;
        this.url = url;
        this.validateFormCallBack = validateFormContentCallBack;
    }
    public ValidateFormContentWebservice(EditPropertyForm mContext, String url, ValidateFormContentCallBack validateFormContentCallBack) {
        this.context = mContext;
        this.url = url;
        this.validateFormCallBack = validateFormContentCallBack;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            URL url = new URL(this.url);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestProperty("Accept","application/json");
            conn.setRequestMethod("POST");
            StringBuilder sb = new StringBuilder();
            // getResponseCode sends the request and waits for the status line, so the POST goes
            // out here with no body. The later connect call finds the connection already open.
            int HttpResult = conn.getResponseCode();
            conn.connect();

            // Only a 200 response is read. Any other status leaves the builder empty, and the
            // callback receives an empty string rather than null.
            if(HttpResult ==HttpURLConnection.HTTP_OK){
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(conn.getInputStream(), "utf-8"));
                String line = null;
                while ((line = br.readLine()) != null) {
                    // readLine drops line endings, so each one is re-added. A two-line body
                    // therefore comes back as both lines joined by a newline, with a trailing
                    // newline at the end.
                    sb.append(line + "\n");
                }
            }
            conn.disconnect();
            Log.v("Response", sb.toString());
            jsonstring = sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The returned value is always null; the response travels through jsonstring instead.
        return null;
    }
    @Override
    protected void onPostExecute(String s) {
        // Runs on the UI thread after doInBackground finishes, so the callback can work with views
        // directly.
        validateFormCallBack.callBackContent(jsonstring);
        super.onPostExecute(s);
    }
}
