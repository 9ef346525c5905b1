/*
 * Shows candidate video cover bitmaps in a grid, with cell width computed from the screen width
 * and column count passed in. Each getView call inflates a fresh row, so no view is reused. Each
 * cell's border follows the selected flag of its cover model. The constructor keeps the given list
 * rather than copying it, so changes made to that list show after a refresh.
 */
package com.pridania.secretchat.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.dynamic.DyanmicVideoCoverModel;

import java.util.ArrayList;
import java.util.List;

public class VideoCoverAdapter extends BaseAdapter {

    private List<DyanmicVideoCoverModel> covers = new ArrayList<>();
    private Context context;
    int screenWidth;
    int columnCount;

    public VideoCoverAdapter(Context context, List<DyanmicVideoCoverModel> covers, int screenWidth, int columnCount) {
        this.context = context;
        this.covers = covers;
        this.screenWidth = screenWidth;
        this.columnCount = columnCount;
    }

    @Override
    public int getCount() {
        return covers.size();
    }

    @Override
    public Object getItem(int i) {
        return covers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Inflated without a parent and without using convertView, so every call builds a new row.
        View layout = View.inflate(context, R.layout.metalk_item_set_vedio_cover_layout , null);
        VideoCoverHolder holder = new VideoCoverHolder(layout);
        // bind then sets the border again from cover.selected, so that flag decides the first
        // row's border as well.
        if (i==0) {
            holder.borderView.setVisibility(View.VISIBLE);
        }
        holder.bind(covers.get(i), i);
        return layout;
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    class VideoCoverHolder {
        private ImageView imageView;
        private View borderView;
        public VideoCoverHolder(View convertView) {
            imageView = (ImageView) convertView.findViewById(R.id.metalk_item_select_media_show_imageview);
            borderView = convertView.findViewById(R.id.metalk_item_select_media_border_view);
            borderView.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // Subtracts a fixed 40 from the screen width, then divides by the column count: a
            // width of 1080 with 4 columns gives cells 260 wide. A column count of 0 throws
            // ArithmeticException from integer division.
            params.width = (screenWidth - 40) / columnCount;
            imageView.setLayoutParams(params);
            ViewGroup.LayoutParams params1 = borderView.getLayoutParams();
            // The border gets the same width so it lines up with the image.
            params1.width = (screenWidth - 40) / columnCount;
            borderView.setLayoutParams(params1);
        }

        public void bind(final DyanmicVideoCoverModel cover, final int position) {
            imageView.setImageBitmap(cover.bitmap);
            borderView.setVisibility(cover.selected ? View.VISIBLE : View.GONE);
        }
    }

}
