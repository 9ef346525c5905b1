/*
 * Feeds a grid with SecureChannelModel entries, each cell showing the channel name and an icon
 * loaded through SimpleImageLoader. setChannels replaces the adapter's own list and requests a
 * redraw. getItem returns the model at a position. getView reuses recycled cells through the
 * ChannelHolder stored in the view tag, so the icon sizing in the ChannelHolder constructor runs
 * once per inflated cell, not once per bind. The context must be an Activity because the holder
 * reads the display width through it.
 */
package com.pridania.secretchat.contact.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.contact.SecureChannelModel;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SecureChannelGridAdapter extends BaseAdapter {

    private List<SecureChannelModel> channels = new ArrayList<SecureChannelModel>();

    private Context context;

    private LayoutInflater inflater;

    public SecureChannelGridAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    public void setChannels(List<SecureChannelModel> channels) {
        this.channels.clear();
        this.channels.addAll(channels);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int i) {
        // Positions outside 0 to getCount() - 1 make ArrayList.get throw
        // IndexOutOfBoundsException.
        return channels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ChannelHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.metalk_secure_gridview_item, viewGroup, false);
            holder = new ChannelHolder(view);
            view.setTag(holder);
        } else {
            holder = (ChannelHolder) view.getTag();
        }
        holder.bind(channels.get(i), i);
        return view;
    }

    public class ChannelHolder {

        private TextView nameView;
        private ImageView iconView;

        public ChannelHolder(View itemView) {
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            iconView = (ImageView) itemView.findViewById(R.id.image);
            // icon spans the screen width with a 5:3 aspect ratio
            int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
            ViewGroup.LayoutParams param = iconView.getLayoutParams();
            // For a display 1080 pixels wide, the height is 1080 * 3 / 5 = 648. Integer division
            // drops any remainder, so a width of 1079 gives 647.
            param.height = (width * 3) / 5;
            param.width = width;
            iconView.setLayoutParams(param);
        }

        /**
         * Both the name and the icon are set on every bind because a recycled cell still shows the
         * previous channel.
         */
        public void bind(SecureChannelModel channel, int pos) {
            nameView.setText(channel.channelName);
            SimpleImageLoader.loadImage(channel.channelIcon, iconView);
        }
    }
}
