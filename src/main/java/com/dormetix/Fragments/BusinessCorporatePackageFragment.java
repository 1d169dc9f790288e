/*
 * Lists the packages whose category is "2" in a two-column grid and starts payment for the one the
 * user picks. onCreateView reads the user id, country and language from AppPreferences before
 * getPackagesList runs, because the request body and URL are built from them. On success, the
 * category "2" rows refill the shared list and a new PackageAdapter is attached with this fragment
 * as its listener. A package tap comes back through packageClickListener, which opens a purchase
 * sheet. Submitting the sheet stores the choice in AppConstants and calls Utils.callPaymentMethod.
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
import com.dormetix.Adapter.PackageAdapter;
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

public class BusinessCorporatePackageFragment extends Fragment implements PackageAdapter.ClickListener {

    private AppPreferences preferences;
    /**
     * Filled in onCreateView; getPackagesList reads userId, languageFlag and countryFlag, and
     * packageClickListener reads userId.
     */
    private String userId,languageFlag,countryFlag,page,finalAmount,sEmail;
    private RecyclerView recyclerViewPackageBusinessCorporate;
    PackageAdapter adapter;

    public String KEY, STORE_ID , APP_VERSION;
    public static final boolean isSecurityEnabled = false;

    /**
     * Reused for every response: cleared, refilled, then handed to a fresh adapter.
     */
    ArrayList<PackagesModel> arrayList=new ArrayList<>();


    public BusinessCorporatePackageFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_business_corporate_package, container, false);

        preferences=new AppPreferences();

        recyclerViewPackageBusinessCorporate=view.findViewById(R.id.recyclerViewPackageBusinessCorporate);
        // Two package cards per grid row.
        recyclerViewPackageBusinessCorporate.setLayoutManager(new GridLayoutManager(getContext(),2));

        KEY= AppConstants.KEY;
        STORE_ID=AppConstants.STOREID;
        APP_VERSION=AppConstants.currentVersion;
        userId=preferences.getPreferences(getActivity(),"userId");
        countryFlag=preferences.getPreferencesCountry(getActivity(),"country_flag");
        languageFlag=preferences.getPreferencesCountry(getActivity(),"language");

        // Must come after the preference reads above, since the request uses those fields.
        getPackagesList();

        return view;

    }

    private void getPackagesList() {

        try {

            JSONObject jsonObject=new JSONObject();
            jsonObject.put("userid",userId);

            // Language and country travel in the query string, and the user id in the JSON body.
            String url= "https://backend.example/appservice4.8.0/dashboard.php?servicename=packages&lang="+languageFlag+"&country="+countryFlag;
            Log.d("Packages Req", jsonObject.toString()+" "+url);
            RequestGenerator.makePostRequest(getActivity(), url , jsonObject, true, new ResponseListener() {
                @Override
                public void onError(VolleyError error) {
                    // The response can arrive after the fragment is detached, and getResources
                    // would then throw, so late callbacks are dropped.
                    if (!isAdded()) return;
                    Toast.makeText(getContext(), getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String response) throws JSONException {
                    if (!isAdded()) return;
                    // An empty response leaves the current list and adapter as they were.
                    if (!response.equals("")) {
                        JSONObject jsonObject1=new JSONObject(response);
                        JSONArray jsonArray=jsonObject1.getJSONArray("packageData");

                        // Clearing first keeps a repeated response from adding the same packages
                        // twice.
                        arrayList.clear();
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject=jsonArray.getJSONObject(i);
                            PackagesModel packagesModel=new PackagesModel();

                            // Rows of any other category, e.g. "1", are skipped. A missing key in
                            // a kept row makes getString or getInt throw, and that error leaves
                            // onSuccess before the adapter is set.
                            if(jsonObject.getString("category").equalsIgnoreCase("2")){
                                packagesModel.setPackageId(jsonObject.getString("packageId"));
                                packagesModel.setPackageName(jsonObject.getString("package"));
                                packagesModel.setPackagePrice(jsonObject.getString("price"));
                                packagesModel.setPackageCategory(jsonObject.getString("category"));
                                packagesModel.setIntroductory_offer(jsonObject.getString("introductory_offer"));
                                packagesModel.setDays(jsonObject.getString("days"));
                                packagesModel.setFlag(jsonObject.getString("flag"));
                                packagesModel.setPackageListing(jsonObject.getString("listings"));
                                packagesModel.setPackageVideo(jsonObject.getString("videos"));
                                packagesModel.setImage(jsonObject.getString("image"));
                                packagesModel.setCurrentpackage(jsonObject.getInt("currentpackage"));
                                arrayList.add(packagesModel);
                            }
                        }
                        // A new adapter replaces the old one instead of notifying it, so the grid
                        // is fully rebuilt on each response.
                        adapter = new PackageAdapter(getContext(),arrayList,BusinessCorporatePackageFragment.this);
                        recyclerViewPackageBusinessCorporate.setAdapter(adapter);

                    }
                }
            });

        } catch (Exception e) {
            // Covers failures while building the request body; errors inside the response
            // callbacks are not caught here.
            e.printStackTrace();
            Log.e("Error",e.getMessage());
        }
    }

    @Override
    public void packageClickListener(String packageId, String amount) {
        OpenDialog(packageId,userId,amount);
    }



    private void OpenDialog(String packagaeId,String userId,String amount) {

        BottomSheetDialog dialog = new BottomSheetDialog(getContext());

        // Together these block closing by outside touch or back press, so the close icon is the
        // only way to dismiss the sheet.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.item_purchase_sheet);

        final TextView TvPrice = dialog.findViewById(R.id.TvPrice);
        ImageView ic_close = dialog.findViewById(R.id.ic_close);
        ic_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The amount is shown as given plus a currency label, e.g. "49" becomes "49 USD".
        TvPrice.setText(amount+" USD");

        TextView txt_submit = dialog.findViewById(R.id.txt_submit);
        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package id and amount are stored in AppConstants before callPaymentMethod is
                // called, and an earlier unpaid job package is dropped. The sheet stays open after submit.
                AppConstants.PackageId =  packagaeId;

                AppConstants.currentAmt = amount;
                preferences.setPreferences(getContext(), AppConstants.PackageJobsJSON, "");

                Utils.callPaymentMethod(getContext(),amount);

            }
        });

        dialog.show();

    }
}
