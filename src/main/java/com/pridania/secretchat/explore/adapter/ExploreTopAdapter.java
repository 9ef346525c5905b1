/*
 * Binds past-topic rows for a RecyclerView from a list it shares with its caller. Each row shows
 * the topic's subject and at most one image. setTopics either replaces or appends a page, and then
 * redraws the whole list.
 */
package com.pridania.secretchat.explore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.explore.ExploreTopModel;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ExploreTopAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Kept by reference from the constructor, so changes made here are seen by whoever passed the
     * list in.
     */
    private List<ExploreTopModel> topics;

    public ExploreTopAdapter(Context context, List<ExploreTopModel> topics) {
        this.context = context;
        this.topics = topics;
    }

    /**
     * Bounds-checked lookup that returns null instead of throwing. The activity relies on this for
     * an empty list (-1) and for out-of-range click positions.
     */
    public ExploreTopModel getItemAt(int position) {
        if (topics != null && position >= 0 && position < topics.size()) {
            return topics.get(position);
        }
        return null;
    }

    public TopViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.past_topic_list_item, parent, false);
        return new TopViewHolder(view);
    }

    public void bindHolder(TopViewHolder holder, int position) {
        holder.bind(topics.get(position));
    }

    // Appends the list when isSecond is true, otherwise replaces the current topics
    public void setTopics(List<ExploreTopModel> list, boolean isSecond) {
        // A null page leaves the data untouched, but observers are still notified.
        if (list != null) {
            if (topics == null) {
                topics = new ArrayList<ExploreTopModel>();
            }
            // With isSecond false the page replaces the old topics. For example, 10 shown plus 5
            // new gives 5, while appending gives 15.
            if (!isSecond) {
                topics.clear();
            }
            topics.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return topics == null ? 0 : topics.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindHolder((TopViewHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    static class TopViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView text;

        public TopViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            text = (TextView) itemView.findViewById(R.id.text);
        }

        public void bind(ExploreTopModel topic) {
            // A null topic leaves the row exactly as it was last bound.
            if (topic != null) {
                if (TextUtils.isEmpty(topic.images)) {
                    image.setVisibility(View.GONE);
                } else {
                    image.setVisibility(View.VISIBLE);
                    // images may hold several comma-separated URLs, and only the first is shown.
                    // For example, "a.jpg,b.jpg" loads "a.jpg". The string "," splits to an empty
                    // array because Java drops trailing empty strings, so the image is hidden.
                    if (topic.images.contains(",")) {
                        String[] urls = topic.images.split(",");
                        if (urls.length > 0) {
                            SimpleImageLoader.loadImage(urls[0], image, R.drawable.dynamic_default_pic);
                        } else {
                            image.setVisibility(View.GONE);
                        }
                    } else {
                        SimpleImageLoader.loadImage(topic.images, image, R.drawable.dynamic_default_pic);
                    }
                }
                text.setText(topic.subject);
            }
        }
    }
}
