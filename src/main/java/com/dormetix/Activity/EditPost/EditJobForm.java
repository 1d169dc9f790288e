/*
 * Loads one existing job post by the id from the launching intent, fills an edit form with it, and
 * posts the edited version back to the backend. Control runs from onCreate to getExistDataOfForm
 * and then init, which starts the category, country, form-data and tag requests; getDataOfForm
 * ends in setUI, which restores the saved values into the spinners and fields. Submitting chains
 * validateFormData, validateForContent, validateFormContent, createJsonObjectForAdJobs and
 * availablePosts, and ends in submitJobAdd or a subscription prompt. jsonObjectEditJob1 holds the
 * loaded post and jsonObjectEditJob the outgoing payload, while extension and cv_Path are shared
 * by the resume picker, the download task and showPdf.
 */
package com.dormetix.Activity.EditPost;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.android.volley.VolleyError;
import com.dormetix.Activity.PackageActivity;
import com.dormetix.Activity.SignInActivity;
import com.dormetix.Adapter.AdapterSubCategory;
import com.dormetix.Adapter.CustomAdapterSpinner;
import com.dormetix.Adapter.CustomAdpterForCategory;
import com.dormetix.CallBacks.AvailablePostsCallBack;
import com.dormetix.CallBacks.ValidateFormContentCallBack;
import com.dormetix.Interface.AvailablePostsInterface;
import com.dormetix.Interface.ValidateFormContentInterface;
import com.dormetix.Interface.ValidateFormImagesInterface;
import com.dormetix.Models.CategoryModel;
import com.dormetix.Models.CityModel;
import com.dormetix.Models.ImageDataResponse;
import com.dormetix.Models.StateModel;
import com.dormetix.Models.SubCategoryModel;
import com.dormetix.R;
import com.dormetix.Services.AvailablePostAndVideos;
import com.dormetix.Services.RequestGenerator;
import com.dormetix.Services.ResponseListener;
import com.dormetix.Services.ValidateFormContentWebservice;
import com.dormetix.UtilsClass.AppPreferences;
import com.dormetix.UtilsClass.InternetChecking;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Activity that is also the callback target for the content check, the image check and the
 * post-count lookup. The helper callbacks are built on EditJobForm.this, so their results come
 * back into validateFormContent, validateFormImages and availablePosts on this same instance,
 * sharing the form state held in the fields below.
 */
