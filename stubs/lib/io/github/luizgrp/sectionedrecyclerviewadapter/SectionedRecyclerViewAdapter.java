// Stand-in for the library SectionedRecyclerViewAdapter (io.github.luizgrp), written from its callers in this app.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter made of sections. Each section owns VIEW_TYPE_QTY consecutive view types,
 * so a view type names both its section and its kind (header or item).
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM_LOADED = 2;
    private static final int VIEW_TYPE_QTY = 6;

    private final List<Section> sections = new ArrayList<>();

    /**
     * The library's addSection returns a generated tag for the section, but this stub returns
     * nothing and gives no way to look up or remove a section later.
     */
    public void addSection(Section section) {
        sections.add(section);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) count += section.getSectionItemsTotal();
        return count;
    }

    /** Index of the section holding the adapter position; offset[0] receives the row inside that section. */
    private int findSection(int position, int[] offset) {
        for (int i = 0; i < sections.size(); i++) {
            int total = sections.get(i).getSectionItemsTotal();
            if (position < total) {
                offset[0] = position;
                return i;
            }
            position -= total;
        }
        throw new IndexOutOfBoundsException("Invalid position");
    }

    @Override
    public int getItemViewType(int position) {
        int[] offset = new int[1];
        int index = findSection(position, offset);
        boolean header = sections.get(index).hasHeader() && offset[0] == 0;
        return index * VIEW_TYPE_QTY + (header ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM_LOADED);
    }

    /** The kind of row at the position, whatever its section: VIEW_TYPE_HEADER or VIEW_TYPE_ITEM_LOADED. */
    public int getSectionItemViewType(int position) {
        return getItemViewType(position) % VIEW_TYPE_QTY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section section = sections.get(viewType / VIEW_TYPE_QTY);
        boolean header = viewType % VIEW_TYPE_QTY == VIEW_TYPE_HEADER;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(header ? section.getHeaderResourceId() : section.getItemResourceId(), parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] offset = new int[1];
        Section section = sections.get(findSection(position, offset));
        if (section.hasHeader()) {
            if (offset[0] == 0) {
                section.onBindHeaderViewHolder(holder);
                return;
            }
            offset[0]--;
        }
        section.onBindItemViewHolder(holder, offset[0]);
    }
}
