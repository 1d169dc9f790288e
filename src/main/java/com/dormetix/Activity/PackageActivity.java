/*
 * Lists paid packages for posting an ad in a four-tab pager and, when a package is picked,
 * confirms the purchase and starts payment. init reads the user id, email, language and country
 * from AppPreferences, and the ad context (page, prop, person, json) from the launching intent.
 * The confirm handler later copies these fields into AppConstants statics before calling
 * Utils.callPaymentMethod. getPackages posts the user id to the packages service and fills a
 * two-column grid from the returned packageData array. Taps on grid items come back through
 * PackageAdapter.ClickListener.
 */
package com.dormetix.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.dormetix.Adapter.PackageAdapter;
import com.dormetix.Fragments.BusinessCorporatePackageFragment;
import com.dormetix.Fragments.IndividualPackageFragment;
import com.dormetix.Fragments.JobProvidersPackageFragment;
import com.dormetix.Fragments.JobSeekersPackageFragment;
import com.dormetix.Models.PackagesModel;
import com.dormetix.R;
import com.dormetix.Services.RequestGenerator;
import com.dormetix.Services.ResponseListener;
import com.dormetix.UtilsClass.AppConstants;
import com.dormetix.UtilsClass.AppPreferences;
import com.dormetix.UtilsClass.Utils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the back arrow through View.OnClickListener, and package taps from PackageAdapter
 * through packageClickListener, which opens the confirmation dialog.
 */
public class PackageActivity extends AppCompatActivity implements View.OnClickListener, PackageAdapter.ClickListener {

