/*
 * Binds a list of active posts to cards that show a banner image loaded with Glide, a title, a
 * listing date, and message and view counts. The constructor stores the caller's list itself, so
 * getItemCount and onBindViewHolder read whatever that list holds when RecyclerView asks for rows.
 * A tap anywhere on a card passes the post's product id and type to the onClick callback given at
 * construction.
 */
package com.dormetix.Adapter.New;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetix.Models.ActivePosts;
import com.dormetix.R;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HomeActiveListItemAdapter extends RecyclerView.Adapter<HomeActiveListItemAdapter.HomeActiveListItemViewHolder> {
    Context context;
    /**
     * The constructor replaces this empty list with the caller's list, so the initializer only
     * matters if a null list is never passed in.
     */
    ArrayList<ActivePosts> activePosts = new ArrayList<>();
    onClick onClick;

    /**
     * The host implements this interface to learn which post was tapped; the adapter itself does
     * no navigation.
     */
    public interface onClick {

        void onClickActivePost(String Id, String Type);
    }

    public HomeActiveListItemAdapter(Context context, ArrayList<ActivePosts> activePosts, HomeActiveListItemAdapter.onClick onClick) {
        this.context = context;
        this.activePosts = activePosts;
        this.onClick = onClick;
    }

    @Override
    public HomeActiveListItemAdapter.HomeActiveListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_active_list_home, parent, false);

        return new HomeActiveListItemAdapter.HomeActiveListItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeActiveListItemAdapter.HomeActiveListItemViewHolder holder, int position) {

        // This is final so the click listener created below captures the post bound at this
        // moment.
        final ActivePosts active = activePosts.get(position);
        Glide.with(context)
                .load(active.getImage())
                .into(holder.imgBanner);

        // A title and counts are written on every bind because holders are reused, and values left
        // from an earlier row would otherwise stay visible.
        holder.title.setText(active.getTitle());

        // Posted dates arrive as "yyyy-MM-dd HH:mm:ss" and are shown as day/month/year, dropping
        // the time of day; one in another form is shown as it came. Both formats use the device's
        // default locale and time zone.
        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdff = new SimpleDateFormat("dd/MM/yyyy");
        Date date = null;
        try {
            date = spf.parse(active.getPosted_date());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // When parsing fails, date stays null and the raw string is shown instead of the
        // reformatted one.
        String listedOn = date == null ? active.getPosted_date() : sdff.format(date);
        Log.i("DATE", "" + listedOn);
        holder.date.setText("listed on " + listedOn);


        holder.countMsg.setText(active.getMsgcount());
        holder.countView.setText(active.getViewcount());


        // The listener is set again on each bind, so a recycled holder reports the post it now
        // shows and not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClick.onClickActivePost(active.getProductId(), active.getType());
            }
        });

    }

    @Override
    public int getItemCount() {
        return activePosts.size();
    }

    /**
     * The holder looks up its five views once when the row layout is inflated, so binding does not
     * search the layout again.
     */
    public class HomeActiveListItemViewHolder extends RecyclerView.ViewHolder {
        ImageView imgBanner;
        TextView title, date, countMsg, countView;

        public HomeActiveListItemViewHolder(View view) {
            super(view);

            imgBanner = view.findViewById(R.id.imgBanner);
            title = view.findViewById(R.id.title);
            date = view.findViewById(R.id.date);
            countMsg = view.findViewById(R.id.countMsg);
            countView = view.findViewById(R.id.countView);


        }
    }
}
