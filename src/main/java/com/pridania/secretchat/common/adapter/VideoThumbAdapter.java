/*
 * Supplies a RecyclerView with a strip of thumbnails, one per VideoEditInfo, each ImageView forced
 * to the width given in the constructor. Items are appended one at a time through addVideo, which
 * notifies only the inserted position, and each image is loaded by Glide from the entry's local
 * path.
 */
package com.pridania.secretchat.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.pridania.secretchat.R;
import com.pridania.secretchat.common.view.videoedit.VideoEditInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoThumbAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<VideoEditInfo> videos = new ArrayList<>();
    private int thumbWidth;

    public VideoThumbAdapter(Context context, int thumbWidth) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.thumbWidth = thumbWidth;
    }

    public void addVideo(VideoEditInfo info) {
        videos.add(info);
        // The new item's index is size - 1, so that is the position passed here.
        notifyItemInserted(videos.size() - 1);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThumbHolder thumbHolder = (ThumbHolder) holder;
        Glide.with(context).load("file://" + videos.get(position).path).into(thumbHolder.thumbImage);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives correct layout params while leaving
        // attachment to RecyclerView.
        View itemView = inflater.inflate(R.layout.video_item, parent, false);
        ThumbHolder holder = new ThumbHolder(itemView);
        return holder;
    }

    private final class ThumbHolder extends RecyclerView.ViewHolder {
        public ImageView thumbImage;

        ThumbHolder(View itemView) {
            super(itemView);
            thumbImage = (ImageView) itemView.findViewById(R.id.id_image);
            // The cast requires the image's parent in this layout to be a LinearLayout; only the
            // width is replaced by thumbWidth, and the height keeps the layout's value.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) thumbImage.getLayoutParams();
            layoutParams.width = thumbWidth;
            thumbImage.setLayoutParams(layoutParams);
        }
    }
}
