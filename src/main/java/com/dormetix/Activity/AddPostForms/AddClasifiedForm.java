/*
 * Posts a classified ad through the shared form flow, adding one required price field. onCreate
 * sets the layout, binds the price field and then calls setUpForm, which finds the common views
 * and starts loading the lists. The other methods are hooks the base class calls along the way:
 * filling, checking and sending the price, and naming the category group, tag type, add route and
 * package page. The adapters and the text screen are built with this form's own type.
 */
package com.dormetix.Activity.AddPostForms;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.SpinnerAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetix.Adapter.AdapterImageAdded;
import com.dormetix.Adapter.AdapterSubCategory;
import com.dormetix.Adapter.CustomAdapterSpinner;
import com.dormetix.Adapter.CustomAdpterForCategory;
import com.dormetix.Adapter.VideoPackageAdapter;
import com.dormetix.CallBacks.ValidateFormContentCallBack;
import com.dormetix.Models.CategoryModel;
import com.dormetix.Models.CityModel;
import com.dormetix.Models.ImageDataResponse;
import com.dormetix.Models.PackagesModel;
import com.dormetix.Models.SubCategoryModel;
import com.dormetix.R;
import com.dormetix.Services.ValidateFormContentWebservice;
import com.dormetix.UtilsClass.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Posts a classified ad: MediaFormBase's fields (category and sub-category), pictures and video, and the price. */
public class AddClasifiedForm extends MediaFormBase {

    private EditText et_Price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setUpForm finds the shared views with findViewById, so the layout must be set before it
        // runs.
        setContentView(R.layout.activity_add_classified_form);
        et_Price = findViewById(R.id.et_Price);
        // et_Price is assigned before this call because fill() and ownFieldsValid() read it once
        // the form is running.
        setUpForm();
    }

    @Override
    protected void fill() throws JSONException {
        // super.fill() puts the common fields and tags in place first. The price then comes from
        // the fetched ad's "price", which is empty when the key is absent.
        super.fill();
        et_Price.setText(ad.optString("price"));
    }

    @Override
    protected boolean ownFieldsValid() {
        // On an empty price, error() marks the field, focuses it and returns false. That stops
        // valid() before the Arabic pair and zip code checks.
        return !et_Price.getText().toString().equals("") || error(et_Price, "Price Required");
    }

    @Override
    protected void putOwnFields(JSONObject body) throws JSONException {
        // Sent as the raw text, under the same key fill() reads, after the common fields are
        // already in the body.
        body.put("price", et_Price.getText().toString());
    }

    @Override
    protected String categoryGroup() {
        // Sent as the "id" of the category list request.
        return "4";
    }

    @Override
    protected String tagType() {
        return "classified";
    }

    @Override
    protected String addUrl() {
        return AppConstants.PostAddForClassified;
    }

    @Override
    protected String handOffPage() {
        return "AdClassified";
    }

    @Override
    protected SpinnerAdapter categoryAdapter(ArrayList<CategoryModel> list) {
        return new CustomAdpterForCategory(this, list);
    }

    @Override
    protected SpinnerAdapter subCategoryAdapter(ArrayList<SubCategoryModel> list) {
        return new AdapterSubCategory(this, list);
    }

    @Override
    protected SpinnerAdapter cityAdapter(ArrayList<CityModel> list) {
        return new CustomAdapterSpinner(this, list);
    }

    @Override
    protected void screenText(String url) {
        new ValidateFormContentWebservice(this, url, new ValidateFormContentCallBack(this)).execute();
    }

    @Override
    protected RecyclerView.Adapter<?> pictureAdapter(ArrayList<ImageDataResponse> list) {
        return new AdapterImageAdded(this, list, MAX_PICTURES, this);
    }

    @Override
    protected RecyclerView.Adapter<?> videoPackageAdapter(ArrayList<PackagesModel> list) {
        return new VideoPackageAdapter(this, list, this);
    }
}
