/*
 * Restyles a Snackbar with a white background and black message text, and returns without change
 * when the context or snackbar is null.
 */
package com.dormetix.UtilsClass;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dormetix.R;
import com.google.android.material.snackbar.Snackbar;

public class FeedBackUtils {

    public static void setDefaultTheme(Context context, Snackbar snackbar) {
        if (context == null || snackbar == null)
            return;
        View view = snackbar.getView();
        view.setBackgroundColor(Color.WHITE);
        // snackbar_text is the id of the message view inside the Snackbar layout; finding it is
        // the way to reach the text color.
        TextView textView = view.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(context, R.color.black));
    }
}
