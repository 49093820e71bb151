/*
 * Stand-in for the flow layout library's TagAdapter (com.zhy.view.flowlayout), which no registry
 * serves: the tags of a TagFlowLayout and which of them is selected.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {
    private final List<T> data;
    private int selected = -1;
    private TagFlowLayout layout;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /**
     * Selects the given tag; this stand-in keeps one selected.
     */
    public void setSelectedList(int... positions) {
        selected = positions.length > 0 ? positions[0] : -1;
        if (layout != null) {
            layout.showSelection();
        }
    }

    int getSelected() {
        return selected;
    }

    void attach(TagFlowLayout layout) {
        this.layout = layout;
    }
}
