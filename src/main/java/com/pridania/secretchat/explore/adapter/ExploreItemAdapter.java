/*
 * Feeds a ListView with explore items through a view-holder that is stored in each row's tag. Each
 * row shows a title and an image. It also shows either a reward badge or a news tip, depending on
 * the item type. Tapping a row opens a native detail screen for type 1, or a web page for any
 * other type.
 */
package com.pridania.secretchat.explore.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.explore.ExploreItemModel;
import com.pridania.secretchat.common.activity.WebViewActivity;
import com.pridania.secretchat.explore.activity.MeTalkExploreDetailActivity;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ExploreItemAdapter extends BaseAdapter {
    private Context context;
    /**
     * Owned by the adapter; setItems copies into it instead of keeping the caller's list.
     */
    List<ExploreItemModel> items = new ArrayList<ExploreItemModel>();

    public ExploreItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces every item with the given ones. The list must not be null, because ArrayList.addAll
     * throws on null.
     */
    public void setItems(List<ExploreItemModel> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup arg2) {
        ExploreItemHolder holder = null;
        // A recycled row keeps its holder in the view tag, so findViewById runs only when a row is
        // first inflated.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.metalk_explore_list_item, null);
            holder = new ExploreItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ExploreItemHolder) convertView.getTag();
        }
        holder.bind(items.get(position));
        return convertView;
    }

    class ExploreItemHolder {
        ImageView rewardIcon;
        ImageView image;
        TextView title;
        TextView newsTip;
        RelativeLayout layout;

        public ExploreItemHolder(View convertView) {
            rewardIcon = (ImageView) convertView.findViewById(R.id.iv_money);
            image = (ImageView) convertView.findViewById(R.id.imageView2);
            title = (TextView) convertView.findViewById(R.id.tv_title);
            newsTip = (TextView) convertView.findViewById(R.id.tv_news_tip);
            layout = (RelativeLayout) convertView.findViewById(R.id.layout_item);
        }

        /**
         * Rows are recycled, so both branches set the visibility of both the tip and the reward
         * icon. Otherwise state from a previous item would linger.
         */
        public void bind(final ExploreItemModel model) {
            // type 1 is a normal explore item; anything else opens as a web page
            if (model.type == 1) {
                newsTip.setVisibility(View.GONE);
                // The badge shows only when rewardState is "2". A rewardType of "1" picks the
                // document badge, and any other type, including null, picks the plain one.
                if ("2".equals(model.rewardState)) {
                    rewardIcon.setVisibility(View.VISIBLE);
                    if ("1".equals(model.rewardType)) {
                        rewardIcon.setImageResource(R.drawable.metalk_shangjin_doc);
                    } else {
                        rewardIcon.setImageResource(R.drawable.metalk_shangjin);
                    }
                } else {
                    rewardIcon.setVisibility(View.GONE);
                }
            } else {
                newsTip.setVisibility(View.VISIBLE);
                rewardIcon.setVisibility(View.GONE);
            }
            // Falls back to the default icon resource given here.
            SimpleImageLoader.loadImage(model.images, image, R.drawable.explor_default_icon);
            title.setText(model.subject);
            // A new listener is set on each bind, so a recycled row opens the item it currently
            // shows.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (model.type == 1) {
                        Intent exploreIntent = new Intent(context, MeTalkExploreDetailActivity.class);
                        Bundle exploreBundle = new Bundle();
                        // The whole model goes to the detail screen as a Serializable extra keyed
                        // "explore".
                        exploreBundle.putSerializable("explore", model);
                        exploreIntent.putExtras(exploreBundle);
                        context.startActivity(exploreIntent);
                    } else {
                        // Non-type-1 items open in WebViewActivity with the item's webUrl as "url"
                        // and its subject as "title".
                        Intent pageIntent = new Intent(context, WebViewActivity.class);
                        pageIntent.putExtra("url", model.webUrl);
                        pageIntent.putExtra("title", model.subject);
                        context.startActivity(pageIntent);
                    }
                }
            });
        }
    }
}
