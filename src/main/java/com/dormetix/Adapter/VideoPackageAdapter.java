/*
 * Renders video package rows showing the name, a dollar price, a video count and a video length in
 * seconds, styled with bold coloured HTML. One constructor exists per hosting form or list screen.
 * They differ only in parameter type, and each stores the activity, the package list and the
 * listener and creates an AppPreferences. The activity supplies colour resources at bind time and
 * the stored user id at tap time. Tapping a row reports its position, that user id, and the
 * package's id and price to PkgClickListener.
 */
package com.dormetix.Adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetix.Activity.AddPostForms.AddClasifiedForm;
import com.dormetix.Activity.AddPostForms.AddCommunityForm;
import com.dormetix.Activity.AddPostForms.AddMotorForm;
import com.dormetix.Activity.AddPostForms.AddPropertyForm;
import com.dormetix.Activity.EditPost.EditClasifiedForm;
import com.dormetix.Activity.EditPost.EditCommunityForm;
import com.dormetix.Activity.EditPost.EditMotorForm;
import com.dormetix.Activity.EditPost.EditPropertyForm;
import com.dormetix.Activity.PostListActivity;
import com.dormetix.Models.PackagesModel;
import com.dormetix.R;
import com.dormetix.UtilsClass.AppPreferences;

import java.util.ArrayList;

public class VideoPackageAdapter extends RecyclerView.Adapter<VideoPackageAdapter.ViewHolder> {

    /**
     * This is used both for reading colour resources and as the context for reading preferences.
     */
    private Activity activity;
    private ArrayList<PackagesModel> mPackagesModel = new ArrayList<>();
    private PkgClickListener listener;
    AppPreferences appPreferences;
    /**
     * This is overwritten on every tap with the value currently stored under "userId", so it holds
     * only the most recent read.
     */
    String userId;

    public interface PkgClickListener {
        void onPkgClick(int pos, String userId, String packageId, String packagePrice);
    }

    /**
     * Each constructor below accepts a specific screen and does identical setup, so every one must
     * initialise appPreferences or a tap would fail on a null reference.
     */
    public VideoPackageAdapter(AddPropertyForm activity, ArrayList<PackagesModel> mPackagesModel, PkgClickListener listener) {
        this.activity = activity;
        this.mPackagesModel = mPackagesModel;
        this.listener = listener;
        appPreferences = new AppPreferences();
    }

    public VideoPackageAdapter(AddMotorForm activity, ArrayList<PackagesModel> mPackagesModel, PkgClickListener listener) {
        this.activity = activity;
        this.mPackagesModel = mPackagesModel;
        this.listener = listener;
        appPreferences = new AppPreferences();
    }

    public VideoPackageAdapter(AddCommunityForm activity, ArrayList<PackagesModel> mPackagesModel, PkgClickListener listener) {
        this.activity = activity;
        this.mPackagesModel = mPackagesModel;
        this.listener = listener;
        appPreferences = new AppPreferences();
    }

    public VideoPackageAdapter(AddClasifiedForm activity, ArrayList<PackagesModel> mPackagesModel, PkgClickListener listener) {
        this.activity = activity;
        this.mPackagesModel = mPackagesModel;
        this.listener = listener;
        appPreferences = new AppPreferences();
    }

    public VideoPackageAdapter(EditPropertyForm activity, ArrayList<PackagesModel> mPackagesModel, PkgClickListener listener) {
        this.activity = activity;
        this.mPackagesModel = mPackagesModel;
        this.listener = listener;
        appPreferences = new AppPreferences();
    }

    public VideoPackageAdapter(EditMotorForm activity, ArrayList<PackagesModel> mPackagesModel, PkgClickListener listener) {
        this.activity = activity;
        this.mPackagesModel = mPackagesModel;
        this.listener = listener;
        appPreferences = new AppPreferences();
    }

    public VideoPackageAdapter(EditCommunityForm activity, ArrayList<PackagesModel> mPackagesModel, PkgClickListener listener) {
        this.activity = activity;
        this.mPackagesModel = mPackagesModel;
        this.listener = listener;
        appPreferences = new AppPreferences();
    }

    public VideoPackageAdapter(EditClasifiedForm activity, ArrayList<PackagesModel> mPackagesModel, PkgClickListener listener) {
        this.activity = activity;
        this.mPackagesModel = mPackagesModel;
        this.listener = listener;
        appPreferences = new AppPreferences();
    }

    /**
     * The post list screen uses the same setup as the add and edit forms.
     */
    public VideoPackageAdapter(PostListActivity activity, ArrayList<PackagesModel> mPackagesModel, PkgClickListener listener) {
        this.activity = activity;
        this.mPackagesModel = mPackagesModel;
        this.listener = listener;
        appPreferences = new AppPreferences();
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_packages_video1, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        PackagesModel packagesVideoModel = mPackagesModel.get(position);

        // The colour resource's int value is concatenated into the font tag's color attribute as a
        // decimal number.
        holder.tv_PackageName.setText(Html.fromHtml("<b> <font color='" + activity.getResources().getColor(R.color.black) + "'>" + packagesVideoModel.getPackageName() + "" + "</font></b> "), TextView.BufferType.SPANNABLE);
        // "$" follows the price with no space; for example, a price of "10" reads "Price : 10$" in
        // bold.
        holder.tv_PackagePrice.setText(Html.fromHtml("Price : <b> <font color='" + activity.getResources().getColor(R.color.colorPrimary) + "'>" + packagesVideoModel.getPackagePrice() + "" + "$</font></b> "), TextView.BufferType.SPANNABLE);
        holder.tv_VideoCount.setText(Html.fromHtml("Video Count : <b> <font color='" + activity.getResources().getColor(R.color.colorPrimary) + "'>" + packagesVideoModel.getPackageVideoCount() + "" + "</font></b> "), TextView.BufferType.SPANNABLE);
        // "Sec" is appended directly, so a length of "30" reads "30Sec".
        holder.tv_VideoLength.setText(Html.fromHtml("Video Length : <b> <font color='" + activity.getResources().getColor(R.color.colorPrimary) + "'>" + packagesVideoModel.getPackageVideoLength() + "Sec" + "</font></b> "), TextView.BufferType.SPANNABLE);

    }

    @Override
    public int getItemCount() {
        return mPackagesModel.size();
    }


    /**
     * The holder is its own click listener and registers on the whole row in its constructor.
     */
    public class ViewHolder extends
            RecyclerView.ViewHolder implements
            View.OnClickListener {
        private TextView tv_PackageName, tv_PackagePrice, tv_VideoCount, tv_VideoLength;

        public ViewHolder(View view) {
            super(view);
            tv_PackageName = view.findViewById(R.id.tv_PackageName);
            tv_PackagePrice = view.findViewById(R.id.tv_PackagePrice);
            tv_VideoCount = view.findViewById(R.id.tv_VideoCount);
            tv_VideoLength = view.findViewById(R.id.tv_VideoLength);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The user id is read at tap time rather than at bind time, so a value stored after
            // the list was shown is still sent.
            userId = appPreferences.getPreferences(activity, "userId");
            // getAdapterPosition gives the row's current place in the adapter, which can differ
            // from the position it was bound at if the list changed since then.
            String pakgid = mPackagesModel.get(getAdapterPosition()).getPackageId();
            String pakgPrice = mPackagesModel.get(getAdapterPosition()).getPackagePrice();
            listener.onPkgClick(getAdapterPosition(), userId, pakgid, pakgPrice);


        }

    }


}
