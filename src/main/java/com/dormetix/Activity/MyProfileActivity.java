/*
 * Loads a user's profile from a web service, fills an edit form with it, checks the user's changes
 * and posts them back. It also lets the user switch the app's country and choose a new profile
 * photo. init reads the user id, country and language from preferences, wires the views and
 * spinners, and then calls getProfileDetails, whose response feeds setUI. The update button runs
 * updateProfile, which checks the fields in a fixed order and passes either a new base64 JPEG from
 * strbase or the server's image URL from image to serviceCall. A country picked in the dialog is
 * saved to preferences at once, and onBackPressed compares it with the country read at start.
 */
package com.dormetix.Activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.dormetix.R;
import com.dormetix.Services.RequestGenerator;
import com.dormetix.Services.ResponseListener;
import com.dormetix.UtilsClass.AppConstants;
import com.dormetix.UtilsClass.AppPreferences;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so every clickable view registered in init goes to the
 * single onClick, which tells the views apart by reference.
 */
public class MyProfileActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created in init. Every preference read and write below goes through it, so nothing may use
     * it before init runs.
     */
    private AppPreferences preferences;

    private Locale myLocale;
    private ImageView img_Back;
    private CircleImageView img_ProfilePic;
    private EditText et_FName, et_LName, et_Email, et_MobileNo, tv_CountryMobileCode,et_Title,et_Gender,et_Nationality;
    private TextView tv_ChangeCountry,btn_UpdateProfile,tv_DOB;
    private RelativeLayout rL_ChangePassword, rL_ChangeCountry;
    /**
     * Rebuilt each time the country row is tapped. The item click listener closes the current
     * instance through this field.
     */
    Dialog countryDialog;
    private String[] countryList;
    /**
     * These values are read once in init and not refreshed afterwards. countryFlag keeps its
     * starting value for the whole visit, and onBackPressed compares it with the stored value to
     * detect a country change.
     */
    private String userId,page,registrationId,languageFlag,countryFlag;
    private String fName,lName,gender,phone,email,language,sGender,sProfileImage,sNationality, sCountry;
    /**
     * Matched in onActivityResult to recognise the image selector's result.
     * REQUEST_GALLERY_PERMISSION is matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_GALLERY = 0;
    private static final int REQUEST_GALLERY_PERMISSION = 1;
    /**
     * Base64 JPEG of a photo picked during this visit. It stays empty until onActivityResult
     * decodes one, and updateProfile treats empty as no new photo and falls back to image.
     */
    private String strbase = "";
    /**
     * The first entry of each spinner array is a placeholder. updateProfile rejects it, and the
     * selection listeners colour it with the accent colour.
     */
    private String[] titleArray,genderArray,nationalityArray,monthsArray;
    private Spinner sp_Title,sp_Gender,sp_Nationality,sp_Day,sp_Month,sp_Year;

    int  mYear, mMonth, mDay;
    private DatePickerDialog dateOFBirth;
    private EditText etDob;
    private SimpleDateFormat dateFormatter;
    /**
     * Filled from the last profile response. Only image starts as an empty string, so
     * updateProfile can test it before any response arrives; the other three stay null until setUI
     * has data.
     */
    private String dob,title,nationality,image = "";

    /**
     * Both lists keep a placeholder at index 0, so real days and years start at index 1.
     */
    private ArrayList<String> daysArray = new ArrayList<>();
    private ArrayList<String> yearsArray = new ArrayList<>();

    /**
     * Both are requested together before the image picker opens, since the picker can also take
     * photos. From Android 13 storage is never granted, so only the camera is asked for there.
     */
    String[] permissions = Build.VERSION.SDK_INT < 33 ? new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA} : new String[]{Manifest.permission.CAMERA};
    private String countryUrlFlag = "";
    private String sTitle;

    /**
     * sYear starts as the placeholder, so setDays treats the year as unknown. sMonth starts empty,
     * not as the Month placeholder, so a year change before any month pick still calls setDays,
     * which then lists only the Day entry.
     */
    private String sYear="Year",sMonth="",sDay="";
    /**
     * The day list is rebuilt only while this is false. The day listener sets it back to false
     * after each day selection.
     */
    private boolean dayFlag = false;

    /**
     * Builds the localized option arrays before init, because init hands them straight to the
     * spinner adapters and the country labels.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);

        titleArray = new String[]{getResources().getString(R.string.title), getResources().getString(R.string.mr), getResources().getString(R.string.mrs), getResources().getString(R.string.miss)};
        genderArray = new String[]{getResources().getString(R.string.gender), getResources().getString(R.string.male), getResources().getString(R.string.female)};
        // nationalityArray is countryList with a placeholder in front, so nationality index i+1
        // and country index i name the same country; setUI's numeric selections rely on that
        // order.
        nationalityArray = new String[]{getResources().getString(R.string.nationality), getResources().getString(R.string.india), getResources().getString(R.string.uae), getResources().getString(R.string.saudi_arabia), getResources().getString(R.string.qatar), getResources().getString(R.string.oman), getResources().getString(R.string.kuwait), getResources().getString(R.string.bahrain), getResources().getString(R.string.usa), getResources().getString(R.string.canada), getResources().getString(R.string.australia), getResources().getString(R.string.new_zealand), getResources().getString(R.string.seychelles)};
        countryList = new String[]{getResources().getString(R.string.india), getResources().getString(R.string.uae), getResources().getString(R.string.saudi_arabia), getResources().getString(R.string.qatar), getResources().getString(R.string.oman), getResources().getString(R.string.kuwait), getResources().getString(R.string.bahrain), getResources().getString(R.string.usa), getResources().getString(R.string.canada), getResources().getString(R.string.australia), getResources().getString(R.string.new_zealand), getResources().getString(R.string.seychelles)};

        // Month names are fixed English abbreviations rather than resources, because setDays
        // matches them by these exact strings.
        monthsArray = new String[]{"Month", "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

        // Installs a VM policy built with no detections enabled, replacing any policy set earlier,
        // so no VM-level violations are reported while the app runs.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        init();
    }

    /**
     * Order matters here: preferences are read before the country labels are set, adapters are
     * attached before listeners, and getProfileDetails runs last so that setUI can select spinner
     * entries that already exist.
     */
    private void init() {
        TextView tv_title = findViewById(R.id.toolbar_title);
        tv_title.setText("MY PROFILE");
        preferences = new AppPreferences();
        userId = preferences.getPreferences(this, "userId");
        // Country, language and registration id come from getPreferencesCountry, a different
        // getter from the one used for the user id. languageFlag and language hold the same stored
        // value.
        countryFlag = preferences.getPreferencesCountry(this,"country_flag");
        languageFlag = preferences.getPreferencesCountry(this,"language");
        registrationId = preferences.getPreferencesCountry(this,"regId");
        language = preferences.getPreferencesCountry(this,"language");

        img_Back = findViewById(R.id.img_Back);
        img_ProfilePic = findViewById(R.id.img_ProfilePic);
        et_FName = findViewById(R.id.et_FName);
        et_LName = findViewById(R.id.et_LName);
        et_Email = findViewById(R.id.et_Email);
        et_MobileNo = findViewById(R.id.et_MobileNo);
        tv_ChangeCountry = findViewById(R.id.tv_ChangeCountry);
        tv_CountryMobileCode = findViewById(R.id.tv_CountryMobileCode);
        btn_UpdateProfile = findViewById(R.id.btn_UpdateProfile);
        rL_ChangePassword = findViewById(R.id.rL_ChangePassword);
        rL_ChangeCountry = findViewById(R.id.rL_ChangeCountry);

        //Profile details
        sp_Title = findViewById(R.id.sp_Title);
        sp_Gender = findViewById(R.id.sp_Gender);
        sp_Nationality = findViewById(R.id.sp_Nationality);
        sp_Day = findViewById(R.id.sp_Day);
        sp_Month = findViewById(R.id.sp_Month);
        sp_Year = findViewById(R.id.sp_Year);
        etDob = findViewById(R.id.etDob);

        // The birth-date field opens a picker when clicked instead of taking typed input; onClick
        // handles it along with the other views.
        etDob.setOnClickListener(this);


        // An empty stored country shows the change-country prompt instead of a name. A code
        // outside the twelve listed leaves both labels as the layout set them.
        if (!countryFlag.equals("")) {
            /*Set country*/
            if (countryFlag.equalsIgnoreCase("IN")) {
                tv_ChangeCountry.setText(countryList[0]);
                tv_CountryMobileCode.setText("+91");
            } else if (countryFlag.equalsIgnoreCase("AE")) {
                tv_ChangeCountry.setText(countryList[1]);
                tv_CountryMobileCode.setText("+971");
            } else if (countryFlag.equalsIgnoreCase("SA")) {
                tv_ChangeCountry.setText(countryList[2]);
                tv_CountryMobileCode.setText("+966");
            } else if (countryFlag.equalsIgnoreCase("QA")) {
                tv_ChangeCountry.setText(countryList[3]);
                tv_CountryMobileCode.setText("+974");
            } else if (countryFlag.equalsIgnoreCase("OM")) {
                tv_ChangeCountry.setText(countryList[4]);
                tv_CountryMobileCode.setText("+968");
            } else if (countryFlag.equalsIgnoreCase("KW")) {
                tv_ChangeCountry.setText(countryList[5]);
                tv_CountryMobileCode.setText("+965");
            } else if (countryFlag.equalsIgnoreCase("BH")) {
                tv_ChangeCountry.setText(countryList[6]);
                tv_CountryMobileCode.setText("+973");
            } else if (countryFlag.equalsIgnoreCase("US")) {
                tv_ChangeCountry.setText(countryList[7]);
                tv_CountryMobileCode.setText("+1");
            } else if (countryFlag.equalsIgnoreCase("CA")) {
                tv_ChangeCountry.setText(countryList[8]);
                tv_CountryMobileCode.setText("+1");
            } else if (countryFlag.equalsIgnoreCase("AU")) {
                tv_ChangeCountry.setText(countryList[9]);
                tv_CountryMobileCode.setText("+61");
            } else if (countryFlag.equalsIgnoreCase("NZ")) {
                tv_ChangeCountry.setText(countryList[10]);
                tv_CountryMobileCode.setText("+64");
            } else if (countryFlag.equalsIgnoreCase("SC")) {
                tv_ChangeCountry.setText(countryList[11]);
                tv_CountryMobileCode.setText("+248");
            }
       } else {
            /*Set country*/
            tv_ChangeCountry.setText(getResources().getString(R.string.change_country));
        }


        //set Years
        int startYear = Calendar.getInstance().get(Calendar.YEAR) - 15;
        yearsArray.clear();
        yearsArray.add("Year");
        for (int i = 0; i < 100; ++i) {
            yearsArray.add(String.valueOf(startYear));
            --startYear;
        }


        //Set Adapter
        ArrayAdapter titleAdapter = new ArrayAdapter(this, R.layout.item_gender_type, titleArray);
        sp_Title.setAdapter(titleAdapter);
        ArrayAdapter genderAdapter = new ArrayAdapter(this, R.layout.item_gender_type, genderArray);
        sp_Gender.setAdapter(genderAdapter);
        ArrayAdapter nationalityAdapter = new ArrayAdapter(this, R.layout.item_gender_type, nationalityArray);
        sp_Nationality.setAdapter(nationalityAdapter);
        ArrayAdapter monthsAdapter = new ArrayAdapter(this, R.layout.item_gender_type, monthsArray);
        sp_Month.setAdapter(monthsAdapter);
        ArrayAdapter yearsAdapter = new ArrayAdapter(this, R.layout.item_gender_type, yearsArray);
        sp_Year.setAdapter(yearsAdapter);


        //Set Select item click listeners
        sp_Title.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Compares with the literal English placeholder, not the resource string, so the
                // accent colour appears only when the first entry reads exactly Title; the gender
                // and nationality listeners follow the same rule.
                if (sp_Title.getSelectedItem().toString().equals("Title")) {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.colorAccent));
                } else {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.textcolor));
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        sp_Gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (sp_Gender.getSelectedItem().toString().equals("Gender")) {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.colorAccent));
                } else {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.textcolor));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        sp_Nationality.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (sp_Nationality.getSelectedItem().toString().equals("Nationality")) {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.colorAccent));
                } else {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.textcolor));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        sp_Year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                  // Records the year, then rebuilds the day list for the current month, so
                  // February gains or loses its 29th day when the year changes.
                  sYear = sp_Year.getSelectedItem().toString();
                // A month of exactly Month, the placeholder, skips the rebuild. The initial empty
                // sMonth does not match it, so setDays still runs.
                if (!sMonth.equals("Month")){

                    if (!dayFlag){
                        setDays(sMonth,sYear);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        sp_Month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any month change rebuilds the day list. Choosing the Month placeholder leaves
                // only the Day entry, because setDays matches no month for it.
                sMonth = sp_Month.getSelectedItem().toString();
                if (!dayFlag){
                    setDays(sMonth,sYear);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        sp_Day.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only stores the chosen day. The birth date that is sent comes from etDob, not
                // from these three spinners.
                sDay = sp_Day.getSelectedItem().toString();
                dayFlag = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // All of these clicks go to this activity's onClick.
        img_Back.setOnClickListener(this);
        img_ProfilePic.setOnClickListener(this);
        rL_ChangePassword.setOnClickListener(this);
        rL_ChangeCountry.setOnClickListener(this);
        btn_UpdateProfile.setOnClickListener(this);

        // Starts the profile fetch last, once every view and adapter exists for setUI to fill.
        getProfileDetails();
    }

    /**
     * Tests each view in turn without else. Since a click carries one view, only the matching
     * branch runs.
     */
    @Override
    public void onClick(View v) {
        if (v == img_Back) {
            onBackPressed();
        }
        if (v == img_ProfilePic) {
            // When a permission is missing, checkGalleryPermission starts the request and returns
            // false. The gallery then opens from onRequestPermissionsResult instead of here.
            if (checkGalleryPermission()) {
                openGallery();
            }
        }
        if (v == rL_ChangePassword) {
            // Opens the password screen on top of this one; this activity stays on the back stack.
            startActivity(new Intent(this,ChangePasswordActivity.class));
        }
        if (v == rL_ChangeCountry) {
            getCountryList();
        }
        if (v == btn_UpdateProfile) {
            updateProfile();
        }

        if (v == etDob){
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                // These locals hide the fields of the same names. The picker opens on today's
                // date, not on the birth date already shown.
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Picker months are zero-based like Calendar.MONTH, so they are set
                        // directly. For example, picking the fifth of March gives monthOfYear 2
                        // and text starting 05/03/, followed by the four-digit year.
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(Calendar.YEAR, year);
                        newDate.set(Calendar.MONTH, monthOfYear);
                        newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // Locale.US keeps the digits ASCII whatever the device locale, so the
                        // server always receives the dd/MM/yyyy shape.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                        etDob.setText(sdf.format(newDate.getTime()));
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();

        }
    }


    /**
     * Builds a fresh dialog listing countryList each time it is called. A tap saves the country
     * and language to preferences and to AppConstants at once, before any profile update is sent.
     */
    private void getCountryList() {
        countryDialog = new Dialog(MyProfileActivity.this);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View customView = layoutInflater.inflate(R.layout.item_country_list, null, false);
        countryDialog.setContentView(customView);
        countryDialog.setCancelable(true);
        ListView country_view = countryDialog.findViewById(R.id.lv_Country);
        // Overrides getView only to force black text on the system list item, whatever the theme
        // would use.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, countryList){
            @Override
            public View getView (int position, View convertView, ViewGroup parent){
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setTextColor(Color.parseColor("#000000"));
                return textView;
            }
        };
        country_view.setAdapter(adapter);
        country_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stays empty when the tapped name matches none of the tests below, so the prefix
                // label is cleared.
                String countryCode = "";
                String selectedCountryName = countryList[position];
                Log.e("Selected country", selectedCountryName);
                // Compares the tapped name with an English and a second-script spelling, not with
                // the countryList resources. A name equal to neither falls through: no preference
                // changes, and the label shows the name with an empty dialing code.
                if (selectedCountryName.equalsIgnoreCase("India") || selectedCountryName.equalsIgnoreCase("إنديا")) {
                    // The first seven countries keep the current language. From the USA onward the
                    // language is forced to en.
                    preferences.setPreferencesCountry(MyProfileActivity.this, "language", languageFlag);
                    preferences.setPreferencesCountry(MyProfileActivity.this, "country_flag", "IN");
                    // Also updates the shared static flag, so other screens reading AppConstants
                    // see the new country without reading preferences.
                    AppConstants.SELECTED_COUNTRY_FLAG = "IN";
                    countryCode = "+91";
                } else if (selectedCountryName.equalsIgnoreCase("UAE") || selectedCountryName.equalsIgnoreCase("الإمارات العربية المتحدة")) {
                    preferences.setPreferencesCountry(MyProfileActivity.this, "language", languageFlag);
                    preferences.setPreferencesCountry(MyProfileActivity.this, "country_flag", "AE");
                    AppConstants.SELECTED_COUNTRY_FLAG = "AE";
                    countryCode = "+971";
                } else if (selectedCountryName.equalsIgnoreCase("Saudi Arabia") || selectedCountryName.equalsIgnoreCase("المملكة العربية السعودية")) {
                    preferences.setPreferencesCountry(MyProfileActivity.this, "language", languageFlag);
                    preferences.setPreferencesCountry(MyProfileActivity.this, "country_flag", "SA");
                    AppConstants.SELECTED_COUNTRY_FLAG = "SA";
                    countryCode = "+966";
                } else if (selectedCountryName.equalsIgnoreCase("Qatar") || selectedCountryName.equalsIgnoreCase("دولة قطر")) {
                    preferences.setPreferencesCountry(MyProfileActivity.this, "language", languageFlag);
                    preferences.setPreferencesCountry(MyProfileActivity.this, "country_flag", "QA");
                    AppConstants.SELECTED_COUNTRY_FLAG = "QA";
                    countryCode = "+974";
                } else if (selectedCountryName.equalsIgnoreCase("Oman") || selectedCountryName.equalsIgnoreCase("سلطنة عمان")) {
                    preferences.setPreferencesCountry(MyProfileActivity.this, "language", languageFlag);
                    preferences.setPreferencesCountry(MyProfileActivity.this, "country_flag", "OM");
                    AppConstants.SELECTED_COUNTRY_FLAG = "OM";
                    countryCode = "+968";
                } else if (selectedCountryName.equalsIgnoreCase("Kuwait") || selectedCountryName.equalsIgnoreCase("الكويت")) {
                    preferences.setPreferencesCountry(MyProfileActivity.this, "language", languageFlag);
                    preferences.setPreferencesCountry(MyProfileActivity.this, "country_flag", "KW");
                    AppConstants.SELECTED_COUNTRY_FLAG = "KW";
                    countryCode = "+965";
                } else if (selectedCountryName.equalsIgnoreCase("Bahrain") || selectedCountryName.equalsIgnoreCase("البحرين")) {
                    preferences.setPreferencesCountry(MyProfileActivity.this, "language", languageFlag);
                    preferences.setPreferencesCountry(MyProfileActivity.this, "country_flag", "BH");
                    AppConstants.SELECTED_COUNTRY_FLAG = "BH";
                    countryCode = "+973";
                } else if (selectedCountryName.equalsIgnoreCase("USA") || selectedCountryName.equalsIgnoreCase("الولايات المتحدة الأمريكية")) {
                    preferences.setPreferencesCountry(MyProfileActivity.this, "language", "en");
                    preferences.setPreferencesCountry(MyProfileActivity.this, "country_flag", "US");
                    AppConstants.SELECTED_COUNTRY_FLAG = "US";
                    countryCode = "+1";
                } else if (selectedCountryName.equalsIgnoreCase("Canada") || selectedCountryName.equalsIgnoreCase("كندا")) {
                    preferences.setPreferencesCountry(MyProfileActivity.this, "language", "en");
                    preferences.setPreferencesCountry(MyProfileActivity.this, "country_flag", "CA");
                    AppConstants.SELECTED_COUNTRY_FLAG = "CA";
                    countryCode = "+1";
                } else if (selectedCountryName.equalsIgnoreCase("Australia") || selectedCountryName.equalsIgnoreCase("أستراليا")) {
                    preferences.setPreferencesCountry(MyProfileActivity.this, "language", "en");
                    preferences.setPreferencesCountry(MyProfileActivity.this, "country_flag", "AU");
                    AppConstants.SELECTED_COUNTRY_FLAG = "AU";
                    countryCode = "+61";
                } else if (selectedCountryName.equalsIgnoreCase("New Zealand") || selectedCountryName.equalsIgnoreCase("نيوزيلاندا")) {
                    preferences.setPreferencesCountry(MyProfileActivity.this, "language", "en");
                    preferences.setPreferencesCountry(MyProfileActivity.this, "country_flag", "NZ");
                    AppConstants.SELECTED_COUNTRY_FLAG = "NZ";
                    countryCode = "+64";
                } else if (selectedCountryName.equalsIgnoreCase("Seychelles") || selectedCountryName.equalsIgnoreCase("سيشيل")) {
                    preferences.setPreferencesCountry(MyProfileActivity.this, "language", "en");
                    preferences.setPreferencesCountry(MyProfileActivity.this, "country_flag", "SC");
                    AppConstants.SELECTED_COUNTRY_FLAG = "SC";
                    countryCode = "+248";
                }
                // Updates only the labels and storage. The countryFlag field keeps its starting
                // value, which onBackPressed relies on to detect the change.
                tv_ChangeCountry.setText(selectedCountryName);
                tv_CountryMobileCode.setText(countryCode);
                countryDialog.dismiss();
            }
        });
        countryDialog.show();
    }


    /**
     * Posts the user id and passes the first profileData record to setUI. Failures show a toast,
     * and the form stays as the layout left it.
     */
    private void getProfileDetails() {
        try {
            JSONObject paramObj = new JSONObject();
            paramObj.put("id", userId);
            // Language and country travel as query parameters; the JSON body carries only the user
            // id.
            String url = "https://profile-service.example/appservice4.8.0/myProfile?servicename=profile&lang=" + languageFlag + "&country=" + countryFlag;
            Log.e("Profile Req", paramObj.toString());
            // The callbacks run after the request returns, so setUI never runs during init itself.
            RequestGenerator.makePostRequest(this, url, paramObj, true, new ResponseListener() {
                @Override
                public void onError(VolleyError error) {
                    Toast.makeText(MyProfileActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String response) throws JSONException {
                    // An empty body is ignored without a message. A status other than success
                    // shows Not Found.
                    if (!response.equals("")) {
                        Log.e("Profile Res", response);
                        JSONObject profileObj = new JSONObject(response);
                        if (profileObj.getString("status").equals("success")) {
                            // Only the first element of profileData is used. getString throws
                            // JSONException when a key is missing; onSuccess passes it on, and
                            // setUI is then skipped.
                            JSONObject profileData = profileObj.getJSONArray("profileData").getJSONObject(0);

                            title = profileData.getString("title");
                            image = profileData.getString("image");
                            fName = profileData.getString("fName");
                            lName = profileData.getString("lName");
                            dob = profileData.getString("dob");
                            gender = profileData.getString("gender");
                            nationality = profileData.getString("nationality");
                            email = profileData.getString("email");
                            phone = profileData.getString("phone");

                            // Saves the image URL for other screens before the form is filled.
                            preferences.setPreferences(getApplicationContext(),"imageurl",profileData.getString("image"));
                            setUI();

                        }
                        else {
                            Toast.makeText(MyProfileActivity.this, "Not Found", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the fetched values into the form. It must run after the fields are set from a
     * response, since it reads them without null checks.
     */
    private void setUI(){
        // An empty image URL shows a bundled logo. Otherwise Picasso loads the URL and shows the
        // placeholder until the load finishes.
        if (!image.equals("")) {
            Picasso.with(this).load(image).placeholder(R.drawable.ic_profile_placeholder).into(img_ProfilePic);
        } else {
            img_ProfilePic.setImageResource(R.drawable.ic_biggit_logo);
        }
        et_FName.setText(fName);
        et_LName.setText(lName);
        etDob.setText(dob);
        et_Email.setText(email);
        et_MobileNo.setText(phone);

        //Title
        for (int i = 0; i < titleArray.length; i++) {
            if (titleArray[i].equalsIgnoreCase(title)) {
                sp_Title.setSelection(i);
            }
        }

        //Gender
        for (int i = 0; i < genderArray.length; i++) {
            if (genderArray[i].equalsIgnoreCase(gender)) {
                sp_Gender.setSelection(i);
            }
        }

        //Nationality
        if (nationality.equalsIgnoreCase("IN")) {
            sp_Nationality.setSelection(1);
        } else if (nationality.equalsIgnoreCase("AE")) {
            sp_Nationality.setSelection(2);
        } else if (nationality.equalsIgnoreCase("SA")) {
            sp_Nationality.setSelection(3);
        } else if (nationality.equalsIgnoreCase("QA")) {
            sp_Nationality.setSelection(4);
        } else if (nationality.equalsIgnoreCase("OM")) {
            sp_Nationality.setSelection(5);
        } else if (nationality.equalsIgnoreCase("KW")) {
            sp_Nationality.setSelection(6);
        } else if (nationality.equalsIgnoreCase("BH")) {
            sp_Nationality.setSelection(7);
        } else if (nationality.equalsIgnoreCase("US")) {
            sp_Nationality.setSelection(8);
        } else if (nationality.equalsIgnoreCase("CA")) {
            sp_Nationality.setSelection(9);
        } else if (nationality.equalsIgnoreCase("AU")) {
            sp_Nationality.setSelection(10);
        } else if (nationality.equalsIgnoreCase("NZ")) {
            sp_Nationality.setSelection(11);
        } else if (nationality.equalsIgnoreCase("SC")) {
            sp_Nationality.setSelection(12);
        } else {
            sp_Nationality.setSelection(0);
        }
    }


    /*Update Profile Details*/
    private void updateProfile() {
        // Reads the spinners into fields that serviceCall later puts into the request, so
        // serviceCall must only be called after this has run.
        sTitle = sp_Title.getSelectedItem().toString();
        sGender = sp_Gender.getSelectedItem().toString();

        //Country
        sNationality = sp_Nationality.getSelectedItem().toString();
        if (sNationality.equalsIgnoreCase(getResources().getString(R.string.india))) {
            sNationality = "IN";
        } else if (sNationality.equalsIgnoreCase(getResources().getString(R.string.uae))) {
            sNationality = "AE";
        } else if (sNationality.equalsIgnoreCase(getResources().getString(R.string.saudi_arabia))) {
            sNationality = "SA";
        } else if (sNationality.equalsIgnoreCase(getResources().getString(R.string.qatar))) {
            sNationality = "QA";
        } else if (sNationality.equalsIgnoreCase(getResources().getString(R.string.oman))) {
            sNationality = "OM";
        } else if (sNationality.equalsIgnoreCase(getResources().getString(R.string.kuwait))) {
            sNationality = "KW";
        } else if (sNationality.equalsIgnoreCase(getResources().getString(R.string.bahrain))) {
            sNationality = "BH";
        } else if (sNationality.equalsIgnoreCase(getResources().getString(R.string.usa))) {
            sNationality = "US";
        } else if (sNationality.equalsIgnoreCase(getResources().getString(R.string.canada))) {
            sNationality = "CA";
        } else if (sNationality.equalsIgnoreCase(getResources().getString(R.string.australia))) {
            sNationality = "AU";
        } else if (sNationality.equalsIgnoreCase(getResources().getString(R.string.new_zealand))) {
            sNationality = "NZ";
        } else if (sNationality.equalsIgnoreCase(getResources().getString(R.string.seychelles))) {
            sNationality = "SC";
        } else if (sNationality.equalsIgnoreCase("India")) {
            sNationality = "IN";

        }else {
            sNationality = "";
        }

        // Checks run in this order, and only the first failure is reported: image, title, names,
        // birth date, gender, nationality, email and then mobile. A profile needs either a photo
        // picked now or an existing server image.
        if (strbase.equals("") && image.equals("")) {
            Toast.makeText(MyProfileActivity.this,"Please select profile image!",Toast.LENGTH_SHORT).show();
        }else if (sTitle.equalsIgnoreCase("Title") || sTitle.equals("")) {
            Toast.makeText(MyProfileActivity.this,"Title Required!",Toast.LENGTH_SHORT).show();
            sp_Title.requestFocus();
        } else if (et_FName.getText().toString().equals("")) {
            et_FName.requestFocus();
            et_FName.setError("Please enter First Name!");
        } else if (et_LName.getText().toString().equals("")) {
            et_LName.requestFocus();
            et_LName.setError("Please enter Last Name!");
        } else if (etDob.getText().toString().equals("")) {
            etDob.requestFocus();
            etDob.setError("Please enter Date of Birth!");
        } else if (sGender.equals("Gender") || sGender.equals("")) {
            Toast.makeText(MyProfileActivity.this,"Select Gender",Toast.LENGTH_SHORT).show();
            sp_Gender.requestFocus();
        } else if (sNationality.equals("Nationality") || sNationality.equals("")) {
            Toast.makeText(MyProfileActivity.this,"select Nationality",Toast.LENGTH_SHORT).show();
            sp_Nationality.requestFocus();
        }  else if (et_Email.getText().toString().equals("")) {
            et_Email.requestFocus();
            et_Email.setError("Please enter Email Address!");
        } else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(et_Email.getText().toString()).matches()) {
            et_Email.requestFocus();
            et_Email.setError("Enter valid Email Address!");
        } else if (et_MobileNo.getText().toString().equals("")) {
            if (!strbase.equals("")) {
                serviceCall("data:image/jpeg;base64,"+strbase);
            }else if (!image.equals("")){
               serviceCall(image);
            }else {
                Toast.makeText(this,"Please select profile image!",Toast.LENGTH_SHORT).show();
            }
        } else if (!et_MobileNo.getText().toString().matches(countryFlag.matches("(?i)IN|US|CA|AU|NZ") ? "\\d{10}" : "^[+]?[0-9]{8,9}$")){
            et_MobileNo.requestFocus();
            et_MobileNo.setError(countryFlag.matches("(?i)IN|US|CA|AU|NZ") ? "Enter valid 10 digit Number!" : "Enter valid 8 - 9 digit Number!");
        } else {
            // A photo picked now wins over the server URL. It is sent as a JPEG data URI, while an
            // existing URL is sent unchanged.
            if (!strbase.equals("")) {
                serviceCall("data:image/jpeg;base64,"+strbase);
            }else if (!image.equals("")){
                serviceCall(image);
            }else {
                Toast.makeText(this,"Please select profile image!",Toast.LENGTH_SHORT).show();
            }

        }

    }

    /*Update profile*/
    public void serviceCall(String profile){
           // Sends the checked form together with the chosen image. The mobile text is read once,
           // so the value sent and the value saved after success are the same.
           String finalMobNo = et_MobileNo.getText().toString();
           try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", userId);
            jsonObject.put("title",sTitle);
            jsonObject.put("fName", et_FName.getText().toString());
               jsonObject.put("lName", et_LName.getText().toString());
               jsonObject.put("dob", etDob.getText().toString());
               jsonObject.put("gender", sGender);
               jsonObject.put("nationality", sNationality);
            jsonObject.put("email", et_Email.getText().toString());
            jsonObject.put("mobile", finalMobNo);
            jsonObject.put("image", profile);
            // Uses the same language and country query parameters as the profile fetch.
            String url = "https://profile-service.example/appservice4.8.0/editProfile?servicename=editprofile&lang=" + languageFlag + "&country=" + countryFlag;
            Log.e("UpdateProfile Req1", jsonObject.toString() + " " + url);
            RequestGenerator.makePostRequest(this, url, jsonObject, true, new ResponseListener() {
                @Override
                public void onError(VolleyError error) {
                    Toast.makeText(MyProfileActivity.this, getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String response) throws JSONException {

                    if (!response.equals("")) {
                        Log.e("UpdateProfile Res", response);
                        JSONObject responseObj = new JSONObject(response);
                        // On success the form values are cached in preferences. imageurl takes the
                        // response's profilePic, so a data URI that was sent is replaced by the
                        // address the server returns.
                        if (responseObj.getString("status").equals("success")) {
                            Toast.makeText(MyProfileActivity.this, "Successful!", Toast.LENGTH_SHORT).show();
                            preferences.setPreferences(MyProfileActivity.this, "fname", et_FName.getText().toString());
                            preferences.setPreferences(MyProfileActivity.this, "lname", et_LName.getText().toString());
                            preferences.setPreferences(MyProfileActivity.this, "email", et_Email.getText().toString());
                            preferences.setPreferences(MyProfileActivity.this, "gender", sGender);
                            preferences.setPreferences(MyProfileActivity.this, "mobNo", finalMobNo);
                            preferences.setPreferences(MyProfileActivity.this, "imageurl", responseObj.getString("profilePic"));
                        } else {
                            Toast.makeText(MyProfileActivity.this, "Failed!", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*Check gallery Permission*/
    private boolean checkGalleryPermission() {
        // Collects only the permissions not yet granted. If any are missing, it requests just
        // those and returns false so the caller waits for onRequestPermissionsResult; if none are
        // missing, it returns true and the caller opens the gallery at once.
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            int result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_GALLERY_PERMISSION);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked. Below Android 13 with both permissions missing, that
        // is storage, so the gallery opens even if the camera is denied. An empty result array, as
        // when the request is interrupted, does nothing.
        if (requestCode == REQUEST_GALLERY_PERMISSION && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            }
        }
    }

    /*Upload Profile Image*/
    void openGallery() {
        // Asks the image selector for one image in single mode with a camera option. The chosen
        // path comes back in onActivityResult under REQUEST_GALLERY.
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // whether show camera
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        // max select image amount
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);
        // select mode
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a different result code and leaves strbase and the preview
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_GALLERY) {
                // Only the first path is used, which matches the single-image request.
                ArrayList<String> mSelectPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                Log.d("Img AB", mSelectPath.get(0));
                File file = new File(mSelectPath.get(0));
                // Picasso shows the original file as a preview, while the bitmap below is decoded
                // separately for the upload.
                Picasso.with(getApplicationContext()).load(file).into(img_ProfilePic);
                sProfileImage = file.getPath();
                // Reads the size first, so that a large photo is decoded sampled down, not at full resolution.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(sProfileImage, options);
                // Divides the longer side by 1024. For example, 4000 by 3000 gives 3, which the
                // decoder may round down to a power of two; 800 by 600 gives 0, which is raised to
                // 1 so the image is decoded at full size.
                options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1024);
                options.inJustDecodeBounds = false;
                Bitmap bm = BitmapFactory.decodeFile(sProfileImage, options);
                // If decoding fails, the bitmap is null and strbase becomes empty, so
                // updateProfile falls back to the server image.
                strbase = getBase64String(bm);
            }
        }
    }

    /*Convert image to base64 to send as a param*/
    public static String getBase64String(Bitmap bitmap) {
        // Compresses to JPEG at quality 75. Base64.DEFAULT wraps the output with line breaks, and
        // that text is placed in the data URI unchanged. A null bitmap yields an empty string,
        // which callers treat as no image.
        String base64 = "";
        if (bitmap != null) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, outputStream);
            byte[] byteArray = outputStream.toByteArray();
            base64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
        }
        return base64;
    }


    /**
     * The parent call finishes this screen first. If the stored country now differs from the
     * countryFlag read in init, because the country dialog changed it, HomeActivity is started
     * with clear-task and clear-top flags.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!preferences.getPreferencesCountry(this, "country_flag").equals(countryFlag)) {
            Intent intent = new Intent(MyProfileActivity.this,HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Replaces the locale in the shared resource configuration. Strings fetched afterwards follow
     * the new language, while views that already show text keep it until they are reloaded.
     */
    private void setLocale(String lang) {
        myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    /**
     * Shows a fixed message that the email address cannot be changed. Only the OK button closes
     * the dialog, since it is not cancelable and Cancel is hidden.
     */
    private void openDialog() {

        final Dialog dialog = new Dialog(MyProfileActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.item_logout);
        dialog.setCancelable(false);

        TextView tv_Title = dialog.findViewById(R.id.tv_SuccessTitle);
        TextView tv_SuccessMessage = dialog.findViewById(R.id.tv_SuccessMessage);
        TextView tv_Ok = dialog.findViewById(R.id.tv_Ok);
        TextView tv_Cancel = dialog.findViewById(R.id.tv_Cancel);


        tv_Cancel.setVisibility(View.GONE);
        tv_Title.setText("Biggit");
        tv_SuccessMessage.setText("You can not change your Email Address!");

        tv_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Rebuilds the day spinner with a new adapter each time, which resets its selection to the Day
     * placeholder; the day picked earlier must be chosen again.
     */
    private void setDays(String setMonth, String sYear){
        int YEAR = 0;
        // The placeholder year leaves YEAR at 0, and 0 passes the leap-year test below, so
        // February shows 29 days until a year is picked.
        if (!sYear.equalsIgnoreCase("Year")){
            YEAR = Integer.parseInt(sYear);
        }

        daysArray.clear();
        daysArray.add("Day");
        // Months are matched by the English abbreviations in monthsArray. An unmatched value, such
        // as the placeholder or an empty string, leaves only the Day entry.
        if (setMonth.equalsIgnoreCase("Jan") || setMonth.equalsIgnoreCase("Mar") || setMonth.equalsIgnoreCase("May") ||setMonth.equalsIgnoreCase("Jul") ||setMonth.equalsIgnoreCase("Aug") ||setMonth.equalsIgnoreCase("Oct") ||setMonth.equalsIgnoreCase("Dec")) {
            for (int i = 1; i <= 31; ++i) {
                daysArray.add(String.valueOf(i));
            }
        } else if (setMonth.equalsIgnoreCase("Apr") || setMonth.equalsIgnoreCase("Jun") || setMonth.equalsIgnoreCase("Sep") ||setMonth.equalsIgnoreCase("Nov")) {
            for (int i = 1; i <= 30; ++i) {
                daysArray.add(String.valueOf(i));
            }
        } else if (setMonth.equalsIgnoreCase("Feb")) {
            // Gregorian rule: divisible by 4 but not by 100, or divisible by 400. A year divisible
            // by 100 but not by 400 therefore gets 28 days.
            if ((YEAR % 4 == 0 && YEAR % 100 != 0) || (YEAR % 400 == 0)) {
                for (int i = 1; i <= 29; ++i) {
                    daysArray.add(String.valueOf(i));
                }
            } else {
                for (int i = 1; i <= 28; ++i) {
                    daysArray.add(String.valueOf(i));
                }
            }
        }
        ArrayAdapter daysAdapter = new ArrayAdapter(this, R.layout.item_gender_type, daysArray);
        sp_Day.setAdapter(daysAdapter);

    }
}
