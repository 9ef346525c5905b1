/*
 * Lists time-part entries, each a map whose "title" value fills the name text and whose "detail"
 * value fills the number text. setTimeParts copies the maps into the adapter's own list and
 * redraws. The language is read once, in the constructor. Rows are recycled through a holder kept
 * in each view's tag.
 */
package com.pridania.secretchat.event.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.framework.helper.LanguageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TimePartAdapter extends BaseAdapter {

    /**
     * Each map is expected to carry "title" and "detail" keys. A missing key returns null, and
     * TextView.setText shows null as empty text.
     */
    private List<Map<String, String>> timeParts = new ArrayList<Map<String, String>>();
    private Context context;
    String language;

    public TimePartAdapter(Context context) {
        this.context = context;
        language = LanguageUtil.getParamsLanguage(context);
    }

    /**
     * Copies only the list of maps. The maps themselves are shared with the caller, so edits to
     * them show on the next rebind.
     */
    public void setTimeParts(List<Map<String, String>> timeParts) {
        this.timeParts.clear();
        this.timeParts.addAll(timeParts);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return timeParts.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TimePartHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_timepart_list, null);
            holder = new TimePartHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TimePartHolder) convertView.getTag();
        }
        holder.bind(timeParts.get(position), position);
        return convertView;
    }

    public class TimePartHolder {
        /**
         * Set on every bind to the map this row is currently showing, so code that holds the
         * holder can read the displayed entry.
         */
        public Map<String, String> data;

        private TextView nameText;
        private TextView numText;

        public TimePartHolder(View v) {
            nameText = (TextView) v.findViewById(R.id.tv_name);
            numText = (TextView) v.findViewById(R.id.tv_num);
        }

        public void bind(Map<String, String> data, int position) {
            this.data = data;
            // When called from getView, data is the same map as timeParts.get(position), so both
            // text fields come from the bound entry.
            numText.setText(timeParts.get(position).get("detail"));
            nameText.setText(timeParts.get(position).get("title"));
        }
    }
}
