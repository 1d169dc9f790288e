/*
 * Shows a list of CommonModel entries as home-screen cards, each with an image, a title and a view
 * count. RecyclerView calls onCreateViewHolder to inflate item_home_data and keep its three views
 * in a ViewHolder, then calls onBindViewHolder to fill them from the entry at that position. The
 * list passed to the constructor is the one the adapter reads for both binding and item count.
 */
package com.dormetix.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetix.Models.CommonModel;
import com.dormetix.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeDataAdapter extends RecyclerView.Adapter<HomeDataAdapter.ViewHolder> {

    ArrayList<CommonModel> arrayList = new ArrayList<>();
    Context context;

    public HomeDataAdapter(Context context, ArrayList<CommonModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_data, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeDataAdapter.ViewHolder holder, int position) {

        CommonModel commonModel = arrayList.get(position);

        // A null entry skips all binding, so the row keeps whatever its views already show.
        if (commonModel != null) {
            // An empty image string skips Picasso and shows the watermark drawable directly;
            // otherwise Picasso shows the same drawable as a placeholder until the download
            // arrives.
            if (!commonModel.getNewPrimaryImage().equalsIgnoreCase("")) {
                Picasso.with(context).load(commonModel.getNewPrimaryImage()).placeholder(R.drawable.watermark_property).into(holder.productImage);
            } else {
                holder.productImage.setImageResource(R.drawable.watermark_property);
            }
            holder.productTitle.setText(commonModel.getNewTitle());
            // A count of 12 shows as "12 Views".
            holder.numOfView.setText(commonModel.getViewCount() + " Views");


        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView productImage;
        TextView productTitle, numOfView;

        public ViewHolder(View itemView) {
            super(itemView);

            productImage = itemView.findViewById(R.id.iv_Pic);
            productTitle = itemView.findViewById(R.id.iv_Title);
            numOfView = itemView.findViewById(R.id.numOfView);
        }
    }
}
