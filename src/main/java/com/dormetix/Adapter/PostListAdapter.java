/*
 * Lists the user's posts with a title, a price and an image count, each row with an edit button.
 * Binding only copies three model values into text views. A tap on the edit button is forwarded to
 * the ClickListener with the row's current adapter position, and the screen then looks up that
 * post and acts on it.
 */
package com.dormetix.Adapter;

import android.Manifest;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetix.Activity.PostListActivity;
import com.dormetix.Models.PostListModel;
import com.dormetix.R;

import java.util.ArrayList;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class PostListAdapter extends RecyclerView.Adapter<PostListAdapter.ViewHolder> {

    /**
     * Holds the model most recently bound and is overwritten on each bind.
     */
    PostListModel listModel;
    ArrayList<PostListModel> arrayList = new ArrayList<>();
    private static final int PERMISSION_REQUEST = 84;
    private static final int REQUEST_PICK_VIDEO = 4;
    private static final int REQUEST_CAPTURE_VIDEO = 5;
    private static final int CAMERA_REQUEST = 6965;
    String permissions[] = new String[]{WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    final int IMAGE_SELECTION_LIMIT = 5;
    private Activity activity;
    private PostListAdapter.ClickListener listener;

    public PostListAdapter(PostListActivity postListActivity, ArrayList<PostListModel> arrayList, ClickListener listener) {
        this.activity = postListActivity;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_postlist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        listModel = arrayList.get(position);
        holder.tvTitle.setText(listModel.getTitle());
        holder.tvPrice.setText(listModel.getPrice());
        holder.tv_ImageCount.setText(listModel.getImgCount());

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public interface ClickListener {
        /**
         * The position indexes the list passed to the constructor.
         */
        void onItemClickListener(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvTitle, tvPrice, tv_ImageCount, btn_Edit;

        public ViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_Title);
            tvPrice = itemView.findViewById(R.id.tv_Price);
            tv_ImageCount = itemView.findViewById(R.id.tv_ImageCount);
            btn_Edit = itemView.findViewById(R.id.btn_Edit);
            // Only the edit button is wired, so taps elsewhere on the row do nothing here.
            btn_Edit.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            if (view == btn_Edit) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder has no
                // current position, for example during a removal, and that value is passed on
                // unchanged.
                listener.onItemClickListener(getAdapterPosition());
            }
        }
    }
}
