/*
 * Binds a list of ImageDataResponse entries to RecyclerView tiles. Each tile shows either a bitmap
 * held in the entry or a picture Glide loads from the entry's image path, with a spinner until
 * loading ends. The list is held by reference from the constructing screen, so a removal made by a
 * tile's delete button is also seen there, and the screen learns the new count through
 * ClickListener.onItemClick. A tap on the picture reports its position through onItemClick1, and
 * selected entries also show a check-mark icon. The constructors differ only in the screen type
 * they accept.
 */
package com.dormetix.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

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
import com.dormetix.Models.ImageDataResponse;
import com.dormetix.R;
import com.dormetix.UtilsClass.CustomDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

public class AdapterImageAdded extends RecyclerView.Adapter<AdapterImageAdded.ViewHolder> {
    private ClickListener listener;
    /**
     * Every constructor replaces this with the caller's list; it is the same object, not a copy,
     * so changes on either side show in both.
     */
    private List<ImageDataResponse> mImageDataResponses = new ArrayList<>();
    /**
     * mMaxImageCount holds the limit a form passes in; the PostListActivity constructor does not
     * set it, so it stays 0 there.
     */
    int viewType, mMaxImageCount;
    /**
     * Used both for Glide requests and for building each tile's rounded background.
     */
    Context mContext;

    public AdapterImageAdded(AddClasifiedForm mcontext, ArrayList<ImageDataResponse> mimageDataResponses, int maxImageCount, ClickListener listener) {
        super();
        this.mContext = mcontext;
        this.mImageDataResponses = mimageDataResponses;
        this.mMaxImageCount = maxImageCount;
        this.listener = listener;
    }

    public AdapterImageAdded(AddCommunityForm mcontext, ArrayList<ImageDataResponse> mimageDataResponses, int maxImageCount, ClickListener listener) {
        super();
        this.mContext = mcontext;
        this.mImageDataResponses = mimageDataResponses;
        this.mMaxImageCount = maxImageCount;
        this.listener = listener;
    }
    public AdapterImageAdded(AddMotorForm mcontext, ArrayList<ImageDataResponse> mimageDataResponses, int maxImageCount, ClickListener listener) {
        super();
        this.mContext = mcontext;
        this.mImageDataResponses = mimageDataResponses;
        this.mMaxImageCount = maxImageCount;
        this.listener = listener;
    }
    public AdapterImageAdded(AddPropertyForm mcontext, ArrayList<ImageDataResponse> mimageDataResponses, int maxImageCount, ClickListener listener) {
        super();
        this.mContext = mcontext;
        this.mImageDataResponses = mimageDataResponses;
        this.mMaxImageCount = maxImageCount;
        this.listener = listener;
    }

    public AdapterImageAdded(EditClasifiedForm mcontext, ArrayList<ImageDataResponse> mimageDataResponses, int maxImageCount, ClickListener listener) {
        super();
        this.mContext = mcontext;
        this.mImageDataResponses = mimageDataResponses;
        this.mMaxImageCount = maxImageCount;
        this.listener = listener;
    }

    public AdapterImageAdded(EditCommunityForm mcontext, ArrayList<ImageDataResponse> mimageDataResponses, int maxImageCount, ClickListener listener) {
        super();
        this.mContext = mcontext;
        this.mImageDataResponses = mimageDataResponses;
        this.mMaxImageCount = maxImageCount;
        this.listener = listener;
    }

    public AdapterImageAdded(EditMotorForm mcontext, ArrayList<ImageDataResponse> mimageDataResponses, int maxImageCount, ClickListener listener) {
        super();
        this.mContext = mcontext;
        this.mImageDataResponses = mimageDataResponses;
        this.mMaxImageCount = maxImageCount;
        this.listener = listener;
    }

    public AdapterImageAdded(EditPropertyForm mcontext, ArrayList<ImageDataResponse> mimageDataResponses, int maxImageCount, ClickListener listener) {
        super();
        this.mContext = mcontext;
        this.mImageDataResponses = mimageDataResponses;
        this.mMaxImageCount = maxImageCount;
        this.listener = listener;
    }

    /**
     * Takes no maximum image count, unlike the form constructors.
     */
    public AdapterImageAdded(PostListActivity mcontext, ArrayList<ImageDataResponse> mimageDataResponses, ClickListener listener) {
        super();
        this.mContext = mcontext;
        this.mImageDataResponses = mimageDataResponses;
        this.listener = listener;
    }

