package com.dormetix.Activity.AddPostForms;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.dormetix.Activity.PackageActivity;
import com.dormetix.CallBacks.AvailablePostsCallBack;
import com.dormetix.Interface.AvailablePostsInterface;
import com.dormetix.Interface.ValidateFormContentInterface;
import com.dormetix.Models.CategoryModel;
import com.dormetix.Models.CityModel;
import com.dormetix.Models.SubCategoryModel;
import com.dormetix.R;
import com.dormetix.Services.AvailablePostAndVideos;
import com.dormetix.Services.RequestGenerator;
import com.dormetix.Services.ResponseListener;
import com.dormetix.UtilsClass.AppConstants;
import com.dormetix.UtilsClass.AppPreferences;
import com.dormetix.UtilsClass.InternetChecking;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the post forms share: category and sub-category, title and description (in the Gulf also the Arabic pair and
 * Translate), tags, location (a city; or a state, its city and a zip code), the checks, the text screen, the
 * availability check, the add request and its dialogs (success, or subscribe -> PackageActivity with the form's data).
 * <p>
 * Use: a form extends it, sets a layout that includes R.layout.ad_form_common beside cancelAdd, submitAd and its own
 * fields, and calls setUpForm(). The spinner adapters and the text screen have one constructor per form class, so each
 * form makes them with {@code this} typed as itself (the abstract factories, one line each). The form checks its own
 * fields in ownFieldsValid(), adds them to the request in putOwnFields(), and names its category group, tag type,
 * availability type ("Jobs" or ""), add route and PackageActivity page. request() is there for its own calls.
 * <p>
 * An edit form (opened with the ad's "Id") also names the routes that fetch the ad and save it (fetchUrl(), updateUrl()):
 * the ad is fetched into {@link #ad} (under the names the forms send), put into the fields by fill() and its choices shown
 * in the lists as they load (loadLists()); a form fills and loads its own too (override, call super). Submit then saves
 * it with its "id", without the availability check (the listing is taken already).
 * <p>
 * Forms with pictures and a video (property, motor, classified, community) extend MediaFormBase instead.
 */
public abstract class AdFormBase extends AppCompatActivity implements View.OnClickListener, ValidateFormContentInterface,
        AvailablePostsInterface {

    private static final List<String> GULF = Arrays.asList("AE", "SA", "QA", "OM", "KW", "BH");
    private static final List<String> STATE_COUNTRIES = Arrays.asList("IN", "US", "CA", "CN", "AU", "NZ");

    protected String userId, countryFlag, languageFlag, catId = "", subCatId = "", stateId = "", cityId = "";
    protected JSONObject postBody;
    /** The ad an edit form fetched; empty for an add form. */
    protected JSONObject ad = new JSONObject();
    protected String editId;
    protected TextView submitAdd;
    private TextView btn_Translate;
    private EditText title, longDesc, title1, longDesc1, et_ZipCode, etTags;
    private Spinner catSpinner, subCatSpinner, stateSpinner, citySpinner;
    private View subCatLL;
    private TagFlowLayout addHashtags, transHashtags;
    private TagAdapter<String> selectedAdapter, translatedAdapter;
    private final ArrayList<CategoryModel> listCategory = new ArrayList<>();
    private final ArrayList<SubCategoryModel> listSubCategory = new ArrayList<>();
    private final ArrayList<CityModel> listCity = new ArrayList<>();
    private final List<String> stateIds = new ArrayList<>(), stateNames = new ArrayList<>();
    private final List<String> tagsList = new ArrayList<>(), selectedTags = new ArrayList<>(), translatedTags = new ArrayList<>();

    /** The group id sent to the Categories route ("5" for jobs). */
    protected abstract String categoryGroup();

    /** The "type" of the tags route ("job"). */
    protected abstract String tagType();

    /** The type AvailablePostAndVideos checks: "Jobs" for job ads (AddJobForm), "" for the others. */
    protected String availabilityType() {
        return "";
    }

    /** The AppConstants add route, e.g. AppConstants.PostAddForJobs. */
    protected abstract String addUrl();

    /** The "page" PackageActivity reads when the user has no listing left, e.g. "AdJob". */
    protected abstract String handOffPage();

    protected abstract SpinnerAdapter categoryAdapter(ArrayList<CategoryModel> list);

    protected abstract SpinnerAdapter subCategoryAdapter(ArrayList<SubCategoryModel> list);

    protected abstract SpinnerAdapter cityAdapter(ArrayList<CityModel> list);

    /** Starts ValidateFormContentWebservice on the url; its answer comes to validateFormContent. */
    protected abstract void screenText(String url);

    /** Checks the form's own fields (after city, before the Arabic pair and zip code); shows the message of the first one missing. */
    protected abstract boolean ownFieldsValid();

    protected abstract void putOwnFields(JSONObject body) throws JSONException;

    /** Edit forms: the AppConstants route that fetches the ad ({"id"}); null for an add form. */
    protected String fetchUrl() {
        return null;
    }

    /** Edit forms: the AppConstants route that saves the ad. */
    protected String updateUrl() {
        return null;
    }

    /** The form's data for PackageActivity's "json" extra. */
    protected String handOffJson() {
        return postBody.toString();
    }

    protected interface OnReply {
        void reply(JSONObject answer) throws JSONException;
    }

    protected interface OnPick {
        void pick(int position);
    }

    private interface OnText {
        void text(String text);
    }

    protected interface Id<T> {
        String of(T item);
    }

    /** The position of the item with this id, else 0 (the placeholder). */
    protected static <T> int indexOf(List<T> list, Id<T> id, String wanted) {
        for (int i = 0; i < list.size(); i++) {
            if (id.of(list.get(i)).equals(wanted)) {
                return i;
            }
        }
        return 0;
    }

    protected boolean isGulf() {
        return GULF.contains(countryFlag);
    }

    protected boolean hasStates() {
        return STATE_COUNTRIES.contains(countryFlag);
    }

    /** A relative AppConstants route with the language and country every request carries. */
    protected String url(String route) {
        return AppConstants.BASE_URL + route + "&lang=" + languageFlag + "&country=" + countryFlag;
    }

    /** GET (body null) or POST; a non-empty answer goes to onReply as JSON, a failure shows please_try_again and Submit again. */
    protected void request(String url, JSONObject body, final OnReply onReply) {
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onSuccess(String response) throws JSONException {
                if (!response.equals("")) {
                    onReply.reply(new JSONObject(response));
                }
            }

            @Override
            public void onError(VolleyError error) {
                submitAdd.setVisibility(View.VISIBLE);
                Toast.makeText(AdFormBase.this, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
            }
        };
        if (body == null) {
            RequestGenerator.makeGetRequest(this, url, true, listener);
        } else {
            RequestGenerator.makePostRequest(this, url, body, true, listener);
        }
    }

    private static JSONObject body(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new JSONObject(map);
    }

    protected void setUpForm() {
        AppPreferences preferences = new AppPreferences();
        userId = preferences.getPreferences(this, "userId");
        countryFlag = preferences.getPreferencesCountry(this, "country_flag");
        languageFlag = preferences.getPreferencesCountry(this, "language");
        title = findViewById(R.id.addTirle);
        longDesc = findViewById(R.id.addLongDesc);
        title1 = findViewById(R.id.addTirle1);
        longDesc1 = findViewById(R.id.addLongDesc1);
        et_ZipCode = findViewById(R.id.et_ZipCode);
        etTags = findViewById(R.id.et_Tags);
        catSpinner = findViewById(R.id.spinner_Category);
        subCatSpinner = findViewById(R.id.spinner_SubCategory);
        stateSpinner = findViewById(R.id.spinner_State);
        citySpinner = findViewById(R.id.spinner_City);
        subCatLL = findViewById(R.id.subCategoLL);
        addHashtags = findViewById(R.id.id_addHashtags);
        transHashtags = findViewById(R.id.id_transHashtags);
        btn_Translate = findViewById(R.id.btn_Translate);
        submitAdd = findViewById(R.id.submitAd);
        findViewById(R.id.lL_ArabicDetails).setVisibility(isGulf() ? View.VISIBLE : View.GONE);
        btn_Translate.setVisibility(isGulf() ? View.VISIBLE : View.GONE);
        findViewById(R.id.lL_State).setVisibility(hasStates() ? View.VISIBLE : View.GONE);
        et_ZipCode.setVisibility(hasStates() ? View.VISIBLE : View.GONE);
        if (countryFlag.equals("IN") || countryFlag.equals("US")) {
            et_ZipCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(countryFlag.equals("IN") ? 6 : 5)});
        }
        findViewById(R.id.cancelAdd).setOnClickListener(this);
        submitAdd.setOnClickListener(this);
        btn_Translate.setOnClickListener(this);

        catSpinner.setOnItemSelectedListener(onPick(position -> {
            CategoryModel category = listCategory.get(position);
            if (category.getCategoryId().equals(catId)) {
                return; // the same pick reported again: keep the sub-category chosen
            }
            catId = category.getCategoryId();
            subCatId = "";
            boolean hasSub = !category.getSubCat().equals("no") && !category.getSubCat().equals("");
            subCatLL.setVisibility(hasSub ? View.VISIBLE : View.GONE);
            if (hasSub) {
                request(url(AppConstants.SubCategories), body("cat_id", catId), answer -> {
                    JSONArray rows = answer.getJSONArray("subCategory");
                    listSubCategory.clear();
                    for (int i = 0; i < rows.length(); i++) {
                        SubCategoryModel m = new SubCategoryModel();
                        m.setCatId(rows.getJSONObject(i).getString("subCat_id"));
                        m.setCatName(rows.getJSONObject(i).getString("subCat_name"));
                        listSubCategory.add(m);
                    }
                    subCatSpinner.setAdapter(subCategoryAdapter(listSubCategory));
                    subCatSpinner.setSelection(indexOf(listSubCategory, SubCategoryModel::getCatId, ad.optString("subCategory")));
                });
            }
        }));
        subCatSpinner.setOnItemSelectedListener(onPick(position -> subCatId = listSubCategory.get(position).getCatId()));
        stateSpinner.setOnItemSelectedListener(onPick(position -> {
            if (!stateIds.get(position).equals(stateId)) {
                stateId = stateIds.get(position);
                cityId = "";
                loadCities(url(AppConstants.STATE_WISE_CITY_LIST + stateId));
            }
        }));
        citySpinner.setOnItemSelectedListener(onPick(position -> cityId = listCity.get(position).getCityId()));
        setUpTags();
        editId = fetchUrl() == null ? null : getIntent().getStringExtra("Id");
        if (editId == null) {
            loadLists();
        } else {
            request(url(fetchUrl()), body("id", editId), answer -> {
                ad = answer;
                fill();
                loadLists();
            });
        }
    }

    /** Puts the fetched ad into the fields. */
    protected void fill() throws JSONException {
        title.setText(ad.optString("title"));
        longDesc.setText(ad.optString("longDesc"));
        title1.setText(ad.optString("title_arabic"));
        longDesc1.setText(ad.optString("longDesc_arabic"));
        et_ZipCode.setText(ad.optString("txt_zip"));
        selectedTags.addAll(split(ad.optString("tags")));
        translatedTags.addAll(split(ad.optString("tags_arabic")));
        selectedAdapter.notifyDataChanged();
        translatedAdapter.notifyDataChanged();
    }

    private static List<String> split(String commaJoined) {
        return commaJoined.isEmpty() ? new ArrayList<>() : Arrays.asList(commaJoined.split(","));
    }

    /** The category, state and city lists, each showing the ad's choice once loaded. */
    protected void loadLists() {
        request(url(AppConstants.GetCategoriesForAddPost), body("id", categoryGroup()), answer -> {
            JSONArray rows = answer.getJSONArray("category");
            for (int i = 0; i < rows.length(); i++) {
                CategoryModel m = new CategoryModel();
                m.setCategoryId(rows.getJSONObject(i).getString("cat_id"));
                m.setCategory_name(rows.getJSONObject(i).getString("cat_name"));
                m.setSubCat(rows.getJSONObject(i).getString("subcategory"));
                listCategory.add(m);
            }
            catSpinner.setAdapter(categoryAdapter(listCategory));
            catSpinner.setSelection(indexOf(listCategory, CategoryModel::getCategoryId, ad.optString("category")));
        });
        if (hasStates()) {
            request(url(AppConstants.COUNTRY_WISE_STATE_LIST), null, answer -> {
                JSONArray rows = answer.getJSONArray("state");
                stateIds.add("");
                stateNames.add(getString(R.string.state));
                for (int i = 0; i < rows.length(); i++) {
                    stateIds.add(rows.getJSONObject(i).getString("stateId"));
                    stateNames.add(rows.getJSONObject(i).getString("statename"));
                }
                stateSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.item_gender_type, stateNames));
                stateSpinner.setSelection(Math.max(0, stateIds.indexOf(ad.optString("txt_comm"))));
            });
        } else {
            loadCities(url(AppConstants.COUNTRY_WISE_CITY_LIST));
        }
    }

    protected AdapterView.OnItemSelectedListener onPick(final OnPick onPick) {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onPick.pick(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
    }

    /** The city list behind the placeholder "City" (id ""). */
    private void loadCities(String url) {
        request(url, null, answer -> {
            JSONArray rows = answer.getJSONArray("city");
            listCity.clear();
            listCity.add(city("", getString(R.string.city)));
            for (int i = 0; i < rows.length(); i++) {
                listCity.add(city(rows.getJSONObject(i).getString("cityId"), rows.getJSONObject(i).getString("cityname")));
            }
            citySpinner.setAdapter(cityAdapter(listCity));
            citySpinner.setSelection(indexOf(listCity, CityModel::getCityId, ad.optString("city")));
        });
    }

    private static CityModel city(String id, String name) {
        CityModel m = new CityModel();
        m.setCityId(id);
        m.setCityName(name);
        return m;
    }

    /** Suggestions (filtered by et_Tags; an unknown text is offered as a new tag), tap one to select it, tap a selected one to remove it. */
    private void setUpTags() {
        selectedAdapter = tags(selectedTags, R.layout.hash_tags_red_item, position -> {
            selectedTags.remove(position);
            selectedAdapter.notifyDataChanged();
        });
        ((TagFlowLayout) findViewById(R.id.id_selectedHashtags)).setAdapter(selectedAdapter);
        translatedAdapter = tags(translatedTags, R.layout.hash_tags_translated, position -> {
        });
        transHashtags.setAdapter(translatedAdapter);
        request(AppConstants.COUNTRY_WISE_TAGS + "&lang=" + languageFlag + "&country=" + countryFlag + "&type=" + tagType(), null,
                answer -> {
                    JSONArray rows = new JSONArray(answer.optString("tags", "[]"));
                    for (int i = 0; i < rows.length(); i++) {
                        tagsList.add(rows.getString(i));
                    }
                    showSuggestions(tagsList);
                });
        etTags.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                List<String> matching = new ArrayList<>();
                for (String tag : tagsList) {
                    if (tag.toLowerCase().contains(s.toString().toLowerCase())) {
                        matching.add(tag);
                    }
                }
                if (matching.isEmpty()) {
                    matching.add(s.toString());
                }
                showSuggestions(matching);
            }
        });
    }

    private void showSuggestions(final List<String> suggestions) {
        addHashtags.setAdapter(tags(suggestions, R.layout.hash_tags_item, position -> {
            if (!selectedTags.contains(suggestions.get(position))) {
                selectedTags.add(suggestions.get(position));
            }
            selectedAdapter.notifyDataChanged();
        }));
    }

    private TagAdapter<String> tags(List<String> list, final int layout, final OnPick onTap) {
        return new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(AdFormBase.this).inflate(layout, parent, false);
                tv.setText(s);
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                onTap.pick(position);
            }
        };
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancelAdd) {
            onBackPressed();
        } else if (v == btn_Translate) {
            // English to Arabic into the second pair (and the selected tags), or Arabic to English for an Arabic user.
            String target = languageFlag.equals("ar") ? "en" : "ar";
            translate(title, title1, target);
            translate(longDesc, longDesc1, target);
            if (target.equals("ar")) {
                translatedTags.clear();
                translatedAdapter.notifyDataChanged();
                for (String tag : selectedTags) {
                    translate(tag, target, text -> {
                        translatedTags.add(text);
                        translatedAdapter.notifyDataChanged();
                    });
                }
            }
        } else if (v == submitAdd) {
            if (!new InternetChecking().checkConnection(this)) {
                Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            } else if (valid()) {
                submitAdd.setVisibility(View.GONE);
                screenText((AppConstants.Validate_Content_API + Uri.encode(title.getText().toString().trim()) + "+"
                        + Uri.encode(longDesc.getText().toString().trim())).replace(" ", ""));
            }
        }
    }

    private void translate(EditText from, final EditText to, String target) {
        // Typographic quotes are taken out first, in the source field too.
        from.setText(from.getText().toString().replaceAll("[\"\u201c\u201d\u2018\u2019]", ""));
        if (!from.getText().toString().equals("")) {
            translate(from.getText().toString(), target, to::setText);
        }
    }

    private void translate(String text, String target, final OnText done) {
        request("https://translation.googleapis.com/language/translate/v2?key=" + getString(R.string.google_map_api_key),
                body("q", text, "target", target), answer -> done.text(answer.getJSONObject("data").getJSONArray("translations")
                        .getJSONObject(0).getString("translatedText")));
    }

    protected boolean toast(String message, View focus) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        focus.requestFocus();
        return false;
    }

    /** A picked file's name (its DISPLAY_NAME), or the fallback where the provider has none. */
    protected String displayName(Uri uri, String fallback) {
        try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)) : fallback;
        }
    }

    /** A picked file's content. */
    protected byte[] read(Uri uri) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }

    protected boolean error(EditText field, String message) {
        field.setError(message);
        field.requestFocus();
        return false;
    }

    private boolean valid() {
        if (catId.equals("")) {
            return toast("Please Choose Category", catSpinner);
        } else if (title.getText().toString().equals("")) {
            return error(title, "Title Required");
        } else if (longDesc.getText().toString().equals("")) {
            return error(longDesc, "Long Description Required");
        } else if (cityId.equals("")) {
            return toast("Please Choose City", citySpinner);
        } else if (!ownFieldsValid()) {
            return false;
        } else if (isGulf() && title1.getText().toString().equals("")) {
            return error(title1, "Title in arabic required");
        } else if (isGulf() && longDesc1.getText().toString().equals("")) {
            return error(longDesc1, "Long Description in arabic required");
        } else if (hasStates() && et_ZipCode.getText().toString().equals("")) {
            return error(et_ZipCode, "Zip Code Required");
        }
        return true;
    }

    /** The text screen's answer (XML, "" or null when it failed): no listed word found -> the availability check. */
    @Override
    public void validateFormContent(String response) {
        Matcher found = Pattern.compile("<found>(\\d+)</found>").matcher(response == null ? "" : response);
        if (!found.find()) {
            submitAdd.setVisibility(View.VISIBLE);
            Toast.makeText(this, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
        } else if (!found.group(1).equals("0")) {
            submitAdd.setVisibility(View.VISIBLE);
            Toast.makeText(this, "Text contains profanity data!", Toast.LENGTH_SHORT).show();
        } else {
            try {
                postBody = new JSONObject().put("userId", userId).put("category", catId).put("subCategory", subCatId)
                        .put("country", countryFlag).put("title", title.getText().toString()).put("longDesc", longDesc.getText().toString())
                        .put("city", cityId).put("txt_comm", hasStates() ? stateId : "").put("formLang", languageFlag)
                        .put("tags", TextUtils.join(",", selectedTags)).put("tags_arabic", TextUtils.join(",", translatedTags));
                if (isGulf()) {
                    postBody.put("title_arabic", title1.getText().toString()).put("longDesc_arabic", longDesc1.getText().toString());
                }
                if (hasStates()) {
                    postBody.put("txt_zip", et_ZipCode.getText().toString());
                }
                if (editId != null) {
                    postBody.put("id", editId);
                }
                putOwnFields(postBody);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            bodyReady();
        }
    }

    /** The request is complete: an edit form saves it, an add form first asks whether a listing is left (availablePosts). */
    protected void bodyReady() {
        if (editId != null) {
            send(updateUrl(), "Your post updated successfully.");
        } else {
            AvailablePostAndVideos.checkForAvailablePosts(this, userId, countryFlag, languageFlag, new AvailablePostsCallBack(this),
                    availabilityType());
        }
    }

    private void send(String route, String done) {
        request(url(route), postBody, answer -> {
            if (answer.getString("status").equals("success")) {
                openDialog("Successful!", done, this::finish);
            } else {
                submitAdd.setVisibility(View.VISIBLE);
                Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Posts left: success -> the add request; none left -> the subscribe dialog, whose Ok opens PackageActivity with the form's data. */
    @Override
    public void availablePosts(String response) {
        String status = "";
        try {
            status = response.equals("Error") || response.equals("") ? "" : new JSONObject(response).getString("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (status.equals("success")) {
            send(addUrl(), "Your post added successfully.");
        } else {
            submitAdd.setVisibility(View.VISIBLE);
            if (status.equals("")) {
                Toast.makeText(this, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
            } else {
                openDialog("DormeTix", "Please subscribe for Posting Ads to DormeTix.", () -> startActivity(new Intent(this, PackageActivity.class)
                        .putExtra("page", handOffPage()).putExtra("prop", getIntent().getStringExtra("prop"))
                        .putExtra("person", getIntent().getStringExtra("person")).putExtra("json", handOffJson())));
            }
        }
    }

    private void openDialog(String dialogTitle, String message, final Runnable onOk) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.item_logout);
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.tv_SuccessTitle)).setText(dialogTitle);
        ((TextView) dialog.findViewById(R.id.tv_SuccessMessage)).setText(message);
        dialog.findViewById(R.id.tv_Cancel).setVisibility(View.GONE);
        dialog.findViewById(R.id.tv_Ok).setOnClickListener(v -> {
            dialog.dismiss();
            onOk.run();
        });
        dialog.show();
    }
}
