/*
 * Feeds a list of SubCategoryModel names to a spinner-style AdapterView, one TextView row per
 * entry. Each constructor accepts one of the add or edit forms and builds a LayoutInflater from
 * it. getView inflates a new row for every call and shows the entry labelled "Sub Category" in a
 * grey-blue colour and all others in black. getItem returns null and getItemId returns 0 for every
 * index, so an index into the list is the only way this adapter identifies an entry.
 */
package com.dormetix.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormetix.Activity.AddPostForms.AddClasifiedForm;
import com.dormetix.Activity.AddPostForms.AddCommunityForm;
import com.dormetix.Activity.AddPostForms.AddJobForm;
import com.dormetix.Activity.AddPostForms.AddMotorForm;
import com.dormetix.Activity.EditPost.EditClasifiedForm;
import com.dormetix.Activity.EditPost.EditCommunityForm;
import com.dormetix.Activity.EditPost.EditJobForm;
import com.dormetix.Activity.EditPost.EditMotorForm;
import com.dormetix.Models.SubCategoryModel;
import com.dormetix.R;

import java.util.ArrayList;

public class AdapterSubCategory extends BaseAdapter {
    Context context;
    /**
     * Each constructor replaces this with the caller's list, the same object, so entries the
     * caller adds or removes change what getCount and getView see.
     */
    ArrayList<SubCategoryModel> listSubCategory = new ArrayList<SubCategoryModel>();
    LayoutInflater inflter;

    public AdapterSubCategory(AddClasifiedForm context, ArrayList<SubCategoryModel> listSubCategory) {
        this.context = context;
        this.listSubCategory = listSubCategory;
        inflter = (LayoutInflater.from(this.context));
    }

    public AdapterSubCategory(AddCommunityForm context, ArrayList<SubCategoryModel> listSubCategory) {
        this.context = context;
        this.listSubCategory = listSubCategory;
        inflter = (LayoutInflater.from(this.context));
    }

    public AdapterSubCategory(AddJobForm context, ArrayList<SubCategoryModel> listSubCategory) {
        this.context = context;
        this.listSubCategory = listSubCategory;
        inflter = (LayoutInflater.from(this.context));
    }

    public AdapterSubCategory(AddMotorForm context, ArrayList<SubCategoryModel> listSubCategory) {
        this.context = context;
        this.listSubCategory = listSubCategory;
        inflter = (LayoutInflater.from(this.context));
    }

    public AdapterSubCategory(EditClasifiedForm context, ArrayList<SubCategoryModel> listSubCategory) {
        this.context = context;
        this.listSubCategory = listSubCategory;
        inflter = (LayoutInflater.from(this.context));
    }

    public AdapterSubCategory(EditCommunityForm context, ArrayList<SubCategoryModel> listSubCategory) {
        this.context = context;
        this.listSubCategory = listSubCategory;
        inflter = (LayoutInflater.from(this.context));
    }

    public AdapterSubCategory(EditJobForm context, ArrayList<SubCategoryModel> listSubCategory) {
        this.context = context;
        this.listSubCategory = listSubCategory;
        inflter = (LayoutInflater.from(this.context));
    }
    public AdapterSubCategory(EditMotorForm context, ArrayList<SubCategoryModel> listSubCategory) {
        this.context = context;
        this.listSubCategory = listSubCategory;
        inflter = (LayoutInflater.from(this.context));
    }

    @Override
    public int getCount() {
        // Rows exist only for the list's entries, so an empty list gives a spinner with no rows.
        return listSubCategory.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The recycled view passed in is ignored and a new row is inflated with no parent on every
        // call, so each row is built fresh for its index.
        view = inflter.inflate(R.layout.custom_spinner_items, null);
        TextView tv_CatName = view.findViewById(R.id.textView);

        tv_CatName.setText(listSubCategory.get(i).getCatName());

        // The match is exact and case-sensitive: "sub category" or a label with extra spaces is
        // drawn in black like any other entry.
        if (listSubCategory.get(i).getCatName().equals("Sub Category")) {
            tv_CatName.setTextColor(Color.parseColor("#607D8B"));
        } else {
            tv_CatName.setTextColor(Color.parseColor("#000000"));
        }
        return view;
    }
}
