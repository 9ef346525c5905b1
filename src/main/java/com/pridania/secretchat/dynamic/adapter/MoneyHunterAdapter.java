/*
 * Shows bounty entries using the row holder from MetalkOutShangJinAdapter and adds a section title
 * above two rows: the first row and the row at highlightStart. The title text depends on each
 * entry's participation and completion flags. A list with participation entries first and
 * completion entries from highlightStart therefore gets one header per group. Items live in this
 * class's own list, which its count, item and view lookups read.
 */
package com.pridania.secretchat.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.dynamic.MoneyHunterModel;

import java.util.ArrayList;
import java.util.List;

public class MoneyHunterAdapter extends MetalkOutShangJinAdapter {

    private Context context;
    /**
     * Null until the first setData with a non-null list; meanwhile getCount reports 0.
     */
    private List<MoneyHunterModel> items;
    private int highlightStart;
    private int highlightEnd;

    public MoneyHunterAdapter(Context context) {
        super(context, 1);
        this.context = context;
    }

    public MoneyHunterModel getItemAt(int position) {
        if (this.items != null && position < this.items.size()) {
            return this.items.get(position);
        }
        return null;
    }

    /**
     * Only start is read when binding; it marks the row that gets the second header.
     */
    public void setHighlightRange(int start, int end) {
        this.highlightStart = start;
        this.highlightEnd = end;
    }

    public void setData(List<MoneyHunterModel> items) {
        // A null list is ignored, and the current items stay.
        if (items != null) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            } else {
                this.items.clear();
            }
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedbackHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_feedback_layout, parent, false);
            holder = new FeedbackHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FeedbackHolder) convertView.getTag();
        }
        // Reached only when getCount is positive, so items is set by then.
        holder.bindWithIndex(items.get(position), position);
        return convertView;
    }

    private final class FeedbackHolder extends MetalkOutShangJinAdapter.ShangjinHolder {

        private TextView titleView;

        FeedbackHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.header_type_text);
        }

        /**
         * Binds the shared fields through the parent holder, then handles the header.
         */
        public void bindWithIndex(MoneyHunterModel model, int index) {
            super.bind(model);
            if (titleView != null) {
                // With highlightStart 3, row 0 shows the participation title when its flag is "1",
                // and row 3 shows the completion title when its flag is "1". If highlightStart is
                // 0 and both flags are "1", row 0 ends up with the completion title because it is
                // set last.
                if ("1".equals(model.isGivePartake) && index == 0) {
                    titleView.setText(R.string.participation_bounty_getter);
                }
                if ("1".equals(model.isGiveComplete) && index == highlightStart) {
                    titleView.setText(R.string.completion_bounty_getter);
                }
                // Visibility depends on the index alone; the text set above depends on the flags.
                if (index == 0 || index == highlightStart) {
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    titleView.setVisibility(View.GONE);
                }
            }

        }
    }
}
