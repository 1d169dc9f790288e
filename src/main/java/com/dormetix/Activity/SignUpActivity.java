/*
 * Runs a sign-up form in which a user enters a title, name, gender, birth date, email, password
 * and a country-specific address and mobile number, and then registers with a remote service.
 * onCreate reads prefill values from the launching intent and country, language and push-token
 * values from preferences, then init binds the views, builds the spinner lists and attaches
 * listeners. The spinner listeners write the user's choices into the shared fields country, state,
 * city, sYear, sMonth and sDay, and the country choice decides which of seven location layouts is
 * shown. Tapping sign-up makes sure a push token exists, then runs validateRegistrationForm, which
 * stops at the first failing check; only a full pass calls getIPAddr. getIPAddr fetches the public
 * IP, and SignUp posts the JSON body. A successful reply either logs the prefilled-login user
 * straight in or shows a dialog that sends an email user back to sign-in.
 */
package com.dormetix.Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.dormetix.R;
import com.dormetix.Services.RequestGenerator;
import com.dormetix.Services.ResponseListener;
import com.dormetix.UtilsClass.AppPreferences;
import com.dormetix.UtilsClass.FindMACAddress;
import com.dormetix.UtilsClass.InternetChecking;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends AppCompatActivity implements View.OnClickListener {
    Bitmap bitmap;
    private AppPreferences appPreferance;
    /**
     * The fields with a country suffix belong to the per-country layouts. Validation and SignUp
     * read only the set that matches the selected country, and edt_MobileNoAE is also the mobile
     * field for Saudi Arabia, Qatar, Oman, Kuwait and Bahrain.
     */
    private EditText edt_FName, edt_LName, edt_EmailId, edt_Pass, edt_CPass, edt_Dob, edt_DOB, edt_Nationality, edt_Gender, edt_CityIN, edt_CityUS, edt_CityCA, edt_CityAU, edt_CityNZ, edt_ZipCodeIN, edt_ZipCodeUS, edt_ZipCodeCA, edt_ZipCodeAU, edt_ZipCodeNZ, edt_MobileNoIN, edt_MobileNoAE, edt_MobileNoUS, edt_MobileNoCA, edt_MobileNoAU, edt_MobileNoNZ, edt_MobileNoSC;
    private EditText edt_Title;
    private TextView txt_SignIn;
    private TextView signUp_btn, tv_TermsAndCondition, tv_PrivacyPolicy;
    private Spinner sp_Title, sp_Gender;
    /**
     * The country listener makes exactly one of these layouts VISIBLE and sets the other six to
     * GONE. The Gulf countries other than the UAE reuse lL_AE.
     */
    private LinearLayout lL_IN, lL_AE, lL_US, lL_CA, lL_AU, lL_NZ, lL_SC;

    /**
     * Index 0 of each array holds a placeholder prompt, such as the title or country label. The
     * listeners and validators compare against that prompt to tell "nothing chosen" from a real
     * choice.
     */
    private String[] title;
    private String[] genderArray;
    private String[] countryArray;
    private String[] monthsArray;


    /**
     * onCreate fills these from the launching intent and turns null into an empty string for id,
     * fName, lName, email, gender, imageurl and userId, so later setText and JSON puts always
     * receive a string. registrationId comes from preferences instead.
     */
    private String fName, lName, email, gender, imageurl, id, loginType, registrationId, userId, name;
    private Spinner sp_Country, sp_Day, sp_Month, sp_Year, sp_StateIN, sp_StateUS, sp_ProvienceCA, sp_ProvienceAU, sp_CityAE, sp_CitySC;
    /**
     * daysArray is cleared and rebuilt by each setDays call, and yearsArray is built once in init.
     * Both begin with a placeholder entry at index 0.
     */
    private ArrayList<String> daysArray = new ArrayList<>();
    private ArrayList<String> yearsArray = new ArrayList<>();
    /**
     * These start empty and are overwritten by the year, month and day spinner listeners with the
     * text of the selected item, including the placeholders "Year", "Month" and "Day".
     */
    private String sYear = "", sMonth = "", sDay = "";
    /**
     * country holds the display text of the selected country spinner item, not a code. countryFlag
     * and languageFlag are preference values used for the initial selection and for the
     * registration URL. state and city are shared between the listeners, the validator and SignUp.
     */
    private String country, countryFlag, city, state, sFlag, languageFlag, lang;
    private CheckBox cb_TermsAndCondition, cb_PrivacyPolicy;
    private InternetChecking internetChecking;
    /**
     * Set by getIPAddr's success callback just before it calls SignUp, which sends it as the "ip"
     * key.
     */
    private String IPaddress;
    private static SimpleDateFormat dateFormatter;
    private DatePickerDialog dateOFBirth;
    /**
     * Receives the Base64 JPEG text of the prefilled profile image once the getBitmap task
     * finishes, and stays empty if there is no image URL or the download or decoding fails.
     */
    private String strbase = "";

    int mYear;
    int mMonth;
    int mDay;

    TextView toolbarName;
    ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        // The order matters: gender prefill in init selects index 1 for "Male" and index 2 for
        // "Female" from this array, so inserting an entry before them would shift those
        // selections.
        title = new String[]{getResources().getString(R.string.title), getResources().getString(R.string.mr),
                getResources().getString(R.string.mrs), getResources().getString(R.string.miss)};

        genderArray = new String[]{getResources().getString(R.string.gender), getResources().getString(R.string.male),
                getResources().getString(R.string.female)};

        // The index of each country here must match the numbers used by the countryFlag switch in
        // init (IN is 1, AE is 2, up to SC at 12). The country listener and validator also compare
        // against these same resource strings.
        countryArray = new String[]{getResources().getString(R.string.country), getResources()
                .getString(R.string.india), getResources().getString(R.string.uae), getResources()
                .getString(R.string.saudi_arabia), getResources().getString(R.string.qatar), getResources()
                .getString(R.string.oman), getResources().getString(R.string.kuwait), getResources()
                .getString(R.string.bahrain), getResources().getString(R.string.usa), getResources()
                .getString(R.string.canada), getResources().getString(R.string.australia), getResources()
                .getString(R.string.new_zealand), getResources().getString(R.string.seychelles)};

        // These are literal English abbreviations rather than resources, because setDays matches
        // the exact strings "Jan" to "Dec". Translating them would leave the day spinner holding
        // only its placeholder.
        monthsArray = new String[]{"Month", "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep",
                "Oct", "Nov", "Dec"};

        internetChecking = new InternetChecking();
        appPreferance = new AppPreferences();
        // Getting values from preferences and intent
        loginType = getIntent().hasExtra("id") ? "facebook" : "email";
        countryFlag = appPreferance.getPreferencesCountry(SignUpActivity.this, "country_flag");
        languageFlag = appPreferance.getPreferencesCountry(SignUpActivity.this, "language");
        // registrationId may be an empty string here. onClick fetches and stores a push token
        // before validating whenever it is still empty.
        registrationId = appPreferance.getPreferencesCountry(SignUpActivity.this, "regId");
        id = getIntent().getStringExtra("id");
        fName = getIntent().getStringExtra("fName");
        lName = getIntent().getStringExtra("lName");
        email = getIntent().getStringExtra("email");
        gender = getIntent().getStringExtra("gender");
        imageurl = getIntent().getStringExtra("imageurl");
        userId = getIntent().getStringExtra("userId");
        // These null-to-empty checks matter because init passes the strings to setText and SignUp
        // puts id into the JSON body, so each of these values must be a string rather than null.
        if (id == null) {
            id = "";
        }
        if (fName == null) {
            fName = "";
        }
        if (lName == null) {
            lName = "";
        }
        if (email == null) {
            email = "";
        }
        if (gender == null) {
            gender = "";
        }
        // The download runs in the background through getBitmap and fills strbase later. Nothing
        // in the form waits for it, so the form can be submitted before the image arrives.
        if (imageurl != null && !imageurl.equals("")) {
            new getBitmap(imageurl).execute();
        } else {
            imageurl = "";
        }
        if (userId == null) {
            userId = "";
        }
        // init must run after the intent values are normalised, because it copies fName, lName and
        // email into the edit texts and uses gender and countryFlag to preselect spinner items.
        init();
    }

    /**
     * Compresses the bitmap as a JPEG at quality 75 into memory and encodes the bytes with
     * Base64.DEFAULT, which wraps the output with line breaks. It returns null when given a null
     * bitmap instead of throwing.
     */
    public static String getBase64String(Bitmap bitmap) {
        if (bitmap != null) {
            String photo;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
            byte[] byte_arr = baos.toByteArray();
            photo = Base64.encodeToString(byte_arr, Base64.DEFAULT);
            return photo;
        } else return null;
    }

    /**
     * Binds every view, builds the year list and spinner adapters, presets the title, gender and
     * country selections, and then attaches listeners. A spinner still reports its preset
     * selection to onItemSelected when it is first laid out, so the country listener runs once for
     * the preset country and shows that country's layout.
     */
    private void init() {
        toolbarName = findViewById(R.id.toolbar_title);
        toolbarName.setText("Sign Up");

        imgBack = findViewById(R.id.img_Back);

        // The toolbar back arrow gives the same result as the system back key, so leaving this
        // screen needs no extra state handling.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txt_SignIn = findViewById(R.id.txt_SignIn);
        edt_FName = findViewById(R.id.edt_FName);
        edt_LName = findViewById(R.id.edt_LName);
        edt_EmailId = findViewById(R.id.edt_EmailId);
        edt_Pass = findViewById(R.id.edt_Pass);
        edt_CPass = findViewById(R.id.edt_CPass);

        sp_Title = findViewById(R.id.sp_Title);
        sp_Gender = findViewById(R.id.sp_Gender);
        sp_Country = findViewById(R.id.sp_Country);
        sp_Day = findViewById(R.id.sp_Day);
        sp_Month = findViewById(R.id.sp_Month);
        sp_Year = findViewById(R.id.sp_Year);

        lL_IN = findViewById(R.id.lL_IN);
        lL_AE = findViewById(R.id.lL_AE);
        lL_US = findViewById(R.id.lL_US);
        lL_CA = findViewById(R.id.lL_CA);
        lL_AU = findViewById(R.id.lL_AU);
        lL_NZ = findViewById(R.id.lL_NZ);
        lL_SC = findViewById(R.id.lL_SC);

        sp_StateIN = findViewById(R.id.sp_StateIN);
        sp_StateUS = findViewById(R.id.sp_StateUS);
        sp_ProvienceCA = findViewById(R.id.sp_ProvienceCA);
        sp_ProvienceAU = findViewById(R.id.sp_ProvienceAU);

        edt_CityIN = findViewById(R.id.edt_CityIN);
        sp_CityAE = findViewById(R.id.sp_CityAE);
        sp_CitySC = findViewById(R.id.sp_CitySC);
        edt_CityUS = findViewById(R.id.edt_CityUS);
        edt_CityCA = findViewById(R.id.edt_CityCA);
        edt_CityAU = findViewById(R.id.edt_CityAU);
        edt_CityNZ = findViewById(R.id.edt_CityNZ);

        edt_ZipCodeIN = findViewById(R.id.edt_ZipCodeIN);
        edt_ZipCodeUS = findViewById(R.id.edt_ZipCodeUS);
        edt_ZipCodeCA = findViewById(R.id.edt_ZipCodeCA);
        edt_ZipCodeAU = findViewById(R.id.edt_ZipCodeAU);
        edt_ZipCodeNZ = findViewById(R.id.edt_ZipCodeNZ);

        edt_MobileNoIN = findViewById(R.id.edt_MobileNoIN);
        edt_MobileNoAE = findViewById(R.id.edt_MobileNoAE);
        edt_MobileNoUS = findViewById(R.id.edt_MobileNoUS);
        edt_MobileNoCA = findViewById(R.id.edt_MobileNoCA);
        edt_MobileNoAU = findViewById(R.id.edt_MobileNoAU);
        edt_MobileNoNZ = findViewById(R.id.edt_MobileNoNZ);
        edt_MobileNoSC = findViewById(R.id.edt_MobileNoSC);
        signUp_btn = findViewById(R.id.signUp_btn);

        edt_Dob = findViewById(R.id.edt_Dob);
        // The date-of-birth edit text is routed to this activity's onClick, which opens a
        // DatePickerDialog and writes the chosen date back into the field as text.
        edt_Dob.setOnClickListener(this);

        cb_TermsAndCondition = findViewById(R.id.cb_TermsAndCondition);
        cb_PrivacyPolicy = findViewById(R.id.cb_PrivacyPolicy);
        tv_TermsAndCondition = findViewById(R.id.tv_TermsAndCondition);
        tv_PrivacyPolicy = findViewById(R.id.tv_PrivacyPolicy);


        // Prefills name and email from the intent extras; on a plain email sign-up these are empty
        // strings and the fields start blank.
        edt_FName.setText(fName);
        edt_LName.setText(lName);
        edt_EmailId.setText(email);

        Calendar c = Calendar.getInstance();
        // The newest selectable year is 15 years before the current year, and the loop adds 100
        // years counting down. With a current year Y, the list is "Year", Y-15, Y-16, down to
        // Y-114.
        int mYear = c.get(Calendar.YEAR) - 15;
        yearsArray.clear();
        yearsArray.add("Year");
        for (int i = 0; i < 100; i++) {
            yearsArray.add(String.valueOf(mYear));
            mYear = mYear - 1;
        }


        // Every spinner uses the item_gender_type row layout. The listeners cast the selected view
        // to TextView to recolour it, which holds only while that layout's root is a TextView.
        ArrayAdapter<String> titleAdapter = new ArrayAdapter<String>(SignUpActivity.this, R.layout.item_gender_type, title);
        sp_Title.setAdapter(titleAdapter);
        ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(SignUpActivity.this, R.layout.item_gender_type, genderArray);
        sp_Gender.setAdapter(genderAdapter);
        ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(SignUpActivity.this, R.layout.item_gender_type, countryArray);
        sp_Country.setAdapter(countryAdapter);
        ArrayAdapter<String> monthsAdapter = new ArrayAdapter<String>(SignUpActivity.this, R.layout.item_gender_type, monthsArray);
        sp_Month.setAdapter(monthsAdapter);
        ArrayAdapter<String> yearsAdapter = new ArrayAdapter<String>(SignUpActivity.this, R.layout.item_gender_type, yearsArray);
        sp_Year.setAdapter(yearsAdapter);

        //For Setting Value on Spinner
        if (gender != null) {
            if (gender.equalsIgnoreCase("Male")) {
                sp_Title.setSelection(1);
            } else if (gender.equalsIgnoreCase("Female")) {
                sp_Title.setSelection(2);
            } else {
                sp_Title.setSelection(0);
            }
        } else {
            sp_Title.setSelection(0);
        }

        sp_Title.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The placeholder is detected by the literal "Title" rather than the resource
                // string. It is drawn in the accent colour, and any real choice is drawn in black.
                if (sp_Title.getSelectedItem().toString().equals("Title")) {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.colorAccent));
                } else {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.black));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //For Setting Value on Spinner
        if (gender != null) {
            // Uses the same case-insensitive mapping for the gender spinner: "male" selects index
            // 1, "female" selects index 2, and anything else selects the "Gender" placeholder.
            if (gender.equalsIgnoreCase("Male")) {
                sp_Gender.setSelection(1);
            } else if (gender.equalsIgnoreCase("Female")) {
                sp_Gender.setSelection(2);
            } else {
                sp_Gender.setSelection(0);
            }
        } else {
            sp_Title.setSelection(0);
        }
        sp_Gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (sp_Gender.getSelectedItem().toString().equals("Gender")) {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.colorAccent));
                } else {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.black));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Converts the two-letter code stored in preferences into the matching position in
        // countryArray, compared case-insensitively. For example, "qa" selects index 4, Qatar. An
        // unknown or empty code leaves the placeholder at index 0.
        if (countryFlag.equalsIgnoreCase("IN")) {
            sp_Country.setSelection(1);
        } else if (countryFlag.equalsIgnoreCase("AE")) {
            sp_Country.setSelection(2);
        } else if (countryFlag.equalsIgnoreCase("SA")) {
            sp_Country.setSelection(3);
        } else if (countryFlag.equalsIgnoreCase("QA")) {
            sp_Country.setSelection(4);
        } else if (countryFlag.equalsIgnoreCase("OM")) {
            sp_Country.setSelection(5);
        } else if (countryFlag.equalsIgnoreCase("KW")) {
            sp_Country.setSelection(6);
        } else if (countryFlag.equalsIgnoreCase("BH")) {
            sp_Country.setSelection(7);
        } else if (countryFlag.equalsIgnoreCase("US")) {
            sp_Country.setSelection(8);
        } else if (countryFlag.equalsIgnoreCase("CA")) {
            sp_Country.setSelection(9);
        } else if (countryFlag.equalsIgnoreCase("AU")) {
            sp_Country.setSelection(10);
        } else if (countryFlag.equalsIgnoreCase("NZ")) {
            sp_Country.setSelection(11);
        } else if (countryFlag.equalsIgnoreCase("SC")) {
            sp_Country.setSelection(12);
        } else {
            sp_Country.setSelection(0);
        }

        // Recolours the placeholder, records the country's display text, and swaps in that
        // country's location layout and list. Choosing the placeholder matches no branch, so the
        // layout visibilities stay as they were.
        sp_Country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (sp_Country.getSelectedItem().toString().equals("Country")) {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.colorAccent));
                } else {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.black));
                }
                // Clears the state on every country change so that a state chosen for one country
                // cannot pass the state check of another. The new list's own listener refills it
                // when the spinner reports its first item.
                state = "";
                country = sp_Country.getSelectedItem().toString();
                // India uses a state spinner plus typed city, zip and mobile fields, so it loads
                // the state list into sp_StateIN.
                if (country.equalsIgnoreCase(getResources().getString(R.string.india))) {
                    lL_IN.setVisibility(View.VISIBLE);
                    lL_AE.setVisibility(View.GONE);
                    lL_US.setVisibility(View.GONE);
                    lL_CA.setVisibility(View.GONE);
                    lL_AU.setVisibility(View.GONE);
                    lL_NZ.setVisibility(View.GONE);
                    lL_SC.setVisibility(View.GONE);
                    String[] stateArray = getResources().getStringArray(R.array.in_states_array);
                    ArrayAdapter<String> inStateAdapter = new ArrayAdapter<String>(SignUpActivity.this, R.layout.item_gender_type, stateArray);
                    sp_StateIN.setAdapter(inStateAdapter);
                } else if (country.equalsIgnoreCase(getResources().getString(R.string.uae))) {
                    lL_IN.setVisibility(View.GONE);
                    lL_AE.setVisibility(View.VISIBLE);
                    lL_US.setVisibility(View.GONE);
                    lL_CA.setVisibility(View.GONE);
                    lL_AU.setVisibility(View.GONE);
                    lL_NZ.setVisibility(View.GONE);
                    lL_SC.setVisibility(View.GONE);

                    String[] cityArray = getResources().getStringArray(R.array.ae_city_array);
                    ArrayAdapter<String> aeCityAdapter = new ArrayAdapter<String>(SignUpActivity.this, R.layout.item_gender_type, cityArray);
                    sp_CityAE.setAdapter(aeCityAdapter);

                } else if (country.equalsIgnoreCase(getResources().getString(R.string.saudi_arabia))) {
                    lL_IN.setVisibility(View.GONE);
                    lL_AE.setVisibility(View.VISIBLE);
                    lL_US.setVisibility(View.GONE);
                    lL_CA.setVisibility(View.GONE);
                    lL_AU.setVisibility(View.GONE);
                    lL_NZ.setVisibility(View.GONE);
                    lL_SC.setVisibility(View.GONE);
                    String[] cityArray = getResources().getStringArray(R.array.sa_city_array);
                    ArrayAdapter<String> saCityAdapter = new ArrayAdapter<String>(SignUpActivity.this, R.layout.item_gender_type, cityArray);
                    sp_CityAE.setAdapter(saCityAdapter);

                } else if (country.equalsIgnoreCase(getResources().getString(R.string.qatar))) {
                    lL_IN.setVisibility(View.GONE);
                    lL_AE.setVisibility(View.VISIBLE);
                    lL_US.setVisibility(View.GONE);
                    lL_CA.setVisibility(View.GONE);
                    lL_AU.setVisibility(View.GONE);
                    lL_NZ.setVisibility(View.GONE);
                    lL_SC.setVisibility(View.GONE);
                    String[] cityArray = getResources().getStringArray(R.array.qa_city_array);
                    ArrayAdapter<String> qaCityAdapter = new ArrayAdapter<String>(SignUpActivity.this, R.layout.item_gender_type, cityArray);
                    sp_CityAE.setAdapter(qaCityAdapter);

                } else if (country.equalsIgnoreCase(getResources().getString(R.string.oman))) {
                    lL_IN.setVisibility(View.GONE);
                    lL_AE.setVisibility(View.VISIBLE);
                    lL_US.setVisibility(View.GONE);
                    lL_CA.setVisibility(View.GONE);
                    lL_AU.setVisibility(View.GONE);
                    lL_NZ.setVisibility(View.GONE);
                    lL_SC.setVisibility(View.GONE);
                    String[] cityArray = getResources().getStringArray(R.array.om_city_array);
                    ArrayAdapter<String> omCityAdapter = new ArrayAdapter<String>(SignUpActivity.this, R.layout.item_gender_type, cityArray);
                    sp_CityAE.setAdapter(omCityAdapter);

                } else if (country.equalsIgnoreCase(getResources().getString(R.string.kuwait))) {
                    lL_IN.setVisibility(View.GONE);
                    lL_AE.setVisibility(View.VISIBLE);
                    lL_US.setVisibility(View.GONE);
                    lL_CA.setVisibility(View.GONE);
                    lL_AU.setVisibility(View.GONE);
                    lL_NZ.setVisibility(View.GONE);
                    lL_SC.setVisibility(View.GONE);
                    String[] cityArray = getResources().getStringArray(R.array.kw_city_array);
                    ArrayAdapter<String> kwCityAdapter = new ArrayAdapter<String>(SignUpActivity.this, R.layout.item_gender_type, cityArray);
                    sp_CityAE.setAdapter(kwCityAdapter);

                } else if (country.equalsIgnoreCase(getResources().getString(R.string.bahrain))) {
                    lL_IN.setVisibility(View.GONE);
                    lL_AE.setVisibility(View.VISIBLE);
                    lL_US.setVisibility(View.GONE);
                    lL_CA.setVisibility(View.GONE);
                    lL_AU.setVisibility(View.GONE);
                    lL_NZ.setVisibility(View.GONE);
                    lL_SC.setVisibility(View.GONE);
                    String[] cityArray = getResources().getStringArray(R.array.bh_city_array);
                    ArrayAdapter<String> bhCityAdapter = new ArrayAdapter<String>(SignUpActivity.this, R.layout.item_gender_type, cityArray);
                    sp_CityAE.setAdapter(bhCityAdapter);

                } else if (country.equalsIgnoreCase(getResources().getString(R.string.usa))) {
                    lL_IN.setVisibility(View.GONE);
                    lL_AE.setVisibility(View.GONE);
                    lL_US.setVisibility(View.VISIBLE);
                    lL_CA.setVisibility(View.GONE);
                    lL_AU.setVisibility(View.GONE);
                    lL_NZ.setVisibility(View.GONE);
                    lL_SC.setVisibility(View.GONE);
                    String[] stateArray = getResources().getStringArray(R.array.us_states_array);
                    ArrayAdapter<String> usStateAdapter = new ArrayAdapter<String>(SignUpActivity.this, R.layout.item_gender_type, stateArray);
                    sp_StateUS.setAdapter(usStateAdapter);

                } else if (country.equalsIgnoreCase(getResources().getString(R.string.canada))) {
                    lL_IN.setVisibility(View.GONE);
                    lL_AE.setVisibility(View.GONE);
                    lL_US.setVisibility(View.GONE);
                    lL_CA.setVisibility(View.VISIBLE);
                    lL_AU.setVisibility(View.GONE);
                    lL_NZ.setVisibility(View.GONE);
                    lL_SC.setVisibility(View.GONE);
                    String[] stateArray = getResources().getStringArray(R.array.cn_states_array);
                    ArrayAdapter<String> cnStateAdapter = new ArrayAdapter<String>(SignUpActivity.this, R.layout.item_gender_type, stateArray);
                    sp_ProvienceCA.setAdapter(cnStateAdapter);

                } else if (country.equalsIgnoreCase(getResources().getString(R.string.australia))) {
                    lL_IN.setVisibility(View.GONE);
                    lL_AE.setVisibility(View.GONE);
                    lL_US.setVisibility(View.GONE);
                    lL_CA.setVisibility(View.GONE);
                    lL_AU.setVisibility(View.VISIBLE);
                    lL_NZ.setVisibility(View.GONE);
                    lL_SC.setVisibility(View.GONE);
                    String[] stateArray = getResources().getStringArray(R.array.au_states_array);
                    ArrayAdapter<String> auStateAdapter = new ArrayAdapter<String>(SignUpActivity.this, R.layout.item_gender_type, stateArray);
                    sp_ProvienceAU.setAdapter(auStateAdapter);

                } else if (country.equalsIgnoreCase(getResources().getString(R.string.new_zealand))) {
                    lL_IN.setVisibility(View.GONE);
                    lL_AE.setVisibility(View.GONE);
                    lL_US.setVisibility(View.GONE);
                    lL_CA.setVisibility(View.GONE);
                    lL_AU.setVisibility(View.GONE);
                    lL_NZ.setVisibility(View.VISIBLE);
                    lL_SC.setVisibility(View.GONE);
                    String[] stateArray = getResources().getStringArray(R.array.cn_states_array);
                    ArrayAdapter<String> nzStateAdapter = new ArrayAdapter<String>(SignUpActivity.this, R.layout.item_gender_type, stateArray);
                    sp_ProvienceAU.setAdapter(nzStateAdapter);

                } else if (country.equalsIgnoreCase(getResources().getString(R.string.seychelles))) {
                    lL_IN.setVisibility(View.GONE);
                    lL_AE.setVisibility(View.GONE);
                    lL_US.setVisibility(View.GONE);
                    lL_CA.setVisibility(View.GONE);
                    lL_AU.setVisibility(View.GONE);
                    lL_NZ.setVisibility(View.GONE);
                    lL_SC.setVisibility(View.VISIBLE);
                    String[] cityArray = getResources().getStringArray(R.array.sc_city_array);
                    ArrayAdapter<String> scCityAdapter = new ArrayAdapter<String>(SignUpActivity.this, R.layout.item_gender_type, cityArray);
                    sp_CitySC.setAdapter(scCityAdapter);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Stores the chosen year and rebuilds the day list for the current month, so February
        // switches between 28 and 29 days. Because setDays installs a new adapter, any day already
        // chosen falls back to the "Day" placeholder.
        sp_Year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sYear = sp_Year.getSelectedItem().toString();
                if (!sMonth.equals("Year")) {

                    setDays(sMonth, sYear);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Stores the month text and rebuilds the day list for it with the year chosen so far. The
        // month abbreviation decides whether the list has 28, 29, 30 or 31 days.
        sp_Month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sMonth = sp_Month.getSelectedItem().toString();

                setDays(sMonth, sYear);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Records the day text. The value sent to the server comes from edt_Dob, not from these
        // three spinners.
        sp_Day.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sDay = sp_Day.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Records the Gulf city choice into the shared city field, including the "City"
        // placeholder, which the validator rejects.
        sp_CityAE.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (sp_CityAE.getSelectedItem().toString().equals("City")) {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.colorAccent));
                } else {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.black));
                }
                city = sp_CityAE.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Detects India's placeholder through the states resource string, whereas the US listener
        // below compares against the literal "States". Both store the raw text into state, which
        // the validator then checks.
        sp_StateIN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (sp_StateIN.getSelectedItem().toString().equals(getResources().getString(R.string.states))) {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.colorAccent));
                } else {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.black));
                }
                state = sp_StateIN.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // The US state choice goes into the same shared state field that SignUp sends under the
        // "state" key.
        sp_StateUS.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (sp_StateUS.getSelectedItem().toString().equals("States")) {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.colorAccent));
                } else {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.black));
                }
                state = sp_StateUS.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Stores the Canadian province, or its "Provinces" placeholder, into state. The validator
        // rejects the placeholder by comparing against the provinces resource string.
        sp_ProvienceCA.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (sp_ProvienceCA.getSelectedItem().toString().equals("Provinces")) {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.colorAccent));
                } else {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.black));
                }
                state = sp_ProvienceCA.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Shared by Australia and New Zealand because both branches of the country listener fill
        // sp_ProvienceAU. Only Australia's validation reads the resulting state.
        sp_ProvienceAU.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (sp_ProvienceAU.getSelectedItem().toString().equals("Provinces")) {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.colorAccent));
                } else {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.black));
                }
                state = sp_ProvienceAU.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Records the Seychelles city choice into the shared city field. The placeholder check
        // here uses the city resource string.
        sp_CitySC.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (sp_CitySC.getSelectedItem().toString().equals(getResources().getString(R.string.city))) {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.colorAccent));
                } else {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.black));
                }
                city = sp_CitySC.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Sign-up, sign-in and the two policy links all go to the activity's onClick, which tells
        // them apart by comparing view references.
        signUp_btn.setOnClickListener(this);
        txt_SignIn.setOnClickListener(this);
        tv_TermsAndCondition.setOnClickListener(this);
        tv_PrivacyPolicy.setOnClickListener(this);
    }

    /**
     * Rebuilds the day spinner for a month abbreviation and a year string. The year must be "Year"
     * or a numeric string, because anything else makes Integer.parseInt throw
     * NumberFormatException. A month that is not one of the twelve abbreviations, such as the
     * "Month" placeholder, yields only the "Day" entry.
     */
    private void setDays(String month, String year) {
        int mYear = 0;
        // The placeholder year leaves mYear at 0. Since 0 % 400 == 0, February is then offered 29
        // days until a real year is chosen.
        if (!year.equalsIgnoreCase("Year")) {
            mYear = Integer.parseInt(year);
        }
        daysArray.clear();
        daysArray.add("Day");
        if (month.equalsIgnoreCase("Jan") || month.equalsIgnoreCase("Mar") || month.equalsIgnoreCase("May") || month.equalsIgnoreCase("Jul")
                || month.equalsIgnoreCase("Aug") || month.equalsIgnoreCase("Oct") || month.equalsIgnoreCase("Dec")) {
            for (int i = 1; i <= 31; i++) {
                daysArray.add(String.valueOf(i));
            }
        } else if (month.equalsIgnoreCase("Apr") || month.equalsIgnoreCase("Jun") || month.equalsIgnoreCase("Sep") ||
                month.equalsIgnoreCase("Nov")) {
            for (int i = 1; i <= 30; i++) {
                daysArray.add(String.valueOf(i));
            }
        } else if (month.equalsIgnoreCase("Feb")) {
            // Applies the Gregorian leap-year rule. "2000" gives 2000 % 400 == 0, so 29 days.
            // "1900" is divisible by 100 but not by 400, so 28 days. "1996" is divisible by 4 but
            // not by 100, so 29 days.
            if (((mYear % 4 == 0) && (mYear % 100 != 0)) || (mYear % 400 == 0)) {
                for (int i = 1; i <= 29; i++) {
                    daysArray.add(String.valueOf(i));
                }
            } else {
                for (int i = 1; i <= 28; i++) {
                    daysArray.add(String.valueOf(i));
                }
            }
        }
        // Installing a new adapter resets the day selection to index 0, so the user must pick the
        // day again after changing the month or year.
        ArrayAdapter<String> daysAdapter = new ArrayAdapter<String>(SignUpActivity.this, R.layout.item_gender_type, daysArray);
        sp_Day.setAdapter(daysAdapter);
    }

    /**
     * Returns true only when day is at least 1 and fits the given month, which is numbered 1 to
     * 12. Any month outside that range matches no branch and returns false.
     */
    public boolean checkBirthDate(int day, int month, int year) {
        boolean check = false;
        if (day >= 1) {
            if (month == 4 || month == 6 || month == 9 || month == 11) {
                if (day <= 30) check = true;
                else check = false;
            }
            if (month == 1 || month == 3 || month == 5 || month == 7
                    || month == 8 || month == 10 || month ==
                    12) {
                if (day <= 31) check = true;
                else check = false;
            }   //leap year condition
            // February accepts 29 only in a leap year under the same rule as setDays. For example,
            // (29, 2, 2000) is true and (29, 2, 1900) is false.
            if (month == 2) {
                if (day <= 28) check = true;
                else if ((day == 29) && (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0)))
                    check = true;
                else check = false;
            }
        } else check = false;
        return check;
    }


    /**
     * The four view checks are separate ifs rather than an else chain, but each compares v to a
     * different view reference, so only one branch runs for a given click.
     */
    @Override
    public void onClick(View v) {
        if (v == txt_SignIn) {
            // Finishing after starting sign-in removes this form from the back stack, so back from
            // sign-in does not return to it.
            startActivity(new Intent(SignUpActivity.this, SignInActivity.class));
            finish();
        }
        if (v == tv_TermsAndCondition) {

            // The same WebViewActivity serves both policy links and receives a "Flag" extra of
            // "Terms" or "Privacy".
            Intent intent = new Intent(SignUpActivity.this, WebViewActivity.class);
            intent.putExtra("Flag", "Terms");
            startActivity(intent);

        }
        if (v == tv_PrivacyPolicy) {

            Intent intent = new Intent(SignUpActivity.this, WebViewActivity.class);
            intent.putExtra("Flag", "Privacy");
            startActivity(intent);
        }


        if (v == signUp_btn) {
            // A missing network connection only shows a toast. No token fetch or validation
            // happens.
            if (internetChecking.checkConnection(SignUpActivity.this)) {
                if (registrationId.equals("")) {
                    // The token can be null before the push service has produced one. Storing an
                    // empty string keeps registrationId non-null, and the next sign-up tap tries
                    // again because the value is still empty.
                    String token = FirebaseInstanceId.getInstance().getToken();
                    if (token == null) token = "";
                    appPreferance.setPreferencesCountry(SignUpActivity.this, "regId", token);
                    registrationId = token;
                    validateRegistrationForm();
                } else {
                    validateRegistrationForm();
                }

            } else {
                Toast.makeText(SignUpActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        }

        if (v == edt_Dob) {
            final Calendar c = Calendar.getInstance();
            // The picker opens on today's date. Calendar.MONTH and DatePicker both count months
            // from 0, so January is 0.
            int mYear = c.get(Calendar.YEAR);
            int mMonth = c.get(Calendar.MONTH);
            int mDay = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear,
                                              int dayOfMonth) {

                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.MONTH, monthOfYear);
                            calendar.set(Calendar.DATE, dayOfMonth);

                            // The dd/MM/yyyy pattern with Locale.US produces ASCII digits. For
                            // example, picking the fifth day with monthOfYear 2 writes "05/03/"
                            // followed by the four-digit year, and that text is what SignUp sends
                            // as txt_dob.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                            edt_Dob.setText(sdf.format(calendar.getTime()));

                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();

        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, which shows an error or
     * toast and focuses the field where the code asks for it. Only when every check for the
     * selected country passes does it call getIPAddr, which leads to SignUp.
     */
    private void validateRegistrationForm() {

        // The placeholders are recognised by the literal English prompts "Title" and "Gender",
        // which must stay equal to the first entries of title and genderArray.
        String stitle = sp_Title.getSelectedItem().toString();
        String sgender = sp_Gender.getSelectedItem().toString();
        if (stitle.equals("Title")) {
            sp_Title.requestFocus();
            Toast.makeText(SignUpActivity.this, "Title Required", Toast.LENGTH_SHORT).show();
        } else if (edt_FName.getText().toString().equals("")) {
            edt_FName.requestFocus();
            edt_FName.setError("First Name Required");
        } else if (edt_LName.getText().toString().equals("")) {
            edt_LName.requestFocus();
            edt_LName.setError("Last Name Required");
        } else if (sgender.equals("Gender")) {
            sp_Gender.requestFocus();
            Toast.makeText(SignUpActivity.this, "Select Gender", Toast.LENGTH_SHORT).show();
        } else if (edt_Dob.getText().toString().equalsIgnoreCase("")) {
            edt_Dob.requestFocus();
            Toast.makeText(SignUpActivity.this, "Select Date of Birth", Toast.LENGTH_SHORT).show();
        } else if (edt_EmailId.getText().toString().equals("")) {
            edt_EmailId.setError("Email Id Required");
        } else if (!Patterns.EMAIL_ADDRESS.matcher(edt_EmailId.getText().toString()).matches()) {
            edt_EmailId.setError("Enter valid Email");
            edt_EmailId.requestFocus();
        } else if (edt_Pass.getText().toString().equals("")) {
            edt_Pass.setError("Enter Password");
            edt_Pass.requestFocus();
        } else if (edt_CPass.getText().toString().equals("")) {
            edt_CPass.setError("Re-Type Password required");
            edt_CPass.requestFocus();
        } else if (!edt_Pass.getText().toString().equals(edt_CPass.getText().toString())) {
            edt_CPass.setError("Password not matched");
            edt_CPass.requestFocus();
        } else if (country.equals("Country") || country.equals("")) {
            sp_Country.requestFocus();
            Toast.makeText(SignUpActivity.this, "Select Country", Toast.LENGTH_SHORT).show();
        } else if (country.equals(getResources().getString(R.string.india))) {
            // For India, the typed city is copied into the shared city field here, so SignUp sends
            // the typed text rather than a spinner value.
            city = edt_CityIN.getText().toString();
            if (state.equalsIgnoreCase(getResources().getString(R.string.states)) || state.equals("")) {
                sp_StateIN.requestFocus();
                Toast.makeText(this, getResources().getString(R.string.please_select_your_state), Toast.LENGTH_SHORT).show();
            } else if (city.equals(getResources().getString(R.string.city)) || city.equals("")) {
                edt_CityIN.requestFocus();
                edt_CityIN.setError(getResources().getString(R.string.please_select_your_city));
            } else if (edt_ZipCodeIN.getText().toString().equals("")) {
                edt_ZipCodeIN.requestFocus();
                edt_ZipCodeIN.setError(getResources().getString(R.string.please_enter_zip_code));
            } else if (!edt_ZipCodeIN.getText().toString().trim().matches("\\d{6}")) {
                edt_ZipCodeIN.requestFocus();
                edt_ZipCodeIN.setError(getResources().getString(R.string.please_enter_valid_zip_code_ca));
            } else if (edt_MobileNoIN.getText().toString().equals("")) {
                if (!cb_TermsAndCondition.isChecked()) {
                    Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_terms_conditions), Toast.LENGTH_SHORT).show();
                } else if (!cb_PrivacyPolicy.isChecked()) {
                    Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_privacy_policy), Toast.LENGTH_SHORT).show();
                } else {
                    getIPAddr();
                }
            } else if (!edt_MobileNoIN.getText().toString().trim().matches("\\d{10}")) {
                edt_MobileNoIN.setError(getResources().getString(R.string.please_enter_valid_mob_no_us));
                edt_MobileNoIN.requestFocus();
            } else if (!cb_TermsAndCondition.isChecked()) {
                Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_terms_conditions), Toast.LENGTH_SHORT).show();
            } else if (!cb_PrivacyPolicy.isChecked()) {
                Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_privacy_policy), Toast.LENGTH_SHORT).show();
            } else {
                getIPAddr();
            }

        } else if (country.equals(getResources().getString(R.string.uae))) {
            // For the UAE, city is the value the sp_CityAE listener stored, so both the
            // placeholder and an empty string are rejected.
            if (city.equals(getResources().getString(R.string.city)) || city.equals("")) {
                sp_CityAE.requestFocus();
                Toast.makeText(this, getResources().getString(R.string.please_select_your_city), Toast.LENGTH_SHORT).show();
            } else if (edt_MobileNoAE.getText().toString().equals("")) {
                if (!cb_TermsAndCondition.isChecked()) {
                    Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_terms_conditions), Toast.LENGTH_SHORT).show();
                } else if (!cb_PrivacyPolicy.isChecked()) {
                    Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_privacy_policy), Toast.LENGTH_SHORT).show();
                } else {
                    getIPAddr();
                }
            } else if (!edt_MobileNoAE.getText().toString().matches("^[+]?[0-9]{8,9}$")) {
                edt_MobileNoAE.requestFocus();
                edt_MobileNoAE.setError(getResources().getString(R.string.please_enter_valid_mob_no_ae));
            } else if (!cb_TermsAndCondition.isChecked()) {
                Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_terms_conditions), Toast.LENGTH_SHORT).show();
            } else if (!cb_PrivacyPolicy.isChecked()) {
                Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_privacy_policy), Toast.LENGTH_SHORT).show();
            } else {
                getIPAddr();
            }

        } else if (country.equals(getResources().getString(R.string.saudi_arabia))) {
            if (city.equals(getResources().getString(R.string.city)) || city.equals("")) {
                sp_CityAE.requestFocus();
                Toast.makeText(this, getResources().getString(R.string.please_select_your_city), Toast.LENGTH_SHORT).show();
            } else if (edt_MobileNoAE.getText().toString().equals("")) {
                if (!cb_TermsAndCondition.isChecked()) {
                    Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_terms_conditions), Toast.LENGTH_SHORT).show();
                } else if (!cb_PrivacyPolicy.isChecked()) {
                    Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_privacy_policy), Toast.LENGTH_SHORT).show();
                } else {
                    getIPAddr();
                }
            } else if (!edt_MobileNoAE.getText().toString().matches("^[+]?[0-9]{9}$")) {
                edt_MobileNoAE.setError(getResources().getString(R.string.please_enter_valid_mob_no_sa));
                edt_MobileNoAE.requestFocus();
            } else if (!cb_TermsAndCondition.isChecked()) {
                Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_terms_conditions), Toast.LENGTH_SHORT).show();
            } else if (!cb_PrivacyPolicy.isChecked()) {
                Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_privacy_policy), Toast.LENGTH_SHORT).show();
            } else {
                getIPAddr();
            }

        } else if (country.equals(getResources().getString(R.string.qatar))) {
            if (city.equals(getResources().getString(R.string.city)) || city.equals("")) {
                sp_CityAE.requestFocus();
                Toast.makeText(this, getResources().getString(R.string.please_select_your_city), Toast.LENGTH_SHORT).show();
            } else if (edt_MobileNoAE.getText().toString().equals("")) {
                if (!cb_TermsAndCondition.isChecked()) {
                    Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_terms_conditions), Toast.LENGTH_SHORT).show();
                } else if (!cb_PrivacyPolicy.isChecked()) {
                    Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_privacy_policy), Toast.LENGTH_SHORT).show();
                } else {
                    getIPAddr();
                }
            } else if (!edt_MobileNoAE.getText().toString().matches("^[+]?[0-9]{8}$")) {
                edt_MobileNoAE.setError(getResources().getString(R.string.please_enter_valid_mob_no_qa));
                edt_MobileNoAE.requestFocus();
            } else if (!cb_TermsAndCondition.isChecked()) {
                Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_terms_conditions), Toast.LENGTH_SHORT).show();
            } else if (!cb_PrivacyPolicy.isChecked()) {
                Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_privacy_policy), Toast.LENGTH_SHORT).show();
            } else {
                getIPAddr();
            }

        } else if (country.equals(getResources().getString(R.string.oman))) {
            if (city.equals(getResources().getString(R.string.city)) || city.equals("")) {
                sp_CityAE.requestFocus();
                Toast.makeText(this, getResources().getString(R.string.please_select_your_city), Toast.LENGTH_SHORT).show();
            } else if (edt_MobileNoAE.getText().toString().equals("")) {
                if (!cb_TermsAndCondition.isChecked()) {
                    Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_terms_conditions), Toast.LENGTH_SHORT).show();
                } else if (!cb_PrivacyPolicy.isChecked()) {
                    Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_privacy_policy), Toast.LENGTH_SHORT).show();
                } else {
                    getIPAddr();
                }
            } else if (!edt_MobileNoAE.getText().toString().matches("^[+]?[0-9]{8}$")) {
                edt_MobileNoAE.setError(getResources().getString(R.string.please_enter_valid_mob_no_om));
                edt_MobileNoAE.requestFocus();
            } else if (!cb_TermsAndCondition.isChecked()) {
                Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_terms_conditions), Toast.LENGTH_SHORT).show();
            } else if (!cb_PrivacyPolicy.isChecked()) {
                Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_privacy_policy), Toast.LENGTH_SHORT).show();
            } else {
                getIPAddr();
            }

        } else if (country.equals(getResources().getString(R.string.kuwait))) {
            if (city.equals(getResources().getString(R.string.city)) || city.equals("")) {
                sp_CityAE.requestFocus();
                Toast.makeText(this, getResources().getString(R.string.please_select_your_city), Toast.LENGTH_SHORT).show();
            } else if (edt_MobileNoAE.getText().toString().equals("")) {
                if (!cb_TermsAndCondition.isChecked()) {
                    Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_terms_conditions), Toast.LENGTH_SHORT).show();
                } else if (!cb_PrivacyPolicy.isChecked()) {
                    Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_privacy_policy), Toast.LENGTH_SHORT).show();
                } else {
                    getIPAddr();
                }
            } else if (!edt_MobileNoAE.getText().toString().matches("^[+]?[0-9]{8}$")) {
                edt_MobileNoAE.setError(getResources().getString(R.string.please_enter_valid_mob_no_kw));
                edt_MobileNoAE.requestFocus();
            } else if (!cb_TermsAndCondition.isChecked()) {
                Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_terms_conditions), Toast.LENGTH_SHORT).show();
            } else if (!cb_PrivacyPolicy.isChecked()) {
                Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_privacy_policy), Toast.LENGTH_SHORT).show();
            } else {
                getIPAddr();
            }

        } else if (country.equals(getResources().getString(R.string.bahrain))) {
            if (city.equals(getResources().getString(R.string.city)) || city.equals("")) {
                sp_CityAE.requestFocus();
                Toast.makeText(this, getResources().getString(R.string.please_select_your_city), Toast.LENGTH_SHORT).show();
            } else if (edt_MobileNoAE.getText().toString().equals("")) {
                if (!cb_TermsAndCondition.isChecked()) {
                    Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_terms_conditions), Toast.LENGTH_SHORT).show();
                } else if (!cb_PrivacyPolicy.isChecked()) {
                    Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_privacy_policy), Toast.LENGTH_SHORT).show();
                } else {
                    getIPAddr();
                }
            } else if (!edt_MobileNoAE.getText().toString().matches("^[+]?[0-9]{8}$")) {
                edt_MobileNoAE.setError(getResources().getString(R.string.please_enter_valid_mob_no_bh));
                edt_MobileNoAE.requestFocus();
            } else if (!cb_TermsAndCondition.isChecked()) {
                Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_terms_conditions), Toast.LENGTH_SHORT).show();
            } else if (!cb_PrivacyPolicy.isChecked()) {
                Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_privacy_policy), Toast.LENGTH_SHORT).show();
            } else {
                getIPAddr();
            }

        } else if (country.equals(getResources().getString(R.string.usa))) {
            // For the USA, the typed city replaces the shared city field before the state check
            // runs.
            city = edt_CityUS.getText().toString();
            if (state.equalsIgnoreCase(getResources().getString(R.string.states)) || state.equals("")) {
                sp_StateUS.requestFocus();
                Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_select_your_state), Toast.LENGTH_SHORT).show();
            } else if (city.equals(getResources().getString(R.string.city)) || city.equals("")) {
                edt_CityUS.requestFocus();
                edt_CityUS.setError(getResources().getString(R.string.please_select_your_city));
            } else if (edt_ZipCodeUS.getText().toString().equals("")) {
                edt_ZipCodeUS.requestFocus();
                edt_ZipCodeUS.setError(getResources().getString(R.string.please_enter_zip_code));
            } else if (!edt_ZipCodeUS.getText().toString().trim().matches("\\d{5}")) {
                edt_ZipCodeUS.requestFocus();
                edt_ZipCodeUS.setError(getResources().getString(R.string.please_enter_valid_zip_code_us));
            } else if (edt_MobileNoUS.getText().toString().equals("")) {
                if (!cb_TermsAndCondition.isChecked()) {
                    Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_terms_conditions), Toast.LENGTH_SHORT).show();
                } else if (!cb_PrivacyPolicy.isChecked()) {
                    Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_privacy_policy), Toast.LENGTH_SHORT).show();
                } else {
                    getIPAddr();
                }
            } else if (!edt_MobileNoUS.getText().toString().trim().matches("\\d{10}")) {
                edt_MobileNoUS.setError(getResources().getString(R.string.please_enter_valid_mob_no_us));
                edt_MobileNoUS.requestFocus();
            } else if (!cb_TermsAndCondition.isChecked()) {
                Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_terms_conditions), Toast.LENGTH_SHORT).show();
            } else if (!cb_PrivacyPolicy.isChecked()) {
                Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_privacy_policy), Toast.LENGTH_SHORT).show();
            } else {
                getIPAddr();
            }

        } else if (country.equals(getResources().getString(R.string.canada))) {
            city = edt_CityCA.getText().toString();
            // The Canadian province placeholder is matched case-insensitively against the
            // provinces resource string, and an empty state also fails.
            if (state.equalsIgnoreCase(getResources().getString(R.string.provinces)) || state.equals("")) {
                sp_ProvienceCA.requestFocus();
                Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_select_your_province), Toast.LENGTH_SHORT).show();
            } else if (city.equals(getResources().getString(R.string.city)) || city.equals("")) {
                edt_CityCA.requestFocus();
                edt_CityCA.setError(getResources().getString(R.string.please_select_your_city));
            } else if (edt_ZipCodeCA.getText().toString().equals("")) {
                edt_ZipCodeCA.requestFocus();
                edt_ZipCodeCA.setError(getResources().getString(R.string.please_enter_zip_code));
            } else if (!edt_ZipCodeCA.getText().toString().trim().matches("\\d{6}")) {
                edt_ZipCodeCA.requestFocus();
                edt_ZipCodeCA.setError(getResources().getString(R.string.please_enter_valid_zip_code_ca));
            } else if (edt_MobileNoCA.getText().toString().equals("")) {
                if (!cb_TermsAndCondition.isChecked()) {
                    Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_terms_conditions), Toast.LENGTH_SHORT).show();
                } else if (!cb_PrivacyPolicy.isChecked()) {
                    Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_privacy_policy), Toast.LENGTH_SHORT).show();
                } else {
                    getIPAddr();
                }
            } else if (!edt_MobileNoCA.getText().toString().trim().matches("\\d{10}")) {
                edt_MobileNoCA.setError(getResources().getString(R.string.please_enter_valid_mob_no_ca));
                edt_MobileNoCA.requestFocus();
            } else if (!cb_TermsAndCondition.isChecked()) {
                Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_terms_conditions), Toast.LENGTH_SHORT).show();
            } else if (!cb_PrivacyPolicy.isChecked()) {
                Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_privacy_policy), Toast.LENGTH_SHORT).show();
            } else {
                getIPAddr();
            }

        } else if (country.equals(getResources().getString(R.string.australia))) {
            // For Australia, the typed city is copied into city, and the province from
            // sp_ProvienceAU must not be the placeholder.
            city = edt_CityAU.getText().toString();
            if (state.equalsIgnoreCase(getResources().getString(R.string.provinces)) || state.equals("")) {
                sp_ProvienceAU.requestFocus();
                Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_select_your_province), Toast.LENGTH_SHORT).show();
            } else if (city.equals(getResources().getString(R.string.city)) || city.equals("")) {
                edt_CityAU.requestFocus();
                edt_CityAU.setError(getResources().getString(R.string.please_select_your_city));
            } else if (edt_ZipCodeAU.getText().toString().equals("")) {
                edt_ZipCodeAU.requestFocus();
                edt_ZipCodeAU.setError(getResources().getString(R.string.please_enter_zip_code));
            } else if (!edt_ZipCodeAU.getText().toString().trim().matches("\\d{4}")) {
                edt_ZipCodeAU.requestFocus();
                edt_ZipCodeAU.setError(getResources().getString(R.string.please_enter_valid_zip_code_au));
            } else if (edt_MobileNoAU.getText().toString().equals("")) {
                if (!cb_TermsAndCondition.isChecked()) {
                    Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_terms_conditions), Toast.LENGTH_SHORT).show();
                } else if (!cb_PrivacyPolicy.isChecked()) {
                    Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_privacy_policy), Toast.LENGTH_SHORT).show();
                } else {
                    getIPAddr();
                }
            } else if (!edt_MobileNoAU.getText().toString().trim().matches("\\d{10}")) {
                edt_MobileNoAU.setError(getResources().getString(R.string.please_enter_valid_mob_no_au));
                edt_MobileNoAU.requestFocus();
            } else if (!cb_TermsAndCondition.isChecked()) {
                Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_terms_conditions), Toast.LENGTH_SHORT).show();
            } else if (!cb_PrivacyPolicy.isChecked()) {
                Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_privacy_policy), Toast.LENGTH_SHORT).show();
            } else {
                getIPAddr();
            }

        } else if (country.equals(getResources().getString(R.string.new_zealand))) {
            // New Zealand checks no state: after the typed city come the zip code, mobile number
            // and checkboxes.
            city = edt_CityNZ.getText().toString();
            if (city.equals(getResources().getString(R.string.city)) || city.equals("")) {
                edt_CityNZ.requestFocus();
                edt_CityNZ.setError(getResources().getString(R.string.please_select_your_city));
            } else if (edt_ZipCodeNZ.getText().toString().equals("")) {
                edt_ZipCodeNZ.requestFocus();
                edt_ZipCodeNZ.setError(getResources().getString(R.string.please_enter_zip_code));
            } else if (!edt_ZipCodeNZ.getText().toString().trim().matches("\\d{4}")) {
                edt_ZipCodeNZ.requestFocus();
                edt_ZipCodeNZ.setError(getResources().getString(R.string.please_enter_valid_zip_code_nz));
            } else if (edt_MobileNoNZ.getText().toString().equals("")) {
                if (!cb_TermsAndCondition.isChecked()) {
                    Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_terms_conditions), Toast.LENGTH_SHORT).show();
                } else if (!cb_PrivacyPolicy.isChecked()) {
                    Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_privacy_policy), Toast.LENGTH_SHORT).show();
                } else {
                    getIPAddr();
                }
            } else if (!edt_MobileNoNZ.getText().toString().trim().matches("\\d{10}")) {
                edt_MobileNoNZ.setError(getResources().getString(R.string.please_enter_valid_mob_no_nz));
                edt_MobileNoNZ.requestFocus();
            } else if (!cb_TermsAndCondition.isChecked()) {
                Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_terms_conditions), Toast.LENGTH_SHORT).show();
            } else if (!cb_PrivacyPolicy.isChecked()) {
                Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_privacy_policy), Toast.LENGTH_SHORT).show();
            } else {
                getIPAddr();
            }

        } else if (country.equals(getResources().getString(R.string.seychelles))) {
            // For Seychelles, city is the value stored by the sp_CitySC listener, and the
            // placeholder or an empty value is rejected.
            if (city.equals(getResources().getString(R.string.city)) || city.equals("")) {
                sp_CityAE.requestFocus();
                Toast.makeText(this, getResources().getString(R.string.please_select_your_city), Toast.LENGTH_SHORT).show();
            } else if (edt_MobileNoSC.getText().toString().equals("")) {
                if (!cb_TermsAndCondition.isChecked()) {
                    Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_terms_conditions), Toast.LENGTH_SHORT).show();
                } else if (!cb_PrivacyPolicy.isChecked()) {
                    Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_privacy_policy), Toast.LENGTH_SHORT).show();
                } else {
                    getIPAddr();
                }
            } else if (!edt_MobileNoSC.getText().toString().matches("^[+]?[0-9]{8,9}$")) {
                edt_MobileNoSC.setError(getResources().getString(R.string.please_enter_valid_mob_no_sc));
                edt_MobileNoSC.requestFocus();
            } else if (!cb_TermsAndCondition.isChecked()) {
                Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_terms_conditions), Toast.LENGTH_SHORT).show();
            } else if (!cb_PrivacyPolicy.isChecked()) {
                Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_accept_privacy_policy), Toast.LENGTH_SHORT).show();
            } else {
                getIPAddr();
            }
        }
    }

    /**
     * Asks a public IP-echo service for the device's public address as JSON and starts SignUp from
     * the success callback, so registration only happens after the address arrives. An error shows
     * a retry toast and sends nothing.
     */
    private void getIPAddr() {
        // The one-element array lets the anonymous listener store the result despite Java's
        // effectively-final rule for captured locals. The value is also copied into IPaddress,
        // which SignUp reads.
        final String[] ip = new String[1];
        try {
            String getIpAdressUrl = "https://api.ipify.org/?format=json";
            RequestGenerator.makeGetRequest(SignUpActivity.this, getIpAdressUrl, true, new ResponseListener() {
                @Override
                public void onError(VolleyError error) {
                    Toast.makeText(SignUpActivity.this, getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String response) throws JSONException {
                    // An empty response ends the flow silently. A body without an "ip" key makes
                    // getString throw JSONException out of onSuccess, so SignUp is not reached
                    // either.
                    if (!response.isEmpty()) {
                        JSONObject jsonObject = new JSONObject(response);
                        ip[0] = jsonObject.getString("ip");
                        Log.e("IPAddress", ip[0]);
                        IPaddress = ip[0];
                        SignUp();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the registration JSON from the form, maps the selected country's display name to a
     * two-letter code with its location fields, adds device and session details, and posts it. The
     * reply decides between logging the user in directly and showing the email-confirmation
     * dialog.
     */
    private void SignUp() {
        String dob = edt_Dob.getText().toString();
        String macAdd = FindMACAddress.getMacAddr();
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The timestamp uses the device's local time zone and default locale in "yyyy-MM-dd
        // HH:mm:ss" form.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = sdf.format(Calendar.getInstance().getTime());
        try {
            String url;
            JSONObject jsonObject = new JSONObject();
            // These locals shadow the fields of the same names. The branches below therefore read
            // the fields through this.country, this.state and this.city.
            String mobileNo = "", state = "", city = "", zipCode = "", country = "";
            jsonObject.put("facebookId", id);
            jsonObject.put("txt_title", sp_Title.getSelectedItem().toString());
            jsonObject.put("txt_firstName", edt_FName.getText().toString());
            jsonObject.put("txt_lastName", edt_LName.getText().toString());
            jsonObject.put("txt_gender", sp_Gender.getSelectedItem().toString());
            jsonObject.put("txt_dob", dob);
            jsonObject.put("txt_email", edt_EmailId.getText().toString());
            // Both password fields are sent; validateRegistrationForm has already made sure they
            // are equal and non-empty.
            jsonObject.put("txt_pass1", edt_Pass.getText().toString());
            jsonObject.put("txt_pass2", edt_CPass.getText().toString());
            jsonObject.put("referral", "");

            // India sends code "IN" with the state from the spinner, the typed city copied into
            // city during validation, and the six-digit zip code.
            if (this.country.equalsIgnoreCase(getResources().getString(R.string.india))) {
                mobileNo = edt_MobileNoIN.getText().toString();
                country = "IN";
                state = this.state;
                city = this.city;
                zipCode = edt_ZipCodeIN.getText().toString();
                jsonObject.put("txt_nationality", country);
                jsonObject.put("state", state);
                jsonObject.put("city", city);
                jsonObject.put("zipcode", zipCode);
                jsonObject.put("txt_mobile", mobileNo);
            } else if (this.country.equalsIgnoreCase(getResources().getString(R.string.uae))) {
                mobileNo = edt_MobileNoAE.getText().toString();
                country = "AE";
                state = "";
                city = this.city;
                zipCode = "";
                jsonObject.put("txt_nationality", country);
                jsonObject.put("state", state);
                jsonObject.put("city", city);
                jsonObject.put("zipcode", zipCode);
                jsonObject.put("txt_mobile", mobileNo);
            } else if (this.country.equalsIgnoreCase(getResources().getString(R.string.saudi_arabia))) {
                mobileNo = edt_MobileNoAE.getText().toString();
                country = "SA";
                state = "";
                city = this.city;
                zipCode = "";
                jsonObject.put("txt_nationality", country);
                jsonObject.put("state", state);
                jsonObject.put("city", city);
                jsonObject.put("zipcode", zipCode);
                jsonObject.put("txt_mobile", mobileNo);
            } else if (this.country.equalsIgnoreCase(getResources().getString(R.string.qatar))) {
                mobileNo = edt_MobileNoAE.getText().toString();
                country = "QA";
                state = "";
                city = this.city;
                zipCode = "";
                jsonObject.put("txt_nationality", country);
                jsonObject.put("state", state);
                jsonObject.put("city", city);
                jsonObject.put("zipcode", zipCode);
                jsonObject.put("txt_mobile", mobileNo);
            } else if (this.country.equalsIgnoreCase(getResources().getString(R.string.oman))) {
                mobileNo = edt_MobileNoAE.getText().toString();
                country = "OM";
                state = "";
                city = this.city;
                zipCode = "";
                jsonObject.put("txt_nationality", country);
                jsonObject.put("state", state);
                jsonObject.put("city", city);
                jsonObject.put("zipcode", zipCode);
                jsonObject.put("txt_mobile", mobileNo);
            } else if (this.country.equalsIgnoreCase(getResources().getString(R.string.kuwait))) {
                mobileNo = edt_MobileNoAE.getText().toString();
                country = "KW";
                state = "";
                city = this.city;
                zipCode = "";
                jsonObject.put("txt_nationality", country);
                jsonObject.put("state", state);
                jsonObject.put("city", city);
                jsonObject.put("zipcode", zipCode);
                jsonObject.put("txt_mobile", mobileNo);
            } else if (this.country.equalsIgnoreCase(getResources().getString(R.string.bahrain))) {
                mobileNo = edt_MobileNoAE.getText().toString();
                country = "BH";
                state = "";
                city = this.city;
                zipCode = "";
                jsonObject.put("txt_nationality", country);
                jsonObject.put("state", state);
                jsonObject.put("city", city);
                jsonObject.put("zipcode", zipCode);
                jsonObject.put("txt_mobile", mobileNo);
            } else if (this.country.equalsIgnoreCase(getResources().getString(R.string.usa))) {
                mobileNo = edt_MobileNoUS.getText().toString();
                country = "US";
                state = this.state;
                city = this.city;
                zipCode = edt_ZipCodeUS.getText().toString();
                jsonObject.put("txt_nationality", country);
                jsonObject.put("state", state);
                jsonObject.put("city", city);
                jsonObject.put("zipcode", zipCode);
                jsonObject.put("txt_mobile", mobileNo);
            } else if (this.country.equalsIgnoreCase(getResources().getString(R.string.canada))) {
                mobileNo = edt_MobileNoCA.getText().toString();
                country = "CA";
                state = this.state;
                city = this.city;
                zipCode = edt_ZipCodeCA.getText().toString();
                jsonObject.put("txt_nationality", country);
                jsonObject.put("state", state);
                jsonObject.put("city", city);
                jsonObject.put("zipcode", zipCode);
                jsonObject.put("txt_mobile", mobileNo);
            } else if (this.country.equalsIgnoreCase(getResources().getString(R.string.australia))) {
                mobileNo = edt_MobileNoAU.getText().toString();
                country = "AU";
                state = this.state;
                city = this.city;
                zipCode = edt_ZipCodeAU.getText().toString();
                jsonObject.put("txt_nationality", country);
                jsonObject.put("state", state);
                jsonObject.put("city", city);
                jsonObject.put("zipcode", zipCode);
                jsonObject.put("txt_mobile", mobileNo);
            } else if (this.country.equalsIgnoreCase(getResources().getString(R.string.new_zealand))) {
                mobileNo = edt_MobileNoNZ.getText().toString();
                country = "NZ";
                state = "";
                city = this.city;
                zipCode = edt_ZipCodeNZ.getText().toString();
                jsonObject.put("txt_nationality", country);
                jsonObject.put("state", state);
                jsonObject.put("city", city);
                jsonObject.put("zipcode", zipCode);
                jsonObject.put("txt_mobile", mobileNo);
            } else if (this.country.equalsIgnoreCase(getResources().getString(R.string.seychelles))) {
                mobileNo = edt_MobileNoSC.getText().toString();
                country = "SC";
                state = "";
                city = this.city;
                zipCode = "";
                jsonObject.put("txt_nationality", country);
                jsonObject.put("state", state);
                jsonObject.put("city", city);
                jsonObject.put("zipcode", zipCode);
                jsonObject.put("txt_mobile", mobileNo);
            } else {
                Toast.makeText(this, getResources().getString(R.string.please_select_your_country), Toast.LENGTH_SHORT).show();
            }
            jsonObject.put("relevant", "");

            // The prefilled (facebook) flow asks the server to update rather than create, using
            // the facebookId already put into the body; email sign-ups send an empty formType.
            if (loginType.equalsIgnoreCase("facebook")) {
                jsonObject.put("formType", "update");
            } else {
                jsonObject.put("formType", "");
            }

            jsonObject.put("loginFrom", "biggit");
            jsonObject.put("deviceType", "android");
            // The push token may be an empty string if none was available when sign-up was tapped.
            jsonObject.put("token", registrationId);
            jsonObject.put("ip", IPaddress);
            jsonObject.put("mac", macAdd);
            jsonObject.put("modal", model);
            jsonObject.put("manufacturer", manufacturer);
            jsonObject.put("dateTime", formattedDate);

            // The language and country query parameters come from preferences (languageFlag and
            // countryFlag), not from the country chosen on the form.
            url = "https://registration-api.example/appservice4.8.0/registration?servicename=registration&lang="
                    + languageFlag + "&country=" + countryFlag;

            Log.e("Register Url", " " + url);
            RequestGenerator.makePostRequest(SignUpActivity.this, url, jsonObject, true,
                    new ResponseListener() {
                        @Override
                        public void onError(VolleyError error) {
                            Toast.makeText(SignUpActivity.this, "Some Problem Occured", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(String response) throws JSONException {
                            // The reply must carry "status" and "msg". A missing key throws
                            // JSONException out of onSuccess before any preference is written.
                            if (!response.equals("")) {
                                Log.e("Register Response", response);
                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("status");
                                String msg = jsonObject.getString("msg");
                                if (status.equals("regiSuccess")) {
                                    // The prefilled path saves the profile fields returned by the
                                    // server, plus userId and imageurl from the intent, marks the
                                    // user as logged in, and opens HomeActivity on a cleared task
                                    // so back cannot return here.
                                    if (loginType.equalsIgnoreCase("facebook")) {
                                        appPreferance.setPreferences(SignUpActivity.this, "login", "Login");
                                        appPreferance.setPreferences(SignUpActivity.this, "fname", jsonObject.getString("firstName"));
                                        appPreferance.setPreferences(SignUpActivity.this, "lname", jsonObject.getString("lastName"));
                                        appPreferance.setPreferences(SignUpActivity.this, "email", jsonObject.getString("email"));
                                        appPreferance.setPreferences(SignUpActivity.this, "gender", jsonObject.getString("gender"));
                                        appPreferance.setPreferences(SignUpActivity.this, "mobNo", jsonObject.getString("mobileNo"));
                                        appPreferance.setPreferences(SignUpActivity.this, "userId", userId);
                                        appPreferance.setPreferences(SignUpActivity.this, "imageurl", imageurl);

                                        Intent intent = new Intent(SignUpActivity.this, HomeActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        // An email sign-up is not logged in. Only the login type
                                        // is saved, and the dialog tells the user a confirmation
                                        // request was mailed.
                                        appPreferance.setPreferences(SignUpActivity.this, "logintype", "email");
                                        openDialog();
                                    }
                                } else {
                                    // Any other status shows the server's msg text and leaves the
                                    // form as it is, so the user can correct it and resubmit.
                                    Toast.makeText(SignUpActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable confirmation built from the item_logout layout with its cancel button
     * hidden. The only way out is OK, which dismisses the dialog, opens SignInActivity and
     * finishes this activity.
     */
    private void openDialog() {
        final Dialog dialog = new Dialog(SignUpActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.item_logout);
        // With cancelable off, back and outside taps do nothing, so the user cannot return to the
        // already-submitted form from the dialog.
        dialog.setCancelable(false);
        TextView mTltle = dialog.findViewById(R.id.tv_SuccessTitle);
        TextView mMessage = dialog.findViewById(R.id.tv_SuccessMessage);
        TextView mOk = dialog.findViewById(R.id.tv_Ok);
        TextView mCancel = dialog.findViewById(R.id.tv_Cancel);
        mCancel.setVisibility(View.GONE);

        mTltle.setText(getResources().getString(R.string.app_name));
        mMessage.setText(getResources().getString(R.string.request_for_account_creation_sent_to_mail));

        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(SignUpActivity.this, SignInActivity.class);
                startActivity(intent);
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Downloads the image at fileurl on a background thread, decodes it, and in onPostExecute,
     * which runs on the main thread, stores the Base64 JPEG text in the outer strbase.
     */
    public class getBitmap extends AsyncTask<Void, Void, Void> {
        String fileurl;
        Bitmap bitmap1;

        public getBitmap(String fileurl) {
            this.fileurl = fileurl;
        }

        @Override
        protected Void doInBackground(Void... params) {
            URL url = null;
            try {
                url = new URL(fileurl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            Log.e("Url", url.toString());
            try {
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setRequestMethod("GET");
                connection.connect();
                // getContentLength returns -1 when the server sends no length. Math.max clamps
                // that to 0, so the array sizes below never go negative.
                int size = connection.getContentLength();

                int[] temp = new int[Math.max(size, 0)];
                byte[] pixels = new byte[Math.max(size, 0)];
                BitmapFactory.Options options = new BitmapFactory.Options();
                // decodeStream returns null when the bytes are not a decodable image. bitmap1 then
                // stays null and strbase is left as it was.
                bitmap1 = BitmapFactory.decodeStream(connection.getInputStream(), null, options);

            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Writes strbase only for a decoded image, so a failed download leaves the empty
            // string set in the field declaration.
            if (bitmap1 != null) {
                strbase = getBase64String(bitmap1);
            }
        }
    }
}
