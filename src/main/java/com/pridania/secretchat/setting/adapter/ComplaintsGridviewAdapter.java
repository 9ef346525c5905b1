/*
 * Backs a grid of image paths, each shown with SimpleImageLoader and a delete badge, plus a
 * trailing "jiahao" placeholder cell with an add icon. Taps go to onClickLisener.onItemAction:
 * actionId 1 comes from the placeholder and actionId 0 from a delete badge, each with the cell
 * position. The adapter never edits its list itself, so the listener's owner must call setItems
 * again to add or remove images.
 */
package com.pridania.secretchat.setting.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈图片列表适配器
 */
public class ComplaintsGridviewAdapter extends BaseAdapter {

    private List<String> items = new ArrayList<>();

    private Context context;

    public ComplaintsGridviewAdapter(Context context) {
        this.context = context;
    }

    private Handler handler = new Handler();

    private onClickLisener listener;

    public void setListener(onClickLisener listener) {
        this.listener = listener;
    }

    /**
     * The caller's list is copied into items, and a null list throws. With 3 images the grid has 4
     * cells and the placeholder at index 3. With 10 or more images no placeholder is appended.
     */
    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        // "jiahao" marks the trailing add-picture cell
        if (items.size() < 10) {
            items.add("jiahao");
        }
        notifyDataSetChanged();
    }

    public interface onClickLisener {
        void onItemAction(int actionId, int position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ComplaintsViewHolder holder;

        // A view is inflated only when there is none to reuse. Recycled cells get their holder
        // back from the tag.
        if (view == null) {
            view = View.inflate(context, R.layout.dynamic_complains_gridview, null);
            holder = new ComplaintsViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ComplaintsViewHolder) view.getTag();
        }

        holder.bind(items.get(i), i);
        return view;
    }

    class ComplaintsViewHolder {

        private ImageView imageView;

        private ImageView deleteView;

        public ComplaintsViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.image);
            deleteView = (ImageView) view.findViewById(R.id.delete);
        }

        public void bind(final String item, final int position) {
            // Cells are recycled, so each branch sets the scale type and the delete badge
            // visibility again instead of relying on earlier state.
            if (item.equals("jiahao")) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                deleteView.setVisibility(View.GONE);
                imageView.setTag("jiahao");
                imageView.setImageResource(R.drawable.metalktakephone_jiahao);
            } else {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                SimpleImageLoader.loadImage(item, imageView);
                deleteView.setVisibility(View.VISIBLE);
            }

            // Listeners are rebuilt on every bind so they capture this cell's current item and
            // position.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps on a real image do nothing here; only the placeholder reports action 1.
                    if (item.equals("jiahao") && listener != null) {
                        listener.onItemAction(1, position);
                    }
                }
            });

            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Delete reports action 0 with this position, which indexes the list last
                    // given to setItems.
                    if(listener != null){
                        listener.onItemAction(0, position);
                    }
                }
            });

        }
    }
}
