/*
 * Offers purchasable packages in four tabs (individual, business/corporate, job seekers, job
 * providers), with pages created by the nested MyPackageAdapter. onCreateView reads the user id
 * and the country and language preferences, then builds the tabs and pager. When
 * packageClickListener receives a package id and price, a confirmation dialog opens. Confirming
 * writes the choice into static AppConstants fields and starts payment through
 * Utils.callPaymentMethod.
 */
package com.dormetix.Fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dormetix.Adapter.PackageAdapter;
import com.dormetix.Models.PackagesModel;
import com.dormetix.R;
import com.dormetix.UtilsClass.AppConstants;
import com.dormetix.UtilsClass.AppPreferences;
import com.dormetix.UtilsClass.Utils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * This fragment Consist a tablayout with different packages to buy.
 */
public class PackagesFragment extends Fragment implements PackageAdapter.ClickListener {

    private AppPreferences preferences;
    private TabLayout tabLayoutPackages;
    private ViewPager viewPagerPackage;
    MyPackageAdapter adapter;
    RecyclerView recyclerView;
    private String userId;
    ArrayList<PackagesModel> arrayList=new ArrayList<>();
    private String finalAmount;
    public String KEY;
    public String STORE_ID;
    public String APP_VERSION ;
    public static final boolean isSecurityEnabled = false;
    private String sEmail;
    private String page;
    private String countryFlag,languageFlag;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_packages, container, false);
        preferences=new AppPreferences();

        // Copies of shared AppConstants values, taken each time the view is created.
        KEY = AppConstants.KEY;
        STORE_ID = AppConstants.STOREID;
        APP_VERSION = AppConstants.currentVersion;

        // Read here and later passed to OpenDialog, so package clicks depend on onCreateView
        // having run.
        userId=preferences.getPreferences(getContext(),"userId");
        countryFlag = preferences.getPreferencesCountry(getActivity(),"country_flag");
        languageFlag = preferences.getPreferencesCountry(getActivity(),"language");
        tabLayoutPackages=view.findViewById(R.id.tabLayoutPackages);
        viewPagerPackage=view.findViewById(R.id.viewPagerPackage);
        tabLayout();
        return view;
    }
    private void tabLayout() {
        tabLayoutPackages.addTab(tabLayoutPackages.newTab().setText(getResources().getString(R.string.individual)));
        tabLayoutPackages.addTab(tabLayoutPackages.newTab().setText(getResources().getString(R.string.BusinessCorporate)));
        tabLayoutPackages.addTab(tabLayoutPackages.newTab().setText(getResources().getString(R.string.JobSeekers)));
        tabLayoutPackages.addTab(tabLayoutPackages.newTab().setText(getResources().getString(R.string.JobProviders)));

        //Tab bar configuration
        tabLayoutPackages.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayoutPackages.setTabTextColors(getResources().getColor(R.color.newgray), getResources().getColor(R.color.rednew));
        tabLayoutPackages.setBackgroundResource(R.color.white);
        tabLayoutPackages.setSelectedTabIndicatorColor(Color.parseColor("#E60019"));
        // Converts 5 dp to pixels. For example, at a density of 2.0 this gives (int)(5 * 2.0) = 10
        // px.
        tabLayoutPackages.setSelectedTabIndicatorHeight((int)(5 * getResources().getDisplayMetrics().density));
        tabLayoutPackages.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Four tabs give four pages, matching the four cases in getItem.
        adapter=new MyPackageAdapter(getChildFragmentManager(), tabLayoutPackages.getTabCount());
        viewPagerPackage.setAdapter(adapter);
        viewPagerPackage.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutPackages));
        // addOnTabSelectedListener adds to any existing listeners, and tab taps move the pager.
        // The page-change listener above does the reverse.
        tabLayoutPackages.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPagerPackage.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public void packageClickListener(String id, String price) {
        // Uses this fragment's stored userId, not a value from the click.
        OpenDialog(id,userId,price);

    }

    private void OpenDialog(final  String packagaeId, final String  userId, final String amount) {
        AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
        builder.setTitle("Confirmation !");
        // The price string is shown as given. For example, "10" reads "...for 10 USD".
        builder.setMessage("Are you sure want to buy this package for "+amount+" USD");
        builder.setCancelable(false);
        builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The package id, amount and page "Home" are stored in static AppConstants before
                // payment starts, so later steps can read them from there.
                finalAmount =amount;
                AppConstants.cuurentPage="Home";
                AppConstants.PackageId=packagaeId;
                AppConstants.currentAmt=amount;


                Utils.callPaymentMethod(getContext(),finalAmount);
            }
        });

         // A null listener means Cancel only dismisses the dialog.
         builder.setNegativeButton("Cancel", null);
        try
        {
            // If show throws, the stack trace is printed and no dialog appears.
            builder.show();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Creates pages on demand through getItem. FragmentStatePagerAdapter may destroy off-screen
     * pages and call getItem again, so each call returns a new instance.
     */
    public class MyPackageAdapter extends FragmentStatePagerAdapter {
        int  mNumOfTabs;

        public MyPackageAdapter(FragmentManager supportFragmentManager, int tabCount) {
            super(supportFragmentManager);
            this.mNumOfTabs = tabCount;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new IndividualPackageFragment();
                case 1:
                    return new BusinessCorporatePackageFragment();
                case 2:
                    return new JobSeekersPackageFragment();
                case 3:
                    return new JobProvidersPackageFragment();


                // Positions past 3 return null, so the count passed in must not exceed four.
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }
    }
}
