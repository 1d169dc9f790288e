/*
 * Builder for solid-filled GradientDrawable backgrounds. The constructor sets defaults
 * (margin_vsmall radius rounded to whole pixels, gray, rectangle), chained setters override them,
 * and each build() call makes a new drawable from the current values.
 */
package com.dormetix.UtilsClass;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

import com.dormetix.R;

public class CustomDrawable {

    private Context context;
    private int radius;
    private int colorId;
    private int shape;

    public CustomDrawable(Context context) {
        this.context = context;
        // getDimension returns pixels as a float; Math.round turns, for example, 4.5 into 5.
        this.radius = Math.round(context.getResources().getDimension(R.dimen.margin_vsmall));
        this.colorId = R.color.gray;
        this.shape = GradientDrawable.RECTANGLE;
    }

    public CustomDrawable setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    /**
     * Takes a color resource id, not a color value. build() resolves it through
     * ContextCompat.getColor, so an ARGB int passed here is treated as an id.
     */
    public CustomDrawable setColor(int id) {
        this.colorId = id;
        return this;
    }

    public CustomDrawable setShape(int shape) {
        this.shape = shape;
        return this;
    }

    public GradientDrawable build() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(ContextCompat.getColor(context, colorId));
        gradientDrawable.setShape(shape);
        return gradientDrawable;
    }

}
