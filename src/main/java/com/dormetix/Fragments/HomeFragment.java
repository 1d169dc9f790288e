/*
 * Builds the home dashboard: a usage summary with a pie chart and progress bars, a switchable list
 * of the user's latest or most viewed posts, and horizontal lists of active and previous posts.
 * onCreate reads the user id and the language and country flags from preferences, and onCreateView
 * then starts four independent POST requests whose listeners fill their own views when the replies
 * arrive. A floating action menu opens the post forms, but first checks whether the user has a
 * package: the flag is read from preferences for most categories and from an in-memory field for
 * jobs, and a failed check shows a subscribe dialog. The shared availability check replies through
 * availablePosts, and the list adapters call onClickActivePost and onClickPrev, which open the
 * post detail screen.
 */
package com.dormetix.Fragments;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.dormetix.Activity.AddPostForms.AddClasifiedForm;
import com.dormetix.Activity.AddPostForms.AddCommunityForm;
import com.dormetix.Activity.AddPostForms.AddJobForm;
import com.dormetix.Activity.AddPostForms.AddMotorForm;
import com.dormetix.Activity.AddPostForms.AddPropertyForm;
import com.dormetix.Activity.PackageActivity;
import com.dormetix.Activity.PostDetailActivity;
import com.dormetix.Adapter.HomeDataAdapter;
import com.dormetix.Adapter.New.HomeActiveListItemAdapter;
import com.dormetix.Adapter.New.HomePreviousListItemAdapter;
import com.dormetix.CallBacks.AvailablePostsCallBack;
import com.dormetix.Interface.AvailablePostsInterface;
import com.dormetix.Models.ActivePosts;
import com.dormetix.Models.CommonModel;
import com.dormetix.R;
import com.dormetix.Services.AvailablePostAndVideos;
import com.dormetix.Services.RequestGenerator;
import com.dormetix.Services.ResponseListener;
import com.dormetix.UtilsClass.AppConstants;
import com.dormetix.UtilsClass.AppPreferences;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for its own button taps through View.OnClickListener, receives the reply of the shared
 * package check through AvailablePostsInterface, and receives item taps from the active and
 * previous list adapters through their onClick interfaces.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, AvailablePostsInterface, HomeActiveListItemAdapter. onClick, HomePreviousListItemAdapter.onClickPrev {
    /**
     * One button for each post category inside the floating menu. onClick tells them apart by
     * comparing references, so each field must hold the view that actually received the listener.
     */
    FloatingActionButton addcommunity,addClassified,addJob,addProp, addMotor;
    FloatingActionMenu fab_Menu;
    RecyclerView homeRecycler,recyclerView_ActiveItems,recyclerView_PreviousItems;
    ImageView imageButton;
    LinearLayoutManager layoutManager,layoutManager1;
    /**
     * Backs the top list for both the latest and the most viewed loads. Each reply clears it and
     * refills it in place, and a new HomeDataAdapter is then built over this same list.
     */
    ArrayList<CommonModel> arrayList = new ArrayList<>();
    /**
     * Active and previous posts, each cleared and refilled by its own loader. Both lists use the
     * ActivePosts model because the two replies have the same fields.
     */
    ArrayList<ActivePosts> activePosts = new ArrayList<>();
    ArrayList<ActivePosts> PrevPosts = new ArrayList<>();
    ProgressBar loadProgress,progressBarList,progressBarVideo,progress_video;
    TextView mostViewBtn,latestViewBtn,noDataAvailable,nodataActiveItems, noDataPreviousItem,nodataForGraphandPie;
    TextView listingCount,videoCount,dateUsageTill,expireDate,videosUsedLabel, pertotal, perElectronic, perCar, perProperty, perOther;
    LinearLayout dataGraphLL;
    CardView videoCardView;

    TextView totalCountVideo,useCountVideo,saleChooseBtnTv,rentChooseBtnTv,agentChooseBtnTv,ownerChooseBtnTv;
    HomeDataAdapter adapter;
    HomeActiveListItemAdapter homeActiveListItemAdapter;
    HomePreviousListItemAdapter homePreviousListItemAdapter;
    /**
     * Shared preference access: it gives the user id and language and country flags, and the
     * package flag, which availablePosts writes and the add handlers read.
     */
    AppPreferences appPreferences;
    /**
     * person and prop carry the choices made in the post dialogs into the form intent's extras.
     * The back button of the property dialog resets both to an empty string.
     */
    private String userId,isHasPackage, person, prop;
    /**
     * languageFlag and countryFlag are appended to the list URLs as the lang and country query
     * parameters, and they are passed to the shared package check.
     */
    private String language, languageFlag,countryFlag;

    PieChart pieChart;
    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * fragment. The dashboard's background threads post their progress updates through the first
     * two handlers, so the view calls run on that thread and not on the worker.
     */
    Handler progressHandler = new Handler();
    Handler progressHandler1 = new Handler();
    Handler progressHandler2 = new Handler();
    /**
     * Kept as fields so that each background loop and the runnables it posts read the same
     * counter. A posted runnable reads the counter when it runs, not when it was posted, so it may
     * show a later value.
     */
    int i=0,j=0;
    /**
     * Pie values and their labels, kept in the same order. Each successful dashboard reply refills
     * them.
     */
    ArrayList<Float> yData = new ArrayList<>();
    ArrayList<String> xData = new ArrayList<>();
    /**
     * Logs a SELECT_CONTENT event on each menu tap and each list item tap, with the stored regId
     * as the item id.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Held only in memory and starts empty, so the first job tap after the fragment is created
     * always asks the server. Only the value Yes skips that request; No triggers a new check on
     * the next tap.
     */
    private String isHasPackageJobs = "";
    private int progressStatus = 0;
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics=FirebaseAnalytics.getInstance(getActivity());
        appPreferences = new AppPreferences();
        userId = appPreferences.getPreferences(getContext(), "userId");
        isHasPackage = appPreferences.getPreferences(getContext(), AppConstants.isHavePackge);
        language = appPreferences.getPreferencesCountry(getContext(), "language");
        languageFlag = appPreferences.getPreferencesCountry(getContext(), "language");
        countryFlag = appPreferences.getPreferencesCountry(getContext(), "country_flag");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Without this call the fragment's menu callbacks below are not invoked.
        setHasOptionsMenu(true);

        nodataActiveItems = view.findViewById(R.id.nodataActiveItemsTv);
        noDataPreviousItem = view.findViewById(R.id.nodataPreviousTv);

        nodataForGraphandPie = view.findViewById(R.id.nodata);
        dataGraphLL = view.findViewById(R.id.mainLegends);
        videoCardView = view.findViewById(R.id.CardVideo);
        dateUsageTill = view.findViewById(R.id.dateUsage);
        listingCount = view.findViewById(R.id.listCountTxt);
        videoCount = view.findViewById(R.id.videoCountTxt);
        expireDate = view.findViewById(R.id.expireTxt);
        videosUsedLabel = view.findViewById(R.id.videosUsedLabel);
        progress_video = view.findViewById(R.id.progress_video);
        totalCountVideo = view.findViewById(R.id.totalCountVideo);
        useCountVideo = view.findViewById(R.id.useCountVideo);
        progressBarList = view.findViewById(R.id.progressBar);
        progressBarVideo = view.findViewById(R.id.progressBar1);

        mostViewBtn = view.findViewById(R.id.mostViewPostBtn);
        latestViewBtn = view.findViewById(R.id.latestPostBtn);
        loadProgress = view.findViewById(R.id.loadData);

        fab_Menu = view.findViewById(R.id.floating_menu);
        addProp = view.findViewById(R.id.add_sale);
        addMotor = view.findViewById(R.id.add_motor);
        addClassified = view.findViewById(R.id.add_classified);
        addJob = view.findViewById(R.id.add_job);
        addcommunity = view.findViewById(R.id.add_community);
        homeRecycler = view.findViewById(R.id.homeRecycler);

        recyclerView_ActiveItems = view.findViewById(R.id.recyclerView_ActiveItems);
        recyclerView_PreviousItems = view.findViewById(R.id.recyclerView_PreviousItems);

        // All three lists scroll horizontally.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        homeRecycler.setLayoutManager(layoutManager);

        noDataAvailable = view.findViewById(R.id.noDataAvailable);


        // A LinearLayoutManager can be attached to only one RecyclerView, so the active and
        // previous lists each get a new instance even though both are stored in the same field.
        layoutManager1 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView_ActiveItems.setLayoutManager(layoutManager1);

        layoutManager1 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView_PreviousItems.setLayoutManager(layoutManager1);

        pieChart = view.findViewById(R.id.piechart);
        perElectronic = view.findViewById(R.id.perElectronic);
        perCar = view.findViewById(R.id.perCar);
        perProperty = view.findViewById(R.id.perProperty);
        perOther = view.findViewById(R.id.perOther);
        pertotal = view.findViewById(R.id.pertotal);

        // Starts the dashboard summary and the three list loads. Each one has its own listener, so
        // nothing depends on which reply comes first. The top list starts on latest posts,
        // matching the latestViewBtn handler.
        getHomeData(view);

        getLatestPost();
        getActivePost();
        getPreviousPost();

        // Every button is routed to onClick, which tells them apart by reference.
        latestViewBtn.setOnClickListener(this);
        mostViewBtn.setOnClickListener(this);
        // The listener goes on the menu's icon view rather than on the menu, so onClick must open
        // and close the menu itself.
        fab_Menu.getMenuIconView().setOnClickListener(this);
        addProp.setOnClickListener(this);
        addMotor.setOnClickListener(this);
        addClassified.setOnClickListener(this);
        addJob.setOnClickListener(this);
        addcommunity.setOnClickListener(this);

        return view;
    }

    /**
     * Runs the same availability check as the add buttons, and the reply arrives in availablePosts
     * through the callback object.
     */
    private void getPackageData() {
        AvailablePostsCallBack availablePostsCallBack = new AvailablePostsCallBack(this);
        AvailablePostAndVideos.checkForAvailablePosts(getActivity(),userId,countryFlag,languageFlag,availablePostsCallBack,"");
    }



    /**
     * Requests the usage summary for userId. A success reply fills the listing and video counters,
     * the expiry text and the pie values, and any other status hides the chart and the video card
     * and shows the no-data text.
     */
    private void getHomeData(View  view) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", userId);

            Log.e("Home Req", jsonObject.toString() + "https://api.service.example/appservice4.8.0/dashboard.php?servicename=dashboard");
            RequestGenerator.makePostRequest(getActivity(), "https://api.service.example/appservice4.8.0/dashboard.php?servicename=dashboard", jsonObject, true, new ResponseListener() {
                @Override
                public void onError(VolleyError message) {
                    // getActivity() returns null once the fragment is detached, so the toast is
                    // skipped in that case.
                    if (!isAdded()) return;
                    Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String response) throws JSONException {
                    // An empty reply is ignored, which leaves the views as the layout first
                    // inflated them.
                    if (!response.equals("")) {
                        Log.e("Home Res", response);
                        JSONObject jsObj = new JSONObject(response);
                        String status = jsObj.getString("status");
                        if (status.equals("success")) {
                            pieChart.setVisibility(View.VISIBLE);
                            dataGraphLL.setVisibility(View.VISIBLE);
                            nodataForGraphandPie.setVisibility(View.GONE);
                            videoCardView.setVisibility(View.VISIBLE);
                            // The counts arrive as strings and are shown as they are, but
                            // Integer.parseInt is applied to them below, so totalListing,
                            // usedListing, totalVideo and usedVideo must be plain integer text or
                            // the update stops with a NumberFormatException.
                            String totalListing = jsObj.getString("totalListing");
                            String usedListing = jsObj.getString("usedListing");
                            // The value is discarded, but getString throws JSONException when the
                            // key is absent. A reply without remainingListings, remainingVideos or
                            // daysRemainig therefore stops the update here.
                            jsObj.getString("remainingListings");
                            String totalVideo = jsObj.getString("totalVideo");
                            String usedVideo = jsObj.getString("usedVideo");
                            jsObj.getString("remainingVideos");
                            String expiryDate = jsObj.getString("expiryDate");
                            jsObj.getString("daysRemainig");
                            // getDouble also accepts numeric strings, and the results are narrowed
                            // to float for the chart entries.
                            float car = (float) jsObj.getDouble("car");
                            float electronic = (float) jsObj.getDouble("electronic");
                            float property = (float) jsObj.getDouble("property");
                            float other = (float) jsObj.getDouble("other");
                            // The order is significant: setChart pairs index k of yData with
                            // colour k of its palette, so the slices are electronic, car, property
                            // and other in that order.
                            yData.clear();
                            xData.clear();
                            yData.add(electronic);
                            yData.add(car);
                            yData.add(property);
                            yData.add(other);
                            xData.add("Electronic");
                            xData.add("Car");
                            xData.add("Property");
                            xData.add("Other");

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // With usedListing "6", the counter takes the values 2, 4 and
                                    // 6, one every 10 ms, and each value is posted to the main
                                    // looper for progressBarList.
                                    while (i < Integer.parseInt(usedListing)) {
                                        i =i+2;

                                        // Update the progress bar
                                        progressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBarList.setProgress(i);
                                            }
                                        });
                                        try {
                                            // Sleep briefly to display the progress slowly
                                            Thread.sleep(10);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();


                            // With usedListing "3" and totalListing "10", this shows "3/10" and
                            // fills the bar to 30 percent.
                            listingCount.setText(usedListing + "/" + totalListing);
                            // The maximum is set before the progress because ProgressBar clamps
                            // progress to the current maximum. For 150 used out of 200, setting
                            // progress first against the default maximum of 100 would store 100.
                            progressBarList.setMax(Integer.parseInt(totalListing));
                            progressBarList.setProgress(Integer.parseInt(usedListing));

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Counts j up by one every 10 ms until it reaches usedVideo,
                                    // and each value is posted to progress_video. progressBarVideo
                                    // is set directly below instead.
                                    while (j< Integer.parseInt(usedVideo)) {
                                        j =j+1;

                                        // Update the progress bar
                                        progressHandler1.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                progress_video.setProgress(j);
                                            }
                                        });
                                        try {
                                            // Sleep briefly to display the progress slowly
                                            Thread.sleep(10);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();

                            videoCount.setText(usedVideo + "/" + totalVideo);
                            progressBarVideo.setMax(Integer.parseInt(totalVideo));
                            progressBarVideo.setProgress(Integer.parseInt(usedVideo));

                            // expiryDate must match this pattern. hh is the 12-hour field. If
                            // parsing fails, newDate stays null and the date is shown as it came.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                            Date newDate = null;
                            try {
                                newDate = simpleDateFormat.parse(expiryDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // MMM gives the short month name in the device's default locale.
                            SimpleDateFormat spf = new SimpleDateFormat("dd MMM yyyy");
                            String date = newDate == null ? expiryDate : spf.format(newDate);
                            expireDate.setText("You Subscription valid till " + date);

                            videosUsedLabel.setText(usedVideo + " Videos is use out of " + totalVideo + " Videos");
                            totalCountVideo.setText(totalVideo);
                            useCountVideo.setText(usedVideo + "/");
                            // Runs after yData has been refilled above, so the chart always
                            // reflects this reply.
                            setChart();

                            // The raw floats are printed, not the chart's computed shares. A value
                            // of 25 shows as "25.0 %", and values that do not sum to 100 are shown
                            // as they came.
                            perElectronic.setText(electronic+" %");
                            perCar.setText(car+" %");
                            perProperty.setText(property+" %");
                            perOther.setText(other+" %");

                            pertotal.setText(usedListing+"/"+totalListing);

                        }else {
                            // INVISIBLE keeps the space that the chart and legend take in the
                            // layout, and GONE removes the video card from it.
                            pieChart.setVisibility(View.INVISIBLE);
                            dataGraphLL.setVisibility(View.INVISIBLE);
                            nodataForGraphandPie.setVisibility(View.VISIBLE);
                            videoCardView.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setProgressValue(final int progress) {

        // set the progress
        progressBarVideo.setProgress(progress);
        // thread is used to change the progress value
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                setProgressValue(progress + 10);
            }
        });
        thread.start();
    }

    /**
     * Builds a donut chart from yData and colours it with a fixed palette. It shows no labels,
     * values or legend on the chart itself; the percent TextViews set in getHomeData carry those.
     */
    void setChart() {

        // enable the percentage values
        pieChart.setUsePercentValues(true);
        // enable the hole
        pieChart.setDrawHoleEnabled(true);
        // set the hole radius
        pieChart.setHoleRadius(70);
        // disable transparent circle
        pieChart.setTransparentCircleRadius(0);
        // set rotation angle
        pieChart.setRotationAngle(0);
        // enable rotation gesture
        pieChart.setRotationEnabled(true);
        // set listener to selection
        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

            }

            @Override
            public void onNothingSelected() {

            }
        });

        // create pie list
        List<PieEntry> pieList = new ArrayList<>();
        // The int index goes into PieEntry's data slot, not its label, so the entries carry no
        // text.
        for (int i = 0; i < yData.size(); i++)
            pieList.add(new PieEntry(yData.get(i), i));

        ArrayList<String> pieEntryLabels = new ArrayList<>();
        for (int i = 0; i < xData.size(); i++)
            pieEntryLabels.add(xData.get(i));

