/*
 * Binds SecureChannelMessageBean entries to RecyclerView rows, each showing a smart-formatted
 * time, a title, an icon shown only for message type "2", and an image. Image URLs arrive
 * Base64-encoded. bindHolder decodes each URL and passes it to SimpleImageLoader, and falls back
 * to the text_img drawable when the URL is empty, fails to decode, or equals one fixed URL.
 * onCreateViewHolder and onBindViewHolder only delegate to createHolder and bindHolder. Row clicks
 * are forwarded by position to the optional OnItemClickListener.
 */
package com.pridania.secretchat.contact.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.chat.SecureChannelMessageBean;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.old.pay.google.util.Base642;
import com.pridania.secretchat.old.pay.google.util.Base64DecoderException;
import com.pridania.secretchat.ui.util.DateUtil;
import com.pridania.secretchat.ui.viewholder.SecureMsgHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MetalkSecureMsgAdapter extends RecyclerView.Adapter {

    private List<SecureChannelMessageBean> messages = new ArrayList<SecureChannelMessageBean>();

    /**
     * bindHolder fills this map with each decoded URL as a key and an empty value; a URL bound
     * twice keeps one entry.
     */
    private Map<String, String> loadedImageUrls = new HashMap<String, String>();
    private Handler handler = new Handler();

    private Context context;
    private String channelKey;

    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;

    public MetalkSecureMsgAdapter(Context context, String channelKey) {
        this.context = context;
        this.channelKey = channelKey;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Inflates the same row layout for any view type, without attaching it to parent, because
     * RecyclerView attaches the view itself.
     */
    public SecureMsgHolder createHolder(ViewGroup parent,
                                        int type) {
        View view = inflater.inflate(
                R.layout.item_public_number_list_type_one, parent, false);
        return new SecureMsgHolder(view);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void bindHolder(
            SecureMsgHolder holder,
            final int position) {
        holder.totalTimeView.setText(DateUtil.formatSmartTime(messages.get(position).time));
        holder.titleView.setText(messages.get(position).title);
        // Calling equals on the literal keeps a null messageType from throwing; null simply hides
        // the icon.
        if ("2".equals(messages.get(position).messageType)) {
            holder.mzxIconView.setVisibility(View.VISIBLE);
        } else {
            holder.mzxIconView.setVisibility(View.GONE);
        }
        String imageUrl = messages.get(position).imageUrl;
        // Setting the placeholder first means a recycled holder never keeps the previous row's
        // image, whichever branch follows.
        holder.imageView.setImageResource(R.drawable.text_img);

        // The null check comes before equals, so a null URL reaches the else branch instead of
        // throwing.
        if (imageUrl != null && !imageUrl.equals("")) {
            try {
                // the image URL arrives Base64-encoded
                byte[] imageUrlBody = Base642.decode(imageUrl.getBytes());
                // The string bytes are taken, and the decoded bytes turned back into text, with
                // the platform default charset on both sides.
                String real_url = new String(imageUrlBody);
                // A decoded URL equal to this fixed value counts as having no image, and the row
                // keeps the placeholder.
                if (!real_url.equals("http://203.0.113.9:8004/")) {
                    loadedImageUrls.put(real_url, "");
                    holder.imageView.setTag(real_url);
                    loadImage(real_url, holder.imageView);
                } else {
                    holder.imageView.setImageResource(R.drawable.text_img);
                }
            } catch (Base64DecoderException e) {
                e.printStackTrace();
                holder.imageView.setImageResource(R.drawable.text_img);
            }
        } else {
            holder.imageView.setImageResource(R.drawable.text_img);
        }

        holder.setItemClickListener(new SecureMsgHolder.ItemClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional. A click reports the position captured when this row
                // was last bound.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * 显示照片
     */
    protected void loadImage(final String uri, ImageView image_picture) {

        // A null uri loads nothing, so the view keeps the drawable it already has.
        if (uri != null) {
            SimpleImageLoader.loadImage(uri, image_picture, R.drawable.dynamic_default_pic_white);
        }
    }

    /**
     * The entries are copied into this adapter's own list, and the whole list is redrawn.
     */
    public void setMessages(List<SecureChannelMessageBean> messages) {
        this.messages.clear();
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {
        // The cast holds because every holder here comes from createHolder.
        bindHolder((SecureMsgHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        return createHolder(parent, viewType);
    }
}
