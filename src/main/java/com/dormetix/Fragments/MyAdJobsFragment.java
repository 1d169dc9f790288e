/*
 * Shows the signed-in user's own job ads in a vertical list, loaded page by page from the ads
 * search service. When the fragment is resumed and visible, getJobAds resets paging, asks for page
 * 1 and rebuilds the adapter over mJobMainModel. Scrolling down near the end of the list then
 * appends the following pages to that same list. The scroll listener, the loaders and onTextQuery
 * share the page counter, the loading flag and the end-of-data flag. onAttach registers the
 * fragment with a listener fragment found in the host activity so that it receives search text,
 * and onDetach removes it.
 */
package com.dormetix.Fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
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
import com.dormetix.UtilsClass.AppPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAdJobsFragment extends Fragment implements ISearch {

    private Context mContext;
    IFragmentListener mIFragmentListener;
    private TextView tv_EmptyText;
    private String countryFlag, languageFlag, userId, sEmail;
    private AppPreferences preferences;
    LinearLayoutManager linearLayoutManager;
    private MyAdsAdapter adapter;
    private RecyclerView recyclerView;
    private ArrayList<MyAdsPropertyModel> mJobMainModel = new ArrayList<>();
    /**
     * Static, so every instance of this fragment shares one query. A query set through one
     * instance is seen by all of them, and setUserVisibleHint clears it for all of them.
     */
    static String searchKey = "";
    /**
     * True while a next-page request is pending, so further scroll events can't start a second
     * request; each paging callback sets it back to false.
     */
    private boolean isLoading;
    private int totalItemCount, lastVisibleItem;
    /**
     * The number of the last page requested, starting at 1. It is raised before each next-page
     * request and lowered again if that request fails.
     */
    private int count = 1;
    /**
     * How many rows may still lie below the last visible row when the next page is requested; 1
     * means the request starts once the last row shows.
     */
    private int visibleThreshold = 1;
    /**
     * Becomes true when a page comes back with no items, which stops any further page requests
     * until getJobAds or onTextQuery resets it.
     */
    boolean lastcoloum = false;

    public static MyAdJobsFragment newInstance(String param1) {
        return new MyAdJobsFragment();
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisibles) {
        super.setUserVisibleHint(isFragmentVisibles);
        if (isFragmentVisibles && isResumed()) {
            onResume();
        }
        searchKey = "";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden instances stop here, so only the visible fragment issues a request when it
        // resumes.
        if (!this.getUserVisibleHint()) {
            return;
        }
        getJobAds();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_ad_jobs, container, false);
        mContext = view.getContext();
        setHasOptionsMenu(true);
        // mContext must be set before init, because init reads the preferences through it.
        init(view);
        return view;
    }

    private void init(View view){
        preferences = new AppPreferences();
        userId = preferences.getPreferences(mContext, "userId");
        sEmail = preferences.getPreferences(mContext, "email");
        countryFlag = preferences.getPreferencesCountry(mContext, "country_flag");
        languageFlag = preferences.getPreferencesCountry(mContext, "language");

        tv_EmptyText = view.findViewById(R.id.tv_EmptyText);
        recyclerView = view.findViewById(R.id.recyclerView_MyAdsJob);

        // Created here but attached to the RecyclerView only once the first page has loaded, in
        // getJobAds.
        linearLayoutManager = new LinearLayoutManager(mContext);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);

                // Example: with 10 rows and row 9 as the last visible one, 10 <= 9 + 1 holds, so
                // scrolling down requests the next page.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (dy > 0) {
                    // check for scroll down
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold) && lastcoloum == false) {
                        //Do pagination.. (i.e. fetch new data)
                        //Load more data.
                        isLoading = true;
                        // Raised before the URL is built, so the request asks for the page after
                        // the last one loaded, e.g. page 2 after page 1.
                        count++;

                        // The query is encoded by Uri.encode. The replace call turns any spaces
                        // left in the other values into %20.
                        String url = ("http://appserver.example/appservice4.8.0/myAdsSearch.php?servicename=jobs&userId=" + userId + "&search=" + Uri.encode(searchKey) + "&page=" + count + "&lang=" + languageFlag + "&country=" + countryFlag).replace(" ", "%20");
                        Log.d("MyAdJobsLM url", url);
                        RequestGenerator.makeGetRequest(getActivity(), url, true,
                                new ResponseListener() {
                                    @Override
                                    public void onError(VolleyError error) {
                                        Toast.makeText(mContext, "Please try again!", Toast.LENGTH_SHORT).show();
                                        isLoading = false;
                                        // Steps back to the page that failed, so the next scroll
                                        // near the end requests that same page again.
                                        count--;
                                    }

                                    @Override
                                    public void onSuccess(String response) throws JSONException {
                                        Log.e("MyAdJobsLM Res", response);
                                        isLoading = false;
                                        JSONObject mainObject = new JSONObject(response);
                                        JSONArray jArray = mainObject.getJSONArray("jobs");
                                        for (int i = 0; i < jArray.length(); i++) {
                                            JSONObject jsonObject = jArray.getJSONObject(i);
                                            MyAdsPropertyModel mMyAdsModel = new MyAdsPropertyModel();
                                            mMyAdsModel.setItemID(jsonObject.getString("jobid"));
                                            mMyAdsModel.setTitle(jsonObject.getString("title"));
                                            mMyAdsModel.setPrice(jsonObject.getString("price"));
                                            mMyAdsModel.setStatusCurrent(jsonObject.getString("status"));
                                            // Rows are appended, not replaced, so the list grows
                                            // with each page loaded.
                                            mJobMainModel.add(mMyAdsModel);
                                        }
                                        // An empty page: the server has no more.
                                        lastcoloum = jArray.length() == 0;
                                        // Relies on the adapter that the first-page load in
                                        // getJobAds created over this same list.
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                        isLoading = true;
                    }
                }
            }
        });
    }

    /**
     * Restarts paging from page 1 and replaces the whole list with the rows of that page.
     */
    private void getJobAds(){
        count = 1;
        lastcoloum = false;
        try {
            String url = ("http://appserver.example/appservice4.8.0/myAdsSearch.php?servicename=jobs&userId=" + userId + "&search=" + Uri.encode(searchKey) + "&page=" + count + "&lang=" + languageFlag + "&country=" + countryFlag).replace(" ", "%20");
            Log.d("MyAdJobs Req", url);
            RequestGenerator.makeGetRequest(getActivity(), url, true,
                    new ResponseListener() {
                        @Override
                        public void onError(VolleyError error) {
                            Toast.makeText(mContext, "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(String response) throws JSONException {
                            // An empty body only shows a toast and leaves the current list and
                            // adapter as they were.
                            if (!response.equals("")) {
                                Log.e("MyAdJobs Res", response);
                                JSONObject mainObject = new JSONObject(response);
                                JSONArray jArray = mainObject.getJSONArray("jobs");
                                // Cleared only after the jobs array has been read, so a response
                                // missing that key throws before the old rows are lost.
                                mJobMainModel.clear();
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject jsonObject = jArray.getJSONObject(i);
                                    MyAdsPropertyModel mMyAdsModel = new MyAdsPropertyModel();
                                    mMyAdsModel.setItemID(jsonObject.getString("jobid"));
                                    mMyAdsModel.setTitle(jsonObject.getString("title"));
                                    mMyAdsModel.setPrice(jsonObject.getString("price"));
                                    mMyAdsModel.setStatusCurrent(jsonObject.getString("status"));
                                    mJobMainModel.add(mMyAdsModel);
                                }

                                // The empty-state text shows only when page 1 returned no items.
                                if (mJobMainModel.isEmpty()) {
                                    tv_EmptyText.setVisibility(View.VISIBLE);
                                } else {
                                    tv_EmptyText.setVisibility(View.GONE);
                                }
                                // A new adapter is built on each reload, bound to the list that
                                // the scroll listener later appends to.
                                adapter = new MyAdsAdapter(getActivity(), mJobMainModel, "Jobs");
                                recyclerView.setLayoutManager(linearLayoutManager);
                                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();

                            } else {
                                Toast.makeText(mContext, "Not Found", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a HomeActivity, and the fragment in R.id.frame must implement
        // IFragmentListener; otherwise these casts throw ClassCastException.
        FragmentManager manager = ((HomeActivity) context).getSupportFragmentManager();
        mIFragmentListener = (IFragmentListener) manager.findFragmentById(R.id.frame);
        mIFragmentListener.addiSearch(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Skips removal when onAttach never set the listener.
        if (mIFragmentListener != null) {
            mIFragmentListener.removeISearch(this);
        }
    }

    @Override
    public void onTextQuery(String text) {
        searchKey = text;
        count = 1;
        lastcoloum = false;
    }
}
