/*
 * Lists the user's own ads of one category in a RecyclerView and lets each row be edited or
 * deleted through a popup menu. The page string passed to the constructor names the category and
 * drives every choice: which image field is loaded, whether the image or price is hidden, which
 * edit screen opens and the type sent with a delete request. Each bind re-reads user and locale
 * values from AppPreferences. Editing needs the stored package flag to be "Yes". Deleting posts to
 * the dashboard service and, on a success status, drops the row from both the list and the screen.
 */
package com.dormetix.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.dormetix.Activity.EditPost.EditClasifiedForm;
import com.dormetix.Activity.EditPost.EditCommunityForm;
import com.dormetix.Activity.EditPost.EditJobForm;
import com.dormetix.Activity.EditPost.EditMotorForm;
import com.dormetix.Activity.EditPost.EditPropertyForm;
import com.dormetix.Models.MyAdsPropertyModel;
import com.dormetix.R;
import com.dormetix.Services.RequestGenerator;
import com.dormetix.Services.ResponseListener;
import com.dormetix.UtilsClass.AppConstants;
import com.dormetix.UtilsClass.AppPreferences;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAdsAdapter extends RecyclerView.Adapter<MyAdsAdapter.ViewHolder> {
    Context mContext;
    private ArrayList<MyAdsPropertyModel> mMyAdsModel = new ArrayList<>();
    /**
     * page holds a category label such as "Sale", "Rent", "Motors", "Classifieds", "Jobs" or
     * "Community", and every check against it uses exact, case-sensitive equals.
     */
    String page, sCountry, isLogin, userId, emailId, isHavePackage;
    private FirebaseAnalytics mFirebaseAnalytics;
    AppPreferences appPreferance;
    /**
     * Replaced with a new Bundle on every bind, so the edit action logs through whichever Bundle
     * the most recent bind created.
     */
    Bundle bundle;
    String countryFlag, languageFlag;

    /**
     * Sets only the context; the list stays empty, so getItemCount returns 0 and no row is ever
     * bound.
     */
    public MyAdsAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The context is later cast to Activity for the delete request, which a FragmentActivity
     * satisfies.
     */
    public MyAdsAdapter(FragmentActivity mContext, ArrayList<MyAdsPropertyModel> mMyAdsModel, String page) {
        this.mContext = mContext;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        this.mMyAdsModel = mMyAdsModel;
        this.page = page;
    }

    @NonNull
    @Override
    public MyAdsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.myads_new, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyAdsAdapter.ViewHolder holder, final int position) {
        // These preferences are read on every bind, so each row uses the latest stored user,
        // package flag, country and language.
        appPreferance = new AppPreferences();
        userId = appPreferance.getPreferences(mContext, "userId");
        isHavePackage = appPreferance.getPreferences(mContext, AppConstants.isHavePackge);
        countryFlag = appPreferance.getPreferencesCountry(mContext, "country_flag");
        languageFlag = appPreferance.getPreferencesCountry(mContext, "language");
        final MyAdsPropertyModel cModel = mMyAdsModel.get(position);
        // Jobs rows hide the image entirely with GONE. Sale and Rent ads take their picture from
        // the primary-image field, and every other category takes it from the image field.
        // thumbnail(0.5f) first shows a half-resolution load while the full image arrives.
        if (page.toString().equals("Jobs")) {
            holder.adsPic.setVisibility(View.GONE);
        } else if (page.toString().equals("Sale") || page.toString().equals("Rent")) {
            Glide.with(mContext).load(cModel.getPrimaryImage()).thumbnail(0.5f).placeholder(R.drawable.watermark_property).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.adsPic);

        } else {
            Glide.with(mContext).load(cModel.getImage()).thumbnail(0.5f).placeholder(R.drawable.watermark_property).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.adsPic);
        }
        holder.tilte.setText(cModel.getTitle());
        // INVISIBLE hides the price but keeps its space in the layout; every other category shows
        // it with a prefix, for example " AED 1500".
        if (page.toString().equals("Community")) {
            holder.price.setVisibility(View.INVISIBLE);
        } else {
            holder.price.setText(" AED " + cModel.getPrice());
        }
        // Only the exact value "Yes" counts as active and is shown green; anything else, including
        // "yes", shows Inactive in the primary color.
        if (cModel.getStatusCurrent().toString().equals("Yes")) {
            holder.status.setText("Active");
            holder.status.setTextColor(mContext.getResources().getColor(R.color.green));
        } else {
            holder.status.setText("Inactive");
            holder.status.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        }
        bundle = new Bundle();

        // The menu listener captures this row's model and its position as they were at bind time.
        holder.menumy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(mContext, v);
                popupMenu.inflate(R.menu.mymenu);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.menuEdt:
                                // Each menu action first logs a select_content analytics event
                                // tagged with the stored regId.
                                bundle.putString("item_id", appPreferance.getPreferencesCountry(mContext, "regId"));
                                bundle.putString("item_name", "My Ads");
                                bundle.putString("content_type", "My Ads Clicked");
                                mFirebaseAnalytics.logEvent("select_content", bundle);
                                // Editing needs the package flag "Yes" in any case; otherwise only
                                // a toast appears. Sale and Rent both open the property form and
                                // also pass the category as "prop". Every edit intent carries the
                                // item id and cm="MyAds". A page value outside the six listed
                                // opens nothing.
                                if (isHavePackage.equalsIgnoreCase("Yes")) {
                                    if (page.toString().equals("Sale")) {
                                        Intent p = new Intent(mContext, EditPropertyForm.class);
                                        p.putExtra("Id", cModel.getItemID());
                                        p.putExtra("prop", page);
                                        p.putExtra("cm", "MyAds");
                                        mContext.startActivity(p);
                                    } else if (page.toString().equals("Rent")) {
                                        Intent p = new Intent(mContext, EditPropertyForm.class);
                                        p.putExtra("Id", cModel.getItemID());
                                        p.putExtra("prop", page);
                                        p.putExtra("cm", "MyAds");
                                        mContext.startActivity(p);
                                    } else if (page.toString().equals("Classifieds")) {
                                        Intent p = new Intent(mContext, EditClasifiedForm.class);
                                        p.putExtra("Id", cModel.getItemID());
                                        p.putExtra("cm", "MyAds");
                                        mContext.startActivity(p);
                                    } else if (page.toString().equals("Motors")) {
                                        Intent p = new Intent(mContext, EditMotorForm.class);
                                        p.putExtra("Id", cModel.getItemID());
                                        p.putExtra("cm", "MyAds");
                                        mContext.startActivity(p);
                                    } else if (page.toString().equals("Jobs")) {
                                        Intent p = new Intent(mContext, EditJobForm.class);
                                        p.putExtra("Id", cModel.getItemID());
                                        p.putExtra("cm", "MyAds");
                                        mContext.startActivity(p);
                                    } else if (page.toString().equals("Community")) {
                                        Intent p = new Intent(mContext, EditCommunityForm.class);
                                        p.putExtra("Id", cModel.getItemID());
                                        p.putExtra("cm", "MyAds");
                                        mContext.startActivity(p);
                                    }
                                } else {

                                    Toast.makeText(mContext, "You don't have listing ,Please buy package to proceed !", Toast.LENGTH_SHORT).show();
                                }

                                break;
                            case R.id.menuDelete:
                                // This local Bundle shadows the field for the rest of the switch,
                                // so the delete event is logged with its own fresh Bundle.
                                Bundle bundle = new Bundle();
                                bundle.putString("item_id", appPreferance.getPreferencesCountry(mContext, "regId"));
                                bundle.putString("item_name", "My Ads");
                                bundle.putString("content_type", "My Ads Clicked");
                                mFirebaseAnalytics.logEvent("select_content", bundle);
                                try {
                                    // The request body carries the item id and the category as
                                    // type, for example {"id":"42","type":"Motors"}.
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("id", cModel.getItemID());
                                    jsonObject.put("type", page);
                                    Log.e("DeleReq", jsonObject.toString());
                                    // Language and country are the values read at bind time, not
                                    // at tap time.
                                    String url = "https://service.example/appservice4.8.0/dashboard.php?servicename=deletePost&lang="
                                            + languageFlag + "&country=" + countryFlag;
                                    // The cast requires the adapter's context to be an Activity.
                                    RequestGenerator.makePostRequest((Activity) mContext, url, jsonObject, true, new ResponseListener() {
                                        @Override
                                        public void onError(VolleyError error) {
                                            // A network failure only shows a toast; the row and
                                            // the list stay as they were.
                                            Toast.makeText(mContext, "Some Error Occured", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onSuccess(String response) throws JSONException {
                                            // An empty response, or any status other than
                                            // "success" in any case, changes nothing.
                                            if (!response.equals("")) {
                                                JSONObject jsonObject1 = new JSONObject(response);
                                                if (jsonObject1.getString("status").equalsIgnoreCase("success")) {
                                                    // Removing from the same list that getItemCount
                                                    // reads keeps the count and the shown rows in step.
                                                    // The range notice makes the later rows rebind with
                                                    // their shifted positions, and notifyDataSetChanged
                                                    // then redraws every row.
                                                    mMyAdsModel.remove(position);
                                                    notifyItemRemoved(position);
                                                    notifyItemRangeChanged(position, mMyAdsModel.size());
                                                    notifyDataSetChanged();
                                                }
                                            }

                                        }
                                    });

                                } catch (JSONException e) {
                                    // A JSON error while building the body is only printed, so no
                                    // request is sent.
                                    e.printStackTrace();
                                }
                                break;
                        }
                        // Returning false reports the menu click as not consumed by this listener.
                        return false;
                    }
                });
                popupMenu.show();
            }
        });

    }

    @Override
    public int getItemCount() {

        return mMyAdsModel.size();

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tilte, price, status;
        ImageView menumy, adsPic;

        /**
         * Each view is looked up once per inflated row and reused on every later bind of that row.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            menumy = itemView.findViewById(R.id.mymenu);
            adsPic = itemView.findViewById(R.id.img);
            tilte = itemView.findViewById(R.id.tv_Title);
            price = itemView.findViewById(R.id.tv_price);
            status = itemView.findViewById(R.id.tv_status);
        }
    }
}
