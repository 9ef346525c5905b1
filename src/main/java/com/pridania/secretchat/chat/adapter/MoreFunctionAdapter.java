/*
 * Adapter for the "more functions" grid. Each entry's icon is a drawable resource id stored as a
 * string and turned into an image resource, and its name is shown as text. getView reuses recycled
 * views through a holder kept in the tag and binds by position. The function list is held by
 * reference.
 */
package com.pridania.secretchat.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.chat.MoreFunctionBean;
import com.pridania.secretchat.framework.helper.TextUtils;

import java.util.List;

/**
 * 描述：更多功能adapter
 */

public final class MoreFunctionAdapter extends BaseAdapter {


    private final Context context;
    /**
     * Entries may be null. bind skips them and leaves the recycled view's previous content.
     */
    private final List<MoreFunctionBean> functions;

    public MoreFunctionAdapter(Context context,
                               List<MoreFunctionBean> functions) {
        this.context = context;
        this.functions = functions;
    }

    @Override
    public int getCount() {
        return functions.size();
    }

    @Override
    public Object getItem(int position) {
        return functions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MoreFunctionHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_fragment_more_function_layout, null);
            holder = new MoreFunctionHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MoreFunctionHolder) convertView.getTag();
        }
        holder.bind(position);
        return convertView;
    }

    // ==================================【ViewHolder】==================================
    private final class MoreFunctionHolder {

        private final ImageView iconView;

        private final TextView nameView;

        public MoreFunctionHolder(View convertView) {
            iconView = (ImageView) convertView.findViewById(R.id.item_fragment_more_function_icon_imageview);
            nameView = (TextView) convertView.findViewById(R.id.item_fragment_more_function_name_textview);
        }

        public MoreFunctionBean bind(int position) {
            MoreFunctionBean function = functions.get(position);
            // The view is updated only when both icon and name are non-empty; otherwise the row
            // keeps whatever the recycled view last showed.
            if (function != null && !TextUtils.isEmpty(function.icon) && !TextUtils.isEmpty(function.name)) {

				/* 图标 */
                String icon = function.icon;
                // The image is set only when the icon string differs from the view's tag as a
                // string. A null tag compares as "null".
                if (!TextUtils.equals(icon, String.valueOf(iconView.getTag()))) {
                    // Integer.valueOf throws NumberFormatException when icon is not a decimal
                    // number.
                    iconView.setImageResource(Integer.valueOf(icon));
                }

				/* 功能名称 */
                nameView.setText(function.name);
            }
            // The bean is returned, and may be null, but getView ignores it.
            return function;
        }
    }

}