    @Override
    public AdapterImageAdded.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_added_images, parent, false);
        // CustomDrawable builds a background in the cbg colour whose corner radius is
        // margin_xsmall; the cast to int drops any fraction, so 4.5 px becomes 4.
        view.setBackground(new CustomDrawable(mContext)
                .setColor(R.color.cbg)
                .setRadius((int) mContext.getResources()
                        .getDimension(R.dimen.margin_xsmall))
                .build());
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // getItemCount returns this same size, so with an empty list RecyclerView binds nothing;
        // the else branch would hide every child of the tile.
        if (mImageDataResponses.size() != 0) {
            final ImageDataResponse imageDataResponse = mImageDataResponses.get(position);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Holders are recycled, so the spinner is shown and the previous picture, with any
            // load still pending for it, cleared first. Without this, an old image would stay
            // visible while the new one loads, or replace a held bitmap when it arrives.
            holder.progressBar.setVisibility(View.VISIBLE);
            Glide.with(mContext).clear(holder.imageView);
            holder.imageView.setImageBitmap(null);
            // Selected and unselected entries load their picture the same way and differ only in
            // whether the check-mark icon is shown.
            if (imageDataResponse.isSelected()) {
                // A bitmap held in the entry is used instead of the image path, and because
                // nothing has to load, the spinner is hidden at once.
                if (imageDataResponse.getBitmap() != null) {
                    holder.imageView.setImageBitmap(imageDataResponse.getBitmap());
                    holder.progressBar.setVisibility(View.GONE);
                } else {
                    try {
                        // Glide shows the watermark drawable while loading and on failure; both
                        // listener callbacks hide the spinner and return false so Glide still sets
                        // the image or the error drawable itself.
                        Glide.with(mContext).load(imageDataResponse.getImagePath()).placeholder(R.drawable.watermark_property).error(R.drawable.watermark_property)
                         .addListener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                holder.progressBar.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                holder.progressBar.setVisibility(View.GONE);
                                return false;
                            }
                        }).into(holder.imageView);
                    } catch (Exception e) {
                        // If building or starting the request throws, neither listener callback
                        // will run, so the watermark and the hidden spinner are set here by hand.
                        holder.imageView.setImageResource(R.drawable.watermark_property);
                        holder.progressBar.setVisibility(View.GONE);
                        e.printStackTrace();

                    }


                }
                // Removes the entry at the position captured when this tile was bound.
                // notifyDataSetChanged then rebinds every tile, so each delete listener captures
                // its new position, and the caller gets the new size: with three images, deleting
                // one calls onItemClick(2).
                holder.imageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mImageDataResponses.size() != 0) {
                            mImageDataResponses.remove(position);
                            notifyDataSetChanged();
                            listener.onItemClick(mImageDataResponses.size());
                        }
                    }
                });
                // The check-mark icon is drawn as the view's background, not its image source.
                holder.iv_Selected.setVisibility(View.VISIBLE);
                holder.iv_Selected.setBackgroundResource(R.drawable.ic_select_icon);
            } else {
                if (imageDataResponse.getBitmap() != null) {
                    holder.imageView.setImageBitmap(imageDataResponse.getBitmap());
                    holder.progressBar.setVisibility(View.GONE);
                } else {
                    try {
                        Glide.with(mContext).load(imageDataResponse.getImagePath()).placeholder(R.drawable.watermark_property).error(R.drawable.watermark_property)
                                .addListener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        holder.progressBar.setVisibility(View.GONE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        holder.progressBar.setVisibility(View.GONE);
                                        return false;
                                    }
                                }).into(holder.imageView);
                    } catch (Exception e) {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.imageView.setImageResource(R.drawable.watermark_property);
                        e.printStackTrace();
                    }

                }
                holder.imageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mImageDataResponses.size() != 0) {
                            mImageDataResponses.remove(position);
                            notifyDataSetChanged();
                            listener.onItemClick(mImageDataResponses.size());
                        }
                    }
                });
                // Hidden explicitly because a recycled holder may still show the icon from a
                // selected entry it displayed before.
                holder.iv_Selected.setVisibility(View.GONE);
            }
            // Only the position is reported; whatever a tap on the picture does is left to the
            // caller's onItemClick1.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
     * Looks up the tile's child views once per inflated view so that binding does not repeat
     * findViewById. rL_AddDish comes from the rL_AddImage id.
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
         * Receives the list size right after a removal, not the removed index.
         */
        void onItemClick(int imagesLeft);

        /**
         * Receives the adapter position the tapped tile was bound with.
         */
        void onItemClick1(int position);
    }


}
