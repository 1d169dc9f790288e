package com.dormetix.Fragments;

import com.dormetix.UtilsClass.AppConstants;

/** My Ads' Community tab: MyAdClassifiedsFragment over the user's community ads (the rows show no price). */
public class MyAdCommunityFragment extends MyAdClassifiedsFragment {

    public static MyAdCommunityFragment newInstance(String param1) {
        return new MyAdCommunityFragment();
    }

    @Override
    String list() {
        return AppConstants.MY_ADS_COMMUNITY_ALL;
    }

    @Override
    String page() {
        return "Community";
    }
}
