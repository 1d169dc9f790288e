/*
 * Hosts the signed-in main screen: a navigation drawer whose items swap fragments into one
 * container, a header showing the stored profile, and actions for support mail, logout and opening
 * another app. onCreate reads the user, country and language from AppPreferences. It then either
 * jumps once to the packages screen when UploadExcelActivity1 raised subcribeFlag, or posts the
 * dashboard request whose reply opens Home and starts the remaining-posts check that
 * availablePosts answers. The int page and the shared AppConstants.HOME_FIRST_TIME_FLAG carry
 * navigation state: drawer choices are honoured only once the flag reads "Home", and a back press
 * returns to Home before a double press leaves the app.
 */
package com.dormetix.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.dormetix.CallBacks.AvailablePostsCallBack;
import com.dormetix.Fragments.HomeFragment;
import com.dormetix.Fragments.LanguageFragment;
import com.dormetix.Fragments.MyAdsFragment;
import com.dormetix.Fragments.PackagesFragment;
import com.dormetix.Fragments.TransactionHisFragment;
import com.dormetix.Fragments.UploadExcelFragment;
import com.dormetix.Interface.AvailablePostsInterface;
import com.dormetix.R;
import com.dormetix.Services.AvailablePostAndVideos;
import com.dormetix.Services.RequestGenerator;
import com.dormetix.Services.ResponseListener;
import com.dormetix.UtilsClass.AppConstants;
import com.dormetix.UtilsClass.AppPreferences;
import com.facebook.login.LoginManager;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own drawer item listener and as the AvailablePostsInterface whose availablePosts
 * method reads the remaining-posts reply started in getPackageData.
 */
