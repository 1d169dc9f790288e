/*
 * Builds and submits a property ad on top of MediaFormBase, adding community, price and the
 * agent's ORN and RERA numbers. onCreate prefills ORN and RERA from the preferences, and setPerson
 * shows the agent section only for "Agent"; an edit's fill replaces both numbers with the ad's
 * values. loadLists fetches the communities behind a placeholder at index 0, and ownFieldsValid
 * needs a real community and a price. putOwnFields sends the "prop" extra as "type" and blanks ORN
 * and RERA for anyone not an agent.
 */
package com.dormetix.Activity.AddPostForms;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetix.Adapter.AdapterImageAdded;
import com.dormetix.Adapter.CustomAdapterSpinner;
import com.dormetix.Adapter.CustomAdpterForCategory;
import com.dormetix.Adapter.CustomCommunityAdapterSpinner;
import com.dormetix.Adapter.VideoPackageAdapter;
import com.dormetix.CallBacks.ValidateFormContentCallBack;
import com.dormetix.Models.CategoryModel;
import com.dormetix.Models.CityModel;
import com.dormetix.Models.CommunityModel;
import com.dormetix.Models.ImageDataResponse;
import com.dormetix.Models.PackagesModel;
import com.dormetix.Models.SubCategoryModel;
import com.dormetix.R;
import com.dormetix.Services.ValidateFormContentWebservice;
import com.dormetix.UtilsClass.AppConstants;
import com.dormetix.UtilsClass.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Posts a property ad for "Sale" or "Rent" (extra "prop") as an "Agent" or an "Owner" (extra "person"): MediaFormBase's
 * fields, pictures and video, the community (property_data), the price and, for an agent, the ORN and RERA numbers
 * (kept at sign-in).
 */
public class AddPropertyForm extends MediaFormBase {

    /**
     * Parallel to the community spinner: position k is listCommunity.get(k), with the placeholder
     * at 0.
     */
    private final ArrayList<CommunityModel> listCommunity = new ArrayList<>();
    private String person;
    private Spinner communitySpinner;
    private EditText et_Price, et_ORN, et_RERA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_property_form);
        communitySpinner = findViewById(R.id.spinner_Community);
        et_Price = findViewById(R.id.et_Price);
        et_ORN = findViewById(R.id.et_ORN);
        et_RERA = findViewById(R.id.et_RERA);
        // Prefilled on every form; putOwnFields sends these values only for an agent.
        et_ORN.setText(new AppPreferences().getPreferences(this, AppConstants.ORN_Number));
        et_RERA.setText(new AppPreferences().getPreferences(this, AppConstants.RERA_Permit_Number));
        setPerson(getIntent().getStringExtra("person"));
        setUpForm();
    }

    /**
     * The constant is on the left of equals, so a null person just hides the agent section.
     */
    private void setPerson(String person) {
        this.person = person;
        findViewById(R.id.lL_Agent).setVisibility("Agent".equals(person) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void fill() throws JSONException {
        super.fill();
        // The ad's "userType" may differ from the extra, so the agent section is shown or hidden
        // again.
        setPerson(ad.optString("userType"));
        et_Price.setText(ad.optString("price"));
        // The ad's numbers replace the prefilled ones, and a missing key gives "".
        et_ORN.setText(ad.optString("orn"));
        et_RERA.setText(ad.optString("rera"));
    }

    /** The communities behind the placeholder "Community" (id ""). */
    @Override
    protected void loadLists() {
        super.loadLists();
        request(url(AppConstants.PropertyFormData), null, answer -> {
            JSONArray rows = answer.getJSONArray("community");
            listCommunity.add(community("", "Community"));
            for (int i = 0; i < rows.length(); i++) {
                // getString throws unless each row has exactly these keys, "comminityId" and
                // "comminityName".
                listCommunity.add(community(rows.getJSONObject(i).getString("comminityId"), rows.getJSONObject(i).getString("comminityName")));
            }
            communitySpinner.setAdapter(new CustomCommunityAdapterSpinner(this, listCommunity));
            // The ad's saved community is selected by its id.
            communitySpinner.setSelection(indexOf(listCommunity, CommunityModel::getComminityId, ad.optString("community")));
        });
    }

    private static CommunityModel community(String id, String name) {
        CommunityModel m = new CommunityModel();
        m.setComminityId(id);
        m.setComminityName(name);
        return m;
    }

    @Override
    protected boolean ownFieldsValid() {
        // Position <= 0 covers the placeholder and -1 for no selection. ORN and RERA are not
        // checked, even for an agent.
        if (communitySpinner.getSelectedItemPosition() <= 0) {
            return toast("Please Choose Community", communitySpinner);
        } else if (et_Price.getText().toString().equals("")) {
            return error(et_Price, "Price Required");
        }
        return true;
    }

    @Override
    protected void putOwnFields(JSONObject body) throws JSONException {
        boolean agent = person.equals("Agent");
        // The "prop" extra is read here each time and fill never changes it, so an edit sends the
        // intent's value.
        body.put("type", getIntent().getStringExtra("prop")).put("userType", person)
                .put("community", listCommunity.get(communitySpinner.getSelectedItemPosition()).getComminityId())
                .put("price", et_Price.getText().toString()).put("orn", agent ? et_ORN.getText().toString() : "")
                .put("rera", agent ? et_RERA.getText().toString() : "");
    }

    /**
     * A fixed value that AdFormBase asks of each form: "1" here, "2" for motors and "5" for jobs.
     */
    @Override
    protected String categoryGroup() {
        return "1";
    }

    @Override
    protected String tagType() {
        return "property";
    }

    @Override
    protected String addUrl() {
        return AppConstants.PostAddForProperty;
    }

    @Override
    protected String handOffPage() {
        return "AdProperty";
    }

    @Override
    protected SpinnerAdapter categoryAdapter(ArrayList<CategoryModel> list) {
        return new CustomAdpterForCategory(this, list);
    }

    /** Property categories have no sub-categories (there is no sub-category adapter for this form). */
    @Override
    protected SpinnerAdapter subCategoryAdapter(ArrayList<SubCategoryModel> list) {
        return null;
    }

    @Override
    protected SpinnerAdapter cityAdapter(ArrayList<CityModel> list) {
        return new CustomAdapterSpinner(this, list);
    }

    @Override
    protected void screenText(String url) {
        new ValidateFormContentWebservice(this, url, new ValidateFormContentCallBack(this)).execute();
    }

    /**
     * The adapter gets MAX_PICTURES (5) and this activity as its click listener, whose methods are
     * in MediaFormBase.
     */
    @Override
    protected RecyclerView.Adapter<?> pictureAdapter(ArrayList<ImageDataResponse> list) {
        return new AdapterImageAdded(this, list, MAX_PICTURES, this);
    }

    @Override
    protected RecyclerView.Adapter<?> videoPackageAdapter(ArrayList<PackagesModel> list) {
        return new VideoPackageAdapter(this, list, this);
    }
}
