/*
 * Stand-in for the groupie library (stubs/), which no registry serves: a RecyclerView adapter over
 * items and sections, with only the members that the app calls.
 */
package com.xwray.groupie;

/** One row: its layout, and how its data is bound to the inflated view. */
public abstract class Item<VH extends ViewHolder> implements Group {

    public abstract int getLayout();

    public abstract void bind(VH viewHolder, int position);

    void bind(VH viewHolder, int position, OnItemClickListener listener) {
        viewHolder.bind(this, listener);
        bind(viewHolder, position);
    }

    public void unbind(VH viewHolder) {
        viewHolder.unbind();
    }

    /** Whether other stands for the same thing as this item; by default only the item itself. */
    public boolean isSameAs(Item other) {
        return this == other;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public Item getItem(int position) {
        if (position != 0) {
            throw new IndexOutOfBoundsException("An item has one position, not " + position);
        }
        return this;
    }

    /** An item alone never changes its count, so it tells no one. */
    @Override
    public void registerGroupDataObserver(GroupDataObserver observer) {
    }
}
