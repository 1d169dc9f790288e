package com.dormetix.Activity.EditPost;

import androidx.appcompat.app.AppCompatActivity;

import com.dormetix.Adapter.AdapterImageAdded;
import com.dormetix.Adapter.AdapterImageAdded1;
import com.dormetix.Adapter.VideoPackageAdapter;
import com.dormetix.Interface.ValidateFormContentInterface;
import com.dormetix.Interface.ValidateFormImagesInterface;

public class EditPropertyForm extends AppCompatActivity implements AdapterImageAdded.ClickListener, AdapterImageAdded1.ClickListener, VideoPackageAdapter.PkgClickListener, ValidateFormContentInterface, ValidateFormImagesInterface {

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void onItemClick1(int position) {
    }

    @Override
    public void onPkgClick(int pos, String userId, String packageId, String packagePrice) {
    }

    @Override
    public void validateFormContent(String response) {
    }

    @Override
    public void validateFormImages(String response) {
    }
}
