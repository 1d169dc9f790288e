/*
 * Supplies city entries to a dropdown, one row per element of the caller's list, each row showing
 * the city's name in the shared single-text item layout. Rows are styled by name: an entry called
 * exactly "City" gets its own text color, and all others share a second one. The list is held by
 * reference, so the count follows later changes to it, and ten constructors let each add and edit
 * form pass itself as the context.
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
import com.dormetix.Models.CityModel;
import com.dormetix.R;

import java.util.ArrayList;

public class CustomAdapterSpinner extends BaseAdapter {

    Context context;
    ArrayList<CityModel> listCity = new ArrayList<>();
    LayoutInflater inflter;

    /**
     * Every constructor stores the form as the context, keeps the given list and takes the
     * inflater from that context; the overloads differ only in the form type they accept.
     */
    public CustomAdapterSpinner(AddClasifiedForm applicationContext, ArrayList<CityModel> listCity) {
        this.context = applicationContext;
        this.listCity = listCity;
        inflter = (LayoutInflater.from(context));
    }

    public CustomAdapterSpinner(EditClasifiedForm applicationContext, ArrayList<CityModel> listCity) {
        this.context = applicationContext;
        this.listCity = listCity;
        inflter = (LayoutInflater.from(context));
    }

    public CustomAdapterSpinner(AddCommunityForm applicationContext, ArrayList<CityModel> listCity) {
        this.context = applicationContext;
        this.listCity = listCity;
        inflter = (LayoutInflater.from(context));
    }

    public CustomAdapterSpinner(EditCommunityForm applicationContext, ArrayList<CityModel> listCity) {
        this.context = applicationContext;
        this.listCity = listCity;
        inflter = (LayoutInflater.from(context));
    }

    public CustomAdapterSpinner(AddJobForm applicationContext, ArrayList<CityModel> listCity) {
        this.context = applicationContext;
        this.listCity = listCity;
        inflter = (LayoutInflater.from(context));
    }

    public CustomAdapterSpinner(EditJobForm applicationContext, ArrayList<CityModel> listCity) {
        this.context = applicationContext;
        this.listCity = listCity;
        inflter = (LayoutInflater.from(context));
    }

    public CustomAdapterSpinner(AddMotorForm applicationContext, ArrayList<CityModel> listCity) {
        this.context = applicationContext;
        this.listCity = listCity;
        inflter = (LayoutInflater.from(context));
    }

    public CustomAdapterSpinner(EditMotorForm applicationContext, ArrayList<CityModel> listCity) {
        this.context = applicationContext;
        this.listCity = listCity;
        inflter = (LayoutInflater.from(context));
    }

    public CustomAdapterSpinner(AddPropertyForm applicationContext, ArrayList<CityModel> listCity) {
        this.context = applicationContext;
        this.listCity = listCity;
        inflter = (LayoutInflater.from(context));
    }

    public CustomAdapterSpinner(EditPropertyForm applicationContext, ArrayList<CityModel> listCity) {
        this.context = applicationContext;
        this.listCity = listCity;
        inflter = (LayoutInflater.from(context));
    }

    @Override
    public int getCount() {
        // Zero when the list is empty, giving a dropdown with no rows.
        return listCity.size();
    }

    @Override
    public Object  getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same id of 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each call inflates a new row without a parent and ignores the view offered for reuse.
        view = inflter.inflate(R.layout.custom_spinner_items, null);
        TextView textView=view.findViewById(R.id.textView);
        // i must be below getCount(), or get throws IndexOutOfBoundsException.
        CityModel model =listCity.get(i);
        String dataCityid=model.getCityId();
        // The match is exact and case-sensitive, so "city" or "City " take the ordinary color; the
        // name must not be null, because equals is called on it.
        if(model.getCityName().equals("City"))
        {
            textView.setText(model.getCityName());
            textView.setTextColor(Color.parseColor("#607D8B"));
        }
        else {
            textView.setText(model.getCityName());
            textView.setTextColor(Color.parseColor("#000000"));
        }
        return view;
    }
}
