/*
 * Stand-in for the groupie library (stubs/), which no registry serves: a RecyclerView adapter over
 * items and sections, with only the members that the app calls.
 */
package com.xwray.groupie;

/** Told of changes in a group, with positions counted inside that group. */
public interface GroupDataObserver {
    void onChanged(Group group);

    void onItemRangeInserted(Group group, int positionStart, int itemCount);

    void onItemRangeRemoved(Group group, int positionStart, int itemCount);

    void onItemRangeChanged(Group group, int positionStart, int itemCount);

    void onItemMoved(Group group, int fromPosition, int toPosition);
}
