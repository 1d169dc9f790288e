/*
 * Asks the search service once for the current tab's suggestions, then filters them on the device
 * as the user types. The request body names the tab by its TABS entry, and the reply's "data"
 * strings become the adapter's rows. Until that reply arrives the adapter is null and typing only
 * changes the text. Once it arrives, the text already typed is applied as a filter, and tapping a
 * row returns its name.
 */
package com.dormetix.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.dormetix.Adapter.SearchAdapter;
import com.dormetix.Models.SearchModel;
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
 * Search of My Ads: the current tab's suggestions (the user's own ad titles), filtered as the user
 * types. A pick returns it as "searchData".
 */
public class SearchActivity extends AppCompatActivity implements SearchAdapter.onClickSearch {

    /** The tabs of MyAdsFragment by position ("currenttab"), named as MyAdsAdapter names them. */
    private static final String[] TABS = {"Sale", "Rent", "Motors", "Classifieds", "Jobs", "Community"};
    /**
     * Null until the reply arrives; every use checks or follows that.
     */
    private SearchAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        final EditText et_Search = findViewById(R.id.et_Search);
        final RecyclerView recyclerView = findViewById(R.id.recyclerView_Search);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The previous query, if any, is shown again; setting it before the watcher is added means
        // this does not trigger filtering.
        et_Search.setText(getIntent().getStringExtra("searchData"));
        et_Search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing before the suggestions load is ignored here and caught up in onSuccess.
                if (adapter != null) adapter.getFilter().filter(s);
            }
        });

        AppPreferences preferences = new AppPreferences();
        try {
            // "currenttab" must be a number from 0 to 5: for example "2" sends "Motors"; a
            // missing, non-numeric or out-of-range value throws before any request.
            JSONObject body = new JSONObject().put("userId", preferences.getPreferences(this, "userId"))
                    .put("type", TABS[Integer.parseInt(getIntent().getStringExtra("currenttab"))]);
            // Language and country go in the query string, not in the body.
            String url = AppConstants.SEARCH_DATA + "&lang=" + preferences.getPreferencesCountry(this, "language")
                    + "&country=" + preferences.getPreferencesCountry(this, "country_flag");
            RequestGenerator.makePostRequest(this, url, body, true, new ResponseListener() {
                @Override
                public void onError(VolleyError error) {
                    Toast.makeText(SearchActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String response) throws JSONException {
                    // "data" is read as a plain array of strings, one suggestion each.
                    JSONArray data = new JSONObject(response).getJSONArray("data");
                    ArrayList<SearchModel> list = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        SearchModel model = new SearchModel();
                        model.setName(data.getString(i));
                        list.add(model);
                    }
                    adapter = new SearchAdapter(SearchActivity.this, list, SearchActivity.this);
                    recyclerView.setAdapter(adapter);
                    // Applies whatever is already in the box, so text typed while loading, or the
                    // prefilled query, filters the first list.
                    adapter.getFilter().filter(et_Search.getText());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickData(String name) {
        // The caller reads the picked name from "searchData".
        setResult(RESULT_OK, new Intent().putExtra("searchData", name));
        finish();
    }
}
