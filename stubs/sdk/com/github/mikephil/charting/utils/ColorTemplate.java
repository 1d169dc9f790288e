// Stand-in for the chart library: ready-made colours.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public final class ColorTemplate {
    private ColorTemplate() {
    }

    /** Android's holo light blue. */
    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
