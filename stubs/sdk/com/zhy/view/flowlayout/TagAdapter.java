// Stand-in for the flow-layout library: makes the tag views of a TagFlowLayout from a list it reads live.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {
    private final List<T> data;
    Runnable onDataChanged;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /** Redraws the tags from the list as it is now. */
    public void notifyDataChanged() {
        if (onDataChanged != null) onDataChanged.run();
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Called when a click selects the tag at position. */
    public void onSelected(int position, View view) {
    }

    /** Called when a click clears the selection of the tag at position. */
    public void unSelected(int position, View view) {
    }
}