    //Variable Declaration
    private RecyclerView recyclerView;
    /**
     * Replaced by a new PackageAdapter on every non-empty packages response.
     */
    private PackageAdapter mAdapter;
    private TextView tv_EmptyText;
    private ImageView img_Back;
    private String userId, sEmail, countryFlag,languageFlag;
    public String KEY, STORE_ID, APP_VERSION;
    /**
     * Set only when the user confirms a package, then passed as the amount to pay.
     */
    private String finalAmount;
    private AppPreferences preferences;
    /**
     * Backing list shared with mAdapter; it is cleared and refilled on each non-empty response, so
     * it holds exactly one response's packages.
     */
    private ArrayList<PackagesModel> mPackagesModel = new ArrayList<>();
    /**
     * Filled from intent extras in init; which ones are set depends on page, and the rest stay
     * null. All are copied into AppConstants on confirm.
     */
    private String page, propType, userType,json;
    private LinearLayoutManager linearLayoutManager;
    private TabLayout tabLayoutPackages;
    private ViewPager viewPagerPackage;
    public static final boolean isSecurityEnabled = false;
    ArrayList<PackagesModel> arrayList = new ArrayList<>();
    MyPackageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package);
        init();
    }

    /**
     * The tab pager is built midway, after its two views are found, because tabLayout dereferences
     * both of them; the remaining views and extras are read afterwards.
     */
    private void init() {
        preferences = new AppPreferences();
        KEY = AppConstants.KEY;
        STORE_ID = AppConstants.STOREID;
        APP_VERSION = AppConstants.currentVersion;
        userId = preferences.getPreferences(getApplicationContext(), "userId");
        countryFlag = preferences.getPreferencesCountry(getApplicationContext(), "country_flag");
        languageFlag = preferences.getPreferencesCountry(getApplicationContext(), "language");
        tabLayoutPackages = findViewById(R.id.tabLayoutPackages);
        viewPagerPackage = findViewById(R.id.viewPagerPackage);
        tabLayout();
        KEY = AppConstants.KEY;
        STORE_ID = AppConstants.STOREID;
        APP_VERSION = AppConstants.currentVersion;
        // Reads the same preference keys again with the activity context, overwriting the values
        // read above, and adds the email.
        userId = preferences.getPreferences(this, "userId");
        sEmail = preferences.getPreferences(this, "email");
        countryFlag = preferences.getPreferencesCountry(this, "country_flag");
        languageFlag = preferences.getPreferencesCountry(this, "language");
        img_Back = findViewById(R.id.img_Back);
        tv_EmptyText = findViewById(R.id.tv_EmptyText);
        recyclerView = findViewById(R.id.recyclerView_Packages);

        // The launching intent must carry a "page" string extra; without extras or without that
        // key, getExtras or equals throws a NullPointerException.
        page = getIntent().getExtras().getString("page");
        // AdProperty reads prop, person and json; AdMotor and AdJob read person and json;
        // AdClassified and AdCommunity read only json. Any other page leaves all three null.
        if (page.equals("AdProperty")) {
            propType = getIntent().getStringExtra("prop");
            userType = getIntent().getStringExtra("person");
            json = getIntent().getStringExtra("json");
        }
        else if (page.equals("AdMotor")) {
            userType = getIntent().getStringExtra("person");
            json = getIntent().getStringExtra("json");
        }
        else if (page.equals("AdClassified")) {
            json = getIntent().getStringExtra("json");
        }
        else if (page.equals("AdJob")) {
            userType = getIntent().getStringExtra("person");
            json = getIntent().getStringExtra("json");
        }
        else if (page.equals("AdCommunity")) {
            json = getIntent().getStringExtra("json");
        }
        // Two columns; the fixed-size flag is off because the grid's contents are replaced when a
        // response arrives.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setHasFixedSize(false);

        img_Back.setOnClickListener(this);

    }

    private void tabLayout() {
        tabLayoutPackages.addTab(tabLayoutPackages.newTab().setText(getResources().getString(R.string.individual)));
        tabLayoutPackages.addTab(tabLayoutPackages.newTab().setText(getResources().getString(R.string.BusinessCorporate)));
        tabLayoutPackages.addTab(tabLayoutPackages.newTab().setText(getResources().getString(R.string.JobSeekers)));
        tabLayoutPackages.addTab(tabLayoutPackages.newTab().setText(getResources().getString(R.string.JobProviders)));
        tabLayoutPackages.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayoutPackages.setTabTextColors(getResources().getColor(R.color.newgray), getResources().getColor(R.color.rednew));
        tabLayoutPackages.setBackgroundResource(R.color.white);
        tabLayoutPackages.setSelectedTabIndicatorColor(Color.parseColor("#E60019"));
        // Converts 5 dp to pixels and truncates, e.g. density 1.5 gives 7.5, stored as 7 px.
        tabLayoutPackages.setSelectedTabIndicatorHeight((int) (5 * getResources().getDisplayMetrics().density));
        tabLayoutPackages.setTabMode(TabLayout.MODE_SCROLLABLE);

        // The page count is taken from the tab count (4), so each tab index maps to one case in
        // getItem.
        adapter = new MyPackageAdapter(getSupportFragmentManager(), tabLayoutPackages.getTabCount());
        //Setting adapter
        viewPagerPackage.setAdapter(adapter);
        // The pager moves the tab indicator on swipe, and the listener below moves the pager on
        // tab tap, keeping the two in step both ways.
        viewPagerPackage.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutPackages));
        tabLayoutPackages.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPagerPackage.setCurrentItem(tab.getPosition());
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * FragmentStatePagerAdapter can destroy off-screen pages and save their state, so getItem
     * builds a fresh fragment each time a page is needed.
     */
    public class MyPackageAdapter extends FragmentStatePagerAdapter {
        int mNumOfTabs;
        public MyPackageAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
        }
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new IndividualPackageFragment();
                case 1:
                    return new BusinessCorporatePackageFragment();
                case 2:
                    return new JobSeekersPackageFragment();
                case 3:
                    return new JobProvidersPackageFragment();
            }
            // Reached only for positions above 3, which never occur while mNumOfTabs equals the
            // four tabs added.
            return null;
        }
        @Override
        public int getCount() {
            return mNumOfTabs;
        }
    }

    @Override
    public void onClick(View v) {
        // Identity comparison against the back image; clicks from other views are ignored.
        if (v == img_Back) {
            onBackPressed();
        }
    }

    /**
     * Posts {"userid": userId} and rebuilds the grid from the response; the language and country
     * from preferences go in the query string.
     */
    private void getPackages() {
        try {
            final JSONObject jsonBody = new JSONObject();
            jsonBody.put("userid", userId);
            String BASE_URL = "https://service.example/appservice4.8.0/dashboard.php?servicename=packages&lang=" + languageFlag + "&country=" + countryFlag;
            Log.d("Packages Req", jsonBody.toString() + " " + BASE_URL);
            RequestGenerator.makePostRequest(PackageActivity.this, BASE_URL, jsonBody, true, new ResponseListener() {
                @Override
                public void onError(VolleyError error) {
                    // On a network error only a toast is shown; the grid keeps whatever it showed
                    // before.
                    Toast.makeText(PackageActivity.this, getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String response) throws JSONException {
                    Log.e("Packages Res", response);
                    // An empty body shows the empty text and a toast instead of parsing.
                    if (!response.equals("")) {
                        JSONObject jsonObject = new JSONObject(response);

                        // getJSONArray and the getString calls below throw JSONException if a key
                        // is absent, which onSuccess declares rather than catching.
                        JSONArray packageData = jsonObject.getJSONArray("packageData");
                        if (packageData.length() > 0) {
                            tv_EmptyText.setVisibility(View.GONE);
                            // Cleared before filling, so a repeated fetch replaces entries instead
                            // of appending duplicates.
                            mPackagesModel.clear();
                            for (int i = 0; i < packageData.length(); i++) {
                                JSONObject object = packageData.getJSONObject(i);

                                PackagesModel packagesModel = new PackagesModel();
                                packagesModel.setPackageId(object.getString("packageId"));
                                packagesModel.setPackageName(object.getString("package"));
                                packagesModel.setPackagePrice(object.getString("price"));
                                packagesModel.setPackageListing(object.getString("listings"));
                                packagesModel.setPackageVideo(object.getString("videos"));
                                packagesModel.setFlag(object.getString("flag"));
                                mPackagesModel.add(packagesModel);
                            }
                            // The activity is passed as the click listener, so taps arrive at
                            // packageClickListener.
                            mAdapter = new PackageAdapter(PackageActivity.this, mPackagesModel, PackageActivity.this);
                            recyclerView.setAdapter(mAdapter);
                        } else {
                            // An empty array only shows the empty text; the list and the adapter
                            // from an earlier response are left in place.
                            tv_EmptyText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tv_EmptyText.setVisibility(View.VISIBLE);
                        Toast.makeText(PackageActivity.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void packageClickListener(String packageId, String amount) {
        // The user id comes from this activity's field read from preferences, not from the
        // adapter.
        OpenDialog(packageId, userId, amount);
    }

    /**
     * Builds a confirmation dialog showing the amount in USD; only Confirm saves the selection and
     * starts payment.
     */
    private void OpenDialog(final String packagaeId, final String userId, final String amount) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Setting Dialog Title
        alertDialog.setTitle("Confirmation !");
        // Setting Dialog Message
        alertDialog.setMessage("Are you sure want to buy this package for " + amount + " USD");
        // Not cancelable, so back or an outside tap won't dismiss it; only the two buttons close
        // it.
        alertDialog.setCancelable(false);
        // Setting Positive "Confirm" Button
        alertDialog.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Writes the selection into AppConstants statics, overwriting any earlier
                // selection.
                finalAmount = amount;
                AppConstants.cuurentPage = page;
                AppConstants.PackageId = packagaeId;
                AppConstants.currentAmt = amount;
                AppConstants.currentUserType = userType;
                AppConstants.currentJson = json;

                // Only AdProperty carries a property type; every other page stores "" so an
                // earlier property type is not kept.
                if (page.equals("AdProperty")) {
                    AppConstants.propType = propType;
                } else {
                    AppConstants.propType = "";
                }

                Utils.callPaymentMethod(getApplicationContext(), finalAmount);

            }
        });

        // Setting Negative "Cancel" Button
        alertDialog.setNegativeButton("Cancel", null);

        // Showing Alert Dialog
        try {
            // Any exception from show() is printed and the dialog is skipped.
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
