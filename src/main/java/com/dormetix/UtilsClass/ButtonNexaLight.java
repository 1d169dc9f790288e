/*
 * Button that swaps its typeface for the Nexa Light font loaded from the app's assets, and skips
 * that load in layout-editor preview.
 */
package com.dormetix.UtilsClass;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class ButtonNexaLight extends AppCompatButton {

    public ButtonNexaLight(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            return;
        }
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "Nexa Light.otf");
        setTypeface(tf);
    }
}
