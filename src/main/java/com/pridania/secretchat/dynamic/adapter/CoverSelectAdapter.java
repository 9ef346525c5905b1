/*
 * Shows a list of cover image URLs and lets the user pick one by tapping it. The chosen index
 * lives in selectedPosition, which every holder shares. A tap stores the row's index and calls
 * notifyDataSetChanged, so all visible rows rebind and only the matching row shows its border.
 * Callers read the choice through getSelectedPosition, where -1 means nothing has been tapped yet.
 */
package com.pridania.secretchat.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pridania.secretchat.R;
import netlib.util.PhoneUtil;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CoverSelectAdapter extends BaseAdapter {

    List<String> covers = new ArrayList<>();

    Context context;
    private float screenWidth;
    /**
     * -1 means no cover is chosen; setData leaves this value unchanged.
     */
    int selectedPosition = -1;

    public CoverSelectAdapter(Context context) {
        this.context = context;
        screenWidth = PhoneUtil.getDisplayWidth(context);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setData(List<String> covers) {
        this.covers.clear();
        this.covers.addAll(covers);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return covers.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        CoverSelectHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exp_select_fengmian_image, viewGroup, false);
            holder = new CoverSelectHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CoverSelectHolder) convertView.getTag();
        }

        holder.bind(covers.get(position), position);
        return convertView;
    }

    public class CoverSelectHolder {
        ImageView imageView;
        View borderView;

        public CoverSelectHolder(View convertView) {
            imageView = (ImageView) convertView.findViewById(R.id.imageview);
            borderView = convertView.findViewById(R.id.border_view);
        }

        public void bind(final String cover, final int position) {
            SimpleImageLoader.loadImage(cover, imageView);
            borderView.setVisibility(View.GONE);
            // The listener is replaced on each bind, so a recycled view always reports the
            // position it currently shows.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            });

            // Recomputed on every bind because a recycled view carries the previous row's border
            // state.
            if (position == selectedPosition) {
                borderView.setVisibility(View.VISIBLE);
            } else {
                borderView.setVisibility(View.GONE);
            }

        }
    }



}