public class EditJobForm extends AppCompatActivity implements View.OnClickListener, ValidateFormContentInterface, ValidateFormImagesInterface,
        AvailablePostsInterface {

    private static final String TAG = "TAG";
    /**
     * Prefix for every backend endpoint used here. Each request appends a script name and a
     * servicename, and most also append lang and country taken from the stored preferences.
     */
    private static final String BASE_URL = "http://backend.example/appservice4.8.0/";
    /**
     * Categories in spinner order. A position reported by catSpinner indexes straight into this
     * list, so the list must stay in step with the adapter built from it in getCategoryy.
     */
    ArrayList<CategoryModel> listCategory = new ArrayList<>();
    ArrayList<SubCategoryModel> listSubCategory = new ArrayList<>();
    ArrayList<CityModel> listCity = new ArrayList<>();
    /**
     * listState and arrayState are filled in lockstep with the placeholder at index 0. The state
     * spinner shows arrayState names, so position i maps to listState.get(i) for the state id.
     */
    ArrayList<StateModel> listState = new ArrayList<>();
    ArrayList<String> arrayState = new ArrayList<>();
    /**
     * Option texts for the five job-detail spinners, filled from the form-data response. setUI
     * searches these lists to restore the saved choices, which is why it runs only after they are
     * filled.
     */
    ArrayList<String> listSal = new ArrayList<>();
    ArrayList<String> listExp = new ArrayList<>();
    ArrayList<String> listEdu = new ArrayList<>();
    ArrayList<String> listEmpTy = new ArrayList<>();
    ArrayList<String> listSalPe = new ArrayList<>();
    ArrayAdapter<String> adapterSal;
    ArrayAdapter<String> adapterExp;
    ArrayAdapter<String> adapterEdu;
    ArrayAdapter<String> adapterEmpTy;
    ArrayAdapter<String> adapterSalPe;
    Context context;
    /**
     * Values shared across the callbacks. whois comes from the loaded post's jobType and decides
     * whether the resume controls and resume checks apply. catIDD, subCatId and cityId start out
     * null and are set to empty strings in init, so the later equals checks and the payload puts
     * do not meet null.
     */
    String isWhats, whois, emailId, userId, countryFlag, languageFlag, catIDD, subCat, cityId, stateId, baseImage,
            subCatId, resume, page, comingFrom, isLogin;
    /**
     * Content URI of the last resume the user picked. openNotifyDialog forwards this string in
     * place of the base64 data when it hands the payload to PackageActivity.
     */
    Uri selectedFileURI;
    /**
     * strResumeBase64 holds the picked resume as a data URI, a MIME prefix followed by base64
     * content. extension is written by the picker without a leading dot and by the download task
     * with one, and showPdf compares against the dotted form.
     */
    String strResumeBase64 = "", extension = "";
    View viewSubCat;
    boolean isSubCat = false;
    private TextView submitAdd, btn_Translate;
    private EditText title, longDesc, mobileNo, title1, longDiscription1, shortDesc, shortDescription1;
    /**
     * jsonObjectEditJob1 is the post as loaded from the backend and is read by many callbacks.
     * jsonObjectEditJob is rebuilt on each submission and is the payload sent to the update
     * endpoint and forwarded to PackageActivity.
     */
    private JSONObject jsonObjectEditJob, jsonObjectEditJob1;
    private Spinner catSpinner, subCatSpinner, citySpinner, stateSpinner, salSpinner, expSpinner, eduSpinner,
            empTypeSpinner, salPerSpinner, addSpinner;
    private RadioButton yesWhatsA, noWhatsA;
    private RadioGroup whatsConfRadioGrp;
    private InternetChecking internetChecking;
    private ImageView cancel;
    private LinearLayout subCatLL, lL_UAE, lL_USA, lL_CN, lL_AUS, lL_NZ, lL_SC, lL_ArabicDetails, lL_UploadResume;
    private EditText et_ZipCode;
    private RelativeLayout resumeRl;
    private AppPreferences preferences;
    private String jobId;
    private ArrayList<ImageDataResponse> mImageDatas = new ArrayList<>();
    private boolean flag = false;
    private boolean flag1 = false;
    private CardView cv_UploadCV, cv_DownloadCV;
    private TextView tv_BrowseFile, tv_Document;
    private ProgressDialog pDialog;

    // Progress Dialog type (0 - for Horizontal progress bar)
    public static final int progress_bar_type = 0;
    /**
     * Static, so one progress dialog and its counter are shared by every instance of this
     * activity. showProgressDialog and cancelProgressDialog keep the two in step.
     */
    private static int COUNT;
    private static ProgressDialog progressDialog1;
    /**
     * Local path written by the download task and read by showPdf to build the file-provider URI.
     */
    private String cv_Path = "";
    /**
     * Request code that ties the document-picker result in onActivityResult back to
     * browseDocuments.
     */
    private static final int REQUEST_CODE_DOC = 83;

    //Tag functionality
    List<String> tagsList, selectedTags, translatedTags;
    /**
     * etTags filters the suggestions. tagsList holds every suggested tag from the server,
     * selectedTags the tags chosen for this post, and translatedTags their Arabic translations in
     * the order the responses come back.
     */
    EditText etTags;
    /**
     * The three chip groups show suggestions, translations and selected tags. Their adapters wrap
     * the list objects above directly, so changing a list and notifying its adapter is how the
     * chips update.
     */
    TagFlowLayout addHashtagLayout, transHashtags, selectedHashtagLayout;


    /**
     * Reads the stored login, email, user id, country and language, then takes the post id from
     * the intent. View setup is deferred to init, which getExistDataOfForm calls only after the
     * post has loaded, because init needs whois from that response.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_job_form);
        context = this;
        internetChecking = new InternetChecking();
        preferences = new AppPreferences();
        isLogin = preferences.getPreferences(this, "login");
        emailId = preferences.getPreferences(this, "email");
        userId = preferences.getPreferences(this, "userId");
        // country_flag and language come from the country preference store and are built into
        // nearly every request URL in this class.
        countryFlag = preferences.getPreferencesCountry(this, "country_flag");
        languageFlag = preferences.getPreferencesCountry(this, "language");
        // The post id arrives as the "Id" extra. It is sent to load the post and sent again as
        // "id" in the update payload.
        jobId = getIntent().getStringExtra("Id");
        getExistDataOfForm();

    }

    /**
     * Binds the views, shows the block for the stored country, and starts the category, form-data,
     * country and tag requests. It needs whois and jsonObjectEditJob1 to be set, so it is called
     * from getExistDataOfForm's success callback. countryFlag decides which of the duplicated
     * state, city and zip widgets citySpinner, stateSpinner and et_ZipCode refer to.
     */
    public void init() {
        //Tag functionality
        etTags = findViewById(R.id.et_Tags);
        title = findViewById(R.id.addTirle);
        longDesc = findViewById(R.id.addLongDesc);
        lL_ArabicDetails = findViewById(R.id.lL_ArabicDetails);
        title1 = findViewById(R.id.addTirle1);
        longDiscription1 = findViewById(R.id.addLongDesc1);
        btn_Translate = findViewById(R.id.btn_Translate);
        catSpinner = findViewById(R.id.spinner_Category);
        subCatSpinner = findViewById(R.id.spinner_SubCategory);
        salSpinner = findViewById(R.id.spinner_Salary);
        expSpinner = findViewById(R.id.spinner_Experience);
        eduSpinner = findViewById(R.id.spinner_Education);
        empTypeSpinner = findViewById(R.id.spinner_EmpType);
        salPerSpinner = findViewById(R.id.spinner_SalPer);
        subCatLL = findViewById(R.id.subCategoLL);
        viewSubCat = findViewById(R.id.viewSubCat);
        cancel = findViewById(R.id.cancelAdd);
        submitAdd = findViewById(R.id.submitAd);
        resumeRl = findViewById(R.id.resumeRl);
        lL_UploadResume = findViewById(R.id.lL_UploadResume);
        tv_Document = findViewById(R.id.tv_Document);
        cv_DownloadCV = findViewById(R.id.cv_DownloadCV);
        cv_UploadCV = findViewById(R.id.cv_UploadCV);
        lL_UAE = findViewById(R.id.lL_UAE);
        lL_USA = findViewById(R.id.lL_USA);
        lL_CN = findViewById(R.id.lL_CN);
        lL_AUS = findViewById(R.id.lL_AUS);
        lL_NZ = findViewById(R.id.lL_NZ);
        lL_SC = findViewById(R.id.lL_SC);

        //Tag functionality
        addHashtagLayout = findViewById(R.id.id_addHashtags);
        transHashtags = findViewById(R.id.id_transHashtags);
        selectedHashtagLayout = findViewById(R.id.id_selectedHashtags);
        // Only job-seeker posts get the resume upload and download controls.
        if (whois.equals("Job Seeker")) {
            lL_UploadResume.setVisibility(View.VISIBLE);
        } else {
            lL_UploadResume.setVisibility(View.GONE);
        }

        // The Arabic-form countries (AE, SA, QA, OM, KW, BH) show the Arabic title and description
        // fields and a city-only spinner, so the request asks for cities directly instead of
        // states.
        if (countryFlag.equals("AE") || countryFlag.equals("SA") || countryFlag.equals("QA") || countryFlag.equals("OM") ||
                countryFlag.equals("KW") || countryFlag.equals("BH")) {
            lL_ArabicDetails.setVisibility(View.VISIBLE);
            lL_UAE.setVisibility(View.VISIBLE);
            lL_USA.setVisibility(View.GONE);
            lL_CN.setVisibility(View.GONE);
            lL_AUS.setVisibility(View.GONE);
            lL_NZ.setVisibility(View.GONE);
            lL_SC.setVisibility(View.GONE);
            citySpinner = findViewById(R.id.spinner_CityUAE);
            getCountryDetails(BASE_URL + "countryWiseContent.php?servicename=city");
        } else if (countryFlag.equals("IN") || countryFlag.equals("US")) {
            lL_ArabicDetails.setVisibility(View.GONE);
            lL_UAE.setVisibility(View.GONE);
            lL_USA.setVisibility(View.VISIBLE);
            lL_CN.setVisibility(View.GONE);
            lL_AUS.setVisibility(View.GONE);
            lL_NZ.setVisibility(View.GONE);
            lL_SC.setVisibility(View.GONE);
            stateSpinner = findViewById(R.id.spinner_StateUSA);
            citySpinner = findViewById(R.id.spinner_CityUSA);
            et_ZipCode = findViewById(R.id.et_ZipCodeUSA);
            // The zip length is capped per country: 6 characters for IN and 5 for US. The other
            // state-based blocks set no length filter.
            if (countryFlag.equalsIgnoreCase("IN")) {
                et_ZipCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            } else {
                et_ZipCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            }
            // State-based countries load their states first. Cities are fetched for one state at a
            // time once a state is picked.
            getCountryDetails(BASE_URL + "countryWiseContent.php?servicename=state");
        } else if (countryFlag.equals("CN") || countryFlag.equals("CA")) {
            lL_ArabicDetails.setVisibility(View.GONE);
            lL_UAE.setVisibility(View.GONE);
            lL_USA.setVisibility(View.GONE);
            lL_CN.setVisibility(View.VISIBLE);
            lL_AUS.setVisibility(View.GONE);
            lL_NZ.setVisibility(View.GONE);
            lL_SC.setVisibility(View.GONE);
            stateSpinner = findViewById(R.id.spinner_StateCN);
            citySpinner = findViewById(R.id.spinner_CityCN);
            et_ZipCode = findViewById(R.id.et_ZipCodeCN);
            getCountryDetails(BASE_URL + "countryWiseContent.php?servicename=state");
        } else if (countryFlag.equals("AU")) {
            lL_ArabicDetails.setVisibility(View.GONE);
            lL_UAE.setVisibility(View.GONE);
            lL_USA.setVisibility(View.GONE);
            lL_CN.setVisibility(View.GONE);
            lL_AUS.setVisibility(View.VISIBLE);
            lL_NZ.setVisibility(View.GONE);
            lL_SC.setVisibility(View.GONE);
            stateSpinner = findViewById(R.id.spinner_StateAUS);
            citySpinner = findViewById(R.id.spinner_CityAUS);
            et_ZipCode = findViewById(R.id.et_ZipCodeAUS);
            getCountryDetails(BASE_URL + "countryWiseContent.php?servicename=state");
        } else if (countryFlag.equals("NZ")) {
            lL_ArabicDetails.setVisibility(View.GONE);
            lL_UAE.setVisibility(View.GONE);
            lL_USA.setVisibility(View.GONE);
            lL_CN.setVisibility(View.GONE);
            lL_AUS.setVisibility(View.GONE);
            lL_NZ.setVisibility(View.VISIBLE);
            lL_SC.setVisibility(View.GONE);
            stateSpinner = findViewById(R.id.spinner_StateNZ);
            citySpinner = findViewById(R.id.spinner_CityNZ);
            et_ZipCode = findViewById(R.id.et_ZipCodeNZ);
            getCountryDetails(BASE_URL + "countryWiseContent.php?servicename=state");
        } else if (countryFlag.equals("SC")) {
            lL_SC.setVisibility(View.VISIBLE);
            citySpinner = findViewById(R.id.spinner_CitySC);
            getCountryDetails(BASE_URL + "countryWiseContent.php?servicename=city");
        }
        // Fires on each category pick, and also for the initial selection after setAdapter. It
        // records catIDD and the subcategory flag. A flag of "no" or empty hides the subcategory
        // row; any other value loads that category's subcategories. When getCategoryy selects the
        // saved category, this listener runs as well, and that is how the saved subcategories get
        // loaded.
        catSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                catIDD = listCategory.get(position).getCategoryId();
                subCat = listCategory.get(position).getSubCat();
                if (subCat.equals("no") || subCat.equals("")) {
                    subCatLL.setVisibility(View.GONE);
                    viewSubCat.setVisibility(View.GONE);
                } else {
                    subCatLL.setVisibility(View.VISIBLE);
                    viewSubCat.setVisibility(View.VISIBLE);
                    setSubCat(catIDD);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Nulls from preferences or unset ids become empty strings, because validateFormData and
        // the payload builder use equals and put on these values.
        if (userId == null) {
            userId = "";
        }
        if (emailId == null) {
            emailId = "";
        }
        if (catIDD == null) {
            catIDD = "";
        }
        if (subCatId == null) {
            subCatId = "";
        }
        if (cityId == null) {
            cityId = "";
        }
        // getDataOfForm ends in setUI, which adds to selectedTags. That list is created a few
        // lines below, so the response must be handled after init has returned.
        getCategoryy();
        getDataOfForm();

        //Tag functionality
        tagsList = new ArrayList<>();
        selectedTags = new ArrayList<>();
        translatedTags = new ArrayList<>();
        getTags();

        cancel.setOnClickListener(this);
        submitAdd.setOnClickListener(this);
        btn_Translate.setOnClickListener(this);
        cv_DownloadCV.setOnClickListener(this);
        cv_UploadCV.setOnClickListener(this);

    }

    //Tag functionality
    void getTags() {
        // Fetches the suggested tags for this language, country and the job type, then wires three
        // chip groups: selected tags (tap to remove), suggestions (tap to add), and the typed
        // filter that replaces the suggestions. A reply whose status is not "success" leaves the
        // suggestion chips and the text filter unwired.
        String strURL = BASE_URL + "countryWiseContent.php?servicename=tags&lang=" + languageFlag + "&country=" + countryFlag + "&type=job";
        Log.d("JobFormData URL", strURL);
        RequestGenerator.makeGetRequest(EditJobForm.this, strURL, true, new ResponseListener() {
            @Override
            public void onError(VolleyError response) {
                Toast.makeText(EditJobForm.this, getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) throws JSONException {
                Log.d("Tags Job", response);
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.optString("status").equals("success")) {
                    // tags arrives as a string that holds a JSON array, so it is read with
                    // optString and parsed a second time. Each element is appended to tagsList,
                    // which is not cleared first.
                    JSONArray jsonArray = new JSONArray(jsonObject.optString("tags"));
                    //Here you can get array of tagList.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        tagsList.add(jsonArray.getString(i));
                    }

                    // The selected chips wrap selectedTags itself. The suggestion adapters below
                    // only add to that list and then tell this adapter to redraw.
                    TagAdapter<String> selectedTagAdapter = new TagAdapter<String>(selectedTags) {
                        @Override
                        public void onSelected(int position, View view) {
                            super.onSelected(position, view);

                            // Tapping a selected chip removes the first entry equal to its text,
                            // and notifyDataChanged then redraws the shorter list.
                            if (selectedTags.contains(selectedTags.get(position))) {
                                selectedTags.remove(selectedTags.get(position));
                            }
                            notifyDataChanged();
                        }

                        @Override
                        public void unSelected(int position, View view) {

                            super.unSelected(position, view);

                        }

                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            TextView tv = (TextView) LayoutInflater.from(EditJobForm.this).inflate(R.layout.hash_tags_red_item, selectedHashtagLayout, false);
                            tv.setText(s);
                            return tv;
                        }
                    };
                    selectedHashtagLayout.setAdapter(selectedTagAdapter);

                    TagAdapter<String> tagsAdapter = new TagAdapter<String>(tagsList) {
                        @Override
                        public void onSelected(int position, View view) {
                            super.onSelected(position, view);

                            // A tapped suggestion is added only if it is not already selected, so
                            // this path never puts the same tag into selectedTags twice.
                            if (!selectedTags.contains(tagsList.get(position))) {
                                selectedTags.add(tagsList.get(position));
                            }
                            selectedTagAdapter.notifyDataChanged();
                        }

                        @Override
                        public void unSelected(int position, View view) {

                            super.unSelected(position, view);

                        }

                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            TextView tv = (TextView) LayoutInflater.from(EditJobForm.this).inflate(R.layout.hash_tags_item, addHashtagLayout, false);
                            tv.setText(s);
                            return tv;
                        }
                    };
                    addHashtagLayout.setAdapter(tagsAdapter);

                    // Each edit rebuilds the suggestion chips from a case-insensitive substring
                    // match against tagsList. With the tags Driver and Cook, typing "dri" shows
                    // only Driver and an empty box matches both. Typing "nurse" matches nothing,
                    // so the typed text itself becomes the single chip and can be added as a new
                    // tag.
                    etTags.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            final List<String> matchingTagsList = new ArrayList<>();

                            for (String string : tagsList)

                            {
                                if (string.toLowerCase().contains(etTags.getText().toString().toLowerCase())) {
                                    matchingTagsList.add(string);
                                }
                            }

                            if (matchingTagsList.size() < 1) {
                                matchingTagsList.add(etTags.getText().toString());
                            }

                            // A fresh adapter is built for every edit and wraps matchingTagsList.
                            // Setting it on addHashtagLayout drops the previous chips, and picks
                            // still go into the shared selectedTags.
                            TagAdapter<String> matchAdapter = new TagAdapter<String>(matchingTagsList) {
                                @Override
                                public void onSelected(int position, View view) {
                                    super.onSelected(position, view);
                                    if (!selectedTags.contains(matchingTagsList.get(position))) {
                                        selectedTags.add(matchingTagsList.get(position));
                                    }
                                    selectedTagAdapter.notifyDataChanged();

                                }

                                @Override
                                public void unSelected(int position, View view) {

                                    super.unSelected(position, view);

                                }

                                @Override
                                public View getView(FlowLayout parent, int position, String s) {
                                    TextView tv = (TextView) LayoutInflater.from(EditJobForm.this).inflate(R.layout.hash_tags_item, addHashtagLayout, false);
                                    tv.setText(s);
                                    return tv;
                                }
                            };
                            addHashtagLayout.setAdapter(matchAdapter);
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts {"id": jobId} to the edit-lookup endpoint. On a non-empty reply it keeps the whole
     * post in jsonObjectEditJob1, reads jobType into whois, and only then calls init. A failed
     * request shows a retry toast and leaves the form unbound. A missing jobType makes getString
     * throw before init, so init is skipped in that case too.
     */
    private void getExistDataOfForm() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", jobId);
            Log.e("JobExisting Data", jsonObject.toString());
            RequestGenerator.makePostRequest(EditJobForm.this, BASE_URL + "editPost.php?servicename=editJobs&lang=" + languageFlag + "&country=" + countryFlag, jsonObject, true, new ResponseListener() {
                @Override
                public void onError(VolleyError response) {
                    Toast.makeText(EditJobForm.this, getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String response) throws JSONException {
                    if (!response.equals("")) {
                        Log.e("JobExisting Res", response);
                        jsonObjectEditJob1 = new JSONObject(response);
                        whois = jsonObjectEditJob1.getString("jobType");
                        init();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies saved values from jsonObjectEditJob1 into the bound views, then selects the saved
     * option in each job-detail spinner. getString throws JSONException on any missing key, and
     * the single catch then skips every later step, so the order of the reads decides what still
     * gets restored. It runs from getDataOfForm after the five option lists are filled.
     */
    private void setUI() {
        try {
            // These two values are discarded. A missing key still throws here and ends setUI
            // before anything is restored.
            jsonObjectEditJob1.getString("catId");
            jsonObjectEditJob1.getString("subCatId");

            if (whois.equals("Job Seeker")) {
                if (jsonObjectEditJob1.getString("resume").equals("")) {
                    resume = "";
                    resumeRl.setVisibility(View.GONE);
                    cv_DownloadCV.setCardBackgroundColor(getResources().getColor(R.color.lgray));
                } else {
                    resume = jsonObjectEditJob1.getString("resume");
                    resumeRl.setVisibility(View.VISIBLE);
                    // The shown name keeps the last slash: for a resume URL ending in
                    // /files/cv.pdf the text is /cv.pdf.
                    String strFile = resume.substring(resume.lastIndexOf('/'));
                    tv_Document.setText(strFile);
                    cv_DownloadCV.setCardBackgroundColor(getResources().getColor(R.color.white));
                }
            }
            // English users see the English texts in the main fields; any other language flag
            // loads the Arabic versions there.
            if (languageFlag.equals("en")) {
                title.setText(jsonObjectEditJob1.getString("title"));
                longDesc.setText(jsonObjectEditJob1.getString("longDesc"));
            } else {
                title.setText(jsonObjectEditJob1.getString("titleArabic"));
                longDesc.setText(jsonObjectEditJob1.getString("longDescArabic"));
            }

            // For the Arabic-form countries the secondary fields hold the other language, so both
            // versions are edited side by side. Other countries except SC restore the zip instead,
            // since the state-based blocks are the ones that bind et_ZipCode.
            if (countryFlag.equals("AE") || countryFlag.equals("SA") || countryFlag.equals("QA") || countryFlag.equals("OM") ||
                    countryFlag.equals("KW") || countryFlag.equals("BH")) {
                if (languageFlag.equals("en")) {
                    title1.setText(jsonObjectEditJob1.getString("titleArabic"));
                    longDiscription1.setText(jsonObjectEditJob1.getString("longDescArabic"));
                } else {
                    title1.setText(jsonObjectEditJob1.getString("title"));
                    longDiscription1.setText(jsonObjectEditJob1.getString("longDesc"));
                }
            } else if (!countryFlag.equals("SC")) {
                et_ZipCode.setText(jsonObjectEditJob1.getString("txt_zip"));
            }

            //Tag functionality
            String tags = jsonObjectEditJob1.getString("tags");
            String tagsArabic = jsonObjectEditJob1.getString("tags_arabic");
            // Saved tags come back as one comma-joined string, so "driver,cook" becomes two chips.
            // Each tag is translated again, which means translatedTags is rebuilt from the
            // translation replies rather than read from tags_arabic; tags_arabic is only logged.
            if (!tags.equals("")) {
                selectedTags.addAll(Arrays.asList(tags.split(",")));
                TagAdapter<String> selectedTagAdapter = new TagAdapter<String>(selectedTags) {
                    @Override
                    public void onSelected(int position, View view) {
                        super.onSelected(position, view);

                        if (selectedTags.contains(selectedTags.get(position))) {
                            selectedTags.remove(selectedTags.get(position));
                        }
                        notifyDataChanged();
                    }

                    @Override
                    public void unSelected(int position, View view) {

                        super.unSelected(position, view);

                    }

                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) LayoutInflater.from(EditJobForm.this).inflate(R.layout.hash_tags_red_item, selectedHashtagLayout, false);
                        tv.setText(s);
                        return tv;
                    }
                };
                selectedHashtagLayout.setAdapter(selectedTagAdapter);
                if (selectedTags.size() > 0) {
                    translatedTags = new ArrayList<>();

                    for (String string : selectedTags) {
                        translateTags(string);
                    }
                }
            }
            Log.e("Tagsss : ", tags + "       " + tagsArabic);

            // Salary matching uses contains, so the first option that contains the saved text
            // wins. Saved "1000" against the options Salary, 1000-2000 and 10000+ selects index 1.
            // If nothing matches, the spinner stays at its current position.
            for (int i = 0; i < listSal.size(); i++) {
                if (listSal.get(i).contains(jsonObjectEditJob1.getString("salary"))) {
                    salSpinner.setSelection(i);
                    break;
                }
            }

            // optString returns an empty string when experience is missing. Every option contains
            // the empty string, so index 0 is chosen in that case.
            for (int i = 0; i < listExp.size(); i++) {
                if (listExp.get(i).toString().contains(jsonObjectEditJob1.optString("experience"))) {
                    expSpinner.setSelection(i);
                    break;
                }
            }
            // Education, employee type and salary period need an exact text match to be restored.
            for (int i = 0; i < listEdu.size(); i++) {
                if (listEdu.get(i).toString().equals(jsonObjectEditJob1.optString("education"))) {
                    eduSpinner.setSelection(i);
                    break;
                }
            }
            for (int i = 0; i < listEmpTy.size(); i++) {
                if (listEmpTy.get(i).toString().equals(jsonObjectEditJob1.optString("employeeType"))) {
                    empTypeSpinner.setSelection(i);
                    break;
                }
            }
            for (int i = 0; i < listSalPe.size(); i++) {
                if (listSalPe.get(i).toString().equals(jsonObjectEditJob1.optString("salaryPeriod"))) {
                    salPerSpinner.setSelection(i);
                    break;
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the category list with the fixed body {"id": "5"}, appends each entry to
     * listCategory and sets the category spinner. If the loaded post has a catId, the matching
     * position is selected. That selection triggers the category listener in init, which loads the
     * subcategories.
     */
    private void getCategoryy() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", "5");
            RequestGenerator.makePostRequest(EditJobForm.this, BASE_URL + "category?servicename=Categories&lang=" + languageFlag + "&country=" + countryFlag, jsonObject, true, new ResponseListener() {
                @Override
                public void onError(VolleyError response) {
                    Toast.makeText(EditJobForm.this, getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String response) throws JSONException {
                    if (!response.equals("")) {
                        Log.e("Response", response);
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("category");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            CategoryModel m = new CategoryModel();
                            m.setCategoryId(object.getString("cat_id"));
                            m.setCategory_name(object.getString("cat_name"));
                            m.setSubCat(object.getString("subcategory"));
                            listCategory.add(m);
                        }
                        CustomAdpterForCategory customAdpter = new CustomAdpterForCategory(EditJobForm.this, listCategory);
                        catSpinner.setAdapter(customAdpter);
                        if (!jsonObjectEditJob1.optString("catId").equals("")) {
                            for (int i = 0; i < listCategory.size(); i++) {
                                if (listCategory.get(i).getCategoryId().equals(jsonObjectEditJob1.optString("catId"))) {
                                    catSpinner.setSelection(i);
                                    break;
                                }
                            }
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the subcategories for catId, replacing listSubCategory each time the category changes,
     * and records the picked id in subCatId. The saved subcategory is taken from the first element
     * of the post's subCategory array and selected when its subCat_id matches.
     */
    private void setSubCat(String catId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cat_id", catId);
            String strURL = BASE_URL + "category?servicename=subCategories&lang=" + languageFlag + "&country=" + countryFlag;
            Log.e("SubCategory Req", strURL);
            RequestGenerator.makePostRequest(EditJobForm.this, strURL, jsonObject, true, new ResponseListener() {
                @Override
                public void onError(VolleyError response) {
                    Toast.makeText(EditJobForm.this, getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String response) throws JSONException {
                    if (!response.equals("")) {
                        Log.e("SubCategory Res", response);
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("subCategory");
                        listSubCategory.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            SubCategoryModel m = new SubCategoryModel();
                            m.setCatId(object.getString("subCat_id"));
                            m.setCatName(object.getString("subCat_name"));
                            listSubCategory.add(m);
                        }
                        AdapterSubCategory customAdpter = new AdapterSubCategory(EditJobForm.this, listSubCategory);
                        subCatSpinner.setAdapter(customAdpter);
                        subCatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                subCatId = listSubCategory.get(i).getCatId();
                                isSubCat = true;
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {
                            }
                        });
                        // The check uses optString, which gives the value's text. getJSONArray
                        // then needs an actual array and throws otherwise, which ends this
                        // callback.
                        if (!jsonObjectEditJob1.optString("subCategory").equals("")) {
                            JSONArray array = jsonObjectEditJob1.getJSONArray("subCategory");
                            JSONObject o = array.getJSONObject(0);
                            for (int i = 0; i < listSubCategory.size(); i++) {
                                if (listSubCategory.get(i).getCatId().equals(o.optString("subCat_id"))) {
                                    subCatSpinner.setSelection(i);
                                    break;
                                }
                            }
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the option lists for salary, experience, education, employment type and salary
     * period. Each one replaces its list and its spinner adapter, and setUI then restores the
     * saved choices. getJSONArray throws on a missing key, so one absent list stops the remaining
     * lists and setUI is not reached.
     */
    private void getDataOfForm() {
        String strURL = BASE_URL + "addJobs_data.php?servicename=jobs_data&lang=" + languageFlag + "&country=" + countryFlag;
        Log.d("FormData Req", strURL);
        RequestGenerator.makeGetRequest(EditJobForm.this, strURL, true, new ResponseListener() {
            @Override
            public void onError(VolleyError response) {
                Toast.makeText(EditJobForm.this, getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) throws JSONException {
                Log.d("FormData Res", response);
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("salary");
                listSal.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    listSal.add(jsonArray.getString(i));
                }
                // simple_spinner_dropdown_item is the platform row layout, used here for both the
                // closed spinner and its dropdown.
                adapterSal = new ArrayAdapter<>(EditJobForm.this, android.R.layout.simple_spinner_dropdown_item, listSal);
                salSpinner.setAdapter(adapterSal);
                // These listeners do nothing. The chosen values are read straight from the
                // spinners in validateFormData and createJsonObjectForAdJobs.
                salSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                JSONArray jsonArray1 = jsonObject.getJSONArray("experience");
                listExp.clear();
                for (int i = 0; i < jsonArray1.length(); i++) {
                    listExp.add(jsonArray1.getString(i));
                }
                adapterExp = new ArrayAdapter<>(EditJobForm.this, android.R.layout.simple_spinner_dropdown_item, listExp);
                expSpinner.setAdapter(adapterExp);
                expSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                JSONArray jsonArray2 = jsonObject.getJSONArray("education");
                listEdu.clear();
                for (int i = 0; i < jsonArray2.length(); i++) {
                    listEdu.add(jsonArray2.getString(i));
                }
                adapterEdu = new ArrayAdapter<>(EditJobForm.this, android.R.layout.simple_spinner_dropdown_item, listEdu);
                eduSpinner.setAdapter(adapterEdu);
                eduSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                JSONArray jsonArray3 = jsonObject.getJSONArray("employee_type");
                listEmpTy.clear();
                for (int i = 0; i < jsonArray3.length(); i++) {
                    listEmpTy.add(jsonArray3.getString(i));
                }
                adapterEmpTy = new ArrayAdapter<>(EditJobForm.this, android.R.layout.simple_spinner_dropdown_item, listEmpTy);
                empTypeSpinner.setAdapter(adapterEmpTy);
                empTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                JSONArray jsonArray4 = jsonObject.getJSONArray("salary_period");
                listSalPe.clear();
                for (int i = 0; i < jsonArray4.length(); i++) {
                    listSalPe.add(jsonArray4.getString(i));
                }
                adapterSalPe = new ArrayAdapter<>(EditJobForm.this, android.R.layout.simple_spinner_dropdown_item, listSalPe);
                salPerSpinner.setAdapter(adapterSalPe);
                salPerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                // This comes last so that the restore loops in setUI see filled lists.
                setUI();
            }
        });
    }

    /**
     * Loads cities for the Arabic-form countries and SC, or states for IN, US, CN, CA, AU and NZ,
     * putting a placeholder row first in each list. For city countries it also restores the saved
     * city. For state countries it resets the city spinner to a placeholder until a state is
     * chosen.
     */
    private void getCountryDetails(String strURL) {
        strURL += "&lang=" + languageFlag + "&country=" + countryFlag;
        Log.d("PropCountryDetail Req", strURL);
        RequestGenerator.makeGetRequest(EditJobForm.this, strURL, true, new ResponseListener() {
            @Override
            public void onError(VolleyError response) {
                Toast.makeText(EditJobForm.this, getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) throws JSONException {
                Log.d("PropCountryDetail Res", response);
                if (!response.equals("")) {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArrayCities;
                    if (countryFlag.equals("AE") || countryFlag.equals("SA") || countryFlag.equals("QA") || countryFlag.equals("OM") ||
                            countryFlag.equals("KW") || countryFlag.equals("BH") || countryFlag.equals("SC")) {
                        // The city placeholder has an empty id. While it is selected, cityId is
                        // empty and validateFormData rejects the form with Please Choose City.
                        jsonArrayCities = jsonObject.getJSONArray("city");
                        if (jsonArrayCities.length() > 0) {
                            listCity.clear();
                            CityModel firstCity = new CityModel();
                            firstCity.setCityId("");
                            firstCity.setCityName(getResources().getString(R.string.city));
                            listCity.add(firstCity);

                            for (int i = 0; i < jsonArrayCities.length(); i++) {
                                JSONObject object = jsonArrayCities.getJSONObject(i);
                                CityModel m = new CityModel();
                                m.setCityId(object.getString("cityId"));
                                m.setCityName(object.getString("cityname"));
                                listCity.add(m);
                            }
                            CustomAdapterSpinner customAdpter = new CustomAdapterSpinner(EditJobForm.this, listCity);
                            citySpinner.setAdapter(customAdpter);
                            citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    cityId = listCity.get(i).getCityId();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                        }
                        // Restores the saved city by id. For saved city "12" and the rows
                        // placeholder (""), "7" and "12", index 2 is selected. If no row matches,
                        // cityId keeps the saved value until the spinner listener overwrites it.
                        cityId = jsonObjectEditJob1.getString("city");
                        for (int i = 0; i < listCity.size(); i++) {
                            String cityId1 = listCity.get(i).getCityId();
                            if (cityId.equals(cityId1)) {
                                citySpinner.setSelection(i);
                                break;
                            }
                        }
                    } else if (countryFlag.equals("IN") || countryFlag.equals("US") || countryFlag.equals("CN") || countryFlag.equals("CA") || countryFlag.equals("AU") || countryFlag.equals("NZ")) {
                        JSONArray jsonArrayStates = jsonObject.getJSONArray("state");
                        if (jsonArrayStates.length() > 0) {
                            listState.clear();
                            arrayState.clear();
                            StateModel firstState = new StateModel();
                            // The state placeholder has id "0" and the localized state label as
                            // its name. The listener below compares the selected text with that
                            // label, not the id, to skip it.
                            firstState.setStateId("0");
                            firstState.setStateName(getResources().getString(R.string.state));
                            listState.add(firstState);
                            arrayState.add(getResources().getString(R.string.state));

                            for (int i = 0; i < jsonArrayStates.length(); i++) {
                                JSONObject object = jsonArrayStates.getJSONObject(i);
                                StateModel m = new StateModel();
                                m.setStateId(object.getString("stateId"));
                                m.setStateName(object.getString("statename"));
                                listState.add(m);
                                arrayState.add(object.getString("statename"));
                            }
                            // States are shown through a plain ArrayAdapter over the arrayState
                            // names with item_gender_type rows, while the city lists use
                            // CustomAdapterSpinner over the models.
                            ArrayAdapter<String> customAdpter = new ArrayAdapter<>(EditJobForm.this, R.layout.item_gender_type, arrayState);
                            stateSpinner.setAdapter(customAdpter);
                            stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    // Picking a real state stores its id and requests that state's
                                    // cities. Selecting the placeholder, including the initial
                                    // selection after setAdapter, fetches nothing.
                                    if (!stateSpinner.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.state))) {
                                        stateId = listState.get(i).getStateId();
                                        String strState = BASE_URL + "countryWiseContent.php?servicename=state_wise_city&state_id=" + stateId;                      //Service call to get all cities of the selected state
                                        getStateDetails(strState);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                            // The city spinner is cut back to one placeholder with id "0". Until
                            // getStateDetails replaces the list, only that placeholder can be
                            // selected.
                            listCity.clear();
                            CityModel firstCity = new CityModel();
                            firstCity.setCityId("0");
                            firstCity.setCityName(getResources().getString(R.string.city));
                            listCity.add(firstCity);
                            CustomAdapterSpinner customAdapterCity = new CustomAdapterSpinner(EditJobForm.this, listCity);
                            citySpinner.setAdapter(customAdapterCity);

                        }
                    }
                }
            }
        });
    }

    /**
     * Replaces listCity with the chosen state's cities and rebinds the city spinner, storing picks
     * in cityId. If the reply lists no cities, listCity is not cleared and the spinner is rebuilt
     * on its previous contents.
     */
    private void getStateDetails(String strURL) {
        strURL += "&lang=" + languageFlag + "&country=" + countryFlag;
        Log.d("PropStateDetail Req", strURL);
        RequestGenerator.makeGetRequest(EditJobForm.this, strURL, true, new ResponseListener() {
            @Override
            public void onError(VolleyError response) {
                Toast.makeText(EditJobForm.this, getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) throws JSONException {
                Log.d("PropStateDetail Res", response);
                if (!response.equals("")) {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArrayCities = jsonObject.getJSONArray("city");
                    if (jsonArrayCities.length() > 0) {
                        listCity.clear();
                        CityModel firstCity = new CityModel();
                        firstCity.setCityId("");
                        firstCity.setCityName(getResources().getString(R.string.city));
                        listCity.add(firstCity);

                        for (int i = 0; i < jsonArrayCities.length(); i++) {
                            JSONObject object = jsonArrayCities.getJSONObject(i);
                            CityModel m = new CityModel();
                            m.setCityId(object.getString("cityId"));
                            m.setCityName(object.getString("cityname"));
                            listCity.add(m);
                        }
                    }
                    CustomAdapterSpinner customAdpter = new CustomAdapterSpinner(EditJobForm.this, listCity);
                    citySpinner.setAdapter(customAdpter);
                    citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            cityId = listCity.get(i).getCityId();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    // Walks listState until it reaches stateId and selects that row. Every earlier
                    // row runs the inner loop, which selects the saved city. With stateId "5" at
                    // index 3, rows 0 to 2 each reselect the saved city, and row 3 selects the
                    // state and stops.
                    for (int i = 0; i < listState.size(); i++) {
                        String stateId1 = listState.get(i).getStateId();
                        if (stateId.equals(stateId1)) {
                            stateSpinner.setSelection(i);
                            break;
                        } else {
                            String cityIdd = jsonObjectEditJob1.getString("city");
                            for (int j = 0; j < listCity.size(); j++) {
                                if (cityIdd.equals(listCity.get(j).getCityId())) {
                                    citySpinner.setSelection(j);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Dispatches by comparing the clicked view with the bound fields. The branches are separate
     * ifs on distinct views, so only the branch for the matching view runs.
     */
    @Override
    public void onClick(View v) {
        if (v == cancel) {
            onBackPressed();
        }
        if (v == btn_Translate) {
            // With Arabic as the app language, the main fields are translated to English into the
            // secondary fields. Otherwise they are translated to Arabic, and only this second
            // branch also retranslates the selected tags.
            if (languageFlag.equals("ar")) {
                if (!title.getText().toString().equals("")) {
                    // Straight double quotes and the curly quote marks are stripped, and the
                    // cleaned text is written back, so the field and the text sent for translation
                    // match.
                    String titt = title.getText().toString().replace("\"", "");
                    titt = titt.replace("\u201c", "");
                    titt = titt.replace("\u201d", "");
                    titt = titt.replace("\u2018", "");
                    titt = titt.replace("\u2019", "");
                    title.setText(titt);
                    translateText11(titt);
                }

                if (!longDesc.getText().toString().equals("")) {
                    String longg = longDesc.getText().toString().replace("\"", "");
                    longg = longg.replace("\u201c", "");
                    longg = longg.replace("\u201d", "");
                    longg = longg.replace("\u2018", "");
                    longg = longg.replace("\u2019", "");
                    longDesc.setText(longg);
                    translateText33(longg);
                }
            } else {
                if (!title.getText().toString().equals("")) {
                    String titt = title.getText().toString().replace("\"", "");
                    titt = titt.replace("\u201c", "");
                    titt = titt.replace("\u201d", "");
                    titt = titt.replace("\u2018", "");
                    titt = titt.replace("\u2019", "");
                    title.setText(titt);
                    translateText1(titt);
                }

                if (!longDesc.getText().toString().equals("")) {
                    String longg = longDesc.getText().toString().replace("\"", "");
                    longg = longg.replace("\u201c", "");
                    longg = longg.replace("\u201d", "");
                    longg = longg.replace("\u2018", "");
                    longg = longg.replace("\u2019", "");
                    longDesc.setText(longg);
                    translateText3(longg);
                }

                // translatedTags is replaced, not cleared, before the loop. The translation chips
                // then rebind to the fresh list, which fills as each tag's reply arrives.
                if (selectedTags.size() > 0) {
                    translatedTags = new ArrayList<>();

                    for (String string : selectedTags) {
                        translateTags(string);
                    }
                }

            }
        }
        if (v == cv_UploadCV) {
            //browse file here
            browseDocuments();
        }

        // Download is offered only for job-seeker posts. A user whose login value is empty goes to
        // sign-in, and an empty saved resume URL only shows a toast.
        if (v == cv_DownloadCV) {
            //download cv
            if (whois.equals("Job Seeker")) {
                if (isLogin.equals("")) {
                    startActivity(new Intent(EditJobForm.this, SignInActivity.class));
                } else {
                    if (resume.equals("")) {
                        Toast.makeText(this, getResources().getString(R.string.resume_not_available), Toast.LENGTH_SHORT).show();
                    } else {
                        new DownloadCVFromURL().execute(resume);
                    }
                }
            }
        }
        // Submission starts only when there is a connection. Validation then hides the submit
        // button before the remote checks, so it cannot be tapped again until a failure path shows
        // it.
        if (v == submitAdd) {
            if (internetChecking.checkConnection(EditJobForm.this)) {
                validateFormData();
            } else {
                Toast.makeText(context, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends one tag to the translation endpoint with Arabic as the target, appends each returned
     * translation to translatedTags, and rebinds the translated chips to that list. The API key is
     * read from a string resource. Parse errors are caught and logged, so a malformed reply adds
     * nothing.
     */
    private void translateTags(String string) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("q", string);
            jsonObject.put("target", "ar");
            String strURL = "https://translation.googleapis.com/language/translate/v2?key=" + getResources().getString(R.string.google_map_api_key);
            Log.d("Translation Req3", jsonObject.toString());
            RequestGenerator.makePostRequest(EditJobForm.this, strURL, jsonObject, true, new ResponseListener() {
                @Override
                public void onError(VolleyError response) {
                    Toast.makeText(EditJobForm.this, getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String response) {
                    Log.d("Translation Res3", response);
                    try {
                        JSONObject object = new JSONObject(response);
                        JSONObject object3 = object.getJSONObject("data");
                        JSONArray array = object3.getJSONArray("translations");
                        for (int i = 0; i < array.length(); i++) {

                            JSONObject jsonObject1 = array.getJSONObject(i);
                            translatedTags.add(jsonObject1.getString("translatedText"));

                        }

                        // The array copy is used only for the log line below.
                        String[] strings = new String[translatedTags.size()];

                        strings = translatedTags.toArray(strings);

                        TagAdapter<String> translatedAdapter = new TagAdapter<String>(translatedTags) {
                            @Override
                            public void onSelected(int position, View view) {
                                super.onSelected(position, view);

                            }

                            @Override
                            public void unSelected(int position, View view) {

                                super.unSelected(position, view);

                            }

                            @Override
                            public View getView(FlowLayout parent, int position, String s) {
                                TextView tv = (TextView) LayoutInflater.from(EditJobForm.this).inflate(R.layout.hash_tags_translated, transHashtags, false);
                                tv.setText(s);
                                return tv;
                            }
                        };
                        transHashtags.setAdapter(translatedAdapter);
                        Log.e("Translated Tags", Arrays.toString(strings));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the horizontal download progress dialog for id 0 with a range of 0 to 100. showDialog
     * calls this the first time that id is shown and reuses the result afterwards, and
     * onProgressUpdate writes into the pDialog set here. Any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type: // we set this to 0
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Downloading file. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(true);
                pDialog.show();
                return pDialog;

            default:
                return null;
        }
    }

    /**
     * Asks whether to open the downloaded file: OK opens it through showPdf, and Cancel only
     * closes the dialog. Because it is not cancelable, back presses and outside touches do not
     * dismiss it; only its buttons do.
     */
    private void notifyDialog(String title, String message) {
        final Dialog dialog = new Dialog(EditJobForm.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.item_logout);
        dialog.setCancelable(false);
        TextView tv_SuccessTitle = dialog.findViewById(R.id.tv_SuccessTitle);
        TextView tv_SuccessMessage = dialog.findViewById(R.id.tv_SuccessMessage);
        TextView tv_Ok = dialog.findViewById(R.id.tv_Ok);
        TextView tv_Cancel = dialog.findViewById(R.id.tv_Cancel);
        tv_SuccessTitle.setText(title);
        tv_SuccessMessage.setText(message);

        tv_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPdf();
                dialog.dismiss();
            }
        });
        tv_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Downloads the saved resume URL to external storage off the main thread and reports percent
     * progress to pDialog. It returns the saved path, or null on any exception, and onPostExecute
     * turns null into a retry toast.
     */
    private class DownloadCVFromURL extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // showDialog with id 0 builds pDialog through onCreateDialog before any progress
            // update reaches it.
            showDialog(progress_bar_type);
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {

            // The extension keeps its leading dot, so a URL ending in /cv.pdf gives ".pdf", which
            // is the form showPdf compares against.
            extension = f_url[0].substring(f_url[0].lastIndexOf('.'));


            int count;
            InputStream input = null;
            OutputStream output = null;

            try {
                URL url = new URL(f_url[0]);
                // This connection only supplies the content length. url.openStream below opens a
                // second connection to read the bytes.
                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();

                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);
                // The file is saved in a fixed folder on external storage, which is created
                // together with its parents when it is missing.
                File dir2 = new File(Environment.getExternalStorageDirectory().getPath(), "Postora/Resumes/");

                if (!dir2.exists()) {
                    dir2.mkdirs();
                }
                // The file name is downloadedCV_ plus the current time in milliseconds, so each
                // download gets its own name unless two start in the same millisecond. The path is
                // kept in cv_Path for showPdf.
                cv_Path = dir2.getAbsolutePath() + "/downloadedCV_" + System.currentTimeMillis() + "." + extension;
                output = new FileOutputStream(cv_Path);

                byte data[] = new byte[1024];

                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // The percentage is the bytes read so far times 100, divided by the reported
                    // length: 50,000 of 200,000 bytes gives 25. total is a long, so the
                    // multiplication does not overflow an int for large files.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }

                output.flush();

                output.close();
                input.close();

            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e));
                return null;
            } finally {
                // Closing again here covers exceptions thrown before the explicit closes above;
                // errors from close are ignored.
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException ignored) {
                }
            }

            return cv_Path;
        }

        /**
         * Updating progress bar
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            // Progress arrives as the percent text published by the worker and is parsed back to
            // an int for the bar.
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * After completing background task
         * Dismiss the progress dialog after the file was downloaded
         **/
        @Override
        protected void onPostExecute(String file_path) {
            dismissDialog(progress_bar_type);
            if (file_path == null) {
                Toast.makeText(EditJobForm.this, getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                return;
            }
            // On success the user is asked before the file is opened, with the app-name string as
            // the dialog title.
            notifyDialog(getResources().getString(R.string.dormetix), getResources().getString(R.string.download_cv_msg));
        }
    }


    /**
     * Opens the downloaded file in a viewer app through a file-provider URI with read permission,
     * choosing the MIME type from extension (".pdf", ".doc" or ".docx"). The action string passed
     * to the constructor is overwritten by ACTION_VIEW. For any other extension the intent keeps
     * only the application/pdf type and carries no file URI. Failures, including having no app to
     * handle the intent, are caught and logged.
     */
    public void showPdf() {
        try {
            Intent objIntent = new Intent("com.adobe.reader");
            objIntent.setType("application/pdf");
            objIntent.setAction(Intent.ACTION_VIEW);
            File file = new File(cv_Path);
            // The authority must equal the provider declared as the package name plus
            // ".fileprovider", and the file must lie in a directory that provider shares;
            // otherwise getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            objIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (extension.equalsIgnoreCase(".pdf")) {
                objIntent.setDataAndType(uri, "application/pdf");
            } else if (extension.equalsIgnoreCase(".doc")) {
                objIntent.setDataAndType(uri, "application/msword");
            } else if (extension.equalsIgnoreCase(".docx")) {
                objIntent.setDataAndType(uri, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
            }
            startActivity(objIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the form top to bottom and stops at the first problem, showing an error or toast and
     * focusing that field. Spinner checks compare the selected text with placeholder labels from
     * string resources, so an option equal to such a label counts as unset. Job seekers also need
     * a resume, either newly picked or already saved. The country decides the last check: Arabic
     * texts for the Arabic-form countries, none for SC, a zip for the rest. Passing hides submit
     * and calls validateForContent.
     */
    private void validateFormData() {
        if (catIDD.equals("")) {
            Toast.makeText(this, "Please Choose Category", Toast.LENGTH_SHORT).show();
            catSpinner.requestFocus();
        } else if (title.getText().toString().equals("")) {
            title.setError("Title Required");
            title.requestFocus();
        } else if (longDesc.getText().toString().equals("")) {
            longDesc.setError("Long Description Required");
            longDesc.requestFocus();
        } else if (cityId.equals("")) {
            Toast.makeText(this, "Please Choose City", Toast.LENGTH_SHORT).show();
            citySpinner.requestFocus();
        } else if (salSpinner.getSelectedItem().toString().equals(getResources().getString(R.string.salary))) {
            Toast.makeText(this, "Please Choose Salary", Toast.LENGTH_SHORT).show();
            salSpinner.requestFocus();
        } else if (expSpinner.getSelectedItem().toString().equals(getResources().getString(R.string.experience1))) {
            Toast.makeText(this, "Please Select Experience", Toast.LENGTH_SHORT).show();
            expSpinner.requestFocus();
        } else if (eduSpinner.getSelectedItem().toString().equals(getResources().getString(R.string.education))) {
            Toast.makeText(this, "Select Education", Toast.LENGTH_SHORT).show();
            eduSpinner.requestFocus();
        } else if (empTypeSpinner.getSelectedItem().toString().equals(getResources().getString(R.string.employee_type))) {
            Toast.makeText(this, "Employee Type", Toast.LENGTH_SHORT).show();
            empTypeSpinner.requestFocus();
        } else if (salPerSpinner.getSelectedItem().toString().equals(getResources().getString(R.string.salary_period))) {
            Toast.makeText(this, "Please Choose Salary Period", Toast.LENGTH_SHORT).show();
            salPerSpinner.requestFocus();
        } else {
            if (whois.equals("Job Seeker")) {
                // Either a freshly picked file in strResumeBase64 or the saved URL in resume
                // satisfies this check.
                if (strResumeBase64.equals("") && resume.equals("")) {
                    Toast.makeText(context, "Please attach your resume!", Toast.LENGTH_SHORT).show();
                } else {
                    if (countryFlag.equals("AE") || countryFlag.equals("SA") || countryFlag.equals("QA") || countryFlag.equals("OM") ||
                            countryFlag.equals("KW") || countryFlag.equals("BH")) {
                        if (title1.getText().toString().equals("")) {
                            title1.setError("Title in arabic required");
                            title1.requestFocus();
                        } else if (longDiscription1.getText().toString().equals("")) {
                            longDiscription1.setError("Long Description in arabic required");
                            longDiscription1.requestFocus();
                        } else {
                            // Hiding the button here is undone in validateFormContent and
                            // submitJobAdd when the check or the update fails.
                            submitAdd.setVisibility(View.GONE);
                            validateForContent();
                        }
                    } else if (countryFlag.equalsIgnoreCase("SC")) {
                        submitAdd.setVisibility(View.GONE);
                        validateForContent();
                    } else {
                        if (et_ZipCode.getText().toString().equals("")) {
                            et_ZipCode.setError("Zip Code Required");
                            et_ZipCode.requestFocus();
                        } else {
                            submitAdd.setVisibility(View.GONE);
                            validateForContent();
                        }
                    }
                }

            } else {
                if (countryFlag.equals("AE") || countryFlag.equals("SA") || countryFlag.equals("QA") || countryFlag.equals("OM") ||
                        countryFlag.equals("KW") || countryFlag.equals("BH")) {
                    if (title1.getText().toString().equals("")) {
                        title1.setError("Title in arabic required");
                        title1.requestFocus();
                    } else if (longDiscription1.getText().toString().equals("")) {
                        longDiscription1.setError("Long Description in arabic required");
                        longDiscription1.requestFocus();
                    } else {
                        submitAdd.setVisibility(View.GONE);
                        validateForContent();
                    }
                } else if (countryFlag.equalsIgnoreCase("SC")) {
                    submitAdd.setVisibility(View.GONE);
                    validateForContent();
                } else {
                    if (et_ZipCode.getText().toString().equals("")) {
                        et_ZipCode.setError("Zip Code Required");
                        et_ZipCode.requestFocus();
                    } else {
                        submitAdd.setVisibility(View.GONE);
                        validateForContent();
                    }
                }
            }
        }
    }

    /**
     * Builds the update payload from the current widgets, then asks AvailablePostAndVideos whether
     * the user may post. The answer comes back in availablePosts, which sends this payload. This
     * method runs only after the content check has passed.
     */
    private void createJsonObjectForAdJobs() {
        try {
            jsonObjectEditJob = new JSONObject();
            jsonObjectEditJob.put("id", jobId);
            jsonObjectEditJob.put("category", catIDD);
            jsonObjectEditJob.put("subCategory", subCatId);
            jsonObjectEditJob.put("country", countryFlag);
            jsonObjectEditJob.put("title", title.getText().toString());
            jsonObjectEditJob.put("longDesc", longDesc.getText().toString());
            jsonObjectEditJob.put("city", cityId);
            jsonObjectEditJob.put("salary", salSpinner.getSelectedItem().toString());
            jsonObjectEditJob.put("experience", expSpinner.getSelectedItem().toString());
            jsonObjectEditJob.put("education", eduSpinner.getSelectedItem().toString());
            jsonObjectEditJob.put("empType", empTypeSpinner.getSelectedItem().toString());
            jsonObjectEditJob.put("salaryPeriod", salPerSpinner.getSelectedItem().toString());
            // The Arabic-form countries add both Arabic texts, SC adds no location extras, and the
            // state-based countries send stateId in txt_comm plus the zip. Every branch sends
            // formLang.
            if (countryFlag.equals("AE") || countryFlag.equals("SA") || countryFlag.equals("QA") || countryFlag.equals("OM") ||
                    countryFlag.equals("KW") || countryFlag.equals("BH")) {
                jsonObjectEditJob.put("title_arabic", title1.getText().toString());
                jsonObjectEditJob.put("longDesc_arabic", longDiscription1.getText().toString());
                jsonObjectEditJob.put("txt_comm", "");
                jsonObjectEditJob.put("formLang", languageFlag);
            } else if (countryFlag.equals("SC")) {
                jsonObjectEditJob.put("txt_comm", "");
                jsonObjectEditJob.put("formLang", languageFlag);
            } else {
                jsonObjectEditJob.put("txt_comm", stateId);
                jsonObjectEditJob.put("txt_zip", et_ZipCode.getText().toString());
                jsonObjectEditJob.put("formLang", languageFlag);
            }
            // resume and ext are filled only when a new file was picked on this screen; otherwise
            // both are sent as empty strings.
            if (whois.equals("Job Seeker")) {
                if (strResumeBase64.equals("")) {
                    jsonObjectEditJob.put("ext", "");
                    jsonObjectEditJob.put("resume", "");
                } else {
                    jsonObjectEditJob.put("ext", extension);
                    jsonObjectEditJob.put("resume", strResumeBase64);
                }
            } else {
                jsonObjectEditJob.put("ext", "");
                jsonObjectEditJob.put("resume", "");
            }

            // Tags are joined with commas and no spaces, so selected driver and cook give
            // "driver,cook". An empty list yields an empty string. The translated tags are joined
            // the same way for tags_arabic.
            StringBuilder sb = new StringBuilder();
            String prefix = "";
            if (selectedTags.size() > 0) {
                for (String string : selectedTags) {
                    sb.append(prefix);
                    prefix = ",";
                    sb.append(string);
                }
            }


            StringBuilder sb1 = new StringBuilder();
            String prefix1 = "";
            if (translatedTags.size() > 0) {
                for (String string : translatedTags) {
                    sb1.append(prefix1);
                    prefix1 = ",";
                    sb1.append(string);
                }
            }

            jsonObjectEditJob.put("tags", sb);
            jsonObjectEditJob.put("tags_arabic", sb1);

            Log.e("FinalJsonJob", jsonObjectEditJob.toString());

            AvailablePostAndVideos.checkForAvailablePosts(this, userId, countryFlag, languageFlag, new AvailablePostsCallBack(EditJobForm.this), "Jobs");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends jsonObjectEditJob to the update endpoint while a blocking progress dialog is shown. A
     * success status opens the "update" dialog, whose OK closes this screen. Any other status, or
     * a network error, shows the submit button again with a toast. An empty reply only closes the
     * progress dialog.
     */
    private void submitJobAdd() {
        try {
            String strURL = BASE_URL + "updatePost.php?servicename=updateJobs&lang=" + languageFlag + "&country=" + countryFlag;
            Log.d("UpdateJobs Req", jsonObjectEditJob.toString() + " " + strURL);
            showProgressDialog(EditJobForm.this);
            RequestGenerator.makePostRequest(EditJobForm.this, strURL, jsonObjectEditJob, true, new ResponseListener() {
                @Override
                public void onError(VolleyError response) {
                    cancelProgressDialog();
                    Toast.makeText(EditJobForm.this, getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                    submitAdd.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(String response) throws JSONException {
                    cancelProgressDialog();
                    Log.d("UpdateJobs Res", response);
                    if (!response.equals("")) {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        if (status.equals("success")) {
                            String strMsg = "Your post updated successfully.";
                            openNotifyDialog("Successful!", strMsg, "update");
                        } else {
                            submitAdd.setVisibility(View.VISIBLE);
                            Toast.makeText(EditJobForm.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Translates strText to Arabic and writes the result into the secondary title field. The loop
     * writes each returned translation in turn, so the last one remains; a single q value gets a
     * single translation back. Request and parse failures show a toast or are logged, and the
     * field is left unchanged.
     */
    private void translateText1(String strText) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("q", strText);
            jsonObject.put("target", "ar");
            String strURL = "https://translation.googleapis.com/language/translate/v2?key=" + getResources().getString(R.string.google_map_api_key);
            Log.d("Translation Req1", jsonObject.toString());
            RequestGenerator.makePostRequest(EditJobForm.this, strURL, jsonObject, true, new ResponseListener() {
                @Override
                public void onError(VolleyError response) {
                    Toast.makeText(context, getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String response) throws JSONException {
                    Log.d("Translation Res1", response);
                    try {
                        JSONObject object = new JSONObject(response);
                        JSONObject object3 = object.getJSONObject("data");
                        JSONArray array = object3.getJSONArray("translations");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject1 = array.getJSONObject(i);
                            title1.setText(jsonObject1.getString("translatedText"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void translateText2(String strText) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("q", strText);
            jsonObject.put("target", "ar");
            String strURL = "https://translation.googleapis.com/language/translate/v2?key=" + getResources().getString(R.string.google_map_api_key);
            Log.d("Translation Req2", jsonObject.toString());
            RequestGenerator.makePostRequest(EditJobForm.this, strURL, jsonObject, true, new ResponseListener() {
                @Override
                public void onError(VolleyError response) {
                    Toast.makeText(context, getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String response) throws JSONException {
                    Log.d("Translation Res2", response);
                    try {
                        JSONObject object = new JSONObject(response);
                        JSONObject object3 = object.getJSONObject("data");
                        JSONArray array = object3.getJSONArray("translations");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject1 = array.getJSONObject(i);
                            shortDescription1.setText(jsonObject1.getString("translatedText"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as translateText1, but the Arabic result goes into the secondary long-description
     * field.
     */
    private void translateText3(String strText) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("q", strText);
            jsonObject.put("target", "ar");
            String strURL = "https://translation.googleapis.com/language/translate/v2?key=" + getResources().getString(R.string.google_map_api_key);
            Log.d("Translation Req3", jsonObject.toString());
            RequestGenerator.makePostRequest(EditJobForm.this, strURL, jsonObject, true, new ResponseListener() {
                @Override
                public void onError(VolleyError response) {
                    Toast.makeText(context, getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String response) throws JSONException {
                    Log.d("Translation Res3", response);
                    try {
                        JSONObject object = new JSONObject(response);
                        JSONObject object3 = object.getJSONObject("data");
                        JSONArray array = object3.getJSONArray("translations");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject1 = array.getJSONObject(i);
                            longDiscription1.setText(jsonObject1.getString("translatedText"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses English as the target and replaces the secondary title with the result; it is called
     * when the app language is Arabic.
     */
    private void translateText11(String strText) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("q", strText);
            jsonObject.put("target", "en");
            String strURL = "https://translation.googleapis.com/language/translate/v2?key=" + getResources().getString(R.string.google_map_api_key);
            Log.d("Translation Req11", jsonObject.toString());
            RequestGenerator.makePostRequest(EditJobForm.this, strURL, jsonObject, true, new ResponseListener() {
                @Override
                public void onError(VolleyError response) {
                    Toast.makeText(context, getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String response) throws JSONException {
                    Log.d("Translation Res11", response);
                    try {
                        JSONObject object = new JSONObject(response);
                        JSONObject object3 = object.getJSONObject("data");
                        JSONArray array = object3.getJSONArray("translations");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject1 = array.getJSONObject(i);
                            title1.setText(jsonObject1.getString("translatedText"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void translateText22(String strText) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("q", strText);
            jsonObject.put("target", "en");
            String strURL = "https://translation.googleapis.com/language/translate/v2?key=" + getResources().getString(R.string.google_map_api_key);
            Log.d("Translation Req22", jsonObject.toString());
            RequestGenerator.makePostRequest(EditJobForm.this, strURL, jsonObject, true, new ResponseListener() {
                @Override
                public void onError(VolleyError response) {
                    Toast.makeText(context, getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String response) throws JSONException {
                    Log.d("Translation Res22", response);
                    try {
                        JSONObject object = new JSONObject(response);
                        JSONObject object3 = object.getJSONObject("data");
                        JSONArray array = object3.getJSONArray("translations");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject1 = array.getJSONObject(i);
                            shortDescription1.setText(jsonObject1.getString("translatedText"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses English as the target for the long description and fills the secondary long-description
     * field, for the Arabic app language.
     */
    private void translateText33(String strText) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("q", strText);
            jsonObject.put("target", "en");
            String strURL = "https://translation.googleapis.com/language/translate/v2?key=" + getResources().getString(R.string.google_map_api_key);
            Log.d("Translation Req33", jsonObject.toString());
            RequestGenerator.makePostRequest(EditJobForm.this, strURL, jsonObject, true, new ResponseListener() {
                @Override
                public void onError(VolleyError response) {
                    Toast.makeText(context, getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String response) throws JSONException {
                    Log.d("Translation Res33", response);
                    try {
                        JSONObject object = new JSONObject(response);
                        JSONObject object3 = object.getJSONObject("data");
                        JSONArray array = object3.getJSONArray("translations");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject1 = array.getJSONObject(i);
                            longDiscription1.setText(jsonObject1.getString("translatedText"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a profanity-check GET request whose text parameter is the trimmed title and long
     * description, each URI-encoded and joined by "+". The request runs through
     * ValidateFormContentWebservice with a callback built on this activity, and the reply is
     * handled in validateFormContent.
     */
    private void validateForContent() {
        String strTitle = title.getText().toString().trim();
        String strLongDesc = longDesc.getText().toString().trim();
        String strUrl = "http://api1.webpurify.com/services/rest/?method=webpurify.live.check&lang=en&api_key=YOUR_WEBPURIFY_API_KEY&text=" +
                Uri.encode(strTitle) + "+" + Uri.encode(strLongDesc);
        strUrl = strUrl.replace(" ", "");   //If contains " " than remove and make URL without spaces.
        // Only the part from &text= onward is logged, which keeps the earlier query parameters out
        // of the log.
        Log.d("ValidateContent Req", strUrl.substring(strUrl.indexOf("&text=")));
        try {
            new ValidateFormContentWebservice(this, strUrl, new ValidateFormContentCallBack(EditJobForm.this)).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the XML reply and reads the first found element: "0" continues to
     * createJsonObjectForAdJobs, and anything else rejects the text and shows the submit button
     * again. A null, empty or unparsable reply also restores the button, with a retry toast. A
     * missing found element reads as "", which is not "0", so the text is rejected.
     */
    @Override
    public void validateFormContent(String strResponse) {
        Log.e("ValidateContent Res", String.valueOf(strResponse));
        if (strResponse != null && !strResponse.equals("")) {
            Document doc = getDomElement(strResponse);
            if (doc == null) {
                submitAdd.setVisibility(View.VISIBLE);
                Toast.makeText(EditJobForm.this, getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                return;
            }
            Element e = doc.getDocumentElement();
            e.normalize();
            String found = getValue(e, "found");
            Log.e("Found Res", found);
            if (found.equals("0")) {
                createJsonObjectForAdJobs();
            } else {
                submitAdd.setVisibility(View.VISIBLE);
                Toast.makeText(EditJobForm.this, "Text contains profanity data!", Toast.LENGTH_SHORT).show();
            }
        } else {
            submitAdd.setVisibility(View.VISIBLE);
            Toast.makeText(EditJobForm.this, getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
        }
    }

    private void validateImages() {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArr = new JSONArray();

            for (int i = 0; i < mImageDatas.size(); i++) {
                String strImagePath = mImageDatas.get(i).getImagePath();
                Log.e("", strImagePath);
                File file = new File(strImagePath);
                strImagePath = strImagePath.replace("file://", "");
                strImagePath = strImagePath.replace("file:", "");
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(strImagePath);
                    byte[] buffer = new byte[8192];
                    int count;
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    try {
                        while ((count = fis.read(buffer)) != -1) {
                            baos.write(buffer, 0, count);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    baseImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                    jsonArr.put("data:image/jpeg;base64," + baseImage);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            jsonObject.put("images", jsonArr);
            Log.d("ValidateImages Req", jsonObject.toString());
            RequestGenerator.makePostRequest(EditJobForm.this, "http://im-api1.webpurify.com/services/rest/?method=webpurify.aim.imgcheck&api_key=YOUR_WEBPURIFY_IMAGE_API_KEY&imgurl=", jsonObject, true, new ResponseListener() {
                @Override
                public void onError(VolleyError response) {
                    Toast.makeText(EditJobForm.this, getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String response) throws JSONException {
                    Log.d("ValidateImages Res", response);
                    if (!response.equals("")) {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        if (!status.equalsIgnoreCase("success")) {
                            Toast.makeText(EditJobForm.this, "Images contains profanity data!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the first nudity element of an XML reply. "0" shows an OK toast; any other value,
     * including a missing element read as "", shows the rejection toast. An empty reply does
     * nothing.
     */
    @Override
    public void validateFormImages(String strResponse) {
        Log.e("ValidateImage Res", strResponse);
        if (!strResponse.equals("")) {
            Document doc = getDomElement(strResponse);
            Element e = doc.getDocumentElement();
            e.normalize();
            String nudity = getValue(e, "nudity");
            Log.e("Nudity Res", nudity);
            if (nudity.equals("0")) {
                Toast.makeText(EditJobForm.this, "Ok", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(EditJobForm.this, "Text contains profanity data!", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Parses an XML string into a DOM document and returns null on configuration, parse or read
     * errors, so callers test for null instead of catching.
     */
    public Document getDomElement(String xml) {
        Document doc = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Do not expand entity references from the remote response
        dbf.setExpandEntityReferences(false);
        try {

            DocumentBuilder db = dbf.newDocumentBuilder();

            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(xml));
            doc = db.parse(is);

        } catch (ParserConfigurationException e) {
            // Log exception
            Log.e("Error: ", e.getMessage());
            return null;
        } catch (SAXException e) {
            // Log exception
            Log.e("Error: ", e.getMessage());
            return null;
        } catch (IOException e) {
            // Log exception
            Log.e("Error: ", e.getMessage());
            return null;
        }
        // return DOM
        return doc;
    }

    /**
     * Returns the text of the first element named tagName anywhere below item, or "" when there is
     * none. <found>0</found> gives "0", and a missing or empty element gives "".
     */
    public String getValue(Element item, String tagName) {
        NodeList n = item.getElementsByTagName(tagName);
        return this.getElementValue(n.item(0));
    }

    /**
     * Returns the value of the first direct text child, skipping child elements. A null node, or a
     * node with no text child, gives the empty string.
     */
    public final String getElementValue(Node elem) {
        Node child;
        if (elem != null) {
            if (elem.hasChildNodes()) {
                for (child = elem.getFirstChild(); child != null; child = child
                        .getNextSibling()) {
                    if (child.getNodeType() == Node.TEXT_NODE) {
                        return child.getNodeValue();
                    }
                }
            }
        }
        return "";
    }

    private void browseDocuments() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        String[] mimetypes = {"application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/msword", "application/pdf"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        startActivityForResult(intent, REQUEST_CODE_DOC);
    }

    /**
     * For REQUEST_CODE_DOC, turns the picked file into a base64 data URI in strResumeBase64 and
     * stores its extension without a dot. The extension is the text after the last dot of the
     * display name: "my.cv.pdf" gives "pdf", and a name with no dot gives the whole name. Known
     * types get their standard MIME prefix; others get application/ plus that text. A cancelled
     * pick hides the file row but leaves any earlier strResumeBase64 in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        if (requestCode == REQUEST_CODE_DOC) {
            String byteDoc = "";
            if (resultCode == Activity.RESULT_OK) {
                selectedFileURI = resultData.getData();
                try {
                    // If reading fails, byteDoc stays empty and strResumeBase64 becomes only the
                    // data prefix.
                    byteDoc = convertFileToByteArray(selectedFileURI);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String strResult = dumpDocumentMetaData(selectedFileURI);

                String separated[] = strResult.split("\\.");
                String strAfterSplit = separated[0];
                String strDocument = separated[separated.length - 1];
                Log.e("Result", strResult + "  " + strDocument + "  " + separated);

                resumeRl.setVisibility(View.VISIBLE);
                tv_Document.setText(strResult);
                String dataPrefix = "";
                if (strDocument.equalsIgnoreCase("doc")) {
                    dataPrefix = "data:application/msword;base64,";
                } else if (strDocument.equalsIgnoreCase("docx")) {
                    dataPrefix = "data:application/vnd.openxmlformats-officedocument.wordprocessingml.document;base64,";
                } else if (strDocument.equalsIgnoreCase("pdf")) {
                    dataPrefix = "data:application/pdf;base64,";
                } else {
                    dataPrefix = "data:application/" + strDocument + ";base64,";
                }

                strResumeBase64 = dataPrefix + byteDoc;
                extension = strDocument;
                Log.e("Result1", dataPrefix + "  " + strResumeBase64);
            } else {
                resumeRl.setVisibility(View.GONE);
                tv_Document.setText("");
                Toast.makeText(context, "Nothing selected!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Queries the content resolver for the picked document and returns the display name from the
     * first row, or "" when there is no row or the read fails. The size is only logged, as Unknown
     * when its column is null.
     */
    public String dumpDocumentMetaData(Uri uri) {
        // The query, since it only applies to a single document, will only return
        // one row. There's no need to filter, sort, or select fields, since we want
        // all fields for one document.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null, null);
        String displayName = "";

        try {
            // moveToFirst is false for an empty result, which leaves the name empty.
            if (cursor != null && cursor.moveToFirst()) {

                // Note it's called "Display Name". This is
                // provider-specific, and might not necessarily be the file name.
                displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                Log.i(TAG, "Display Name: " + displayName);

                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                // If the size is unknown, the value stored is null.
                String size;
                if (!cursor.isNull(sizeIndex)) {
                    // Technically the column stores an int, but cursor.getString()
                    // will do the conversion automatically.
                    size = cursor.getString(sizeIndex);
                } else {
                    size = "Unknown";
                }
                Log.i(TAG, "Size: " + size);

            }
        } catch (Throwable e) {
            // Return whatever name was read before the failure
        } finally {
            cursor.close();
        }
        return displayName;
    }

    /**
     * Reads the whole stream into memory in 11 KB chunks and returns it as single-line base64;
     * NO_WRAP adds no line breaks. onActivityResult places the result after a data URI prefix.
     * Read errors are logged here, byteArray then stays null, and the encode call throws, which
     * the caller catches.
     */
    public String convertFileToByteArray(Uri uri) throws Exception {
        byte[] byteArray = null;
        try {
            InputStream inputStream = getContentResolver().openInputStream(uri);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] bArray = new byte[11 * 1024];
            int b;
            while ((b = inputStream.read(bArray)) != -1) {
                bos.write(bArray, 0, b);
            }
            byteArray = bos.toByteArray();
            Log.e("Byte array", ">" + byteArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Base64.encodeToString(byteArray, (Base64.NO_WRAP));
    }

    /**
     * Receives the post-count check started in createJsonObjectForAdJobs. "Error" means the check
     * itself failed and shows a retry toast. A status of success sends the update through
     * submitJobAdd. Any other status opens the subscription prompt, whose OK forwards the payload
     * to PackageActivity. An empty reply shows the something-went-wrong toast.
     */
    @Override
    public void availablePosts(String strResponse) {
        try {
            if (strResponse.equals("Error")) {
                Toast.makeText(this, getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
            } else if (!strResponse.equals("")) {
                Log.e("RemainingPosts Res", strResponse);
                JSONObject jsonObject3 = new JSONObject(strResponse);
                String strStatus = jsonObject3.getString("status");
                if (strStatus.equals("success")) {
                    submitJobAdd();
                } else {
                    openNotifyDialog("Postora", "Please subscribe for Posting Ads to Postora.", "posts");
                }

            } else {
                Toast.makeText(this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a one-button, non-cancellable message dialog whose OK action depends on strDailogData:
     * "update" leaves the screen, "posts" forwards the payload, and any other value just closes
     * the dialog.
     */
    private void openNotifyDialog(String dialogTitle, String msg, String strDailogData) {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.item_logout);
            dialog.setCancelable(false);
            TextView tv_SuccessTitle = dialog.findViewById(R.id.tv_SuccessTitle);
            TextView tv_SuccessMessage = dialog.findViewById(R.id.tv_SuccessMessage);
            TextView tv_Ok = dialog.findViewById(R.id.tv_Ok);
            TextView tv_Cancel = dialog.findViewById(R.id.tv_Cancel);
            // Cancel is hidden, so OK is the only way out of this dialog.
            tv_Cancel.setVisibility(View.GONE);
            tv_SuccessTitle.setText(dialogTitle);
            tv_SuccessMessage.setText(msg);

            tv_Ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (strDailogData.equals("update")) {
                        onBackPressed();
                        dialog.dismiss();
                    } else if (strDailogData.equals("posts")) {
                        // Pass the picked resume file along instead of its base64 content
                        if (whois.equals("Job Seeker") && selectedFileURI != null) {
                            try {
                                jsonObjectEditJob.remove("resume");
                                jsonObjectEditJob.put("resume", selectedFileURI.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Log.e("FinalJson", jsonObjectEditJob.toString());
                        // PackageActivity receives these extras: page "EditJob", person set to
                        // whois, and json holding the payload text.
                        Intent intent = new Intent(EditJobForm.this, PackageActivity.class);
                        intent.putExtra("page", "EditJob");
                        intent.putExtra("person", whois);
                        intent.putExtra("json", jsonObjectEditJob.toString());
                        startActivity(intent);
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                    }
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static helper that closes any current dialog, then creates and shows a new non-cancellable
     * one on the UI thread and increments COUNT. Trace: from COUNT 0 with no dialog, a show leaves
     * COUNT at 1. A second show first cancels the open dialog, taking COUNT from 1 to 0, and then
     * raises it back to 1.
     */
    public static void showProgressDialog(final Activity context) {
        try {
            cancelProgressDialog();
            final String msg = "Please wait...";
            context.runOnUiThread(new Runnable() {
                public void run() {
                    progressDialog1 = new ProgressDialog(context);
                    progressDialog1.setMessage(msg);
                    progressDialog1.setCancelable(false);
                    progressDialog1.show();
                    COUNT = COUNT + 1;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decrements COUNT whenever a dialog exists, and closes and clears that dialog only when COUNT
     * is at most 1. When COUNT is above 1, only the count drops and the dialog stays open. With no
     * dialog, COUNT is left unchanged.
     */
    public static void cancelProgressDialog() {
        try {
            if (progressDialog1 != null) {
                if (COUNT <= 1) {
                    progressDialog1.cancel();
                    progressDialog1 = null;
                }
                COUNT = COUNT - 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Keeps the default back behaviour. The cancel button and the "update" dialog both leave the
     * screen through this method.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
