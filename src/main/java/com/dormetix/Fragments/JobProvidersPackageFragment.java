/*
 * Loads the same dashboard package list and keeps only entries whose category matches
 * "Jobprovider". It shows them in a two-column grid through PackageAdapterProviders, tagged
 * "JobProviders". onCreateView reads the user id, country and language from preferences, then
 * calls getPackagesList, whose asynchronous callback refills arrayList and installs a new adapter.
 * A tap arrives through packageClickListener and opens a bottom sheet. On submit, the sheet
 * serialises the purchase details into a JSON string saved under the "PackageJobsJSON" preference,
 * then starts payment with the displayed amount. callPackageSub instead posts those details to the
 * packageSubscriptionJobs service and, on a "success" status, starts payment with the amount the
 * server returns.
 */
package com.dormetix.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.dormetix.Adapter.New.PackageAdapterProviders;
import com.dormetix.Models.PackagesModel;
import com.dormetix.R;
import com.dormetix.Services.RequestGenerator;
import com.dormetix.Services.ResponseListener;
import com.dormetix.UtilsClass.AppConstants;
import com.dormetix.UtilsClass.AppPreferences;
import com.dormetix.UtilsClass.Utils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link JobProvidersPackageFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class JobProvidersPackageFragment extends Fragment implements PackageAdapterProviders.ClickListener {


    /**
     * True or false to enable only if security features are needed
     */
    public static final boolean isSecurityEnabled = false;

    /**
     * Cleared and refilled on every successful load; the adapter receives this same list instance.
     */
    ArrayList<PackagesModel> arrayList = new ArrayList<>();
    private RecyclerView recyclerViewPackageJobProviders;
    private AppPreferences preferences;
    public String KEY;
    public String STORE_ID;
    public String APP_VERSION;
    private String userId;
    PackageAdapterProviders adapter;
    private String page;
    private String sEmail;
    private String finalAmount;
    private String countryFlag;
    private String languageFlag;

    /**
     * Creates a new instance of this fragment; the parameters are ignored.
     */
    public static JobProvidersPackageFragment newInstance(String param1, String param2) {
        return new JobProvidersPackageFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_job_providers_package, container, false);
        preferences = new AppPreferences();
        recyclerViewPackageJobProviders = view.findViewById(R.id.recyclerViewPackageJobProviders);
        // Two packages per row.
        recyclerViewPackageJobProviders.setLayoutManager(new GridLayoutManager(getContext(), 2));

        KEY = AppConstants.KEY;
        STORE_ID = AppConstants.STOREID;
        APP_VERSION = AppConstants.currentVersion;
        // Must be set before getPackagesList runs, since the request body, the query string and
        // the later purchase payload all read these fields.
        userId = preferences.getPreferences(getActivity(), "userId");
        countryFlag = preferences.getPreferencesCountry(getActivity(), "country_flag");
        languageFlag = preferences.getPreferencesCountry(getActivity(), "language");

        getPackagesList();
        return view;
    }

    private void getPackagesList() {
        try {
            JSONObject object = new JSONObject();
            // Only the user id goes in the body; language and country are appended to the query
            // string, and a null value appears there as "null".
            object.put("userid", userId);

            String URL = "https://backend.example/appservice4.8.0/dashboard.php?servicename=packages"+"&lang=" + languageFlag + "&country=" + countryFlag;
            Log.d("Packages Req", object.toString() + " " + URL);

            RequestGenerator.makePostRequest(getActivity(), URL, object, true, new ResponseListener() {
                @Override
                public void onError(VolleyError error) {
                    // The callback may fire after the fragment is detached, when getResources
                    // would throw IllegalStateException, so it returns early.
                    if (!isAdded()) return;
                    Toast.makeText(getContext(), getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String response) throws JSONException {
                    // The same detachment guard protects getContext and the RecyclerView access
                    // below.
                    if (!isAdded()) return;

                    // An empty response leaves whatever list and adapter were shown before.
                    if (!response.equals("")) {
                        JSONObject jsonObject = new JSONObject(response);
                        // Missing "packageData" throws JSONException inside the callback, outside
                        // the reach of this method's try/catch.
                        JSONArray dataObject = jsonObject.getJSONArray("packageData");


                        arrayList.clear();
                        for (int i = 0; i < dataObject.length(); i++) {
                            JSONObject jsonObject1 = dataObject.getJSONObject(i);
                            PackagesModel model = new PackagesModel();
                            // Case-insensitive, so "JobProvider" or "JOBPROVIDER" also match;
                            // other categories are skipped.
                            if (jsonObject1.getString("category").equalsIgnoreCase("Jobprovider")) {
                                model.setPackageId(jsonObject1.getString("packageId"));
                                model.setPackageName(jsonObject1.getString("package"));
                                model.setPackagePrice(jsonObject1.getString("price"));
                                model.setPackageCategory(jsonObject1.getString("category"));
                                model.setIntroductory_offer(jsonObject1.getString("introductory_offer"));
                                // postcount is optional and defaults to an empty string; every
                                // other key here is required, and a missing one aborts the parse
                                // midway.
                                model.setPostcount(jsonObject1.optString("postcount", ""));
                                model.setImage(jsonObject1.getString("image"));
                                model.setFlag(jsonObject1.getString("flag"));
                                // This list reads the singular "video" key, while the purchase
                                // payload later sends the value under "videos".
                                model.setVideo(jsonObject1.getString("video"));
                                model.setCurrentpackage(jsonObject1.getInt("currentpackage"));
                                arrayList.add(model);
                            }
                        }
                        // The "JobProviders" tag is passed into the adapter alongside the list and
                        // this fragment as click listener.
                        adapter = new PackageAdapterProviders(getContext(), arrayList, JobProvidersPackageFragment.this,"JobProviders");
                        recyclerViewPackageJobProviders.setAdapter(adapter);


                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Error", e.getMessage());
        }
    }

    /**
     * The adapter's category argument is sent as "listings" and its video argument as "videos";
     * the caller-supplied type is passed through unchanged.
     */
    private void callPackageSub(String packagaeId, String packageName, String currentAmount, String mPackageCategory, String mPackageVideo, String type, String days) {
        try {
            JSONObject object = new JSONObject();
            object.put("userid", userId);
            object.put("packageId", packagaeId);
            object.put("packageName", packageName);
            object.put("amount", currentAmount);
            object.put("days", days);
            object.put("listings", mPackageCategory);
            object.put("videos", mPackageVideo);
            object.put("type", type);

            // Same language and country query suffix as the list request, aimed at the
            // subscription service.
            String URL = "https://backend.example/appservice4.8.0/dashboard.php?servicename=packageSubscriptionJobs"+"&lang=" + languageFlag + "&country=" + countryFlag;
            RequestGenerator.makePostRequest(getActivity(), URL, object, true, new ResponseListener() {
                @Override
                public void onError(VolleyError error) {
                }

                @Override
                public void onSuccess(String response) throws JSONException {
                    // Only an exact, case-sensitive "success" status proceeds; any other status
                    // does nothing further.
                    if (!response.equals("")) {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws JSONException if status is absent, before any payment
                        // call.
                        String status = jsonObject.getString("status");
                        if (status.equals("success")) {
                            // Payment uses the server's amountPaid rather than the locally shown
                            // amount, so the charged figure follows the backend.
                            String finalAmt = jsonObject.getString("amountPaid");
                            Utils.callPaymentMethod(getContext(),finalAmt);
                        }
                    }

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void packageClickListener(String packagaeId, String packageName, String currentAmount, String mPackageCategory, String mPackageVideo, String type, String days) {

        final BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        dialog.setCanceledOnTouchOutside(false);
        // Together with the outside-touch flag, this leaves the close icon or a successful submit
        // as the only ways out.
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.item_purchase_sheet);
        TextView TvPrice = dialog.findViewById(R.id.TvPrice);
        ImageView ic_close = dialog.findViewById(R.id.ic_close);
        ic_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        // Appends a fixed label, e.g. "25" shows as "25 USD".
        TvPrice.setText(currentAmount + " USD");


        TextView txt_submit = dialog.findViewById(R.id.txt_submit);
        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Built only when submit is pressed, so the payload reflects the tapped
                    // package and the userId read in onCreateView.
                    JSONObject object = new JSONObject();
                    object.put("userid", userId);
                    object.put("packageId", packagaeId);
                    object.put("packageName", packageName);
                    object.put("amount", currentAmount);
                    object.put("days", days);
                    object.put("listings", mPackageCategory);
                    object.put("videos", mPackageVideo);
                    // The type value is fixed to "job_provider"; the type parameter received from
                    // the adapter is not used here.
                    object.put("type", "job_provider");
                    // Saved before the payment call, so the preference already holds this purchase
                    // when payment begins.
                    preferences.setPreferences(getContext(), "PackageJobsJSON", object.toString());

                    Utils.callPaymentMethod(getContext(),currentAmount);
                    // Runs only if no exception occurred above; an exception is swallowed and the
                    // sheet stays open.
                    dialog.dismiss();

                } catch (Exception ex) {
                }


            }
        });
        dialog.show();
    }


    private void OpenDialog(String packagaeId, String usersotpId, String currentAmount) {

    }

}
