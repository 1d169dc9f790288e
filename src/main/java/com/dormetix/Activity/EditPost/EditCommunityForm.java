package com.dormetix.Activity.EditPost;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetix.Activity.AddPostForms.AddCommunityForm;
import com.dormetix.Adapter.AdapterImageAdded1;
import com.dormetix.CallBacks.ValidateFormImageCallBack;
import com.dormetix.Interface.ValidateFormImagesInterface;
import com.dormetix.Models.ImageDataResponse;
import com.dormetix.Services.ValidateFormImagesWebservice;
import com.dormetix.UtilsClass.AppConstants;

import java.util.ArrayList;

/**
 * Edits a community ad from My Ads (extras "Id", "cm"): AddCommunityForm's form, filled with the ad (editCommunity), its pictures
 * removable beside new ones, saved by updateCommunity.
 */
public class EditCommunityForm extends AddCommunityForm implements AdapterImageAdded1.ClickListener, ValidateFormImagesInterface {

    @Override
    protected String fetchUrl() {
        return AppConstants.FETCH_COMMUNITY_DATA;
    }

    @Override
    protected String updateUrl() {
        return AppConstants.UpdateAddForCommunity;
    }

    @Override
    protected RecyclerView.Adapter<?> oldPictureAdapter(ArrayList<ImageDataResponse> list) {
        return new AdapterImageAdded1(this, list, MAX_PICTURES, this);
    }

    @Override
    protected void screenPicture(String url) {
        new ValidateFormImagesWebservice(this, url, new ValidateFormImageCallBack(this)).execute();
    }
}
