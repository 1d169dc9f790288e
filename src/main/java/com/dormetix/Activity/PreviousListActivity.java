/*
 * Lists the current user's previous posts in a two-column grid. onCreate reads the stored user,
 * language and country, then getPreviousPost sends a POST with the user id and fills the grid from
 * the reply's data array. Tapping a post opens PostDetailActivity, passing the post id and the
 * adapter's second value as the id and type extras. A header button opens the companion app or its
 * store page, the same way the detail screen does.
 */
package com.dormetix.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.dormetix.Adapter.New.HomePreviousListItemAdapter;
import com.dormetix.Models.ActivePosts;
import com.dormetix.R;
import com.dormetix.Services.RequestGenerator;
import com.dormetix.Services.ResponseListener;
import com.dormetix.UtilsClass.AppPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreviousListActivity extends AppCompatActivity implements HomePreviousListItemAdapter.onClickPrev {
    ImageView img_Back,biggitAppLink;
    RecyclerView recyclerView_PreviousItems;
    private LinearLayoutManager layoutManager;
    HomePreviousListItemAdapter homePreviousListItemAdapter;
    /**
     * Reused across loads: getPreviousPost clears it before refilling it, and each new adapter is
     * given this same list.
     */
    ArrayList<ActivePosts> previousPosts=new ArrayList<>();
    AppPreferences appPreferences;
    private String userId;
    private String language;
    private String languageFlag;
    private String countryFlag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previous_list);
        img_Back=findViewById(R.id.img_Back);
        biggitAppLink=findViewById(R.id.biggitAppLink);
        img_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        appPreferences=new AppPreferences();
        userId=appPreferences.getPreferences(this,"userId");
        language=appPreferences.getPreferencesCountry(this, "language");
        // language and languageFlag hold the same preference value; only languageFlag and
        // countryFlag go into the request URL.
        languageFlag=appPreferences.getPreferencesCountry(this, "language");
        countryFlag=appPreferences.getPreferencesCountry(this, "country_flag");
        recyclerView_PreviousItems=findViewById(R.id.recyclerView_PreviousItems);
        // Sets a two-column layout, which must be in place before the adapter arrives in the
        // request callback.
        recyclerView_PreviousItems.setLayoutManager(new GridLayoutManager(PreviousListActivity.this, 2));
        // Runs after the recycler view is bound, because getPreviousPost hides it at once.
        getPreviousPost();
        biggitAppLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if(appInstalledOrNot("com.biggit"))
                {
                    Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.biggit");
                    LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(LaunchIntent);
                }else {
                    // Prefer the Play Store app when it is installed, otherwise open the web page
                    String url = "https://play.google.com/store/apps/details?id=com.biggit";
                    try {
                        // Throws when the store app is absent, and the catch below keeps the https
                        // URL. Otherwise the market scheme opens the store app directly.
                        getPackageManager().getPackageInfo("com.android.vending", 0);
                        url = "market://details?id=com.biggit";
                    } catch (Exception e) {
                    }
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Hides the grid, then POSTs the user id as a JSON body with the language and country encoded
     * into the query. The grid is shown again only after a non-empty reply is parsed.
     */
    public void getPreviousPost()
    {
        recyclerView_PreviousItems.setVisibility(View.GONE);
        String url;
        JSONObject jsonObject= new JSONObject();
        try {
            jsonObject.put("userid",userId);
            // Uri.encode stops values containing spaces or ampersands from breaking the query
            // string.
            url="http://api.example/appservice4.8.0/dashboard.php?servicename=previousData&lang="+Uri.encode(languageFlag)+"&country="+Uri.encode(countryFlag);
            Log.e("AcUrl",url);
            RequestGenerator.makePostRequest(PreviousListActivity.this, url, jsonObject, true, new ResponseListener() {
                @Override
                public void onError(VolleyError error) {
                    Toast.makeText(getApplicationContext(),"Something went wrong!",Toast.LENGTH_SHORT).show();
                    // The grid stays hidden after a failure; this screen has no separate
                    // empty-state view.
                    recyclerView_PreviousItems.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(String response) throws JSONException {
                    // An empty body leaves the grid hidden and the list unchanged.
                    if (!response.equalsIgnoreCase(""))
                    {
                        Log.e("PreviousResponse",response);
                        JSONObject jsonObject= new JSONObject(response);
                        JSONArray array=jsonObject.getJSONArray("data");
                        // The list is cleared only after the data array is read, so a reply
                        // without that array throws before the old items are dropped.
                        previousPosts.clear();
                        // Each element is mapped key by key onto an ActivePosts, and getString
                        // throws JSONException on any missing key. An empty array still makes the
                        // grid visible, just with no items.
                        for (int i=0;i<array.length();i++)
                        {
                            JSONObject item=array.getJSONObject(i);
                            ActivePosts activePosts= new ActivePosts();
                            activePosts.setTitle(item.getString("title"));
                            activePosts.setUserId(item.getString("userId"));
                            activePosts.setProductId(item.getString("productId"));
                            activePosts.setCompanyName(item.getString("CompanyName"));
                            activePosts.setCompanyImage(item.getString("CompanyImage"));
                            activePosts.setType(item.getString("Type"));
                            activePosts.setImage(item.getString("Image"));
                            activePosts.setPosted_date(item.getString("posted_date"));
                            activePosts.setMsgcount(item.getString("msgcount"));
                            activePosts.setViewcount(item.getString("viewcount"));
                            previousPosts.add(activePosts);
                        }
                        recyclerView_PreviousItems.setVisibility(View.VISIBLE);
                        // A new adapter is built on every successful load rather than notifying
                        // the old one.
                        homePreviousListItemAdapter=new HomePreviousListItemAdapter(PreviousListActivity.this,"All",previousPosts,PreviousListActivity.this);
                        recyclerView_PreviousItems.setAdapter(homePreviousListItemAdapter);
                    }

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Returns true when the package manager finds the package and false when it throws
     * NameNotFoundException.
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

    @Override
    public void onClickPrev(String productId, String title) {
        // The adapter's second argument is sent as the type extra, which PostDetailActivity reads
        // along with the id to build its request.
        Intent intent=new Intent(PreviousListActivity.this,PostDetailActivity.class);
        intent.putExtra("id",productId);
        intent.putExtra("type",title);
        startActivity(intent);
    }
}
