/*
 * Shows scratch-off pictures as rows, each with a VIP badge and an occasional time header.
 * setScratchOffs replaces the list in reversed order, while addScratchOffs appends new items in
 * the order given. For each row, the holder compares the item's time with the row above to decide
 * whether a header shows, and it marks the final row with an extra empty view.
 */
package com.pridania.secretchat.tools.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.tools.ScratchOffModel;
import com.pridania.secretchat.framework.helper.DateUtil;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScratchOffAdapter extends BaseAdapter{

    private Context context;
    private List<ScratchOffModel> scratchOffs = new ArrayList<>();

    public ScratchOffAdapter(Context context) {
        this.context = context;
    }

    public ScratchOffModel getScratchOff(int position) {
        // Null for positions at or past the end; negative positions throw.
        return position < scratchOffs.size() ? scratchOffs.get(position) : null;
    }

    public String getFirstCreateTime() {
        // After setScratchOffs, this is the creation time of the last item in the list that was
        // passed in, since that list is reversed; an empty list gives an empty string.
        return scratchOffs.size() > 0 ? scratchOffs.get(0).createTime : "";
    }

    public void setScratchOffs(List<ScratchOffModel> models) {
        if (models != null) {
            this.scratchOffs.clear();
            this.scratchOffs.addAll(models);
            // Reversing flips the given order: items A, B, C become rows C, B, A.
            Collections.reverse(scratchOffs);
            notifyDataSetChanged();
        }
    }

    public void addScratchOffs(List<ScratchOffModel> models) {
        if (models != null) {
            // Appended without reversal, after the existing rows.
            this.scratchOffs.addAll(models);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return scratchOffs.size();
    }

    @Override
    public Object getItem(int position) {
        return getScratchOff(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScratchOffViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.scratch_item_layout, null);
            holder = new ScratchOffViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ScratchOffViewHolder) convertView.getTag();
        }
        holder.bind(scratchOffs.get(position), position);
        return convertView;
    }

    class ScratchOffViewHolder {
        RelativeLayout totalTimeLayout;
        ImageView picView;
        ImageView vipView;
        TextView totalTimeView;
        View emptyView;

        public ScratchOffViewHolder(View convertView) {
            totalTimeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_total_time);
            picView = (ImageView) convertView.findViewById(R.id.sratch);
            vipView = (ImageView) convertView.findViewById(R.id.sratch_vip);
            totalTimeView = (TextView) convertView.findViewById(R.id.total_time);
            emptyView = convertView.findViewById(R.id.empty);
        }

        public void bind(ScratchOffModel scratchOff, int position) {
            // The spacer view shows only on the last row, e.g. row 9 of 10.
            if (position == scratchOffs.size() -1) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            SimpleImageLoader.loadImage(scratchOff.picUrl, picView);
            // Only the value 1 shows the badge; any other value hides it.
            if (scratchOff.isVipUser == 1) {
                vipView.setVisibility(View.VISIBLE);
            } else {
                vipView.setVisibility(View.GONE);
            }
            // The first row always gets a header; a later row gets one only when its time differs
            // from the previous row's by more than 5 in the units getDifferDate returns, e.g. a
            // difference of 3 hides the header and 7 shows it.
            if (position != 0) {
                if (Math.abs(DateUtil.getDifferDate(DateUtil.getTime(scratchOff.createTime), DateUtil.getTime(scratchOffs.get(position - 1).createTime))) > 5) {
                    totalTimeLayout.setVisibility(View.VISIBLE);
                    totalTimeView.setText(DateUtil.getShowTime(context, DateUtil.getTime(scratchOff.createTime)));
                } else {
                    totalTimeLayout.setVisibility(View.GONE);
                }
            } else {
                totalTimeLayout.setVisibility(View.VISIBLE);
                totalTimeView.setText(DateUtil.getShowTime(context, DateUtil.getTime(scratchOff.createTime)));
            }
        }
    }
}
