/*
 * Binds a list of ImageDataResponse entries to image tiles for the edit screens, loading each
 * picture with Picasso unless the entry already holds a bitmap. The list is held by reference from
 * the calling screen, so removals made by a tile's delete button are seen there too, followed by
 * ClickListener.onItemClick with the new count. A tap on the picture reports its position through
 * onItemClick1, and selected entries show a check-mark icon. Each tile and its picture are tagged
 * with the entry's image path.
 */
package com.dormetix.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetix.Activity.EditPost.EditClasifiedForm;
import com.dormetix.Activity.EditPost.EditCommunityForm;
import com.dormetix.Activity.EditPost.EditMotorForm;
import com.dormetix.Activity.EditPost.EditPropertyForm;
import com.dormetix.Models.ImageDataResponse;
import com.dormetix.R;
import com.dormetix.UtilsClass.CustomDrawable;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AdapterImageAdded1 extends RecyclerView.Adapter<AdapterImageAdded1.ViewHolder> {
    private ClickListener listener;
    /**
     * Every constructor replaces this with the caller's list, the same object rather than a copy.
     */
    private List<ImageDataResponse> mImageDataResponses = new ArrayList<>();
    Context mContext;
    /**
     * Set by each of the four constructors from the value the edit screen passes in.
     */
    int mMaxImageCount;

    public AdapterImageAdded1(EditClasifiedForm mcontext, ArrayList<ImageDataResponse> mimageDataResponses, int maxImageCount, ClickListener listener) {
        super();
        this.mContext = mcontext;
        this.mImageDataResponses = mimageDataResponses;
        this.mMaxImageCount = maxImageCount;
        this.listener = listener;
    }

    public AdapterImageAdded1(EditCommunityForm mcontext, ArrayList<ImageDataResponse> mimageDataResponses, int maxImageCount, ClickListener listener) {
        super();
        this.mContext = mcontext;
        this.mImageDataResponses = mimageDataResponses;
        this.mMaxImageCount = maxImageCount;
        this.listener = listener;
    }


    public AdapterImageAdded1(EditMotorForm mcontext, ArrayList<ImageDataResponse> mimageDataResponses, int maxImageCount, ClickListener listener) {
        super();
        this.mContext = mcontext;
        this.mImageDataResponses = mimageDataResponses;
        this.mMaxImageCount = maxImageCount;
        this.listener = listener;
    }


    public AdapterImageAdded1(EditPropertyForm mcontext, ArrayList<ImageDataResponse> mimageDataResponses, int maxImageCount, ClickListener listener) {
        super();
        this.mContext = mcontext;
        this.mImageDataResponses = mimageDataResponses;
        this.mMaxImageCount = maxImageCount;
        this.listener = listener;
    }

    @Override
    public AdapterImageAdded1.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_added_images1, parent, false);
        // Gives each tile a rounded background in the cbg colour, with margin_xsmall truncated to
        // whole pixels as the corner radius.
        view.setBackgroundDrawable(new CustomDrawable(mContext)
                .setColor(R.color.cbg)
                .setRadius((int) mContext.getResources()
                        .getDimension(R.dimen.margin_xsmall))
                .build());
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (mImageDataResponses.size() != 0) {
            final ImageDataResponse imageDataResponse = mImageDataResponses.get(position);
            // Both the picture and the whole tile take the entry's image path as their tag,
            // replacing whatever path a recycled holder carried.
            holder.imageView.setTag(imageDataResponse.getImagePath());
            holder.itemView.setTag(imageDataResponse.getImagePath());
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.progressBar.setVisibility(View.VISIBLE);
            // The recycled holder's old picture, and any load still pending for it, is cleared
            // before the new one is set or loaded.
            Picasso.with(mContext).cancelRequest(holder.imageView);
            holder.imageView.setImageBitmap(null);
            if (imageDataResponse.isSelected()) {
                // A bitmap held in the entry is used directly instead of the path, and the spinner
                // is hidden at once.
                if (imageDataResponse.getBitmap() != null) {
                    holder.imageView.setImageBitmap(imageDataResponse.getBitmap());
                    holder.progressBar.setVisibility(View.GONE);
                } else {
                    try {
                        // Picasso shows the watermark drawable while the picture loads and again
                        // if loading fails.
                        Picasso.with(mContext).load(imageDataResponse.getImagePath()).placeholder(R.drawable.watermark_property).error(R.drawable.watermark_property).into(holder.imageView);
                    } catch (Exception e) {
                        // If building or starting the request throws, the watermark is set
                        // directly on the view.
                        holder.imageView.setImageResource(R.drawable.watermark_property);
                        e.printStackTrace();
                    }
                }
                holder.imageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the entry at the position this tile was bound with;
                        // notifyDataSetChanged rebinds every tile so each listener captures its
                        // new position, and the caller receives the remaining count, e.g. 2 after
                        // deleting one of three.
                        mImageDataResponses.remove(position);
                        notifyDataSetChanged();
                        listener.onItemClick(mImageDataResponses.size());
                    }
                });
                holder.iv_Selected.setVisibility(View.VISIBLE);
                holder.iv_Selected.setBackgroundResource(R.drawable.ic_select_icon);
            } else {
                if (imageDataResponse.getBitmap() != null) {
                    holder.imageView.setImageBitmap(imageDataResponse.getBitmap());
                    holder.progressBar.setVisibility(View.GONE);
                } else {
                    try {
                        Picasso.with(mContext).load(imageDataResponse.getImagePath()).placeholder(R.drawable.watermark_property).error(R.drawable.watermark_property).into(holder.imageView);
                    } catch (Exception e) {
                        holder.imageView.setImageResource(R.drawable.watermark_property);
                        e.printStackTrace();
                    }
                }
                holder.imageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mImageDataResponses.remove(position);
                        notifyDataSetChanged();
                        listener.onItemClick(mImageDataResponses.size());
                    }
                });
                // Hidden explicitly because the recycled holder may still show the icon from a
                // selected entry.
                holder.iv_Selected.setVisibility(View.GONE);
            }
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the bound position is passed on; the caller decides what a tap does.
                    listener.onItemClick1(position);
                }
            });
        } else {
            holder.rL_AddDish.setVisibility(View.GONE);
            holder.imageButton.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mImageDataResponses.size();
    }

    /**
     * Holds the tile's child views, looked up once per inflated view; rL_AddDish comes from the
     * rL_AddImage id.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        ImageView imageButton;

        ImageView iv_Selected;

        ProgressBar progressBar;

        RelativeLayout rL_AddDish;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            imageButton = itemView.findViewById(R.id.button);
            iv_Selected = itemView.findViewById(R.id.iv_Selected);
            progressBar = itemView.findViewById(R.id.progressBar);
            rL_AddDish = itemView.findViewById(R.id.rL_AddImage);
        }
    }

    /**
     * interface to handle view click
     */
    public interface ClickListener {
        /**
         * Receives the list size right after a removal.
         */
        void onItemClick(int imagesLeft);

        /**
         * Receives the adapter position of the tapped picture.
         */
        void onItemClick1(int position);
    }
}
