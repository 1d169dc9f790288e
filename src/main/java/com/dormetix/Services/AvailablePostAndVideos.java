package com.dormetix.Services;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.dormetix.CallBacks.AvailablePostsCallBack;
import com.dormetix.CallBacks.AvailableVideoCallBack;
import com.dormetix.Models.PackagesModel;
import com.dormetix.UtilsClass.AppConstants;
import com.dormetix.UtilsClass.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Asks the server whether the user has posts, or videos, left.
 */
public class AvailablePostAndVideos {

    /** The service's URL on the country's server. */
    public static String url(Activity activity, String service, String languageFlag, String countryFlag) {
        // Set only by SplashScreenActivity (empty when it did not run in this process), so the stored value stands in.
        String baseUrl = AppConstants.BASE_URL_FOR_COUNTRY;
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = new AppPreferences().getPreferencesCountry(activity, AppConstants.COUNTRY_URL_FLAG);
        }
        return baseUrl + service + "&lang=" + languageFlag + "&country=" + countryFlag;
    }

    /**
     * The reply body goes to the callback unchanged, "Error" on a network failure. type "Jobs"
     * asks about job posts.
     */
    public static void checkForAvailablePosts(Activity activity, String userId, String countryFlag, String languageFlag, final AvailablePostsCallBack callBack, String type) {
        try {
            String service = type.equals("Jobs") ? AppConstants.Check_Remaining_Jobs : AppConstants.Check_Remaining_Post;
            String url = url(activity, service, languageFlag, countryFlag);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            RequestGenerator.makePostRequest(activity, url, jsonObject, false, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    callBack.callBackAvailablePosts(response);
                }

                @Override
                public void onError(VolleyError error) {
                    callBack.callBackAvailablePosts("Error");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The same for videos (Check_Remaining_Videos): the reply body goes to the callback unchanged, "Error" on a
     * network failure.
     */
    public static void checkForAvailableVideos(Activity activity, String userId, String countryFlag, String languageFlag, final AvailableVideoCallBack callBack) {
        try {
            String url = url(activity, AppConstants.Check_Remaining_Videos, languageFlag, countryFlag);
            RequestGenerator.makePostRequest(activity, url, new JSONObject().put("userId", userId), true, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    callBack.callBackAvailableVideo(response);
                }

                @Override
                public void onError(VolleyError error) {
                    callBack.callBackAvailableVideo("Error");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The video packages of a videos-left answer ("videoPackages"), in place of the list's rows. */
    public static void videoPackages(JSONObject answer, List<PackagesModel> packages) throws JSONException {
        JSONArray rows = answer.getJSONArray("videoPackages");
        packages.clear();
        for (int i = 0; i < rows.length(); i++) {
            PackagesModel m = new PackagesModel();
            m.setPackageId(rows.getJSONObject(i).getString("packageId"));
            m.setPackageName(rows.getJSONObject(i).getString("package"));
            m.setPackagePrice(rows.getJSONObject(i).getString("price"));
            m.setPackageVideoCount(rows.getJSONObject(i).getString("videos"));
            m.setPackageVideoLength(rows.getJSONObject(i).getString("length"));
            packages.add(m);
        }
    }
}
