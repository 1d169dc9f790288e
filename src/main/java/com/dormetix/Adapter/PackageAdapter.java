/*
 * Shows the purchasable packages in a RecyclerView and reports a chosen one to the screen through
 * ClickListener. Binding fills the name, price, duration, listing and video counts and the image.
 * It then sets the buy button from two model fields: the current package is disabled as "CURRENT
 * PACK", and for any other package the flag decides between a disabled "CAN'T BUY" and an enabled
 * red "BUY". The ViewHolder handles the button's click and passes the package id and price of the
 * row at its current adapter position to the listener.
 */
package com.dormetix.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetix.Models.PackagesModel;
import com.dormetix.R;
import com.dormetix.UtilsClass.AppPreferences;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.ViewHolder> {

    /**
     * Receives the package id and price when an enabled buy button is tapped.
     */
    public ClickListener listener;
    ArrayList<PackagesModel> arrayList = new ArrayList<>();
    Context context;
    AppPreferences appPreferences;
    private String userId;
    private String languageFlag;
    private String countryFlag;

    public PackageAdapter(Context context, ArrayList<PackagesModel> arrayList, ClickListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener = listener;

        // Language and country are read once, when the adapter is built, and are not refreshed on
        // later binds.
        appPreferences = new AppPreferences();
        languageFlag = appPreferences.getPreferencesCountry(context, "language");
        countryFlag = appPreferences.getPreferencesCountry(context, "country_flag");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_package_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        PackagesModel packagesModel = arrayList.get(position);
        holder.tv_PackageName.setText(packagesModel.getPackageName());
        // A price of "49" shows as "49 USD ".
        holder.tv_PackagePrice.setText(packagesModel.getPackagePrice() + " USD ");
        holder.tvDays.setText(packagesModel.getDays());
        holder.tv_PackageList.setText("Listing : " + packagesModel.getPackageListing());
        holder.tv_PackageVideo.setText("Videos : " + packagesModel.getPackageVideo());
        Glide.with(context).load(packagesModel.getImage()).into(holder.imagePrice);

        // Checked before the flag, so a current package is disabled even when its flag is "1".
        if (packagesModel.getCurrentpackage() == 1) {
            holder.tv_ProceedBuy.setEnabled(false);
            holder.tv_ProceedBuy.setBackgroundColor(ContextCompat.getColor(context, R.color.border_box));
            holder.tv_ProceedBuy.setText("CURRENT PACK");
        } else {

            // Flag values other than "0" and "1" leave the button's state, color and text as they
            // were.
            if (packagesModel.getFlag().equalsIgnoreCase("0")) {
                holder.tv_ProceedBuy.setEnabled(false);
                holder.tv_ProceedBuy.setBackgroundColor(ContextCompat.getColor(context, R.color.border_box));
                holder.tv_ProceedBuy.setText("CAN'T BUY");
            } else if (packagesModel.getFlag().equalsIgnoreCase("1")) {
                holder.tv_ProceedBuy.setEnabled(true);
                holder.tv_ProceedBuy.setBackgroundColor(ContextCompat.getColor(context, R.color.rednew));
                holder.tv_ProceedBuy.setText("BUY");
            }
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public interface ClickListener {
        void packageClickListener(String packageId, String packagePrice);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tv_PackageName;
        private TextView tv_PackagePrice;
        private TextView tv_PackageList;
        private TextView tv_PackageVideo;
        private TextView tv_ProceedBuy;
        private TextView tvDays;
        ImageView imagePrice;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_PackageName = itemView.findViewById(R.id.tv_PackageName);
            tv_PackagePrice = itemView.findViewById(R.id.tv_PackagePrice);
            tv_PackageList = itemView.findViewById(R.id.tv_PackageList);
            tv_PackageVideo = itemView.findViewById(R.id.tv_PackageVideo);
            tv_ProceedBuy = itemView.findViewById(R.id.tv_ProceedBuy);
            tvDays = itemView.findViewById(R.id.tvDays);
            imagePrice = itemView.findViewById(R.id.imagePrice);
            // The holder itself is the click listener, so one listener per row serves every rebind
            // of that row.
            tv_ProceedBuy.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // Disabled views deliver no clicks, so this runs only while the button is enabled.
            if (view == tv_ProceedBuy) {

                // The flag is checked again against exactly "0", reading the model at the row's
                // current adapter position rather than the position it was bound at.
                if (!arrayList.get(getAdapterPosition()).getFlag().equals("0")) {

                    String packageId = arrayList.get(getAdapterPosition()).getPackageId();
                    String amount = arrayList.get(getAdapterPosition()).getPackagePrice();
                    userId = appPreferences.getPreferences(context, "userId");
                    // Both values are passed as the model's raw strings, without the " USD "
                    // suffix shown on screen.
                    listener.packageClickListener(packageId, amount);
                }
            }
        }


    }
}
