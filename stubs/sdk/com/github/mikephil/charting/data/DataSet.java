// Stand-in for the chart library: a list of entries and the colours to draw them with (its label is not kept).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {
    private final List<T> entries;
    private List<Integer> colors = new ArrayList<>(List.of(Color.rgb(140, 234, 255)));

    protected DataSet(List<T> entries, String label) {
        this.entries = entries;
    }

    public List<T> getEntries() {
        return entries;
    }

    public void setColor(int color) {
        colors = new ArrayList<>(List.of(color));
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    /** Colours repeat: entry i gets colour i modulo their count. */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }
}
