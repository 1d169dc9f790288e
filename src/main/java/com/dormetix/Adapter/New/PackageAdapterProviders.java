/*
 * Binds PackagesModel rows into package cards for a RecyclerView, with the `type` string from the
 * constructor steering every step. getItemViewType returns 1 for every row when `type` is
 * "JobProviders"; otherwise it returns 0 for the first row and 1 for the rest. Type 0 inflates an
 * empty card that is never bound. Type 1 rows get their text filled, then their button state from
 * currentpackage and flag, then their image through Glide. A button tap reads the row again at
 * click time: flag "1" hands the package fields to the ClickListener, and flag "2" opens
 * RequestQuoteActivity.
 */
package com.dormetix.Adapter.New;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetix.Activity.RequestQuoteActivity;
import com.dormetix.Models.PackagesModel;
import com.dormetix.R;
import com.dormetix.UtilsClass.AppPreferences;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Package cards for a list of PackagesModel rows. Each row's view type decides both which layout
 * is inflated and how it is bound.
 */
public class PackageAdapterProviders extends RecyclerView.Adapter{

    Context context;
    ArrayList<PackagesModel> arrayList=new ArrayList<>();
    public ClickListener listener;
    AppPreferences appPreferences;
    /**
     * languageFlag and countryFlag are read once in the constructor. userId is re-read from
     * preferences on each flag "1" tap.
     */
    private String languageFlag,countryFlag,userId;
    /**
     * Compared with "JobProviders" in getItemViewType and onBindViewHolder, and sent as the "type"
     * extra to RequestQuoteActivity; a null value would throw on the first equals call.
     */
    String type="";
    public interface ClickListener{
        /**
         * This adapter always passes an empty string for payment_type.
         */
        void packageClickListener(String packageId, String packageName, String packagePrice, String postcount, String video, String payment_type, String introductory_offer);
    }



    /**
     * Written by getItemViewType.
     */
    int ViewType;

    /**
     * Inner, not static, so a tap can reach the adapter's arrayList, context, listener and type;
     * only the buy button gets a click handler.
     */
    public class SeekersViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_PackageList,tv_PackageVideo,tv_ProceedBuy,tvCV;
        ImageView imagePrice;
        public SeekersViewHolder(View view) {
            super(view);
            tv_PackageList=view.findViewById(R.id.tv_PackageList);
            tv_PackageVideo=view.findViewById(R.id.tv_PackageVideo);
            tv_ProceedBuy=view.findViewById(R.id.tv_ProceedBuy);
            tvCV=view.findViewById(R.id.tvCV);
            imagePrice=view.findViewById(R.id.imagePrice);

            tv_ProceedBuy.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {

            if(view==tv_ProceedBuy)
            {
                // The row is looked up at tap time, so the flag acted on is the list's current
                // value, not the one seen at bind time.
                String flags=arrayList.get(getAdapterPosition()).getFlag();

                // Only flag "1" reaches the listener; flag "0" buttons are disabled at bind time,
                // and other flags do nothing here.
                if(flags.equals("1")){
                    String packageId= arrayList.get(getAdapterPosition()).getPackageId();
                    String packagePrice=arrayList.get(getAdapterPosition()).getPackagePrice();
                    String packageName=arrayList.get(getAdapterPosition()).getPackageName();
                    String video=arrayList.get(getAdapterPosition()).getVideo();
                    String post_count=arrayList.get(getAdapterPosition()).getPostcount();
                    String introductory_offer = arrayList.get(getAdapterPosition()).getIntroductory_offer();
                    userId = appPreferences.getPreferences(context,"userId");

                    listener.packageClickListener(packageId,packageName,packagePrice,post_count,video,"",introductory_offer);

                }else if(flags.equals("2")){

                    // Flag "2" bypasses the listener and opens the quote screen, passing the
                    // adapter's type along.
                    Intent intent = new Intent(context, RequestQuoteActivity.class);
                    intent.putExtra("type",type);
                    context.startActivity(intent);
                }

            }
        }
    }

    /**
     * No views are looked up, since onBindViewHolder's default branch leaves type 0 rows
     * untouched.
     */
    public static class FreeViewHolder extends RecyclerView.ViewHolder{

        public FreeViewHolder(View view) {
            super(view);

        }
    }


