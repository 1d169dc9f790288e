/*
 * Shows a user's previous posts in one of two modes chosen by the flag string. In "Home" mode
 * (matched ignoring case), getItemCount caps the list at six rows when there are more than five
 * posts. The sixth row then hides the post card and shows a "View N Others" tile that opens
 * PreviousListActivity. In any other mode, every post is shown as a card. Tapping a card's data
 * area passes the post's product id and type to the onClickPrev callback.
 */
package com.dormetix.Adapter.New;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetix.Activity.PreviousListActivity;
import com.dormetix.Models.ActivePosts;
import com.dormetix.R;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HomePreviousListItemAdapter extends RecyclerView.Adapter<HomePreviousListItemAdapter.HomePreviousListItemViewHolder> {
    Context context;
    ArrayList<ActivePosts> activePosts = new ArrayList<>();
    onClickPrev onClickPrev;
    /**
     * This is compared with equalsIgnoreCase in both binding and counting, so it must not be null
     * or those calls throw.
     */
    String Flag;

    public interface onClickPrev {

        void onClickPrev(String Id, String Type);
    }

    public HomePreviousListItemAdapter(Context context,String flag, ArrayList<ActivePosts> activePosts, HomePreviousListItemAdapter.onClickPrev onClickPrev) {
        this.context = context;
        this.Flag = flag;
        this.activePosts = activePosts;
        this.onClickPrev = onClickPrev;
    }

    @Override
    public HomePreviousListItemAdapter.HomePreviousListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_previous_list_home, parent, false);

        return new HomePreviousListItemAdapter.HomePreviousListItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HomePreviousListItemAdapter.HomePreviousListItemViewHolder holder, int position) {

        final ActivePosts active = activePosts.get(position);

        // getItemCount applies the same test, so the row count and the tile's position stay in
        // step.
        if (Flag.equalsIgnoreCase("Home")) {

            // On the home screen the sixth tile links to the full list
            if (6 == (position + 1)) {
                // Both layouts get their visibility set on every bind, because a recycled holder
                // that last showed the tile would otherwise keep hiding the post data.
                holder.LLData.setVisibility(View.GONE);
                holder.LLView.setVisibility(View.VISIBLE);
                // The tile counts every post past the fifth. For example, with 9 posts, 5 cards
                // are shown and the tile reads "View 4 Others". With exactly 6 posts, the sixth
                // post is replaced by a tile reading "View 1 Others".
                holder.ViewAll.setText("View "+(activePosts.size()-5)+"\n"+"Others");

            } else {
                holder.LLData.setVisibility(View.VISIBLE);
                holder.LLView.setVisibility(View.GONE);

                // The watermark drawable is shown while the image loads.
                Glide.with(context)
                        .load(active.getImage())
                        .placeholder(R.drawable.watermark_property)
                        .into(holder.imgBanner);

                holder.title.setText(active.getTitle());

                // Reformats "yyyy-MM-dd HH:mm:ss" to day/month/year, dropping the time; a date in
                // another form is shown as it came.
                SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat sdff = new SimpleDateFormat("dd/MM/yyyy");
                Date date = null;
                try {
                    date = spf.parse(active.getPosted_date());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                String listedOn = date == null ? active.getPosted_date() : sdff.format(date);
                Log.i("DATE", "" + listedOn);
                holder.date.setText("listed on " + listedOn);


                holder.countMsg.setText(active.getMsgcount());
                holder.countView.setText(active.getViewcount());
            }
            holder.LLData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickPrev.onClickPrev(active.getProductId(), active.getType());
                }
            });

            // The tile opens the full list with a plain Intent carrying no extras, started from
            // the context given to the constructor.
            holder.LLView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context, PreviousListActivity.class);
                    context.startActivity(intent);
                }
            });

        } else {
            // Outside home mode the tile layout is always hidden and each row shows its post.
            holder.LLData.setVisibility(View.VISIBLE);
            holder.LLView.setVisibility(View.GONE);

            Glide.with(context)
                    .load(active.getImage())
                    .placeholder(R.drawable.watermark_property)
                    .into(holder.imgBanner);

            holder.title.setText(active.getTitle());

            // This uses the same conversion as the home branch: "yyyy-MM-dd HH:mm:ss" becomes
            // day/month/year, and an unparsable value is shown as it came.
            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdff = new SimpleDateFormat("dd/MM/yyyy");
            Date date = null;
            try {
                date = spf.parse(active.getPosted_date());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String listedOn = date == null ? active.getPosted_date() : sdff.format(date);
            Log.i("DATE", "" + listedOn);
            holder.date.setText("listed on " + listedOn);

            holder.countMsg.setText(active.getMsgcount());
            holder.countView.setText(active.getViewcount());
        }


        // This runs in both modes, so the data area of every bound row reports its own post's id
        // and type.
        holder.LLData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickPrev.onClickPrev(active.getProductId(), active.getType());
            }
        });

    }

    @Override
    public int getItemCount() {

        // For example, 3 posts give 3 rows, 5 give 5, and 8 give 6, where the sixth row is the
        // tile.
        if (Flag.equalsIgnoreCase("Home")) {
            return activePosts.size() <= 5 ? activePosts.size() : 6;
        } else {
            return activePosts.size();
        }

    }

    /**
     * Each row holds both the post layout (LLData) and the tile layout (LLView); binding decides
     * which one is visible.
     */
    public class HomePreviousListItemViewHolder extends RecyclerView.ViewHolder {
        ImageView imgBanner;
        TextView title, date, countMsg, countView, ViewAll;
        LinearLayout LLData, LLView;

        public HomePreviousListItemViewHolder(View view) {
            super(view);

            imgBanner = view.findViewById(R.id.imgBanner);
            title = view.findViewById(R.id.title);
            LLData = view.findViewById(R.id.LLData);
            LLView = view.findViewById(R.id.LLView);
            ViewAll = view.findViewById(R.id.ViewAll);
            date = view.findViewById(R.id.date);
            countMsg = view.findViewById(R.id.countMsg);
            countView = view.findViewById(R.id.countView);


        }
    }
}
