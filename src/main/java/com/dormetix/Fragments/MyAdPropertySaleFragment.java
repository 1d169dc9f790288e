/*
 * Shows the stored user's sale-type property ads as a vertical list, fetched page by page from a
 * search service, in the same way as the rent list. onCreateView reads the user id, country and
 * language from preferences, sets up the scroll listener and requests page 1 at once. onResume
 * requests page 1 again whenever this is the visible page. getPropertyAds is public and sends page
 * 1 as a POST with an empty JSON body, while scroll loads use GET. Paging state is shared between
 * the two paths: count, isLoading, lastcoloum and mMyAdsModel. The search key arrives through
 * onTextQuery after onAttach registers with IFragmentListener.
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

public class MyAdPropertySaleFragment extends Fragment implements ISearch {

    private Context mContext;
    private AppPreferences preferences;
    private String userId, sEmail, countryFlag, languageFlag;
    private RecyclerView recyclerView;
    private int totalItemCount;
    LinearLayoutManager linearLayoutManager;
    /**
     * Stays true while a scroll load is in flight, which stops the listener from sending another
     * page request.
     */
    private boolean isLoading;
    private int lastVisibleItem;
    /**
     * Page number sent to the server. It starts at 1, rises with each scroll load (falls back when
     * that load fails) and goes back to 1 on a new search query or a reload.
     */
    private int count = 1;
    /**
     * How close to the end the last visible item must be: with 20 items, position 19 triggers a
     * load (20 <= 19 + 1), position 18 does not.
     */
    private int visibleThreshold = 1;
    /**
     * Becomes true when a scroll load's status is not success; further scroll loads are then
     * skipped until getPropertyAds or onTextQuery sets it back to false.
     */
    boolean lastcoloum = false;
    private MyAdsAdapter adapter;
    /**
     * Replaced in full by getPropertyAds and extended at the end by scroll loads.
     */
    private ArrayList<MyAdsPropertyModel> mMyAdsModel = new ArrayList<>();
    private TextView tv_EmptyText;
    /**
     * Starts empty so the first URL encodes an empty search.
     */
    String searchKey = "";
    IFragmentListener mIFragmentListener;
    private boolean isViewShown=false;
    MyAdsFragment myAdsFragment;

    /**
     * Android recreates fragments through a public no-argument constructor, so this must remain.
     */
    public MyAdPropertySaleFragment() {
        // Required empty public constructor
    }

    public static MyAdPropertySaleFragment newInstance(String param1) {
        return new MyAdPropertySaleFragment();
    }

    /**
     * Becoming visible while resumed runs onResume, which reloads. searchKey is reset afterwards,
     * so that reload uses the key set before.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
        searchKey = "";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the visible page fetches on resume.
        if (!getUserVisibleHint()) {
            return;
        }

        getPropertyAds();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_ad_property_sale, container, false);
        // The stored user, country and language are read here and reused in every request URL.
        mContext = view.getContext();
        preferences = new AppPreferences();
        userId = preferences.getPreferences(mContext, "userId");
        sEmail = preferences.getPreferences(mContext, "email");
        countryFlag = preferences.getPreferencesCountry(mContext, "country_flag");
        languageFlag = preferences.getPreferencesCountry(mContext, "language");
        setHasOptionsMenu(true);

        init(view);
        // Page 1 is requested as soon as the view exists, in addition to the request onResume
        // makes for a visible page.
        getPropertyAds();

        return view;
    }


    private void init(View view) {
        tv_EmptyText = view.findViewById(R.id.tv_EmptyText);
        recyclerView = view.findViewById(R.id.recyclerView_MyAds);
        // Guards Uri.encode against a null key, for example after onTextQuery stored null.
        if(searchKey==null){
            searchKey = "";
        }
        // Attached to recyclerView only when getPropertyAds succeeds.
        linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Only downward scrolls (positive dy) can load more.
                if (dy > 0) //check for scroll down
                {
                    // Requires no pending request, the list end in view and the pages not yet
                    // exhausted.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold) && lastcoloum == false) {
                        isLoading = true;
                        // Raised before the URL is built so the next page is asked for; onError
                        // lowers it so that page is retried on a later scroll.
                        count++;
                        // The search text is encoded by Uri.encode; the replace turns any spaces
                        // in the other values into %20.
                        String url =
                                ("https://backend.example/appservice4.8.0/myAdsSearch.php?servicename=properties&userId=" + userId + "&type=Sale&search=" + Uri.encode(searchKey) + "&page=" + count + "&lang=" + languageFlag + "&country=" +countryFlag).replace(" ","%20");
                        Log.d("MyAdsPropSaleLM url", url);
                        RequestGenerator.makeGetRequest(getActivity(), url, true, new ResponseListener() {
                            @Override
                            public void onError(VolleyError error) {
                                Toast.makeText(mContext, "Please try again!", Toast.LENGTH_SHORT).show();
                                isLoading = false;
                                count--;
                            }

                            @Override
                            public void onSuccess(String resultObj) throws JSONException {
                                Log.e("MyAdsPropSaleLM Res", resultObj);
                                // Cleared before parsing, so a parse failure below does not block
                                // later loads.
                                isLoading = false;
                                JSONObject res = new JSONObject(resultObj);
                                String status = res.getString("status");
                                // The value is unused, but a response lacking the count key makes
                                // getString throw, and the page is then not added.
                                res.getString("count");
                                if (status.equals("success")) {
                                    // Every entry needs the six keys read in the loop; a missing
                                    // key throws and ends the loop.
                                    JSONArray jsonArray = res.getJSONArray("property");

                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                                        MyAdsPropertyModel mModel = new MyAdsPropertyModel();
                                        mModel.setItemID(jsonObject.getString("ItemID"));
                                        mModel.setTitle(jsonObject.getString("Title"));
                                        mModel.setPrimaryImage(jsonObject.getString("PrimaryImage"));
                                        mModel.setPrice(jsonObject.getString("Price"));
                                        mModel.setImage(jsonObject.getString("image"));
                                        mModel.setStatusCurrent(jsonObject.getString("status"));
                                        mMyAdsModel.add(mModel);
                                    }
                                    // Refreshes the adapter that getPropertyAds created.
                                    adapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(mContext, "No More Data", Toast.LENGTH_SHORT).show();
                                    lastcoloum = true;
                                }
                            }
                        });

                        isLoading = true;
                    }
                }
            }
        });
    }

    /**
     * Public, so other classes can trigger a reload. It starts again at page 1, with the end of the
     * pages not yet reached.
     */
    public void getPropertyAds() {

            count = 1;
            lastcoloum = false;
            try {
                // The body stays empty; every parameter travels in the URL query string.
                JSONObject postObj = new JSONObject();

                String url =
                        ("https://backend.example/appservice4.8.0/myAdsSearch.php?servicename=properties&userId=" + userId + "&type=Sale&search=" + Uri.encode(searchKey) + "&page=" + count + "&lang=" + languageFlag + "&country=" +countryFlag).replace(" ","%20");
                Log.d("MyAdsPropSale Req", url);
                RequestGenerator.makePostRequest(getActivity(), url, postObj, true, new ResponseListener() {
                    @Override
                    public void onError(VolleyError error) {
                        Toast.makeText(mContext, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String resultObj) throws JSONException {
                        // An empty body only raises a toast; the current list is kept.
                        if(!resultObj.equals("")) {
                            Log.e("MyAdsPropSale Res", resultObj);
                            JSONObject res = new JSONObject(resultObj);
                            String status = res.getString("status");
                            res.getString("count");
                            if (status.equals("success")) {
                                JSONArray jsonArray = res.getJSONArray("property");
                                // Emptied after the property array has been read, so a response
                                // missing it leaves the current list untouched.
                                mMyAdsModel.clear();
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                                    MyAdsPropertyModel mModel = new MyAdsPropertyModel();
                                    mModel.setItemID(jsonObject.getString("ItemID"));
                                    mModel.setTitle(jsonObject.getString("Title"));
                                    mModel.setPrimaryImage(jsonObject.getString("PrimaryImage"));
                                    mModel.setPrice(jsonObject.getString("Price"));
                                    mModel.setImage(jsonObject.getString("image"));
                                    mModel.setStatusCurrent(jsonObject.getString("status"));
                                    mMyAdsModel.add(mModel);
                                }
                                tv_EmptyText.setVisibility(View.GONE);
                                // Each successful reload builds a fresh adapter over the refilled
                                // list and attaches the layout manager, which scroll loads then
                                // depend on.
                                adapter = new MyAdsAdapter(getActivity(), mMyAdsModel,"Sale");
                                recyclerView.setLayoutManager(linearLayoutManager);
                                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            } else {
                                // Any status other than "success" shows the empty-state text over
                                // an emptied list.
                                mMyAdsModel.clear();
                                // Null until a reload has succeeded.
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                tv_EmptyText.setVisibility(View.VISIBLE);
                            }
                        }else {
                            Toast.makeText(mContext, "Not Found", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * The cast needs HomeActivity as host and an IFragmentListener in R.id.frame; registering is
     * how queries reach onTextQuery.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mIFragmentListener = (IFragmentListener)((HomeActivity)context).
                getSupportFragmentManager().findFragmentById(R.id.frame);
        mIFragmentListener.addiSearch(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Null when onAttach failed before assigning the listener.
        if(mIFragmentListener !=  null)
            mIFragmentListener.removeISearch(this);
    }

    /**
     * Stores the new key and resets the paging state without fetching; the next request built with
     * this key shows its results.
     */
    @Override
    public void onTextQuery(String textquery) {
        searchKey = textquery;
        count = 1;
        lastcoloum = false;
    }
}
