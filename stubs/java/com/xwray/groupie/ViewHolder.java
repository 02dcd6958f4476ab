/*
 * Stand-in for the groupie library (stubs/), which no registry serves: a RecyclerView adapter over
 * items and sections, with only the members that the app calls.
 */
package com.xwray.groupie;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Holds the row's view and the item bound to it. */
public class ViewHolder extends RecyclerView.ViewHolder {
    private Item item;

    public ViewHolder(View itemView) {
        super(itemView);
    }

    void bind(Item item, OnItemClickListener listener) {
        this.item = item;
        itemView.setOnClickListener(listener == null ? null : view -> listener.onItemClick(item, view));
    }

    void unbind() {
        item = null;
        itemView.setOnClickListener(null);
    }

    public Item getItem() {
        return item;
    }
}
