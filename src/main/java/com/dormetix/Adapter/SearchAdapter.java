/*
 * Lists search suggestions by name and narrows them with a case-insensitive substring filter.
 * mArrayList keeps the full list and mFilteredList is the list actually displayed. Both start as
 * the same list object. The Filter from getFilter builds the matching list in performFiltering,
 * and publishResults swaps it in and refreshes the whole view. Tapping a name sends that name to
 * the listener.
 */
package com.dormetix.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetix.Activity.SearchActivity;
import com.dormetix.Models.SearchModel;
import com.dormetix.R;

import java.util.ArrayList;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> implements Filterable {

    Context context;
    private final onClickSearch listener;
    /**
     * This is the unfiltered source; filtering only reads it and never changes it.
     */
    private ArrayList<SearchModel> mArrayList = new ArrayList<>();
    /**
     * This is what getItemCount and onBindViewHolder read, and it is replaced wholesale by each
     * filter result.
     */
    private ArrayList<SearchModel> mFilteredList = new ArrayList<>();


    public interface onClickSearch {
        void onClickData(String name);
    }

    /**
     * The listener parameter is stored in an onClickSearch field, so SearchActivity must implement
     * that interface for this to compile.
     */
    public SearchAdapter(SearchActivity context, ArrayList<SearchModel> mArrayList, SearchActivity listener) {
        this.context = context;
        this.mArrayList = mArrayList;
        // Both fields point to the same list until the first non-empty query, and an empty query
        // points the displayed list back at the full one.
        this.mFilteredList = mArrayList;
        this.listener = listener;


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_searchlist, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.tv_title_se.setText(mFilteredList.get(position).getName());

        // The click reads mFilteredList at click time, so it returns the name from whichever list
        // is displayed then.
        holder.tv_title_se.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickData(mFilteredList.get(position).getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title_se;

        public ViewHolder(View view) {
            super(view);
            tv_title_se = view.findViewById(R.id.tv_title_se);

        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                // This runs on a worker thread, so the displayed list is only replaced in
                // publishResults, on the UI thread, right before the notify.
                ArrayList<SearchModel> shownList;

                if (charString.isEmpty()) {

                    shownList = mArrayList;
                } else {

                    ArrayList<SearchModel> filteredList = new ArrayList<>();
                    // Lowercasing both the query and each name (in the default locale) makes
                    // matching ignore case. For example, "ban" matches "Urban".
                    String query = charString.toLowerCase();

                    for (SearchModel searchModel : mArrayList) {

                        if (searchModel.getName().toLowerCase().contains(query)) {

                            filteredList.add(searchModel);
                        }
                    }

                    shownList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = shownList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because performFiltering only ever puts an ArrayList of
                // SearchModel into values.
                mFilteredList = (ArrayList<SearchModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
