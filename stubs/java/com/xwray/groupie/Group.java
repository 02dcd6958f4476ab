/*
 * Stand-in for the groupie library (stubs/), which no registry serves: a RecyclerView adapter over
 * items and sections, with only the members that the app calls.
 */
package com.xwray.groupie;

/** A run of adapter rows: one item, or a section of them. */
public interface Group {
    int getItemCount();

    Item getItem(int position);

    void registerGroupDataObserver(GroupDataObserver observer);
}
