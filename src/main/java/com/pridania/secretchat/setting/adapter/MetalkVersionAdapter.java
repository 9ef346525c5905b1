/*
 * Lists version strings using the same row layout as MetalkSheBeiAdapter. The first field shows
 * the string as is, and the second shows it behind a "-----" prefix. A tapped row passes its
 * string to onListViewItemClickListener.
 */
package com.pridania.secretchat.setting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * metalk版本列表适配器
 */
public class MetalkVersionAdapter extends BaseAdapter {

    private List<String> versions = new ArrayList<>();

    private Context context;

    public MetalkVersionAdapter(Context context){
        this.context = context;
    }

    private onListViewItemClickListener listener;

    public void setListener(onListViewItemClickListener listener){
        this.listener = listener;
    }

    public interface onListViewItemClickListener{
        void onItemClick(String version);
    }

    /**
     * The given list is copied into versions, so later edits to the caller's list need another
     * setVersions call. A null list throws.
     */
    public void setVersions(List<String> list){
        this.versions.clear();
        this.versions.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return versions.size();
    }

    @Override
    public Object getItem(int i) {
        return versions.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position and says nothing about which version is shown.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        VersionViewHolder holder;

        if(view == null) {
            // This is the device row layout, which is why the holder looks up phone_name and
            // phone_xitong.
            view = View.inflate(context, R.layout.metalk_shebeisuo_adapter, null);
            holder = new VersionViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (VersionViewHolder) view.getTag();
        }

        holder.bind(versions.get(i), i);

        return view;
    }

    class VersionViewHolder {

        RelativeLayout layout;

        TextView nameView;

        TextView systemView;

        public VersionViewHolder(View view){
            layout = (RelativeLayout) view.findViewById(R.id.layout);
            nameView = (TextView) view.findViewById(R.id.phone_name);
            systemView = (TextView) view.findViewById(R.id.phone_xitong);
        }

        public void bind(final String version, final int position){

            // For an entry x, the first field reads x and the second reads "-----x".
            nameView.setText(version);

            systemView.setText("-----"+version);

            // The listener is rebuilt on each bind so a recycled row reports the version it
            // currently shows.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        listener.onItemClick(version);
                    }
                }
            });
        }
    }
}
