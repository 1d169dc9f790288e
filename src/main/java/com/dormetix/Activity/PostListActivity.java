package com.dormetix.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.dormetix.Adapter.AdapterImageAdded;
import com.dormetix.Adapter.PostListAdapter;
import com.dormetix.Adapter.VideoPackageAdapter;
import com.dormetix.Interface.ValidateFormImagesInterface;

public class PostListActivity extends AppCompatActivity implements PostListAdapter.ClickListener, AdapterImageAdded.ClickListener, VideoPackageAdapter.PkgClickListener, ValidateFormImagesInterface {

    @Override
    public void onItemClickListener(int position) {
    }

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
    public void validateFormImages(String response) {
    }
}
