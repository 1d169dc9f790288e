package com.dormetix.Activity.EditPost;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetix.Activity.AddPostForms.AddClasifiedForm;
import com.dormetix.Adapter.AdapterImageAdded1;
import com.dormetix.CallBacks.ValidateFormImageCallBack;
import com.dormetix.Interface.ValidateFormImagesInterface;
import com.dormetix.Models.ImageDataResponse;
import com.dormetix.Services.ValidateFormImagesWebservice;
import com.dormetix.UtilsClass.AppConstants;

import java.util.ArrayList;

/**
 * Edits a classified ad from My Ads (extras "Id", "cm"): AddClasifiedForm's form, filled with the ad (editClassifieds), its pictures
 * removable beside new ones, saved by updateClassifieds.
 */
public class EditClasifiedForm extends AddClasifiedForm implements AdapterImageAdded1.ClickListener, ValidateFormImagesInterface {

    @Override
    protected String fetchUrl() {
        return AppConstants.FETCH_CLASSFIEDS_DATA;
    }

    @Override
    protected String updateUrl() {
        return AppConstants.UpdateAddForClassified;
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
