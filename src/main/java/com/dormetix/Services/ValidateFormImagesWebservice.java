/*
 * Performs the same bodiless POST as the content validator, but for image checks, and delivers the
 * raw response text through callBackImages on a ValidateFormImageCallBack. Edit form activities
 * and the post list build it with an endpoint and callback and run it. The background step stores
 * the body in jsonstring, and onPostExecute then passes that field on.
 */
package com.dormetix.Services;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dormetix.Activity.EditPost.EditClasifiedForm;
import com.dormetix.Activity.EditPost.EditCommunityForm;
import com.dormetix.Activity.EditPost.EditMotorForm;
import com.dormetix.Activity.EditPost.EditPropertyForm;
import com.dormetix.Activity.PostListActivity;
import com.dormetix.CallBacks.ValidateFormImageCallBack;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ValidateFormImagesWebservice  extends AsyncTask<String, Void, String> {
    Context context;
    String url;
    /**
     * Null until a request completes without throwing. Empty when the server answers with any
     * status other than 200.
     */
    String jsonstring = null;
    ValidateFormImageCallBack validateFormImageCallBack ;
    /**
     * The five constructors accept different activities but store the same three values.
     */
    public ValidateFormImagesWebservice(EditClasifiedForm mContext, String url, ValidateFormImageCallBack validateFormImageCallBack) {
        this.context = mContext;
        this.url = url;
        this.validateFormImageCallBack = validateFormImageCallBack;
    }
    public ValidateFormImagesWebservice(EditCommunityForm mContext, String url, ValidateFormImageCallBack validateFormImageCallBack) {
        this.context = mContext;
        this.url = url;
        this.validateFormImageCallBack = validateFormImageCallBack;
    }
    public ValidateFormImagesWebservice(EditMotorForm mContext, String url, ValidateFormImageCallBack validateFormImageCallBack) {
        this.context = mContext;
        this.url = url;
        this.validateFormImageCallBack = validateFormImageCallBack;
    }
    public ValidateFormImagesWebservice(EditPropertyForm mContext, String url, ValidateFormImageCallBack validateFormImageCallBack) {
        this.context = mContext;
        this.url = url;
        this.validateFormImageCallBack = validateFormImageCallBack;
    }
    public ValidateFormImagesWebservice(PostListActivity mContext, String url, ValidateFormImageCallBack validateFormImageCallBack) {
        this.context = mContext;
        this.url = url;
        this.validateFormImageCallBack = validateFormImageCallBack;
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
            // Reading the response code is what actually sends the request, ahead of connect.
            int HttpResult = conn.getResponseCode();
            conn.connect();

            if(HttpResult ==HttpURLConnection.HTTP_OK){
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(conn.getInputStream(), "utf-8"));
                String line = null;
                // Each line read gets a newline appended, so a non-empty body is stored ending in
                // a newline.
                while ((line = br.readLine()) != null) {
                    sb.append(line + "\n");
                }
            }
            conn.disconnect();
            Log.v("Response", sb.toString());
            jsonstring = sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always null; onPostExecute ignores this value and reads jsonstring instead.
        return null;
    }
    @Override
    protected void onPostExecute(String s) {
        // Called on the UI thread even when the request failed, in which case the callback gets
        // null or empty text.
        validateFormImageCallBack.callBackImages(jsonstring);
        super.onPostExecute(s);
    }
}
