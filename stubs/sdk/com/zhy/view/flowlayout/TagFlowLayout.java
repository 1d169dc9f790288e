// Stand-in for the flow-layout library: a FlowLayout of tags from a TagAdapter; a click toggles a tag's selection.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter<?> adapter;
    private final Set<Integer> selected = new HashSet<>();

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.onDataChanged = this::showTags;
        showTags();
    }

    private void showTags() {
        removeAllViews();
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = tagView(adapter, i);
            int position = i;
            tag.setOnClickListener(v -> toggle(position, v));
            addView(tag);
        }
    }

    private <T> View tagView(TagAdapter<T> adapter, int position) {
        return adapter.getView(this, position, adapter.getItem(position));
    }

    /**
     * Each click toggles, with no cap on how many tags are selected; the library's TagFlowLayout
     * also honours a max_select attribute and setMaxSelectCount.
     */
    private void toggle(int position, View tag) {
        TagAdapter<?> current = adapter;
        if (selected.remove(position)) {
            tag.setSelected(false);
            current.unSelected(position, tag);
        } else {
            selected.add(position);
            tag.setSelected(true);
            current.onSelected(position, tag);
        }
    }
}
