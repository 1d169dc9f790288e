package com.dormetix.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.dormetix.Adapter.SearchAdapter;

public class SearchActivity extends AppCompatActivity implements SearchAdapter.onClickSearch {

    @Override
    public void onClickData(String name) {
    }
}
