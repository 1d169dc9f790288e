/*
 * Supplies the My Ads tab pages for a ViewPager, one fragment per ad category, each built with the
 * current search term. Positions 0 to 5 map to property sale, property rent, motors, classifieds,
 * jobs and community. getCount reports the tab count passed in, so that count must not exceed six
 * for every tab to get a fragment.
 */
package com.dormetix.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dormetix.Fragments.MyAdClassifiedsFragment;
import com.dormetix.Fragments.MyAdCommunityFragment;
import com.dormetix.Fragments.MyAdJobsFragment;
import com.dormetix.Fragments.MyAdMotorsFragment;
import com.dormetix.Fragments.MyAdPropertyRentFragment;
import com.dormetix.Fragments.MyAdPropertySaleFragment;

public class MyAdsViewsAdapter extends FragmentStatePagerAdapter
{
    int mNumOfTabs;
    private String mSearchTerm = "";

    public MyAdsViewsAdapter(FragmentManager fm, int NumOfTabs, String searchTerm) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.mSearchTerm = searchTerm;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return MyAdPropertySaleFragment.newInstance(mSearchTerm);
            case 1:
                return MyAdPropertyRentFragment.newInstance(mSearchTerm);
            case 2:
                return MyAdMotorsFragment.newInstance(mSearchTerm);
            case 3:
                return MyAdClassifiedsFragment.newInstance(mSearchTerm);
            case 4:
                return MyAdJobsFragment.newInstance(mSearchTerm);
            case 5:
                return MyAdCommunityFragment.newInstance(mSearchTerm);
            default:
                // Positions above 5 produce no fragment.
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    /**
     * Only stores the term; fragments built by later getItem calls receive it, while fragments
     * already built keep the term they were created with.
     */
    public void setTextQueryChanged(String text) {
        this.mSearchTerm = text;

    }
}
