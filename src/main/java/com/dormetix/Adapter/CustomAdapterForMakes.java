/*
 * Feeds make names into a dropdown-style list: each row inflates the shared single-text item
 * layout and shows the name of the make at that position. The list is held by reference, so the
 * row count reflects later changes the caller makes to it.
 */
package com.dormetix.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormetix.Activity.AddPostForms.AddMotorForm;
import com.dormetix.Activity.EditPost.EditMotorForm;
import com.dormetix.Models.MakesModel;
import com.dormetix.R;

import java.util.ArrayList;

public class CustomAdapterForMakes extends BaseAdapter {

    Context context;
    ArrayList<MakesModel> listMakes = new ArrayList<>();
    LayoutInflater inflter;

    /**
     * Both constructors do the same work; only the accepted form type differs, and it becomes the
     * context the inflater is taken from.
     */
    public CustomAdapterForMakes(AddMotorForm applicationContext, ArrayList<MakesModel> listMakes) {
        this.context = applicationContext;
        this.listMakes = listMakes;
        inflter = (LayoutInflater.from(context));
    }

    public CustomAdapterForMakes(EditMotorForm applicationContext, ArrayList<MakesModel> listMakes) {
        this.context = applicationContext;
        this.listMakes = listMakes;
        inflter = (LayoutInflater.from(context));
    }

    @Override
    public int getCount() {
        return listMakes.size();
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
        // A new row is inflated on each call rather than reusing the view passed in.
        view = inflter.inflate(R.layout.custom_spinner_items, null);
        TextView textView = view.findViewById(R.id.textView);
        MakesModel model = listMakes.get(i);
        String dataMakesid = model.getMakesId();
        textView.setText(model.getMakesname());
        return view;
    }
}
