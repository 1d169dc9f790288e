package com.dormetix.Fragments;

import androidx.fragment.app.Fragment;

public class MyAdClassifiedsFragment extends Fragment {

    public static MyAdClassifiedsFragment newInstance(String param1) {
        return new MyAdClassifiedsFragment();
    }
}
