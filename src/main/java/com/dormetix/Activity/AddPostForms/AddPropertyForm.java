package com.dormetix.Activity.AddPostForms;

import androidx.appcompat.app.AppCompatActivity;

import com.dormetix.Adapter.AdapterImageAdded;
import com.dormetix.Adapter.VideoPackageAdapter;
import com.dormetix.Interface.ValidateFormContentInterface;

public class AddPropertyForm extends AppCompatActivity implements AdapterImageAdded.ClickListener, VideoPackageAdapter.PkgClickListener, ValidateFormContentInterface {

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
}
