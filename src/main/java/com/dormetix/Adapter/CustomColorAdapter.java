/*
 * Feeds color names into a dropdown: each row inflates the shared single-text item layout and
 * shows the name of the color at that position. The list is held by reference, so the count
 * reflects later changes by the caller.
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
import com.dormetix.Models.ColorModel;
import com.dormetix.R;

import java.util.ArrayList;

public class CustomColorAdapter extends BaseAdapter {

    ArrayList<ColorModel> colorModels = new ArrayList<>();
    Context context;
    LayoutInflater inflter;

   /**
    * Both constructors do the same work; the accepted form only becomes the context the inflater
    * comes from.
    */
   public CustomColorAdapter(AddMotorForm applicationContext, ArrayList<ColorModel> list)
   {
       this.context=applicationContext;
       this.colorModels=list;
       inflter=(LayoutInflater.from(context));
   }

    public CustomColorAdapter(EditMotorForm applicationContext, ArrayList<ColorModel> list)
    {
        this.context=applicationContext;
        this.colorModels=list;
        inflter=(LayoutInflater.from(context));
    }

    @Override
    public int getCount() {
        return colorModels.size();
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
        // A new row is inflated per call; the view offered for reuse is ignored.
        view = inflter.inflate(R.layout.custom_spinner_items, null);
        TextView textView = view.findViewById(R.id.textView);
        ColorModel model = colorModels.get(i);
        String dataColorid = model.getColorId();
        textView.setText(model.getColorName());
        return view;
    }
}
