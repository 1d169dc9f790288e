/*
 * Supplies community entries for the two property forms to a dropdown, each row showing the
 * community name in the shared single-text item layout. The entry named exactly "Community" gets
 * its own text color and every other name a second one. The list is held by reference, so the
 * count tracks later changes.
 */
package com.dormetix.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormetix.Activity.AddPostForms.AddPropertyForm;
import com.dormetix.Activity.EditPost.EditPropertyForm;
import com.dormetix.Models.CommunityModel;
import com.dormetix.R;

import java.util.ArrayList;

public class CustomCommunityAdapterSpinner extends BaseAdapter {

    Context context;
    ArrayList<CommunityModel> listCommunity = new ArrayList<>();
    LayoutInflater inflter;


    /**
     * Both constructors store the form as the context, keep the list and take the inflater from
     * it.
     */
    public CustomCommunityAdapterSpinner(AddPropertyForm applicationContext, ArrayList<CommunityModel> listCommunity) {
        this.context = applicationContext;
        this.listCommunity = listCommunity;
        inflter = (LayoutInflater.from(context));
    }

    public CustomCommunityAdapterSpinner(EditPropertyForm applicationContext, ArrayList<CommunityModel> listCommunity) {
        this.context = applicationContext;
        this.listCommunity = listCommunity;
        inflter = (LayoutInflater.from(context));
    }

    @Override
    public int getCount() {
        return listCommunity.size();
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
        // A fresh row is inflated on every call, ignoring the view offered for reuse.
        view = inflter.inflate(R.layout.custom_spinner_items, null);
        TextView textView=view.findViewById(R.id.textView);
        CommunityModel model1 =listCommunity.get(i);
        String datacomunitId=model1.getComminityId();
        // Exact, case-sensitive match; the name must not be null, as equals is called on it.
        if(model1.getComminityName().equals("Community"))
        {
            textView.setText(model1.getComminityName());
            textView.setTextColor(Color.parseColor("#607D8B"));
        }
        else {
            textView.setText(model1.getComminityName());
            textView.setTextColor(Color.parseColor("#000000"));
        }
        return view;
    }
}
