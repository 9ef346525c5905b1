/*
 * Fills a grid of share targets, each cell showing an icon and a label taken from a ShareModel.
 * Rows are recycled through a holder kept in each view's tag.
 */
package com.pridania.secretchat.explore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.explore.ShareModel;

import java.util.ArrayList;
import java.util.List;

public class ShareGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty, so the grid reports zero cells until setShares is called.
     */
    private List<ShareModel> shares = new ArrayList<ShareModel>();

    public ShareGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself and does not call notifyDataSetChanged. A null list makes
     * getCount throw.
     */
    public void setShares(List<ShareModel> shares) {
        this.shares = shares;
    }

    @Override
    public int getCount() {
        return shares.size();
    }

    @Override
    public Object getItem(int position) {
        return shares.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ShareViewHolder holder;
        // A new cell is inflated only when there is no recycled view; otherwise the holder is read
        // back from the view tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.share_gridview_item, null);
            holder = new ShareViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ShareViewHolder) convertView.getTag();
        }
        holder.bind(shares.get(position), position);
        return convertView;
    }

    class ShareViewHolder {
        ImageView icon;
        TextView label;

        public ShareViewHolder(View convertView) {
            icon = (ImageView) convertView.findViewById(R.id.iv_share_item);
            label = (TextView) convertView.findViewById(R.id.tv_share_item);
        }

        public void bind(ShareModel share, int position) {
            // getImage is used as a drawable resource id and set as the icon's background.
            icon.setBackgroundResource(share.getImage());
            label.setText(share.getString());
        }
    }
}
