/*
 * Shows a list of images in a RecyclerView, each row holding a picture, a progress bar and a
 * delete control. An in-memory bitmap is shown directly when present; otherwise Glide loads the
 * image path, with one fallback drawable used for the placeholder, the error and a failed request,
 * and the progress bar is hidden once loading ends. Deleting removes the entry from the caller's
 * list, which is held by reference, rebinds all rows and reports the remaining count through
 * ClickListener, while tapping a picture reports its position.
 */
package com.dormetix.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetix.Models.ImageDataResponse;
import com.dormetix.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class ExcelImageAdpater extends RecyclerView.Adapter<ExcelImageAdpater.ViewHolder> {

    Context mContext;
    private List<ImageDataResponse> mImageDataResponses = new ArrayList<>();
    /**
     * Receives both delete and picture-tap events; it is called without a null check, so it must
     * be non-null.
     */
    private ClickListener listener;

    public ExcelImageAdpater(Context context, ArrayList<ImageDataResponse> imageDataResponses,ClickListener listener) {
        this.mContext = context;
        this.mImageDataResponses = imageDataResponses;
        this.listener=listener;
    }

    @NotNull
    @Override
    public ExcelImageAdpater.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, as RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_excel_images, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull final ViewHolder holder, final int position) {

        // With an empty list, the else branch hides all three views instead of binding.
        if(mImageDataResponses.size()!=0) {

            ImageDataResponse imageDataResponse = mImageDataResponses.get(position);

            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.progressBar.setVisibility(View.VISIBLE);
            // Cancels any Glide request still running for this recycled holder and blanks its old
            // picture, so an image meant for an earlier position cannot appear in this row.
            Glide.with(mContext).clear(holder.imageView);
            holder.imageView.setImageBitmap(null);
            // The selected and unselected branches bind the picture and delete control in the same
            // way.
            if (imageDataResponse.isSelected()) {
                // A bitmap already held in the entry takes priority over the path and needs no
                // loading, so the progress bar is hidden at once.
                if (imageDataResponse.getBitmap() != null) {
                    holder.imageView.setImageBitmap(imageDataResponse.getBitmap());
                    holder.progressBar.setVisibility(View.GONE);
                } else {
                    try {
                        Glide.with(mContext)
                                .load(imageDataResponse.getImagePath())
                                .placeholder(R.drawable.watermark_property)
                                .error(R.drawable.watermark_property)
                                .addListener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        holder.progressBar.setVisibility(View.GONE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        holder.progressBar.setVisibility(View.GONE);
                                        return false;
                                    }
                                })
                                .into(holder.imageView);
                    } catch (Exception ex) {
                        // If building the request throws, the fallback drawable is shown and the
                        // progress bar hidden so the row does not stay in a loading state.
                        holder.imageView.setImageResource(R.drawable.watermark_property);
                        holder.progressBar.setVisibility(View.GONE);
                        ex.printStackTrace();
                    }
                }

                // Deletion uses the position captured at bind time; notifyDataSetChanged rebinds
                // every row, which refreshes the captured positions of the rows left. For example,
                // with three images, deleting the second leaves two and the listener receives 2.
                holder.imageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // remove the image and report the new count
                        if(mImageDataResponses.size()!=0) {
                            mImageDataResponses.remove(position);
                            notifyDataSetChanged();
                            listener.onItemClick(mImageDataResponses.size());
                        }
                    }
                });

            } else {
                // Same bitmap-first rule as the selected branch.
                if (imageDataResponse.getBitmap() != null) {
                    holder.imageView.setImageBitmap(imageDataResponse.getBitmap());
                    holder.progressBar.setVisibility(View.GONE);
                } else {
                    try {
                        Glide.with(mContext)
                                .load(imageDataResponse.getImagePath())
                                .placeholder(R.drawable.watermark_property)
                                .error(R.drawable.watermark_property)
                                .addListener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        holder.progressBar.setVisibility(View.GONE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        holder.progressBar.setVisibility(View.GONE);
                                        return false;
                                    }
                                })
                                .into(holder.imageView);
                    } catch (Exception ex) {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.imageView.setImageResource(R.drawable.watermark_property);
                        ex.printStackTrace();
                    }
                }

                holder.imageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // remove the image and report the new count
                        if(mImageDataResponses.size()!=0) {
                            mImageDataResponses.remove(position);
                            notifyDataSetChanged();
                            listener.onItemClick(mImageDataResponses.size());
                        }
                    }
                });
            }
            // Tapping the picture, in either branch, reports its bound position through
            // onItemClick1.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick1(position);
                }
            });

        } else {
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
     * Holds the row's views; the delete control is an ImageView found under the button id.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView, imageButton;
        ProgressBar progressBar;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            imageButton = itemView.findViewById(R.id.button);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    public interface ClickListener {
        /**
         * Receives the number of images left after a deletion.
         */
        void onItemClick(int imagesLeft);
        /**
         * Receives the position of a tapped picture.
         */
        void onItemClick1(int position);
    }

}
