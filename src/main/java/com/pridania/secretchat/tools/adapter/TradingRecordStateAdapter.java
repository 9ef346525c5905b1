/*
 * Draws a trading record's progress as a timeline, one row per state model, using the same row
 * layout as the invoice timeline. A row's dot, end line and label are selected when its step is
 * finished, the begin line follows the previous step, and a positive time is appended to the state
 * text.
 */
package com.pridania.secretchat.tools.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.tools.TradingRecordMonthModel;
import com.pridania.secretchat.framework.helper.TimeUtil;

import java.util.List;

public class TradingRecordStateAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held as passed; a null list shows no rows.
     */
    private List<TradingRecordMonthModel.TradingRecordStateModel> states;

    public TradingRecordStateAdapter(Context context, List<TradingRecordMonthModel.TradingRecordStateModel> stateModels) {
        this.context = context;
        this.states = stateModels;
    }

    public TradingRecordMonthModel.TradingRecordStateModel getState(int position) {
        // Positions past the end throw from the list; only a null list gives null.
        return states == null ? null : states.get(position);
    }

    @Override
    public int getCount() {
        return states == null ? 0 : states.size();
    }

    @Override
    public Object getItem(int position) {
        return getState(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TradingRecordStateViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_invoice_detail, null);
            holder = new TradingRecordStateViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TradingRecordStateViewHolder) convertView.getTag();
        }
        // A null model, or a position past the end, leaves a recycled row showing what it showed
        // before.
        if (states != null && position < states.size()) {
            holder.bind(states.get(position), position);
        }

        return convertView;
    }

    private final class TradingRecordStateViewHolder {
        View cursorView;
        View lineBeginView;
        View lineEndView;
        TextView stateText;

        public TradingRecordStateViewHolder(View convertView) {
            if (convertView != null) {
                cursorView = convertView.findViewById(R.id.item_cursor);
                lineBeginView = convertView.findViewById(R.id.item_line_begin);
                lineEndView = convertView.findViewById(R.id.item_line_end);
                stateText = (TextView) convertView.findViewById(R.id.state);
            }
        }

        private void bind(TradingRecordMonthModel.TradingRecordStateModel stateModel, int position) {
            if (stateModel != null) {
                lineBeginView.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
                lineEndView.setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
                // Any non-zero isFinished counts as finished.
                cursorView.setSelected(stateModel.isFinished != 0);

                // The begin line follows the previous step, so the line into an unfinished step is
                // lit when the step before it is done; row 0, whose begin line is hidden, uses its
                // own flag.
                if (position - 1 >= 0 && position - 1 < states.size()) {
                    TradingRecordMonthModel.TradingRecordStateModel preStateModel = states.get(position - 1);
                    lineBeginView.setSelected(preStateModel != null && preStateModel.isFinished != 0);
                } else {
                    lineBeginView.setSelected(stateModel.isFinished != 0);
                }
                lineEndView.setSelected(stateModel.isFinished != 0);
                stateText.setSelected(stateModel.isFinished != 0);
                String state = stateModel.state;
                // A time of zero or less adds no time text, leaving only the state name.
                if (stateModel.time > 0) {
                    state = state + " " + TimeUtil.getFormatStringByMillisecond(Long.valueOf(stateModel.time));
                }
                stateText.setText(state);
            }
        }
    }
}
