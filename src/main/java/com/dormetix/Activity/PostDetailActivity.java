/*
 * Shows the detail screen for one post. It reads an id and type from the launching intent, fetches
 * the post with a GET request, and fills in the title, date, image, a bar chart of views per month
 * and a horizontal strip of related posts. Graphlist and relatedDataList are fields reused across
 * loads, and each successful reply clears and refills them. The chart marker holds the same
 * Graphlist object, so it always reads the latest data. Tapping a related post reloads this same
 * screen with that post's id.
 */
package com.dormetix.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.dormetix.Adapter.New.HomePreviousListItemAdapter;
import com.dormetix.Models.ActivePosts;
import com.dormetix.Models.PostDetails;
import com.dormetix.R;
import com.dormetix.Services.RequestGenerator;
import com.dormetix.Services.ResponseListener;
import com.dormetix.UtilsClass.AppPreferences;
import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the related-items adapter's click listener, so a tap on a related post comes back
 * through onClickPrev.
 */
public class PostDetailActivity extends AppCompatActivity implements HomePreviousListItemAdapter.onClickPrev{
    ImageView ImgDetail, biggitAppLink;
    RecyclerView recyclerAlsoView;
    TextView titleDetail, dateDetail, nodata;
    /**
     * Month and views pairs for the chart. The same list object is handed to the marker view, so
     * it must be cleared and refilled, never replaced.
     */
    ArrayList<PostDetails> Graphlist=new ArrayList<>();
    ArrayList<ActivePosts> relatedDataList=new ArrayList<>();
    HomePreviousListItemAdapter homePreviousListItemAdapter;
    ImageView img_Back;
    AppPreferences appPreferences;
    private String userId;
    private String countryFlag;
    private String languageFlag;
    /**
     * Values from the launching intent. typeQ is kept for the life of the screen and reused for
     * every reload started from a related post.
     */
    String productId,typeQ;
    BarChart barChart;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        appPreferences=new AppPreferences();
        // These are read once here and then put into every request URL, so a later change to
        // preferences is not seen until the activity is recreated.
        userId=appPreferences.getPreferences(this,"userId");
        languageFlag=appPreferences.getPreferencesCountry(this, "language");
        countryFlag=appPreferences.getPreferencesCountry(this, "country_flag");
        biggitAppLink=findViewById(R.id.biggitAppLink);
        Intent resultIntent=getIntent();
        productId=resultIntent.getStringExtra("id");
        typeQ=resultIntent.getStringExtra("type");
        // Must run before getDataFromService, which touches recyclerAlsoView and nodata straight
        // away.
        init();
        getDataFromService(productId,typeQ);
        biggitAppLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // If the companion package is installed, it is launched directly; otherwise the
                // user is sent to its store page.
                if(appInstalledOrNot("com.biggit"))
                {
                    Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.biggit");
                    LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(LaunchIntent);
                }else {
                    // Prefer the Play Store app when it is installed, otherwise open the web page
                    String url = "https://play.google.com/store/apps/details?id=com.biggit";
                    try {
                        // getPackageInfo throws when the store app is absent, and the empty catch
                        // swallows that and keeps the https URL. Otherwise the market scheme URL
                        // is used so the store app opens.
                        getPackageManager().getPackageInfo("com.android.vending", 0);
                        url = "market://details?id=com.biggit";
                    } catch (Exception e) {
                    }
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // These flags open the store or browser in its own task rather than on top of
                    // this screen's back stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * Returns true when the package manager finds the package and false when it throws
     * NameNotFoundException. The GET_ACTIVITIES flag only adds detail to the returned info; the
     * result depends only on whether the lookup succeeds.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Builds the detail URL from the given id and type plus the stored user, language and country,
     * then fills the screen from the JSON reply. It is called on start and again for each tap on a
     * related post.
     */
    private void getDataFromService(String detailID, String type) {
        try {
            JSONObject jsonObject= new JSONObject();
            jsonObject.put("id",detailID);
            jsonObject.put("userId",userId);
            jsonObject.put("type",type);
            // The related strip stays hidden and the empty-state label shown until related items
            // arrive. After an error or an empty reply, this state remains.
            recyclerAlsoView.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
            // Each query value goes through Uri.encode so spaces or ampersands cannot split the
            // query; for example, a type of "a b" is sent as "a%20b".
            String url="http://api.example/appservice4.8.0/detailPagePro.php?servicename=Detailpage&type="+Uri.encode(type)+"&id="+Uri.encode(detailID)+"&userid="+Uri.encode(userId)+"&lang="+Uri.encode(languageFlag)+"&country="+Uri.encode(countryFlag);
            Log.e("GraphUrl", url);
            RequestGenerator.makeGetRequest(PostDetailActivity.this, url, true, new ResponseListener() {
                @Override
                public void onError(VolleyError error) {
                    Toast.makeText(PostDetailActivity.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String response) throws JSONException {
                    // An empty body is ignored entirely, so the screen keeps whatever the previous
                    // load showed.
                    if(!response.equals(""))
                    {
                        // The lists are cleared before parsing so a reload replaces the data
                        // rather than appending to it.
                        Graphlist.clear();
                        relatedDataList.clear();
                        JSONObject mainObject= new JSONObject(response);
                        // getString throws JSONException when a key is missing, which stops
                        // onSuccess part-way with the earlier views already updated.
                        String title=mainObject.getString("title");
                        String date=mainObject.getString("date");
                        String image=mainObject.getString("image");
                        Glide.with(PostDetailActivity.this).load(image).into(ImgDetail);
                        titleDetail.setText(title);
                        dateDetail.setText("listed on "+date);
                        JSONArray Graph=mainObject.getJSONArray("graph");
                        // Each graph element becomes one bar, in list order. views stays a string
                        // here and is parsed to a float in SetGraph.
                        for (int i=0;i<Graph.length();i++)
                        {
                            PostDetails postDetails= new PostDetails();
                            JSONObject graoJson=Graph.getJSONObject(i);
                            postDetails.setMonth(graoJson.getString("month"));
                            postDetails.setViews(graoJson.getString("views"));
                            Graphlist.add(postDetails);
                        }
                        // With no graph points, SetGraph is skipped and the chart keeps whatever
                        // it last drew.
                        if (Graphlist.size()>0)
                        {
                            SetGraph(Graphlist);
                        }
                        JSONArray related=mainObject.getJSONArray("related");
                        for (int i=0;i<related.length();i++)
                        {
                            ActivePosts activePosts=new ActivePosts();
                            JSONObject object=related.getJSONObject(i);
                            // The related item's id is stored as productId, and the message count
                            // is set to "0" because this reply's count is not read.
                            activePosts.setProductId(object.getString("id"));
                            activePosts.setTitle(object.getString("title"));
                            activePosts.setPosted_date(object.getString("date"));
                            activePosts.setImage(object.getString("image"));
                            activePosts.setMsgcount("0");
                            activePosts.setViewcount(object.getString("views"));
                            relatedDataList.add(activePosts);
                        }
                        // A new adapter is built on every load, with "All" as its second argument
                        // and this activity as its click listener.
                        if (relatedDataList.size()>0)
                        {
                            recyclerAlsoView.setVisibility(View.VISIBLE);
                            nodata.setVisibility(View.GONE);
                            homePreviousListItemAdapter=new HomePreviousListItemAdapter(PostDetailActivity.this,"All",relatedDataList,PostDetailActivity.this);
                            recyclerAlsoView.setAdapter(homePreviousListItemAdapter);
                        }else {
                            recyclerAlsoView.setVisibility(View.GONE);
                            nodata.setVisibility(View.VISIBLE);
                        }
                    }

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the list into a single-set bar chart with one bar per month, placed at x equal to its
     * list index and labelled with the month name. For example, [Jan 12, Feb 30] gives bars (0,12)
     * and (1,30) labelled Jan and Feb. The marker relies on the same index-as-x rule to find the
     * views text.
     */
    private void SetGraph(ArrayList<PostDetails> graphlist) {
        Typeface roboto_bold = Typeface.createFromAsset(getResources().getAssets(), "roboto_bold.ttf");
        Typeface roboto_regular = Typeface.createFromAsset(getResources().getAssets(), "roboto_regular.ttf");
        ArrayList<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < graphlist.size(); i++ ) {
            // Float.parseFloat throws NumberFormatException if a views value is not numeric.
            float val = Float.parseFloat(graphlist.get(i).getViews());
            entries.add(new BarEntry(i, new float[]{val}, graphlist.get(i).getMonth()));
        }
        BarDataSet set = new BarDataSet(entries, "");
        set.setBarBorderWidth(0f);
        set.setColor(getResources().getColor(R.color.rednew));
        BarData data = new BarData(set);
        data.setValueTextSize(10f);
        data.setDrawValues(false);
        data.setBarWidth(0.3f);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(getResources().getColor(R.color.rednew));
        xAxis.setTypeface(roboto_bold);
        // Granularity 1 keeps x labels on whole indexes, so each label lines up with exactly one
        // bar.
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        xAxis.setDrawGridLines(false);
        ArrayList<String> xLabel = new ArrayList<>();
        // Labels come from the Graphlist field, which is the list passed in as graphlist at the
        // only call site, so labels and bars stay aligned index for index.
        for (int i = 0; i < Graphlist.size(); i++ ) {
            xLabel.add(Graphlist.get(i).getMonth());
        }
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xLabel));
        // Draws a dashed horizontal reference line at 150 on the left axis, with no label text.
        LimitLine targetLine = new LimitLine(150f,"");
        targetLine.enableDashedLine(20,10,0);
        targetLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        targetLine.setLineColor(getResources().getColor(R.color.border_box));
        targetLine.setLineWidth(2);
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawAxisLine(false);
        // Old limit lines are removed first so repeated loads do not stack duplicate reference
        // lines.
        leftAxis.removeAllLimitLines();
        leftAxis.addLimitLine(targetLine);
        leftAxis.setDrawGridLines(false);
        leftAxis.enableGridDashedLine(10, 10, 0);
        leftAxis.setEnabled(true);
        leftAxis.setDrawLabels(true);
        leftAxis.setTextColor(getResources().getColor(R.color.rednew));
        leftAxis.setTypeface(roboto_regular);
        leftAxis.setMinWidth(5);
        // The axis floor is pinned at zero so bars start from the baseline even when all values
        // are high.
        leftAxis.setAxisMinimum(0);
        leftAxis.setDrawLimitLinesBehindData(true);
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawLabels(false);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(false);
        barChart.getDescription().setEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setDrawGridBackground(false);
        Legend l = barChart.getLegend();
        l.setEnabled(false);
        barChart.setVisibleXRangeMaximum(5);
        barChart.setData(data);
        barChart.setFitBars(true);
        barChart.setExtraOffsets(10,0,10,10);
        barChart.setDrawMarkers(true);
        CustomMarkerView mv = new CustomMarkerView(this, R.layout.custom_marker_view, graphlist);
        barChart.setMarker(mv);
        // The bars grow upwards over 2000 milliseconds, and invalidate then redraws the chart with
        // the new data.
        barChart.animateY(2000);
        barChart.invalidate();
    }


    /**
     * Binds the views used by the loading code and makes the related strip scroll horizontally. It
     * must run before any request is made.
     */
    private void init() {
        ImgDetail=findViewById(R.id.ImgDetail);
        barChart = findViewById(R.id.barchart);
        img_Back=findViewById(R.id.img_Back);
        img_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        titleDetail=findViewById(R.id.titleDetail);
        dateDetail=findViewById(R.id.dateDetail);
        recyclerAlsoView=findViewById(R.id.recyclerAlsoView);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false);
        recyclerAlsoView.setLayoutManager(layoutManager);
        nodata=findViewById(R.id.nodata);
    }

    @Override
    public void onClickPrev(String productId, String title) {
        // Reloads this screen in place with the tapped post's id. The title argument is not used,
        // and the original typeQ is kept.
        getDataFromService(productId,typeQ);
    }

    /**
     * Popup shown over a touched bar, showing that bar's views value. It is a non-static inner
     * class, so each instance is tied to this activity.
     */
    public class CustomMarkerView extends MarkerView {
        /**
         * This initializer runs after super(context, layoutResource) has inflated the marker
         * layout, so findViewById searches the marker's own views.
         */
        private TextView tvContent = findViewById(R.id.tvContent);
        ArrayList<PostDetails> activities;
        public CustomMarkerView(Context context, int layoutResource, ArrayList<PostDetails> activitiesList) {
            super(context, layoutResource);
            this.activities=activitiesList;
        }
        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            // The entry's x is its index in the list, as set in SetGraph, so it is used directly
            // as the list position.
            int pos = (int)e.getX();
            if (activities.size()>0)
            {
                tvContent.setText(String.valueOf(activities.get(pos).getViews()));
            }
            super.refreshContent(e, highlight);
        }
        @Override
        public MPPointF getOffset() {
            // Shifts the marker left by half its width and up by its full height so it sits
            // centred above the touched point; for example, a 120-pixel-wide marker moves 60
            // pixels left.
            return new MPPointF(-(getWidth() / 2), -getHeight());
        }
    }



}
