package com.pridania.secretchat.replace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridania.secretchat.replace.bean.ExploreModel;

import java.util.ArrayList;
import java.util.List;

/** The mission robot's missions: one row per mission, its subject above its date and reward range. */
public class MissionAdapter extends BaseAdapter {

    private final Context context;
    private List<ExploreModel> missions = new ArrayList<ExploreModel>();

    public MissionAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ExploreModel> data) {
        missions = data != null ? data : new ArrayList<ExploreModel>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return missions.size();
    }

    @Override
    public ExploreModel getItem(int position) {
        return missions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ExploreModel mission = missions.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(
                mission.getSubject() != null ? mission.getSubject() : "");
        StringBuilder detail = new StringBuilder(mission.getDate() != null ? mission.getDate() : "");
        if (mission.getMinReward() != null || mission.getMaxReward() != null) {
            detail.append("  ").append(mission.getMinReward() != null ? mission.getMinReward() : "")
                    .append(" - ").append(mission.getMaxReward() != null ? mission.getMaxReward() : "");
        }
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(detail.toString());
        return convertView;
    }
}
