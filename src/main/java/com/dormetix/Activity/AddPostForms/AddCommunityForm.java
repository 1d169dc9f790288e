/*
 * Posts a community ad through the shared form flow, with no field of its own. onCreate sets the
 * layout before setUpForm, which finds the shared views by id. The other methods are hooks the
 * base class calls. Its check and body hooks add nothing here; the rest name the category group,
 * tag type, add route and package page. The adapters and the text screen are made with this form's
 * own type.
 */
package com.dormetix.Activity.AddPostForms;

import android.os.Bundle;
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

import org.json.JSONObject;

import java.util.ArrayList;

/** Posts a community ad: MediaFormBase's fields (category and sub-category), pictures and video; no price. */
public class AddCommunityForm extends MediaFormBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_community_form);
        setUpForm();
    }

    @Override
    protected boolean ownFieldsValid() {
        // With nothing of its own to check, valid() goes on to the Arabic pair and zip code
        // checks.
        return true;
    }

    /**
     * The request carries only what the base class put in before this call.
     */
    @Override
    protected void putOwnFields(JSONObject body) {
    }

    @Override
    protected String categoryGroup() {
        // Sent as the "id" of the category list request.
        return "6";
    }

    @Override
    protected String tagType() {
        return "community";
    }

    @Override
    protected String addUrl() {
        return AppConstants.PostAddForCommunity;
    }

    @Override
    protected String handOffPage() {
        return "AdCommunity";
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
        // The screen's answer comes back through the callback to validateFormContent. A <found>
        // count of 0 moves on to the availability check.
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
