/*
 * Loads the purchasable packages from the backend dashboard service and keeps only those whose
 * category is "1". It shows them in a two-column grid, and a tap opens a bottom sheet that starts
 * payment for the chosen price. onAttach stores the context, and onCreate uses it for the
 * analytics instance. onCreateView reads the user id, country and language from preferences, then
 * calls getPackagesList. That method's asynchronous callback refills arrayList and installs a
 * fresh PackageAdapter. The adapter reports taps through packageClickListener, which goes to
 * OpenDialog; on submit it writes the package id and amount to static AppConstants fields before
 * payment begins.
 */
package com.dormetix.Fragments;

import android.content.Context;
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
import com.dormetix.Adapter.PackageAdapter;
import com.dormetix.Models.PackagesModel;
import com.dormetix.R;
import com.dormetix.Services.RequestGenerator;
import com.dormetix.Services.ResponseListener;
import com.dormetix.UtilsClass.AppConstants;
import com.dormetix.UtilsClass.AppPreferences;
import com.dormetix.UtilsClass.Utils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndividualPackageFragment extends Fragment implements PackageAdapter.ClickListener {


    /**
     * True or false to enable only if security features are needed
     */
    public static final boolean isSecurityEnabled = false;

    /**
     * Reused across responses; each successful load clears it before refilling, so repeated loads
     * do not stack duplicate packages.
     */
    ArrayList<PackagesModel> arrayList = new ArrayList<>();
    public String KEY;
    public String STORE_ID;
    public String APP_VERSION;
    private AppPreferences preferences;
    private RecyclerView recyclerViewPackageIndividual;
    PackageAdapter adapter;
    private String page;
    private String sEmail;
    private String userId;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set in onAttach and read in onCreate; the Fragment lifecycle runs onAttach first, so it is
     * non-null by the time FirebaseAnalytics.getInstance receives it.
     */
    private Context mContext;
    private String countryFlag;
    private String languageFlag;
    private String finalAmount;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs mContext from onAttach; getContext would serve the same purpose here, but the
        // stored field is what the code uses.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_individual_package, container, false);
        // A new preferences helper per view creation; OpenDialog and the submit handler also rely
        // on this instance, so taps can only arrive after onCreateView has run.
        preferences = new AppPreferences();
        recyclerViewPackageIndividual = view.findViewById(R.id.recyclerViewPackageIndividual);
        // Two packages per row.
        recyclerViewPackageIndividual.setLayoutManager(new GridLayoutManager(getContext(), 2));


        KEY = AppConstants.KEY;
        STORE_ID = AppConstants.STOREID;
        APP_VERSION = AppConstants.currentVersion;
        // These three values must be assigned before getPackagesList below, because it reads them
        // while building the request body and query string.
        userId = preferences.getPreferences(getActivity(), "userId");
        countryFlag = preferences.getPreferencesCountry(getActivity(), "country_flag");
        languageFlag = preferences.getPreferencesCountry(getActivity(), "language");


        // Called on every view creation, so returning to this fragment triggers a fresh network
        // load.
        getPackagesList();
        return view;
    }

    private void getPackagesList() {
        try {
            JSONObject object = new JSONObject();
            // The body carries only the user id; language and country travel in the query string
            // instead.
            object.put("userid", userId);

            // String concatenation turns a null preference into the literal text "null"; with
            // language "en" and country "us" the tail reads "&lang=en&country=us".
            String URL = "https://backend.example/appservice4.8.0/dashboard.php?servicename=packages" + "&lang=" + languageFlag + "&country=" + countryFlag;
            Log.d("Packages Req", object.toString() + " " + URL);
            RequestGenerator.makePostRequest(getActivity(), URL, object, true, new ResponseListener() {
                @Override
                public void onError(VolleyError error) {
                    // The response can arrive after the fragment has left its activity;
                    // getResources would then throw IllegalStateException, so the callback stops
                    // early.
                    if (!isAdded()) return;
                    Toast.makeText(getContext(), getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String response) throws JSONException {
                    // Same detachment guard as onError, since this path touches getContext and the
                    // RecyclerView.
                    if (!isAdded()) return;

                    // An empty body is skipped entirely, leaving any previously shown list and
                    // adapter in place.
                    if (!response.equals("")) {
                        JSONObject jsonObject = new JSONObject(response);
                        // Throws JSONException if the key is absent. That happens inside the later
                        // callback, so the surrounding try/catch in this method does not see it.
                        JSONArray dataObject = jsonObject.getJSONArray("packageData");


                        arrayList.clear();

                        for (int i = 0; i < dataObject.length(); i++) {
                            JSONObject jsonObject1 = dataObject.getJSONObject(i);
                            PackagesModel model = new PackagesModel();
                            // Case-insensitive match on the category string; a model is created
                            // for every entry, but only matches are filled and added.
                            if (jsonObject1.getString("category").equalsIgnoreCase("1")) {
                                // Every key read with getString or getInt below is required; one
                                // missing field, or a non-integer currentpackage, aborts the whole
                                // parse and leaves the list partly refilled.
                                model.setPackageId(jsonObject1.getString("packageId"));
                                model.setPackageName(jsonObject1.getString("package"));
                                model.setPackagePrice(jsonObject1.getString("price"));
                                model.setPackageCategory(jsonObject1.getString("category"));
                                model.setIntroductory_offer(jsonObject1.getString("introductory_offer"));
                                model.setFlag(jsonObject1.getString("flag"));
                                model.setDays(jsonObject1.getString("days"));
                                model.setPackageListing(jsonObject1.getString("listings"));
                                model.setPackageVideo(jsonObject1.getString("videos"));
                                model.setImage(jsonObject1.getString("image"));
                                model.setCurrentpackage(jsonObject1.getInt("currentpackage"));
                                arrayList.add(model);
                            }
                        }
                        // A new adapter is built on each response rather than notifying the old
                        // one, so it always wraps the just-refilled list.
                        adapter = new PackageAdapter(getContext(), arrayList, IndividualPackageFragment.this);
                        recyclerViewPackageIndividual.setAdapter(adapter);


                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Error", e.getMessage());
        }
    }

    @Override
    public void packageClickListener(String packagaeId, String currentAmount) {
        // Adds the stored userId as the second argument; the package id and amount come straight
        // from the adapter.
        OpenDialog(packagaeId, userId, currentAmount);
    }


    private void OpenDialog(String packagaeId, String usersotpId, String currentAmount) {
        Bundle bundle = new Bundle();
        // The analytics item id is taken from the "regId" country preference, not from the tapped
        // package.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, preferences.getPreferencesCountry(getActivity(), "regId"));
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "My Ads");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "My Ads Clicked");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        final BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        // With both flags off, back press and outside taps cannot close the sheet; the close icon
        // is the only dismiss path, since submit leaves it open.
        dialog.setCanceledOnTouchOutside(false);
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


        // Appends a fixed currency label, e.g. "9.99" shows as "9.99 USD".
        TvPrice.setText(currentAmount + " USD");


        TextView txt_submit = dialog.findViewById(R.id.txt_submit);
        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Written to static fields so the selection outlives this sheet; they are
                // overwritten on every submit.
                AppConstants.PackageId = packagaeId;
                AppConstants.currentAmt = currentAmount;
                // Empties the preference stored under AppConstants.PackageJobsJSON before payment
                // starts for this package.
                preferences.setPreferences(getContext(), AppConstants.PackageJobsJSON, "");
                Utils.callPaymentMethod(getContext(),currentAmount);


            }
        });
        dialog.show();
    }



}
