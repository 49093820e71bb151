/*
 * Base for RecyclerView adapters. It keeps one LayoutInflater from the given context for
 * subclasses to inflate rows with, and requires each subclass to take a new list of strings
 * through notifyDataSetChanged(List).
 */
package com.galmevex.ozo.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.List;

public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final LayoutInflater inflater;

    public BaseAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public abstract void notifyDataSetChanged(List<String> dataList);
}