// create dataSet from PieList
        PieDataSet dataSet = new PieDataSet(pieList, "Market Share");
        // Slices touch, and a selected slice does not move outward.
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(0f);

        // colors
        ArrayList<Integer> colors = new ArrayList<>();

        // The colours follow yData's order: electronic, car, property, then other.
        int[] MY_COLORS = {Color.rgb(178, 23, 27), Color.rgb(230, 0, 25), Color.rgb(255, 198, 5), Color.rgb(152, 157, 153)};
        for(int c: MY_COLORS) colors.add(c);

        // MPAndroidChart picks colours by index modulo the list size, so this fifth colour appears
        // only from a fifth slice on.
        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);


        // instantiate pie data
        PieData data = new PieData(dataSet);
        // PercentFormatter would append a percent sign to each value, but value drawing is
        // switched off further down.
        data.setValueFormatter(new PercentFormatter());
        // value text size and color
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.GRAY);
        pieChart.setDrawMarkers(false);
        pieChart.setDrawEntryLabels(false);
        pieChart.getDescription().setEnabled(false);
        pieChart.setData(data);
        pieChart.setDrawSliceText(false);
        data.setDrawValues(false);


        // Clears any highlight carried over from earlier data before the redraw.
        pieChart.highlightValues(null);
        pieChart.invalidate();

        Legend legend = pieChart.getLegend();
        // The legend is off, and the dashboard's own TextViews act as the key.
        pieChart.getLegend().setEnabled(false);

        pieChart.setNoDataText("No data available.");
        legend.setXEntrySpace(7);
        legend.setYEntrySpace(5);


    }

    /**
     * Loads the user's active posts into recyclerView_ActiveItems. The spinner shows and the list
     * hides until a non-empty reply decides between the list and the no-data text.
     */
    public void getActivePost() {
        loadProgress.setVisibility(View.VISIBLE);
        recyclerView_ActiveItems.setVisibility(View.GONE);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userId);
            // The user goes in the JSON body under the key userid, and the language and country go
            // in the query string.
            String activeUrl = "https://api.service.example/appservice4.8.0/dashboard.php?servicename=activeData&lang=" +languageFlag+"&country="+countryFlag;
            Log.e("ActiveUrl", activeUrl);
            RequestGenerator.makePostRequest(getActivity(), activeUrl, jsonObject, false, new ResponseListener() {

                @Override
                public void onError(VolleyError message) {
                    // Skips the toast and the view changes when the fragment is no longer
                    // attached, because getActivity() would then be null.
                    if (!isAdded()) return;
                    Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    loadProgress.setVisibility(View.GONE);
                    recyclerView_ActiveItems.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(String response) throws JSONException {
                    if (!response.equalsIgnoreCase("")) {
                        Log.e("ActvResponse", response);
                        JSONObject jsonObject = new JSONObject(response);
                        // getJSONArray throws if the reply has no data array, and then the spinner
                        // stays visible.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        // Clearing first keeps repeated loads from appending onto an earlier
                        // reply. Any missing field in an item throws and leaves the list partly
                        // filled.
                        activePosts.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            ActivePosts posts = new ActivePosts();
                            posts.setTitle(object.getString("title"));
                            posts.setUserId(object.getString("userId"));
                            posts.setProductId(object.getString("productId"));
                            posts.setCompanyName(object.getString("CompanyName"));
                            posts.setCompanyImage(object.getString("CompanyImage"));
                            posts.setType(object.getString("Type"));
                            posts.setPosted_date(object.getString("posted_date"));
                            posts.setMsgcount(object.getString("msgcount"));
                            posts.setViewcount(object.getString("viewcount"));
                            posts.setImage(object.getString("Image"));
                            activePosts.add(posts);
                        }

                        if (activePosts.size()>0) {
                            recyclerView_ActiveItems.setVisibility(View.VISIBLE);
                            // A new adapter is built on each reply, with this fragment as the
                            // click target, so item taps arrive in onClickActivePost.
                            homeActiveListItemAdapter = new HomeActiveListItemAdapter(getContext(), activePosts,HomeFragment.this);
                            nodataActiveItems.setVisibility(View.GONE);
                            recyclerView_ActiveItems.setVisibility(View.VISIBLE);
                            recyclerView_ActiveItems.setAdapter(homeActiveListItemAdapter);
                        } else {
                            nodataActiveItems.setVisibility(View.VISIBLE);
                            recyclerView_ActiveItems.setVisibility(View.GONE);

                        }
                        // loadProgress is shared by the three list loads, so each successful reply
                        // hides it whatever state the other loads are in.
                        loadProgress.setVisibility(View.GONE);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same flow as getActivePost but for previous posts. Its adapter also receives the page marker
     * "Home", and taps arrive in onClickPrev.
     */
    public void getPreviousPost() {
        loadProgress.setVisibility(View.VISIBLE);
        recyclerView_PreviousItems.setVisibility(View.GONE);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userId);
            String prevUrl = "https://api.service.example/appservice4.8.0/dashboard.php?servicename=previousData&lang=" +languageFlag+"&country="+countryFlag;
            Log.e("prevUrl", prevUrl);
            RequestGenerator.makePostRequest(getActivity(), prevUrl, jsonObject, false, new ResponseListener() {

                @Override
                public void onError(VolleyError message) {
                    if (!isAdded()) return;
                    Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    loadProgress.setVisibility(View.GONE);
                    recyclerView_PreviousItems.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(String response) throws JSONException {
                    if (!response.equalsIgnoreCase("")) {
                        Log.e("PreviousResponse", response);
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        // The list is refilled in place, and the new adapter below is built over
                        // the same list object.
                        PrevPosts.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            ActivePosts posts = new ActivePosts();
                            posts.setTitle(object.getString("title"));
                            posts.setUserId(object.getString("userId"));
                            posts.setProductId(object.getString("productId"));
                            posts.setCompanyName(object.getString("CompanyName"));
                            posts.setCompanyImage(object.getString("CompanyImage"));
                            posts.setType(object.getString("Type"));
                            posts.setImage(object.getString("Image"));
                            posts.setPosted_date(object.getString("posted_date"));
                            posts.setMsgcount(object.getString("msgcount"));
                            posts.setViewcount(object.getString("viewcount"));

                            PrevPosts.add(posts);
                        }
                        if (PrevPosts.size()>0) {
                            recyclerView_PreviousItems.setVisibility(View.VISIBLE);
                            noDataPreviousItem.setVisibility(View.GONE);
                            homePreviousListItemAdapter = new HomePreviousListItemAdapter(getContext(), "Home",PrevPosts,HomeFragment.this);
                            recyclerView_PreviousItems.setAdapter(homePreviousListItemAdapter);
                        } else {
                            recyclerView_PreviousItems.setVisibility(View.GONE);
                            noDataPreviousItem.setVisibility(View.VISIBLE);
                        }
                        loadProgress.setVisibility(View.GONE);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the top list with the user's latest posts and their view counts. This endpoint takes
     * the user under the key id, and each item needs the newTitle, newPrimaryImage and viewCount
     * fields.
     */
    private void getLatestPost() {
        loadProgress.setVisibility(View.VISIBLE);
        homeRecycler.setVisibility(View.GONE);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", userId);
            String latestUrl = "https://api.service.example/appservice4.8.0/dashboard.php?servicename=LatestViewCount&lang=" +languageFlag+"&country="+countryFlag;
            Log.e("LatestReq", jsonObject.toString() + " " + latestUrl);
            RequestGenerator.makePostRequest(getActivity(), latestUrl, jsonObject, false, new ResponseListener() {

                @Override
                public void onError(VolleyError message) {
                    if (!isAdded()) return;
                    Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    loadProgress.setVisibility(View.GONE);
                    homeRecycler.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(String response) throws JSONException {
                    if (!response.equalsIgnoreCase("")) {
                        Log.e("LatestViewResponse", response);
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // arrayList is shared with getMostViewPost. When both requests are
                        // pending, the reply handled last decides what the top list shows.
                        arrayList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            CommonModel commonModel = new CommonModel();
                            commonModel.setNewTitle(object.getString("newTitle"));
                            commonModel.setNewPrimaryImage(object.getString("newPrimaryImage"));
                            commonModel.setViewCount(object.getString("viewCount"));

                            arrayList.add(commonModel);
                        }
                        if (arrayList.size()>0) {
                            homeRecycler.setVisibility(View.VISIBLE);
                            noDataAvailable.setVisibility(View.GONE);
                            // The adapter is new and set directly, so notifyDataSetChanged only
                            // redraws what setAdapter already binds.
                            adapter = new HomeDataAdapter(getContext(), arrayList);
                            homeRecycler.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            homeRecycler.setVisibility(View.GONE);
                            noDataAvailable.setText("No data available ");
                            noDataAvailable.setVisibility(View.VISIBLE);
                        }
                        loadProgress.setVisibility(View.GONE);
                    }                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as getLatestPost but for the most viewed posts, and each item must also carry UserID
     * and newItemID.
     */
    private void getMostViewPost() {
        loadProgress.setVisibility(View.VISIBLE);
        homeRecycler.setVisibility(View.GONE);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", userId);
            String mostViewUrl = "https://api.service.example/appservice4.8.0/dashboard.php?servicename=MostViewCount&lang=" +languageFlag+"&country="+countryFlag;
            Log.e("MostReq", jsonObject.toString() + " " + mostViewUrl);

            RequestGenerator.makePostRequest(getActivity(), mostViewUrl, jsonObject, false, new ResponseListener() {

                @Override
                public void onError(VolleyError message) {
                    if (!isAdded()) return;
                    Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    loadProgress.setVisibility(View.GONE);
                    homeRecycler.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(String response) throws JSONException {
                    if (!response.equalsIgnoreCase("")) {
                        Log.e("MostViewResponse", response);
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        arrayList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            CommonModel commonModel = new CommonModel();
                            commonModel.setUserID(object.getString("UserID"));
                            commonModel.setNewItemID(object.getString("newItemID"));
                            commonModel.setNewTitle(object.getString("newTitle"));
                            commonModel.setNewPrimaryImage(object.getString("newPrimaryImage"));
                            commonModel.setViewCount(object.getString("viewCount"));
                            arrayList.add(commonModel);
                        }
                        if (arrayList.size()>0) {
                            homeRecycler.setVisibility(View.VISIBLE);
                            noDataAvailable.setVisibility(View.GONE);
                            adapter = new HomeDataAdapter(getContext(), arrayList);
                                homeRecycler.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            homeRecycler.setVisibility(View.GONE);
                            noDataAvailable.setVisibility(View.VISIBLE);
                            noDataAvailable.setText("No data available ");

                        }
                        loadProgress.setVisibility(View.GONE);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each branch compares v by reference with one field. The branches are separate ifs, but one
     * view matches at most one field, so one tap runs at most one branch.
     */
    @Override
    public void onClick(View v) {
        // The two buttons work as a segmented toggle: the tapped one gets the filled background
        // and white text, the other the bordered style, and then the top list reloads.
        if (v == mostViewBtn){
            mostViewBtn.setBackgroundResource(R.drawable.right_corner);
            latestViewBtn.setBackgroundResource(R.drawable.left_corner_border);
            latestViewBtn.setTextColor(getResources().getColor(R.color.textcolor));
            mostViewBtn.setTextColor(getResources().getColor(R.color.white));
            getMostViewPost();

        }
        if (v == latestViewBtn) {
            mostViewBtn.setBackgroundResource(R.drawable.right_corner_border);
            latestViewBtn.setBackgroundResource(R.drawable.left_corner);
            latestViewBtn.setTextColor(getResources().getColor(R.color.white));
            mostViewBtn.setTextColor(getResources().getColor(R.color.textcolor));
            getLatestPost();

        }
        // Every menu toggle logs an analytics event before opening or closing the menu with
        // animation.
        if (v == fab_Menu.getMenuIconView()) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, appPreferences.getPreferencesCountry(getActivity(),"regId"));
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Sub Category Icon(Circle)");
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Sub Category Icon(Circle) Clicked");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
            if(fab_Menu.isOpened()) {
                fab_Menu.close(true);

            } else {
                fab_Menu.open(true);
            }
        }

        if (v == addProp) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, appPreferences.getPreferencesCountry(getActivity(),"regId"));
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Sub Category Icon(Circle)");
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Sub Category Icon(Circle) Clicked");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
            // Re-read on every tap so that a Yes stored by availablePosts after an earlier check
            // takes effect now.
            isHasPackage = appPreferences.getPreferences(getContext(), AppConstants.isHavePackge);
            fab_Menu.close(true);

            // With a package, the sale or rent and agent or owner dialog opens. Otherwise the
            // shared check runs, and its reply in availablePosts only stores the flag or shows the
            // subscribe dialog; it never opens the dialog, so the user must tap again.
            if (isHasPackage.equalsIgnoreCase("Yes")){
                openDialogForAddProp();
            } else {
                AvailablePostsCallBack availablePostsCallBack = new AvailablePostsCallBack(this);
                AvailablePostAndVideos.checkForAvailablePosts(getActivity(),userId,countryFlag,languageFlag,availablePostsCallBack,"");

            }

        }

        if (v == addMotor) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, appPreferences.getPreferencesCountry(getActivity(),"regId"));
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Sub Category Icon(Circle)");
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Sub Category Icon(Circle) Clicked");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
            isHasPackage = appPreferences.getPreferences(getContext(), AppConstants.isHavePackge);
            fab_Menu.close(true);

            if (isHasPackage.equalsIgnoreCase("Yes")){
                // Motor posts always go out with person set to Agent. The static AD_POST_FORM_FLAG
                // is global state that the form side can read after this screen has gone.
                person = "Agent";
                Log.e("value",person);
                AppConstants.AD_POST_FORM_FLAG = "Motor";
                Intent intent = new Intent(getActivity(), AddMotorForm.class);
                intent.putExtra("page", "Home");
                intent.putExtra("person", person);

                startActivity(intent);
            } else {
                AvailablePostsCallBack availablePostsCallBack = new AvailablePostsCallBack(this);
                AvailablePostAndVideos.checkForAvailablePosts(getActivity(),userId,countryFlag,languageFlag,availablePostsCallBack,"");

            }

        }

        if (v == addClassified) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, appPreferences.getPreferencesCountry(getActivity(),"regId"));
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Sub Category Icon(Circle)");
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Sub Category Icon(Circle) Clicked");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
            isHasPackage = appPreferences.getPreferences(getContext(), AppConstants.isHavePackge);
            fab_Menu.close(true);
            // With a package, the classified form opens with page marked Home. Otherwise the
            // shared availability check runs.
            if (isHasPackage.equalsIgnoreCase("Yes")){

                Intent intent = new Intent(getContext(), AddClasifiedForm.class);
                intent.putExtra("page", "Home");
                startActivity(intent);
            }else {
                AvailablePostsCallBack availablePostsCallBack = new AvailablePostsCallBack(this);
                AvailablePostAndVideos.checkForAvailablePosts(getActivity(),userId,countryFlag,languageFlag,availablePostsCallBack,"");

            }
        }

        if (v == addJob) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, appPreferences.getPreferencesCountry(getActivity(),"regId"));
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Sub Category Icon(Circle)");
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Sub Category Icon(Circle) Clicked");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
            fab_Menu.close(true);
            // The job path uses its own flag and endpoint rather than the preference flag. A
            // successful check only sets the flag, so the job dialog opens on the next tap.
            if (isHasPackageJobs.equalsIgnoreCase("Yes")){
                openDialogForAddJobs();
            } else {

                try {
                    JSONObject jsonObject = new JSONObject();
                    // This endpoint takes the user under the key userId.
                    jsonObject.put("userId", userId);
                    String postAvailabilityJobUrl = "https://api.service.example/appservice4.8.0/post_availability_job.php?servicename=post_availability_jobs&lang=" + languageFlag + "&country=" + countryFlag;
                    Log.e("RemainingPost Req", jsonObject.toString() + " " + postAvailabilityJobUrl);
                    RequestGenerator.makePostRequest(getActivity(), postAvailabilityJobUrl, jsonObject, true, new ResponseListener() {
                        @Override
                        public void onError(VolleyError message) {
                            if (!isAdded()) return;
                            Toast.makeText(getActivity(), getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onSuccess(String response) throws JSONException {
                            // getResources() throws on a detached fragment, so the reply is
                            // dropped once the fragment has left its activity.
                            if (!isAdded()) return;
                            if (!response.equals("")) {
                                Log.e("RemainingPosts Res Jobs", response);
                                JSONObject jsObj = new JSONObject(response);
                                // Both keys must be present, because getString throws if either is
                                // missing, and the exception then propagates out of onSuccess.
                                String statusJs = jsObj.getString("statusjs");
                                String statusJp = jsObj.getString("statusjp");
                                // A job seeker or a job provider package lets the user post; with
                                // neither, the subscribe dialog shows once.
                                if (statusJs.equals("success") || statusJp.equals("success")) {
                                    isHasPackageJobs = "Yes";
                                } else {
                                    isHasPackageJobs = "No";
                                    openNotifyDialog("DormeTix", "Please subscribe for Posting Ads to DormeTix.");
                                }
                            } else {
                                Toast.makeText(getActivity(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        if (v == addcommunity) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, appPreferences.getPreferencesCountry(getActivity(),"regId"));
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Sub Category Icon(Circle)");
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Sub Category Icon(Circle) Clicked");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
            isHasPackage = appPreferences.getPreferences(getContext(), AppConstants.isHavePackge);
            fab_Menu.close(true);
            // With a package, the community form opens with page marked Home. Otherwise the shared
            // availability check runs.
            if (isHasPackage.equalsIgnoreCase("Yes")){
                Intent intent = new Intent(getContext(), AddCommunityForm.class);
                intent.putExtra("page", "Home");
                startActivity(intent);
            }else {
                AvailablePostsCallBack availablePostsCallBack = new AvailablePostsCallBack(this);
                AvailablePostAndVideos.checkForAvailablePosts(getActivity(),userId,countryFlag,languageFlag,availablePostsCallBack,"");

            }
        }
    }

    /**
     * Shows a two-step bottom sheet. Choosing sale or rent stores prop and swaps the first panel
     * for the agent and owner panel, and choosing agent or owner opens AddPropertyForm with page,
     * prop and person as extras.
     */
    private void openDialogForAddProp() {
        final BottomSheetDialog alertDialog = new BottomSheetDialog(getActivity());
        // A window feature must be requested before content is set, so this call has to come
        // before setContentView.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.add_prop_start_ui);
        alertDialog.setCancelable(true);
        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        // Dims the screen behind the sheet to 80 percent, stretches the window to full width, and
        // clears the window background so only the layout's own background is drawn.
        lp.dimAmount=0.8f;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        alertDialog.getWindow().setAttributes(lp);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        final ImageView saleChooseBtnImg, rentChooseBtnImg, agentChooseBtnImg, ownerChooseBtnImg,backBtn,cancelBtn;

        final LinearLayout saleChooseBtn,rentChooseBtn,agentChooseBtn,ownerChooseBtn,typeOfProp,typeOfYou;
        saleChooseBtnImg = alertDialog.findViewById(R.id.saleChooseBtnImg);
        saleChooseBtnTv = alertDialog.findViewById(R.id.saleChooseBtnTv);
        rentChooseBtnImg  = alertDialog.findViewById(R.id.rentChooseBtnImg);
        rentChooseBtnTv = alertDialog.findViewById(R.id.rentChooseBtnTv);
        agentChooseBtnImg = alertDialog.findViewById(R.id.agentChooseBtnImg);
        agentChooseBtnTv = alertDialog.findViewById(R.id.agentChooseBtnTv);
        ownerChooseBtnImg = alertDialog.findViewById(R.id.ownerChooseBtnImg);
        ownerChooseBtnTv = alertDialog.findViewById(R.id.ownerChooseBtnTv);

        // typeOfProp holds the sale and rent choice, and typeOfYou holds the agent and owner
        // choice. Exactly one of them is shown at each step.
        typeOfProp = alertDialog.findViewById(R.id.typeeeeOfProp);
        typeOfYou = alertDialog.findViewById(R.id.typeeeeOfYou);

        saleChooseBtn = alertDialog.findViewById(R.id.saleChooseBtn);
        rentChooseBtn = alertDialog.findViewById(R.id.rentChooseBtn);
        agentChooseBtn = alertDialog.findViewById(R.id.agentChooseBtn);
        ownerChooseBtn = alertDialog.findViewById(R.id.ownerChooseBtn);

        backBtn = alertDialog.findViewById(R.id.backBtn);
        cancelBtn = alertDialog.findViewById(R.id.cancelBtn);

        // Returns to the first step and clears both choices, so a later pick starts over.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeOfProp.setVisibility(View.VISIBLE);
                typeOfYou.setVisibility(View.GONE);
                backBtn.setVisibility(View.GONE);
                prop = "";
                person = "";
            }
        });
        final Handler handler = new Handler();
        final Handler handler1 = new Handler();

        // Records Sale and moves to the second step. The back button becomes visible only here and
        // in the rent handler.
        saleChooseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeOfProp.setVisibility(View.GONE);
                typeOfYou.setVisibility(View.VISIBLE);
                backBtn.setVisibility(View.VISIBLE);
                prop = "Sale";
            }
        });

        // Records Rent and moves to the second step.
        rentChooseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeOfProp.setVisibility(View.GONE);
                typeOfYou.setVisibility(View.VISIBLE);
                backBtn.setVisibility(View.VISIBLE);
                prop = "Rent";
            }
        });

        agentChooseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        // The sheet is cancelled before the form starts, and prop carries the
                        // choice from the first step.
                        person = "Agent";
                        Log.e("value", prop +" "+ person);
                        alertDialog.cancel();
                        AppConstants.AD_POST_FORM_FLAG = "Property";
                        Intent intent = new Intent(getActivity(), AddPropertyForm.class);
                        intent.putExtra("page", "Home");
                        intent.putExtra("prop", prop);
                        intent.putExtra("person", person);
                        startActivity(intent);

            }
        });

        ownerChooseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        // Same as the agent branch, with person set to Owner.
                        person = "Owner";
                        Log.e("value", prop +" "+person);
                        alertDialog.cancel();
                        AppConstants.AD_POST_FORM_FLAG = "Property";
                        Intent intent = new Intent(getActivity(), AddPropertyForm.class);
                        intent.putExtra("page", "Home");
                        intent.putExtra("prop", prop);
                        intent.putExtra("person", person);
                        startActivity(intent);
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
    }

    /**
     * Shows a one-step bottom sheet that opens AddJobForm, with person set to Job Seeker or Job
     * Provider depending on the button.
     */
    private void openDialogForAddJobs() {
        final BottomSheetDialog jobDialog = new BottomSheetDialog(getActivity());
        // Unlike the property sheet, this one sets content without requesting a window feature
        // first.
        jobDialog.setContentView(R.layout.add_job_start_ui);
        jobDialog.setCancelable(true);
        WindowManager.LayoutParams lp = jobDialog.getWindow().getAttributes();
        lp.dimAmount=0.8f;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        jobDialog.getWindow().setAttributes(lp);
        jobDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        jobDialog.show();

        LinearLayout agentChooseBtn,ownerChooseBtn;
        ImageView cancelBtn, ownerChooseBtnImg;
        TextView ownerChooseBtnTv;
        agentChooseBtn = jobDialog.findViewById(R.id.agentChooseBtn);
        ownerChooseBtn = jobDialog.findViewById(R.id.ownerChooseBtn);
        cancelBtn = jobDialog.findViewById(R.id.cancelBtn);
        ownerChooseBtnImg = jobDialog.findViewById(R.id.ownerChooseBtnImg);
        ownerChooseBtnTv = jobDialog.findViewById(R.id.ownerChooseBtnTv);

        // The views keep the agent and owner ids of the property layout, but here the first button
        // means a job seeker.
        agentChooseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                person = "Job Seeker";
                Log.e("value",person);
                jobDialog.cancel();
                Intent intent = new Intent(getActivity(), AddJobForm.class);
                intent.putExtra("page", "Home");
                intent.putExtra("person", person);
                startActivity(intent);
            }
        });

        // The owner id stands for a job provider in this sheet.
        ownerChooseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                person = "Job Provider";
                Log.e("value",person);
                jobDialog.cancel();
                Intent intent = new Intent(getActivity(), AddJobForm.class);
                intent.putExtra("page", "Home");
                intent.putExtra("person", person);
                startActivity(intent);
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobDialog.cancel();
            }
        });
    }

    /**
     * Handles the reply of the shared availability check. The string Error means the request
     * failed, an empty string means there was no usable reply, and otherwise the status field
     * decides the stored package flag.
     */
    @Override
    public void availablePosts(String response) {
        try {
            if (response.equals("Error")) {
                Toast.makeText(getActivity(), getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
            } else if (!response.equals("")) {
                Log.e("RemainingPosts Res", response);
                JSONObject jsObj = new JSONObject(response);
                String status = jsObj.getString("status");
                if (status.equals("success")) {
                    // Yes is stored under the key the add handlers re-read, so the next tap opens
                    // the form directly.
                    appPreferences.setPreferences(getActivity(), AppConstants.isHavePackge,"Yes");

                }else {
                    // No is stored and the subscribe dialog appears. The exception catch also
                    // covers a reply that is not JSON or has no status field.
                    appPreferences.setPreferences(getActivity(), AppConstants.isHavePackge,"No");

                    openNotifyDialog("DormeTix","Please subscribe for Posting Ads to DormeTix.");

                }
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows a modal message with Ok and Cancel. Ok opens PackageActivity with page marked Home,
     * and Cancel closes the floating menu.
     */
    private void openNotifyDialog(String nTitle, String nMessage) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.item_logout);
        // Not cancelable, so back presses and outside taps are ignored and one of the two buttons
        // must be used.
        dialog.setCancelable(false);

        TextView tvNTitle = dialog.findViewById(R.id.tv_SuccessTitle);
        TextView tvNMsg = dialog.findViewById(R.id.tv_SuccessMessage);
        TextView tvOk = dialog.findViewById(R.id.tv_Ok);
        TextView tvNCancel = dialog.findViewById(R.id.tv_Cancel);

        tvNTitle.setText(nTitle);
        tvNMsg.setText(nMessage);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity starts before the dialog is dismissed, and both happen in the same
                // tap.
                Intent intent = new Intent(getActivity(), PackageActivity.class);
                intent.putExtra("page", "Home");
                startActivity(intent);
                dialog.dismiss();
            }
        });
        tvNCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fab_Menu.close(true);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The shared main menu is inflated here, and onPrepareOptionsMenu then hides the items
        // this screen does not use.
        inflater.inflate(R.menu.main_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs each time the menu is prepared, so these items stay hidden even after the activity
        // rebuilds the menu.
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_app).setVisible(false);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_app) {
            // Opens the named app through its launch intent when it is installed, and otherwise
            // opens its store page.
            if (appInstalledOrNot("com.biggit")) {
                Intent launchIntent = getContext().getPackageManager().getLaunchIntentForPackage("com.biggit");
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(launchIntent);
            } else {
                String url = "https://play.google.com/store/apps/details?id=com.biggit";
                try {
                    // prefer the Play Store app when it is installed
                    getContext().getPackageManager().getPackageInfo("com.android.vending", 0);
                    // The market scheme is used only when the store app's package exists;
                    // otherwise the web URL stays.
                    url = "market://details?id=com.biggit";
                } catch (Exception ignored) {
                }

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // The view intent runs in a new task and a separate document, away from this
                // activity's stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                startActivity(intent);
            }
        }
        // Returning false lets menu handling continue, so the activity can also handle the item.
        return false;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, so reaching
     * the return inside the try means the package was found.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getContext().getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    @Override
    public void onClickActivePost(String id, String type) {
        // Logs the same analytics event that onClickPrev logs, then opens PostDetailActivity with
        // the item's id and type.
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, appPreferences.getPreferencesCountry(getActivity(),"regId"));
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Home Page Listing");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Home Page Listing Clicked");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        Intent intent =  new Intent(getContext(), PostDetailActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("type",type);
        startActivity(intent);
    }

    @Override
    public void onClickPrev(String id, String type) {
        // Kept identical to onClickActivePost, so taps on active and previous posts are logged and
        // opened the same way.
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, appPreferences.getPreferencesCountry(getActivity(),"regId"));
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Home Page Listing");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Home Page Listing Clicked");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        Intent intent =  new Intent(getContext(), PostDetailActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("type",type);
        startActivity(intent);
    }
}
