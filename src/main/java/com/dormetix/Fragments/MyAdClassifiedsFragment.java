/*
 * Lists the user's own ads in a RecyclerView, filled by paged GET requests that getAds builds from
 * stored preferences, the search text and the page number. The ads list is shared with the adapter
 * and refilled in place, so each reply only notifies the adapter. The scroll listener, the request
 * callbacks and onTextQuery share the paging state in count, isLoading and lastcoloum. A subclass
 * changes the service and the adapter page by overriding list and page.
 */
package com.dormetix.Fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.dormetix.Activity.HomeActivity;
import com.dormetix.Adapter.MyAdsAdapter;
import com.dormetix.Interface.IFragmentListener;
import com.dormetix.Interface.ISearch;
import com.dormetix.Models.MyAdsPropertyModel;
import com.dormetix.R;
import com.dormetix.Services.RequestGenerator;
import com.dormetix.Services.ResponseListener;
import com.dormetix.UtilsClass.AppConstants;
import com.dormetix.UtilsClass.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * My Ads' Classifieds tab, made as the Motors tab is: the user's classified ads (myAdsSearch classifieds), the first page
 * when the tab shows, the next one when the list is scrolled to its end (an empty page ends it), the search text
 * MyAdsFragment hands on (ISearch). MyAdCommunityFragment is the same for community ads.
 */
public class MyAdClassifiedsFragment extends Fragment implements ISearch {

    /**
     * Host fragment in R.id.frame; this fragment registers with it in onAttach and unregisters in
     * onDetach.
     */
    private IFragmentListener mIFragmentListener;
    private String countryFlag, languageFlag, userId;
    private TextView tv_EmptyText;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Final because the adapter keeps this same list; getAds clears and refills it rather than
     * replacing it.
     */
    private final ArrayList<MyAdsPropertyModel> ads = new ArrayList<>();
    private String searchKey = "";
    /**
     * isLoading keeps the scroll listener from starting a second page while one is in flight;
     * lastcoloum, set by a page with no rows, stops it until onTextQuery or a reply with rows
     * clears it.
     */
    private boolean isLoading, lastcoloum;
    /**
     * Page number of the latest request, starting at 1; the scroll listener increments it before
     * asking, and a failed next page steps it back.
     */
    private int count = 1;

    public static MyAdClassifiedsFragment newInstance(String param1) {
        return new MyAdClassifiedsFragment();
    }

    /** The list's servicename of myAdsSearch. */
    String list() {
        // getAds appends the user id directly after this string, adding no separator.
        return AppConstants.MY_ADS_CLASSIFIEDS_ALL;
    }

    /** MyAdsAdapter's page. */
    String page() {
        return "Classifieds";
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisibles) {
        super.setUserVisibleHint(isFragmentVisibles);
        // Reloads at once when the tab becomes visible on an already resumed fragment; otherwise
        // the later onResume does it.
        if (isFragmentVisibles && isResumed()) {
            onResume();
        }
        // Runs after any reload above, so that request still carried the old text.
        searchKey = "";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only while this tab is the visible one, so a resumed but hidden tab sends no
        // request.
        if (getUserVisibleHint()) {
            getAds(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_ad_classifieds, container, false);
        AppPreferences preferences = new AppPreferences();
        userId = preferences.getPreferences(view.getContext(), "userId");
        countryFlag = preferences.getPreferencesCountry(view.getContext(), "country_flag");
        languageFlag = preferences.getPreferencesCountry(view.getContext(), "language");
        tv_EmptyText = view.findViewById(R.id.tv_EmptyText);
        recyclerView = view.findViewById(R.id.recyclerView_MyAds);
        linearLayoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(new MyAdsAdapter(getActivity(), ads, page()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // Fires on downward scrolls once the last item is visible: with 20 items and last
                // visible position 19, 19 + 1 = 20 meets the count of 20. isLoading is set first
                // so further scroll events wait for the reply.
                if (dy > 0 && !isLoading && !lastcoloum && linearLayoutManager.getItemCount() <= linearLayoutManager.findLastVisibleItemPosition() + 1) {
                    isLoading = true;
                    count++;
                    getAds(true);
                }
            }
        });
        return view;
    }

    /** Page 1 in place of the list, or the next page after it. */
    private void getAds(final boolean more) {
        if (!more) {
            count = 1;
        }
        // Uri.encode covers the search text; the replace turns any spaces left in the other values
        // into %20.
        String url = (AppConstants.BASE_URL + list() + userId + "&search=" + Uri.encode(searchKey) + "&page=" + count + "&lang=" + languageFlag
                + "&country=" + countryFlag).replace(" ", "%20");
        RequestGenerator.makeGetRequest(getActivity(), url, true, new ResponseListener() {
            @Override
            public void onError(VolleyError error) {
                isLoading = false;
                if (more) {
                    // Undoes the scroll listener's increment so the next scroll asks for the same
                    // page: a failed page 3 puts count back to 2.
                    count--;
                }
                Toast.makeText(recyclerView.getContext(), more ? "Please try again!" : "Something went wrong!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) throws JSONException {
                isLoading = false;
                // An empty body leaves the rows, count and lastcoloum as they were.
                if (response.equals("")) {
                    Toast.makeText(recyclerView.getContext(), "Not Found", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A reply without default_content throws JSONException here, which
                // RequestGenerator logs, so the old rows stay shown.
                JSONArray rows = new JSONObject(response).getJSONArray("default_content");
                if (!more) {
                    ads.clear();
                }
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    MyAdsPropertyModel ad = new MyAdsPropertyModel();
                    ad.setItemID(row.getString("newItemID"));
                    ad.setTitle(row.getString("newTitle"));
                    ad.setPrice(row.getString("price"));
                    ad.setImage(row.getString("image"));
                    ad.setStatusCurrent(row.getString("status"));
                    ads.add(ad);
                }
                // An empty page: the server has no more.
                lastcoloum = rows.length() == 0;
                // Shown only when no ads are left after this reply; an empty next page keeps
                // earlier rows and hides it.
                tv_EmptyText.setVisibility(ads.isEmpty() ? View.VISIBLE : View.GONE);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must be a HomeActivity and the fragment in R.id.frame must implement
        // IFragmentListener, or this line throws ClassCastException.
        mIFragmentListener = (IFragmentListener) ((HomeActivity) context).getSupportFragmentManager().findFragmentById(R.id.frame);
        mIFragmentListener.addiSearch(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mIFragmentListener != null) {
            mIFragmentListener.removeISearch(this);
        }
    }

    @Override
    public void onTextQuery(String text) {
        // Only stores the text and resets paging; no request is sent here, so the next getAds call
        // uses it.
        searchKey = text;
        count = 1;
        lastcoloum = false;
    }
}
