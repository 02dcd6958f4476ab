/*
 * Stand-in for the groupie library (stubs/), which no registry serves: a RecyclerView adapter over
 * items and sections, with only the members that the app calls.
 */
package com.xwray.groupie;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** An optional header over a list of groups, which may hide itself, header included, while empty. */
public class Section implements Group, GroupDataObserver {
    private Item header;
    private final List<Group> children = new ArrayList<>();
    private boolean hideWhenEmpty;
    private GroupDataObserver observer;

    /**
     * Real groupie reports an inserted range at the section's end; this stub reports a change of
     * the whole section.
     */
    public void add(Group group) {
        group.registerGroupDataObserver(this);
        children.add(group);
        notifyChanged();
    }

    public void setHeader(Item header) {
        this.header = header;
        notifyChanged();
    }

    public void removeHeader() {
        header = null;
        notifyChanged();
    }

    public void setHideWhenEmpty(boolean hideWhenEmpty) {
        this.hideWhenEmpty = hideWhenEmpty;
        notifyChanged();
    }

    /**
     * Replaces the section's groups. Rows whose items are isSameAs are rebound in place, the rest
     * inserted or removed; when the section shows or hides as a whole, it is redrawn.
     */
    public void update(Collection<? extends Group> groups) {
        final List<Item> oldItems = bodyItems();
        final int oldCount = getItemCount();
        children.clear();
        for (Group group : groups) {
            group.registerGroupDataObserver(this);
            children.add(group);
        }
        final List<Item> newItems = bodyItems();
        if (observer == null) {
            return;
        }
        if (oldCount == 0 || getItemCount() == 0) {
            observer.onChanged(this);
            return;
        }
        final int offset = header == null ? 0 : 1;
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return newItems.get(newPosition).isSameAs(oldItems.get(oldPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                // Real groupie compares contents with hasSameContentAs, which defaults to equals;
                // this stub uses identity, so an equal but distinct item counts as changed.
                return oldItems.get(oldPosition) == newItems.get(newPosition);
            }
        }).dispatchUpdatesTo(new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                observer.onItemRangeInserted(Section.this, offset + position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                observer.onItemRangeRemoved(Section.this, offset + position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                observer.onItemMoved(Section.this, offset + fromPosition, offset + toPosition);
            }

            @Override
            public void onChanged(int position, int count, @Nullable Object payload) {
                observer.onItemRangeChanged(Section.this, offset + position, count);
            }
        });
    }

    private List<Item> bodyItems() {
        List<Item> items = new ArrayList<>();
        for (Group group : children) {
            for (int i = 0; i < group.getItemCount(); i++) {
                items.add(group.getItem(i));
            }
        }
        return items;
    }

    private int bodyCount() {
        int count = 0;
        for (Group group : children) {
            count += group.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemCount() {
        int body = bodyCount();
        if (body == 0 && hideWhenEmpty) {
            return 0;
        }
        return (header == null ? 0 : 1) + body;
    }

    @Override
    public Item getItem(int position) {
        if (header != null) {
            if (position == 0) {
                return header;
            }
            position--;
        }
        for (Group group : children) {
            if (position < group.getItemCount()) {
                return group.getItem(position);
            }
            position -= group.getItemCount();
        }
        throw new IndexOutOfBoundsException("No item at " + position + " in this section");
    }

    @Override
    public void registerGroupDataObserver(GroupDataObserver observer) {
        this.observer = observer;
    }

    private void notifyChanged() {
        if (observer != null) {
            observer.onChanged(this);
        }
    }

    // A child's change is a change of this section as a whole.
    @Override
    public void onChanged(Group group) {
        notifyChanged();
    }

    /**
     * Real groupie forwards a child's ranged change, shifted by the rows before that child; this
     * stub reports a change of the whole section instead.
     */
    @Override
    public void onItemRangeInserted(Group group, int positionStart, int itemCount) {
        notifyChanged();
    }

    @Override
    public void onItemRangeRemoved(Group group, int positionStart, int itemCount) {
        notifyChanged();
    }

    @Override
    public void onItemRangeChanged(Group group, int positionStart, int itemCount) {
        notifyChanged();
    }

    @Override
    public void onItemMoved(Group group, int fromPosition, int toPosition) {
        notifyChanged();
    }
}