public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, AvailablePostsInterface {
    /**
     * Toolbar captions that displaySelectedScreen writes into toolbar_title when it opens the
     * matching fragment.
     */
    private static final String TAG_HOME = "Home";
    private static final String TAG_MyAds = "MyAds";
    private static final String TAG_Language = "Language";
    private static final String TAG_Package = "Package";
    private static final String TAG_TranHist = "Transaction History";
    private static final String TAG_Support = "Support";
    private static final String TAG_Upload = "Upload Excel";
    /**
     * Index of the fragment screen last opened: 0 Home, 1 My Ads, 2 Language, 3 Packages, 4
     * Transaction History, 5 Upload Excel. onBackPressed treats any non-zero value as "go back to
     * Home first".
     */
    int page =0;
    /**
     * Time in milliseconds of the last back press that showed the exit snackbar. Being static, it
     * outlives a single activity instance, and its starting zero means a first press never counts
     * as the second of a pair.
     */
    private static long back_pressed;
    CircleImageView imageView;
    private FirebaseAnalytics mFirebaseAnalytics;
    TextView name;
    TextView contact;
    private Toolbar toolbar;
    private DrawerLayout drawer;
    AppPreferences appPreferance;
    private NavigationView navigationView;
    public static ImageView biggitAppLink;
    public static ImageView biggitSearch;
    TextView toolbar_title;
    public static ImageView img_drawer;
    /**
     * The profile values are re-read in onResume, while userId and LoginType are read once in
     * onCreate and later feed the dashboard, package and logout requests.
     */
    String emailId, fName, lName, LoginType, userId, profilePic;
    /**
     * countryFlag decides whether the sixth drawer item is visible and goes with language into the
     * dashboard URL; languageFlag goes to the remaining-posts check.
     */
    private String countryFlag, language, languageFlag;
    private String countryUrlFlag = "";
    private String sCountry;
    LinearLayout logoutLL, supportLL;
    /**
     * registrationId, read from the country preferences under "regId", is sent as the token in the
     * logout request.
     */
    String isLogin, registrationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home1);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        img_drawer = findViewById(R.id.img_drawer);

        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("Home");
        drawer = findViewById(R.id.drawer_layout);
        biggitAppLink = findViewById(R.id.biggitAppLink);
        biggitSearch = findViewById(R.id.biggitSearch);
        // The toggle keeps the drawer in step with the toolbar, but its own indicator is disabled,
        // so the img_drawer click listener below is how the drawer opens from the toolbar.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.setDrawerIndicatorEnabled(false);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        img_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.openDrawer(Gravity.START);
            }
        });

        // These reads must come before the branch below, because setHomePage and getPackageData
        // build their requests from these fields rather than reading preferences again.
        appPreferance = new AppPreferences();
        registrationId = appPreferance.getPreferencesCountry(HomeActivity.this, "regId");
        isLogin = appPreferance.getPreferences(HomeActivity.this, "login");
        LoginType = appPreferance.getPreferences(HomeActivity.this, "logintype");
        userId = appPreferance.getPreferences(HomeActivity.this, "userId");

        countryFlag = appPreferance.getPreferencesCountry(HomeActivity.this, "country_flag");
        countryUrlFlag = appPreferance.getPreferencesCountry(HomeActivity.this, "country_url_flag");

        language = appPreferance.getPreferencesCountry(HomeActivity.this, "language");
        languageFlag = appPreferance.getPreferencesCountry(HomeActivity.this, "language");

        logoutLL = findViewById(R.id.logoutLL);
        supportLL = findViewById(R.id.supportLL);

        // The header views come from the navigation view's first header; onResume fills them, so
        // they must be found here before the first resume.
        View headerLayout = navigationView.getHeaderView(0);
        imageView = headerLayout.findViewById(R.id.imageView);
        name = headerLayout.findViewById(R.id.name);
        contact = headerLayout.findViewById(R.id.contact);

        // Resetting subcribeFlag to "No" makes the packages jump happen only once. This branch
        // skips setHomePage, so HOME_FIRST_TIME_FLAG is not set to "Home" here, and drawer taps
        // are ignored until something else sets it.
        if (UploadExcelActivity1.subcribeFlag.equals("Yes")) {
            UploadExcelActivity1.subcribeFlag = "No";
            displaySelectedScreen(R.id.nav_package);
            setTitle(navigationView.getMenu().getItem(2).getTitle());
            navigationView.getMenu().getItem(2).setChecked(true);
            page = 3;
        }else{
            // Both calls are asynchronous: the Home fragment appears only when the dashboard reply
            // or error arrives, and the package check answers later through availablePosts.
            setHomePage();
            getPackageData();
        }

        // The sixth drawer item (index 5) is visible only when the stored country code equals one
        // of these six codes, compared ignoring case.
        if (countryFlag.equalsIgnoreCase("AE") || countryFlag.equalsIgnoreCase("SA") || countryFlag.equalsIgnoreCase("QA")
                || countryFlag.equalsIgnoreCase("OM") || countryFlag.equalsIgnoreCase("KW") || countryFlag.equalsIgnoreCase("BH")) {
            navigationView.getMenu().getItem(5).setVisible(true);
        } else {
            navigationView.getMenu().getItem(5).setVisible(false);
        }
        // Opens the profile screen; on return, onResume refreshes the header from preferences.
        imageView.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             Intent intent = new Intent(HomeActivity.this, MyProfileActivity.class);
                                             startActivity(intent);
                                         }
                                     }
        );

        // The drawer closes before the dialog opens.
        logoutLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(Gravity.START);
                // The analytics event below is logged as soon as the dialog is shown, whatever the
                // user then chooses in it.
                dialogLogout();
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, appPreferance.getPreferencesCountry(HomeActivity.this, "regId"));
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Navigation Tab");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Logout Clicked");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
            }
        });
        // Stores the installed versionName in AppConstants.currentVersion and in preferences under
        // "currentVersion". If the own package cannot be found, both keep their earlier values.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            AppConstants.currentVersion = info.versionName;
            appPreferance.setPreferences(getApplicationContext(), "currentVersion", info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        supportLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // closeDrawers shuts any open drawer before the mail chooser appears. The same
                // mail intent is built for the nav_support item in displaySelectedScreen.
                drawer.closeDrawers();
                if (AppConstants.isMailClientPresent(HomeActivity.this)) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setType("text/plain");
                    intent.setData(Uri.parse("mailto:"));
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.support_mail)});
                    intent.putExtra(Intent.EXTRA_SUBJECT, "HELP: ");
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Intent.createChooser(intent, "Send Email"));
                } else {
                    Toast.makeText(HomeActivity.this, "No Email CLient Found", Toast.LENGTH_SHORT).show();
                }
            }
        });

        biggitAppLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An installed app is started through its launch intent; otherwise its store
                // listing is opened.
                if (appInstalledOrNot("com.biggit")) {
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.biggit");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    // The web listing is the fallback. The try below swaps in the market link only
                    // when getPackageInfo finds the store package without throwing, and the empty
                    // catch keeps the web link.
                    String url = "https://play.google.com/store/apps/details?id=com.biggit";
                    try {
                        // Prefer the Play Store app when it is installed
                        getPackageManager().getPackageInfo("com.android.vending", 0);
                        url = "market://details?id=com.biggit";
                    } catch (Exception e) {
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // FLAG_ACTIVITY_NEW_DOCUMENT lets the listing open as its own entry in recents
                    // rather than inside this task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    startActivity(intent);
                }
            }
        });

        // Logs the Home visit once per onCreate, not on every resume.
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, appPreferance.getPreferencesCountry(HomeActivity.this, "regId"));
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Home Page Screen");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Home Page Visited");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    /**
     * Starts the remaining-posts check for this user, country and language. This activity is
     * passed to the callback, and availablePosts below turns the reply into the stored
     * isHavePackge value.
     */
    private void getPackageData() {
        AvailablePostsCallBack callBack = new AvailablePostsCallBack(this);
        AvailablePostAndVideos.checkForAvailablePosts(this, userId, countryFlag, languageFlag, callBack, "");
    }

    /**
     * Posts the user id to the dashboard service, with the stored language and country as query
     * parameters. If building the JSON body throws, the exception is printed and no request is
     * sent, so Home never opens through this path.
     */
    public void setHomePage() {
        try {
            JSONObject mainObj = new JSONObject();
            mainObj.put("userid", userId);

            String url = "https://api-host.example/appservice4.8.0/dashboard.php?servicename=dashboard"+ "&lang="+language+ "&country="+countryFlag;
            Log.e("Request Url", url+mainObj.toString());
            // On failure Home opens all the same and HOME_FIRST_TIME_FLAG becomes "Home", as for a
            // reply whose status is not "success".
            RequestGenerator.makePostRequest(HomeActivity.this, url, mainObj, true, new ResponseListener() {
                @Override
                public void onError(VolleyError error) {
                    AppConstants.HOME_FIRST_TIME_FLAG = "Home";
                    setTitle(navigationView.getMenu().getItem(0).getTitle());
                    navigationView.getMenu().getItem(0).setChecked(true);
                    page = 0;
                    displaySelectedScreen(R.id.nav_home);
                }
                @Override
                public void onSuccess(String response) throws JSONException {
                    // An empty reply leaves the flag and the screen as they were, so no fragment
                    // is shown. A reply without "status" throws JSONException out of onSuccess,
                    // which its signature declares.
                    if (!response.equals("")) {
                        JSONObject mainObj = new JSONObject(response);
                        String status = mainObj.getString("status");
                        // Both branches do the same work, so any parsed status opens Home and
                        // enables the drawer.
                        if (status.equals("success")) {
                            AppConstants.HOME_FIRST_TIME_FLAG = "Home";
                            setTitle(navigationView.getMenu().getItem(0).getTitle());
                            navigationView.getMenu().getItem(0).setChecked(true);
                            page = 0;
                            displaySelectedScreen(R.id.nav_home);
                        }else{
                            AppConstants.HOME_FIRST_TIME_FLAG = "Home";
                            setTitle(navigationView.getMenu().getItem(0).getTitle());
                            navigationView.getMenu().getItem(0).setChecked(true);
                            page = 0;
                            displaySelectedScreen(R.id.nav_home);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The header follows the preferences each time Home shows, so a profile saved meanwhile is seen. */
    @Override
    protected void onResume() {
        super.onResume();
        emailId = appPreferance.getPreferences(HomeActivity.this, "email");
        fName = appPreferance.getPreferences(HomeActivity.this, "fname");
        lName = appPreferance.getPreferences(HomeActivity.this, "lname");
        profilePic = appPreferance.getPreferences(HomeActivity.this, "imageurl");
        name.setText(fName + " " + lName);
        contact.setText(emailId);

        // An empty URL or the "Invalid Image" marker shows the bundled logo. Any other value is
        // loaded by Picasso, with the logo as placeholder until the image arrives.
        if (!profilePic.equals("") && !profilePic.equalsIgnoreCase("Invalid Image")) {
            Picasso.with(getApplicationContext()).load(profilePic).placeholder(R.drawable.ic_biggit_logo).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.ic_biggit_logo);
        }
    }

    /**
     * Back closes an open drawer first. While HOME_FIRST_TIME_FLAG reads "Package", presses go
     * straight to the exit check; otherwise a screen other than Home returns to Home, and the exit
     * check runs only on Home. Exiting needs two presses within 2000 ms: a press at 10000 ms
     * stores back_pressed, a second at 11500 passes because 12000 > 11500, and one at 12500 fails
     * and shows the snackbar again.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            if (AppConstants.HOME_FIRST_TIME_FLAG.equals("Package")) {
                if (back_pressed + 2000 > System.currentTimeMillis()) {
                    // A null name with POP_BACK_STACK_INCLUSIVE queues removal of every fragment
                    // entry. moveTaskToBack(true) then sends the task to the background before
                    // super.onBackPressed runs.
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    moveTaskToBack(true);
                    super.onBackPressed();
                } else {
                    // The snackbar's own text view is recoloured white on black. The press time is
                    // stored only in this branch, so it always marks the first press of a pair.
                    Snackbar snakbar = Snackbar.make(toolbar, R.string.exit_per, Snackbar.LENGTH_SHORT);
                    View sbView = snakbar.getView();
                    TextView textView = sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    sbView.setBackgroundColor(Color.BLACK);
                    snakbar.show();
                    back_pressed = System.currentTimeMillis();
                }
            } else {
                // Back from any other screen shows a fresh HomeFragment and resets page to 0, so
                // the next press reaches the exit check.
                if (page != 0) {
                    displaySelectedScreen(R.id.nav_home);
                    setTitle(navigationView.getMenu().getItem(0).getTitle());
                    navigationView.getMenu().getItem(0).setChecked(true);
                    page = 0;
                } else {
                    if (back_pressed + 2000 > System.currentTimeMillis()) {
                        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        moveTaskToBack(true);
                        super.onBackPressed();
                    } else {
                        Snackbar snakbar = Snackbar.make(toolbar, R.string.exit_per, Snackbar.LENGTH_SHORT);
                        View sbView = snakbar.getView();
                        TextView textView = sbView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.WHITE);
                        sbView.setBackgroundColor(Color.BLACK);
                        snakbar.show();
                        back_pressed = System.currentTimeMillis();
                    }
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating a menu resource leaves the options menu empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Drawer taps are ignored until HOME_FIRST_TIME_FLAG reads "Home", which in this class happens
     * only in setHomePage's callbacks. Returning true still marks the tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (AppConstants.HOME_FIRST_TIME_FLAG.equals("Home")) {
            displaySelectedScreen(item.getItemId());
            setTitle(item.getTitle());
        }
        return true;
    }

    /**
     * Maps a drawer item id to an action. The six fragment items each set page, caption and
     * toolbar icons and log an event. Support, referral reward, logout and referral code act
     * directly and leave fragment null, so page and the shown fragment stay unchanged. An unknown
     * id only closes the drawer.
     */
    private void displaySelectedScreen(int itemId) {
        Fragment fragment = null;
        if (itemId == R.id.nav_home) {
            page = 0;
            fragment = new HomeFragment();
            toolbar_title.setText(TAG_HOME);
            biggitAppLink.setVisibility(View.VISIBLE);
            biggitSearch.setVisibility(View.GONE);

            // Home alone uses the nickname_demo font at size 35 and shows biggitAppLink. The other
            // screens use lato_bold at 16, so each branch must set typeface, size and both icon
            // visibilities itself, or Home's styling would carry over.
            Typeface typeface = ResourcesCompat.getFont(this, R.font.nickname_demo);
            toolbar_title.setTypeface(typeface);
            toolbar_title.setTextSize(35);
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, appPreferance.getPreferencesCountry(HomeActivity.this, "regId"));
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Navigation Tab");
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Home Clicked");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        }else if (itemId == R.id.nav_myAds) {
            page = 1;
            fragment = new MyAdsFragment();
            toolbar_title.setText(TAG_MyAds);
            biggitAppLink.setVisibility(View.GONE);
            // My Ads is the only screen that shows biggitSearch.
            biggitSearch.setVisibility(View.VISIBLE);

            Typeface typeface = ResourcesCompat.getFont(this, R.font.lato_bold);
            toolbar_title.setTypeface(typeface);
            toolbar_title.setTextSize(16);
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, appPreferance.getPreferencesCountry(HomeActivity.this, "regId"));
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Navigation Tab");
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "My Ads Clicked");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        }else if (itemId == R.id.nav_language) {
            page = 2;
            fragment = new LanguageFragment();
            toolbar_title.setText(TAG_Language);
            biggitAppLink.setVisibility(View.GONE);
            biggitSearch.setVisibility(View.GONE);

            Typeface typeface = ResourcesCompat.getFont(this, R.font.lato_bold);
            toolbar_title.setTypeface(typeface);
            toolbar_title.setTextSize(16);
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, appPreferance.getPreferencesCountry(HomeActivity.this, "regId"));
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Navigation Tab");
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Language Clicked");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        }else if (itemId == R.id.nav_package) {
            page = 3;
            fragment = new PackagesFragment();
            toolbar_title.setText(TAG_Package);
            biggitAppLink.setVisibility(View.GONE);
            biggitSearch.setVisibility(View.GONE);

            Typeface typeface = ResourcesCompat.getFont(this, R.font.lato_bold);
            toolbar_title.setTypeface(typeface);
            toolbar_title.setTextSize(16);
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, appPreferance.getPreferencesCountry(HomeActivity.this, "regId"));
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Navigation Tab");
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Packages Clicked");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        }else if (itemId == R.id.nav_history) {
            page = 4;
            fragment = new TransactionHisFragment();
            toolbar_title.setText(TAG_TranHist);
            biggitAppLink.setVisibility(View.GONE);
            biggitSearch.setVisibility(View.GONE);

            Typeface typeface = ResourcesCompat.getFont(this, R.font.lato_bold);
            toolbar_title.setTypeface(typeface);
            toolbar_title.setTextSize(16);
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, appPreferance.getPreferencesCountry(HomeActivity.this, "regId"));
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Navigation Tab");
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Transaction History Clicked");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        }else if (itemId == R.id.nav_upload) {
            page = 5;
            fragment = new UploadExcelFragment();
            toolbar_title.setText(TAG_Upload);
            biggitAppLink.setVisibility(View.GONE);
            biggitSearch.setVisibility(View.GONE);

            Typeface typeface = ResourcesCompat.getFont(this, R.font.lato_bold);
            toolbar_title.setTypeface(typeface);
            toolbar_title.setTextSize(16);
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, appPreferance.getPreferencesCountry(HomeActivity.this, "regId"));
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Navigation Tab");
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Upload Excel Clicked");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        }else if (itemId == R.id.nav_support) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, appPreferance.getPreferencesCountry(HomeActivity.this, "regId"));
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Navigation Tab");
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Support Clicked");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
            // The email intent here matches the one in onCreate's supportLL listener; a toast
            // replaces the chooser when AppConstants reports no mail client.
            if (AppConstants.isMailClientPresent(HomeActivity.this)) {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setType("text/plain");
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.support_mail)});
                intent.putExtra(Intent.EXTRA_SUBJECT, "HELP: ");
                intent.putExtra(Intent.EXTRA_TEXT, "");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(intent, "Send Email"));
            } else {
                Toast.makeText(HomeActivity.this, "No Email CLient Found", Toast.LENGTH_SHORT).show();
            }
        }else if (itemId == R.id.nav_referalreward) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, appPreferance.getPreferencesCountry(HomeActivity.this, "regId"));
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Navigation Tab");
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Referral Rewards Clicked");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
            // Referral rewards only logs the tap and shows a toast; no screen opens.
            Toast.makeText(this, "Coming Soon.", Toast.LENGTH_SHORT).show();

        }else if (itemId == R.id.nav_logout) {
            // Logout reaches the same confirm dialog from both the drawer item and the separate
            // logoutLL row.
            dialogLogout();
        }else if (itemId== R.id.nav_referalcode){
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, appPreferance.getPreferencesCountry(HomeActivity.this, "regId"));
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Navigation Tab");
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Referral Code Clicked");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
            // Referral code opens its own activity, leaving this activity's fragment and page as
            // they were.
            startActivity(new Intent(getApplicationContext(), ReferralCodeActivity.class));
        }

        // Each replacement is added to the back stack. commitAllowingStateLoss lets the commit go
        // through even after the activity's state is saved, which can happen when setHomePage's
        // reply arrives late. The cost is that such a transaction is not kept in the saved state.
        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.frame, fragment);
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        }
        // The drawer is closed for every id, including those that start another activity, a dialog
        // or nothing.
        drawer.closeDrawer(Gravity.START);
    }

    /**
     * Builds the confirm dialog from item_logout. setCancelable(false) means back or an outside
     * tap cannot dismiss it, so only Ok or Cancel closes it.
     */
    private void dialogLogout() {
        final Dialog dialog = new Dialog(HomeActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.item_logout);
        dialog.setCancelable(false);

        TextView tv_SuccessTitle = dialog.findViewById(R.id.tv_SuccessTitle);
        TextView tv_SuccessMessage = dialog.findViewById(R.id.tv_SuccessMessage);
        TextView tv_Ok = dialog.findViewById(R.id.tv_Ok);
        TextView tv_Cancel = dialog.findViewById(R.id.tv_Cancel);

        tv_SuccessTitle.setText(getResources().getString(R.string.confirmation));
        tv_SuccessMessage.setText(getResources().getString(R.string.logout_confirmation));

        tv_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed right after the request is queued; the outcome arrives
                // later through toasts and, on success, the move to SignInActivity.
                logoutServiceCall();
                dialog.dismiss();
            }
        });

        tv_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends the user id, a fixed origin and device type, and the stored registrationId as token to
     * the logout service. An exception while building the body is printed, and no request is made.
     */
    private void logoutServiceCall() {
        try {
            JSONObject object = new JSONObject();
            object.put("userId", userId);
            object.put("loginFrom", "dormetix");
            object.put("deviceType", "android");
            object.put("token", registrationId);
            Log.d("Logout Req", object.toString());
            RequestGenerator.makePostRequest(this, "https://api-host.example/appservice4.8.0/login?servicename=logout", object, true, new ResponseListener() {
                @Override
                public void onError(VolleyError error) {
                    Toast.makeText(HomeActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
                public void onSuccess(String response) throws JSONException {
                    // An empty or non-JSON reply throws here before any local state changes, so
                    // the user stays signed in on the device.
                    JSONObject mainObj = new JSONObject(response);
                    Log.d("Logout Res", response);
                    String status = mainObj.getString("status");
                    if (status.equals("success")) {
                        // Both login types clear the stored preferences and start SignInActivity
                        // with NEW_TASK and CLEAR_TASK, so this task is replaced before this
                        // activity finishes. The "facebook" branch also signs out of the Facebook
                        // SDK first. For any other LoginType, only the success toast shows.
                        if (LoginType.equalsIgnoreCase("facebook")) {
                            LoginManager.getInstance().logOut();
                            appPreferance.clearSharedPreference(getApplicationContext());
                            Intent mainIntent = new Intent(HomeActivity.this, SignInActivity.class);
                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(mainIntent);
                            HomeActivity.this.finish();
                            drawer.closeDrawers();
                        } else if (LoginType.equalsIgnoreCase("email")) {
                            appPreferance.clearSharedPreference(getApplicationContext());
                            Intent mainIntent = new Intent(HomeActivity.this, SignInActivity.class);
                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(mainIntent);
                            HomeActivity.this.finish();
                            drawer.closeDrawers();
                        }
                        Toast.makeText(HomeActivity.this, "Logout Successfully Done", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(HomeActivity.this, "Failed to Logged Out!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports whether a package is installed. getPackageInfo throws NameNotFoundException when it
     * is not, so catching that exception is the negative answer.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager packageManager = getPackageManager();
        boolean app_installed;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Handles the remaining-posts reply. The literal "Error" asks the user to try again, and an
     * empty string reports a generic failure. A JSON reply stores "Yes" under
     * AppConstants.isHavePackge when its status is "success" and "No" for any other status.
     * Malformed JSON or a missing status lands in the catch and leaves the stored value unchanged.
     */
    @Override
    public void availablePosts(String response) {
        try {
            if (response.equals("Error")) {
                Toast.makeText(HomeActivity.this, getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
            } else {
                if (!response.equals("")) {
                    JSONObject objPosts;
                    Log.e("RemainingPosts Res", response);
                    objPosts = new JSONObject(response);
                    String status = objPosts.getString("status");
                    if (status.equals("success")) {
                        appPreferance.setPreferences(HomeActivity.this, AppConstants.isHavePackge, "Yes");
                    } else {
                        appPreferance.setPreferences(HomeActivity.this, AppConstants.isHavePackge, "No");
                    }
                } else
                    Toast.makeText(HomeActivity.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
