/*
 * Shows the logged-in user's ads in six category tabs over a ViewPager, keeps the tabs and pages
 * in step, and passes search text from SearchActivity to the pager adapter and to registered
 * ISearch listeners. onCreateView finds the views and resets the shared tab position, builds the
 * tabs and adapter, then sets up back-key and search handling. Selecting a tab updates both
 * currentTab and the static AppConstants.MY_ADS_TAB_POSITION. Both search entry points launch
 * SearchActivity with request code 1 and the current tab, and onActivityResult sends the returned
 * "searchData" text to the adapter first and then to each listener.
 */
package com.dormetix.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dormetix.Activity.HomeActivity;
import com.dormetix.Activity.SearchActivity;
import com.dormetix.Adapter.MyAdsViewsAdapter;
import com.dormetix.CallBacks.SearchCallBack;
import com.dormetix.Interface.IDataCallback;
import com.dormetix.Interface.IFragmentListener;
import com.dormetix.Interface.ISearch;
import com.dormetix.R;
import com.dormetix.UtilsClass.AppConstants;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * this menu is used to display the ads of the logged in user
 * with respect to their corresponding categories
 */

public class MyAdsFragment extends Fragment implements IFragmentListener , TabLayout.OnTabSelectedListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MyAdsViewsAdapter adapter;
    /**
     * Index of the selected tab, kept as a string; it starts at "0" and is sent as the
     * "currenttab" extra to SearchActivity.
     */
    String currentTab="0";
    public Bundle bundle;
    SearchCallBack searchCallBack;
    IFragmentListener  listener;
    /**
     * Listeners added through addiSearch. ArrayList allows duplicates, so a listener added twice
     * is called twice, and removeISearch drops only its first occurrence.
     */
    ArrayList<ISearch>  iSearch=new ArrayList<>();
    /**
     * Null until init runs in onCreateView, then an empty list.
     */
    ArrayList<String> listData=null;
    IDataCallback iDataCallback=null;
    /**
     * Last search text returned by SearchActivity, or null before any search; it is passed to the
     * adapter constructor, so a rebuilt view starts with the last query.
     */
    private String newText;
    private boolean isFragmentLoaded=false;

    /**
     * The callback is invoked at once with the current listData, so the argument must be non-null,
     * and it receives null if this runs before onCreateView.
     */
    public void setiDataCallback(IDataCallback idataCallback) {
        this.iDataCallback = idataCallback;
        iDataCallback.onFragmentCreated(listData);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = new Bundle();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_ads, container, false);
        // init must run before tabLayout, because tabLayout uses the TabLayout and ViewPager found
        // there.
        init(view);
        setHasOptionsMenu(true);
        tabLayout();
        // The root view must be focusable and focused, or the key listener below never receives
        // the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                if( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    // Back on any tab other than the first jumps to tab 0 and consumes the event.
                    // For example, on tab 3 one back press shows tab 0, and the next press returns
                    // false so normal back handling runs.
                    if(viewPager.getCurrentItem()!=0)
                    {
                        viewPager.setCurrentItem(0);
                        return true;
                    }
                }
                return false;
            }
        } );


        // biggitSearch is a static view owned by HomeActivity, and this replaces any listener set
        // on it before. It uses the same request code 1 as the menu action, so onActivityResult
        // handles both.
        HomeActivity.biggitSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(),SearchActivity.class);
                intent.putExtra("currenttab",currentTab);
                intent.putExtra("searchData","");
                startActivityForResult(intent,1);

            }
        });
        return view;
    }

    private void init(View view) {
        // Resets the shared static position to the first tab each time the view is built, matching
        // the pager's first page.
        AppConstants.MY_ADS_TAB_POSITION="0";
        listData=new ArrayList<>();
        tabLayout = view.findViewById(R.id.tabLayout_News);
        viewPager = view.findViewById(R.id.viewPager_News);
    }
    private void tabLayout() {
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.property_sale)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.property_rent)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.motor)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.classifieds)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.job)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.community)));

        //Tab bar configuration
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabTextColors(getResources().getColor(R.color.newgray), getResources().getColor(R.color.Darkred));
        tabLayout.setBackgroundResource(R.color.white);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#E60019"));
        tabLayout.setSelectedTabIndicatorHeight(4);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The page count comes from the tab count, so the adapter serves six pages.
        adapter=new MyAdsViewsAdapter(getChildFragmentManager(), tabLayout.getTabCount(),newText);
        viewPager.setAdapter(adapter);
        // Pager swipes update the tabs here, and tab taps move the pager through onTabSelected;
        // setOnTabSelectedListener replaces any earlier tab listener.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(this);



    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    /*
      set current page
     */
            AppConstants.MY_ADS_TAB_POSITION=String.valueOf(tab.getPosition());
            viewPager.setCurrentItem(tab.getPosition());


        currentTab= String.valueOf(tab.getPosition());
        Log.e("TabPos",tab.getPosition() +"  "+ tab.getText());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem itemAdd = menu.findItem(R.id.action_search);
        // Hides the search and app menu items on this screen.
        itemAdd.setVisible(false);
        MenuItem itemApp = menu.findItem(R.id.action_app);
        itemApp.setVisible(false);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case R.id.action_search:
                Intent intent=new Intent(getContext(),SearchActivity.class);
                intent.putExtra("currenttab",currentTab);
                intent.putExtra("searchData","");
                startActivityForResult(intent,1);
                break;

        }
        // Returns false even after starting a search, so the item is not reported as consumed to
        // other handlers.
        return false;
    }

    @Override
    public void addiSearch(ISearch iSearch) {
        this.iSearch.add(iSearch);
    }

    @Override
    public void removeISearch(ISearch iSearch) {
        this.iSearch.remove(iSearch);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case (1) :
                // On RESULT_OK the intent must carry data. The adapter gets the text before the
                // listeners do.
                if (resultCode == Activity.RESULT_OK) {
                     newText=data.getStringExtra("searchData");
                    adapter.setTextQueryChanged(newText);
                    for (ISearch iSearch:iSearch)
                    {
                        iSearch.onTextQuery(newText);
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // Other result codes are ignored.
                    Toast.makeText(getContext(),"Cancelled",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
