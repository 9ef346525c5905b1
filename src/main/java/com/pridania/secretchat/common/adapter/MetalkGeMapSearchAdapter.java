/*
 * Lists map place search results with one selected row, shown with a check icon and highlight
 * colours. setItems resets the selection to the first row. A tap on a row moves the selection,
 * tells GeItemOnClickListener and redraws the list. getSelectedItem reads the choice back, and
 * clickFirstItem replays a tap on the view last bound to row 0.
 */
package com.pridania.secretchat.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.common.view.map.MapPlace;

import java.util.ArrayList;
import java.util.List;

public class MetalkGeMapSearchAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * setItems replaces this with the caller's list itself, so later changes to that list appear
     * here after a refresh.
     */
    private List<MapPlace> items = new ArrayList<>();
    private int selectedIndex = 0;

    private GeItemOnClickListener itemClickListener;

    private View firstView;

    /**
     * Returns null for an empty list; otherwise returns the row at selectedIndex, which setItems
     * resets to 0.
     */
    public MapPlace getSelectedItem() {
        if (items.size() > 0) {
            return items.get(selectedIndex);
        }
        return null;
    }

    public void setItemClickListener(GeItemOnClickListener listener) {
        itemClickListener = listener;
    }

    public MetalkGeMapSearchAdapter(Context ctx) {
        context = ctx;
        inflater = LayoutInflater.from(ctx);
    }

    public void setItems(List<MapPlace> items) {
        selectedIndex = 0;
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Row 0 must have been drawn at least once, since firstView is set only in getView.
     */
    public void clickFirstItem() {
        firstView.performClick();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MapSearchItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_map_search, parent, false);
            holder = new MapSearchItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MapSearchItemHolder) convertView.getTag();
        }

        // firstView is updated each time row 0 is bound, because views are recycled between rows.
        if (position == 0) {
            firstView = convertView;
        }
        holder.bind(items.get(position));
        return convertView;
    }
    public interface GeItemOnClickListener {
        public void onItemClick(MapPlace item);
    }

    public class MapSearchItemHolder {
        TextView titleView;
        TextView subtitleView;
        ImageView checkIcon;
        MapPlace item;

        public MapSearchItemHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.title);
            subtitleView = (TextView) view.findViewById(R.id.text);
            checkIcon = (ImageView) view.findViewById(R.id.right);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // indexOf finds the first equal entry, so if a place appears twice, the first
                    // copy is the one selected.
                    selectedIndex = items.indexOf(item);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item);
                    }
                    notifyDataSetChanged();
                }
            });
        }

        public void bind(MapPlace item) {
            this.item = item;

            titleView.setText(item.name);
            subtitleView.setText(item.address);

            // A row counts as selected by its indexOf position, so duplicate entries all follow
            // the first copy's state.
            int index = items.indexOf(this.item);

            if (selectedIndex == index) {
                checkIcon.setVisibility(View.VISIBLE);
                titleView.setTextColor(0xFF0091FF);
                subtitleView.setTextColor(0xFF0091FF);
            } else {
                checkIcon.setVisibility(View.GONE);
                titleView.setTextColor(0xFF010101);
                subtitleView.setTextColor(0xFFCBCBCB);
            }
        }
    }
}
