package com.dormetix.Fragments;

import androidx.fragment.app.Fragment;

public class MyAdCommunityFragment extends Fragment {

    public static MyAdCommunityFragment newInstance(String param1) {
        return new MyAdCommunityFragment();
    }
}
