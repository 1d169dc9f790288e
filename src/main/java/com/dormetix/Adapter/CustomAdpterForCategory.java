/*
 * Supplies category entries to a dropdown, one row per element of the caller's list, each showing
 * the category name in the shared single-text item layout. The entry named exactly "Category" is
 * drawn in its own text color and all others in a second one. The list is held by reference, so
 * the count tracks later changes, and ten constructor overloads let each add and edit form pass
 * itself as the context the inflater comes from.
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
import com.dormetix.Activity.AddPostForms.AddPropertyForm;
import com.dormetix.Activity.EditPost.EditClasifiedForm;
import com.dormetix.Activity.EditPost.EditCommunityForm;
import com.dormetix.Activity.EditPost.EditJobForm;
import com.dormetix.Activity.EditPost.EditMotorForm;
import com.dormetix.Activity.EditPost.EditPropertyForm;
import com.dormetix.Models.CategoryModel;
import com.dormetix.R;

import java.util.ArrayList;

public class CustomAdpterForCategory extends BaseAdapter {
    Context context;
    ArrayList<CategoryModel> listCategory = new ArrayList<>();
    LayoutInflater inflter;

    /**
     * Every overload stores the form as the context, keeps the list and takes the inflater from
     * that context; only the accepted form type differs.
     */
    public CustomAdpterForCategory(EditClasifiedForm applicationContext, ArrayList<CategoryModel> listCategory) {
        this.context = applicationContext;
        this.listCategory = listCategory;
        inflter = (LayoutInflater.from(context));
    }

    public CustomAdpterForCategory(AddClasifiedForm applicationContext, ArrayList<CategoryModel> listCategory) {
        this.context = applicationContext;
        this.listCategory = listCategory;
        inflter = (LayoutInflater.from(context));
    }

    public CustomAdpterForCategory(EditCommunityForm applicationContext, ArrayList<CategoryModel> listCategory) {
        this.context = applicationContext;
        this.listCategory = listCategory;
        inflter = (LayoutInflater.from(context));
    }

    public CustomAdpterForCategory(AddCommunityForm applicationContext, ArrayList<CategoryModel> listCategory) {
        this.context = applicationContext;
        this.listCategory = listCategory;
        inflter = (LayoutInflater.from(context));
    }

    public CustomAdpterForCategory(EditJobForm applicationContext, ArrayList<CategoryModel> listCategory) {
        this.context = applicationContext;
        this.listCategory = listCategory;
        inflter = (LayoutInflater.from(context));
    }

    public CustomAdpterForCategory(AddJobForm applicationContext, ArrayList<CategoryModel> listCategory) {
        this.context = applicationContext;
        this.listCategory = listCategory;
        inflter = (LayoutInflater.from(context));
    }

    public CustomAdpterForCategory(EditMotorForm applicationContext, ArrayList<CategoryModel> listCategory) {
        this.context = applicationContext;
        this.listCategory = listCategory;
        inflter = (LayoutInflater.from(context));
    }

    public CustomAdpterForCategory(AddMotorForm applicationContext, ArrayList<CategoryModel> listCategory) {
        this.context = applicationContext;
        this.listCategory = listCategory;
        inflter = (LayoutInflater.from(context));
    }

    public CustomAdpterForCategory(EditPropertyForm applicationContext, ArrayList<CategoryModel> listCategory) {
        this.context = applicationContext;
        this.listCategory = listCategory;
        inflter = (LayoutInflater.from(context));
    }

    public CustomAdpterForCategory(AddPropertyForm applicationContext, ArrayList<CategoryModel> listCategory) {
        this.context = applicationContext;
        this.listCategory = listCategory;
        inflter = (LayoutInflater.from(context));
    }




    @Override
    public int getCount() {
        // An empty list gives zero rows.
        return listCategory.size();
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
        // A new row is inflated on every call, with no parent, and the view offered for reuse is
        // not used.
        view = inflter.inflate(R.layout.custom_spinner_items, null);
        TextView textView=view.findViewById(R.id.textView);
        // i must be below getCount(), or get throws IndexOutOfBoundsException.
        CategoryModel model =listCategory.get(i);
        String dataCategoryid=model.getCategoryId();
        // The test is exact and case-sensitive: "Category" gets the distinct color, while
        // "category" or any other name gets the ordinary one. The name must not be null, since
        // equals is called on it.
        if(model.getCategory_name().equals("Category"))
        {
            textView.setText(model.getCategory_name());
            textView.setTextColor(Color.parseColor("#607D8B"));
        }
        else {
            textView.setText(model.getCategory_name());
            textView.setTextColor(Color.parseColor("#000000"));
        }
        return view;
    }
}