    /**
     * The caller's list is kept by reference, so later changes to it show up once the adapter is
     * notified.
     */
    public PackageAdapterProviders(Context context, ArrayList<PackagesModel> arrayList, ClickListener listener,String type) {
        this.context=context;
        this.arrayList=arrayList;
        this.listener=listener;

        this.type=type;

        appPreferences=new AppPreferences();
        languageFlag=appPreferences.getPreferencesCountry(this.context,"language");
        countryFlag=appPreferences.getPreferencesCountry(this.context,"country_flag");
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // getItemViewType only produces 0 or 1, so the null return after the switch is not reached
        // by this adapter's own types.
        switch (viewType){

            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_package_free, parent, false);
                return new FreeViewHolder(view);

            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_package_providers, parent, false);
                return new SeekersViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PackagesModel packagesModel=arrayList.get(position);
        switch (holder.getItemViewType()){


            case 1:

                // For providers, for example, introductory_offer "30" and postcount "5" give
                // "Introductory offer - First 30 days" and "Job Post : 5".
                if(type.equals("JobProviders")){

                    SeekersViewHolder seekersViewHolder= (SeekersViewHolder) holder;
                    seekersViewHolder.tv_PackageList.setText("Unlimited access to cv's");
                    seekersViewHolder.tvCV.setText("Introductory offer - First " + packagesModel.getIntroductory_offer() + " days");
                    seekersViewHolder.tv_PackageVideo.setText("Job Post : "+packagesModel.getPostcount());

                }else {

                    // A null postcount shows 0, "10000" shows "Unlimited", and any other value is
                    // printed as is, e.g. "25" gives "Apply job : 25".
                    if (packagesModel.getPostcount()== null) {
                        ((SeekersViewHolder) holder).tv_PackageList.setText("Apply job : 0");
                    } else if (packagesModel.getPostcount().equals("10000")) {
                        ((SeekersViewHolder) holder).tv_PackageList.setText("Apply job : Unlimited");
                    } else {
                        ((SeekersViewHolder) holder).tv_PackageList.setText("Apply job : " + packagesModel.getPostcount());
                    }

                    SeekersViewHolder seekersViewHolder= (SeekersViewHolder) holder;
                    seekersViewHolder.tvCV.setText("upload CV to database");

                    if(packagesModel.getVideo()==null){
                        seekersViewHolder.tv_PackageVideo.setText("Videos CV upload : 0");
                    }else {
                        seekersViewHolder.tv_PackageVideo.setText("Videos CV upload : "+packagesModel.getVideo());
                    }

                }

                // currentpackage 1 wins over the flag and locks the button as CURRENT PACK.
                // Otherwise flag "0" disables it, "1" enables BUY, and "2" turns the card into an
                // enabled quote request with the CV and video lines hidden. Holders are recycled,
                // so those lines are shown again first.
                ((SeekersViewHolder) holder).tvCV.setVisibility(View.VISIBLE);
                ((SeekersViewHolder) holder).tv_PackageVideo.setVisibility(View.VISIBLE);
                if (packagesModel.getCurrentpackage() == 1) {
                    SeekersViewHolder seekersViewHolder = (SeekersViewHolder) holder;
                    seekersViewHolder.tv_ProceedBuy.setEnabled(false);
                    seekersViewHolder.tv_ProceedBuy.setBackgroundColor(ContextCompat.getColor(context, R.color.border_box));
                    seekersViewHolder.tv_ProceedBuy.setText("CURRENT PACK");
                } else {
                    // A flag outside "0", "1" and "2" sets nothing on the button, so a recycled
                    // holder keeps the state from its previous row.
                    if (packagesModel.getFlag().equalsIgnoreCase("0")) {

                        SeekersViewHolder seekersViewHolder = (SeekersViewHolder) holder;
                        seekersViewHolder.tv_ProceedBuy.setEnabled(false);
                        seekersViewHolder.tv_ProceedBuy.setBackgroundColor(ContextCompat.getColor(context, R.color.border_box));
                        seekersViewHolder.tv_ProceedBuy.setText("CAN'T BUY");

                    } else if (packagesModel.getFlag().equalsIgnoreCase("1")) {

                        SeekersViewHolder seekersViewHolder = (SeekersViewHolder) holder;
                        seekersViewHolder.tv_ProceedBuy.setEnabled(true);
                        seekersViewHolder.tv_ProceedBuy.setBackgroundColor(ContextCompat.getColor(context, R.color.rednew));
                        seekersViewHolder.tv_ProceedBuy.setText("BUY");

                    } else if (packagesModel.getFlag().equalsIgnoreCase("2")) {

                        SeekersViewHolder seekersViewHolder = (SeekersViewHolder) holder;
                        seekersViewHolder.tvCV.setVisibility(View.GONE);
                        seekersViewHolder.tv_PackageVideo.setVisibility(View.GONE);
                        // This replaces the package-list text set earlier in the same bind.
                        seekersViewHolder.tv_PackageList.setText("Request a quote\nCustomised plan,\nBanner ads, page \ntakeover & more ad \noptions");
                        seekersViewHolder.tv_ProceedBuy.setEnabled(true);
                        seekersViewHolder.tv_ProceedBuy.setBackgroundColor(ContextCompat.getColor(context, R.color.rednew));
                        seekersViewHolder.tv_ProceedBuy.setText("GET QUOTE");

                    }
                }

                // Runs for every type 1 row whatever its flag or currentpackage.
                Glide.with(context).load(packagesModel.getImage()).into(((SeekersViewHolder) holder).imagePrice);

                break;
            // View type 0 rows fall here and show the free layout as inflated.
            default:
                break;
        }
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    @Override
    public int getItemViewType(int position) {

        // Example for any type other than "JobProviders": position 0 gives 0 (the free card, whose
        // model is not shown), and position 3 gives 1. The result is also left in the ViewType
        // field.
        if(type.equals("JobProviders")){

            ViewType=1;

        }else {

            if (position == 0) {
                ViewType = 0;
            } else {
                ViewType = 1;
            }
        }
        return ViewType;
    }

}
