/*
 * Draws an invoice's progress as a fixed three-step timeline, one row per step, from an optional
 * list of recorded state changes and an array of string ids that name the steps. A row's dot,
 * connecting lines and label are marked selected when the step has a change and that change's
 * state does not exceed the step count. A step with no change stays unselected and shows only its
 * name.
 */
package com.pridania.secretchat.tools.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.tools.InvoiceModel;
import com.pridania.secretchat.framework.helper.TimeUtil;

import java.util.List;

public class InvoiceStateAdapter extends BaseAdapter {
    private Context context;
    private List<InvoiceModel.StateChange> stateChanges;
    /**
     * String resource ids, indexed by row; the array must hold at least count entries, or
     * bindState throws.
     */
    private int[] stateNames;
    private int count;

    public InvoiceStateAdapter(Context context, List<InvoiceModel.StateChange> stateChanges, @NonNull int[] stateNames) {
        this.context = context;
        // Fixed at three, so getCount never depends on how many changes were supplied.
        this.count = 3;
        this.stateChanges = stateChanges;
        this.stateNames = stateNames;
    }

    public InvoiceModel.StateChange getStateChange(int position) {
        // There is no bounds check against the list: a null list gives null, but a position beyond
        // the list's size throws.
        return stateChanges == null ? null : stateChanges.get(position);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return getStateChange(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InvoiceStateViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_invoice_detail, null);
            holder = new InvoiceStateViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (InvoiceStateViewHolder) convertView.getTag();
        }
        // A row without a recorded change is still drawn, as a step not yet reached.
        if (stateChanges != null && position < stateChanges.size()) {
            holder.bindState(stateChanges.get(position), count, position);
        } else {
            holder.bindState(null, count, position);
        }

        return convertView;
    }

    private final class InvoiceStateViewHolder {
        View cursorView;
        View lineBeginView;
        View lineEndView;
        TextView stateText;

        public InvoiceStateViewHolder(View convertView) {
            if (convertView != null) {
                cursorView = convertView.findViewById(R.id.item_cursor);
                lineBeginView = convertView.findViewById(R.id.item_line_begin);
                lineEndView = convertView.findViewById(R.id.item_line_end);
                stateText = (TextView) convertView.findViewById(R.id.state);
            }
        }

        /**
         * currentState receives count, so a change counts as reached when its state is at most 3.
         * Example: with two changes, row 2 gets null, so its dot and end line are unselected and
         * its begin line follows row 1.
         */
        private void bindState(InvoiceModel.StateChange stateChange, int currentState, int position) {
            lineBeginView.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            lineEndView.setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
            cursorView.setSelected(stateChange != null && stateChange.state <= currentState);
            if (stateChange != null) {
                lineBeginView.setSelected(stateChange.state <= currentState);
            } else {
                // With no change of its own, the row's begin line shows whether the previous step
                // was reached, so the line into a pending step is lit when the step before it is
                // done.
                if (stateChanges != null && position - 1 >= 0 && position - 1 < stateChanges.size()) {
                    InvoiceModel.StateChange preStateChange = stateChanges.get(position - 1);
                    lineBeginView.setSelected(preStateChange != null && preStateChange.state <= currentState);
                } else {
                    lineBeginView.setSelected(false);
                }
            }
            lineEndView.setSelected(stateChange != null && stateChange.state <= currentState);
            stateText.setSelected(stateChange != null && stateChange.state <= currentState);
            int stateName = stateNames[position];
            if (stateChange != null) {
                stateText.setText(context.getResources().getString(stateName) + " " + TimeUtil.getFormatStringByMillisecond(stateChange.updateDate));
            } else {
                // setText with an int treats it as a resource id, giving the plain step name.
                stateText.setText(stateName);
            }

        }
    }
}
