/*
 * Lists invoice receivers, each row with a name, a phone number, an address and an edit button.
 * Tapping edit records the row index in selectedPosition and asks the hosting
 * MetalkBillReceiverListActivity to edit that receiver; replaceSelected later writes the edited
 * receiver back at that index. The adapter holds its own copy of the list, which setReceivers
 * fills and replaceSelected and removeReceiver change, and getReceivers hands out a copy.
 */
package com.pridania.secretchat.tools.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.tools.ReceiverInfoModel;
import com.pridania.secretchat.tools.activity.MetalkBillReceiverListActivity;

import java.util.ArrayList;
import java.util.List;

public class ReceiverInfoAdapter extends BaseAdapter {
    private Context context;
    private List<ReceiverInfoModel> receivers = new ArrayList<>();
    /**
     * -1 means no row has had its edit button tapped yet.
     */
    private int selectedPosition = -1;

    public ReceiverInfoAdapter(Context context) {
        this.context = context;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public ReceiverInfoModel getReceiver(int position) {
        // Null for positions at or past the end; negative positions throw.
        return position < receivers.size() ? receivers.get(position) : null;
    }

    public void replaceSelected(ReceiverInfoModel newInfo) {
        // Does nothing until an edit click has set selectedPosition, and then writes at that index
        // of the current list.
        if (newInfo != null && selectedPosition != -1) {
            this.receivers.set(selectedPosition, newInfo);
            notifyDataSetChanged();
        }
    }

    public void setReceivers(List<ReceiverInfoModel> receivers) {
        // A null argument leaves the current list and the view as they are.
        if (receivers != null) {
            this.receivers.clear();
            this.receivers.addAll(receivers);
            notifyDataSetChanged();
        }
    }

    public List<ReceiverInfoModel> getReceivers() {
        // Returns a new list, so callers cannot change the adapter's rows through it.
        List<ReceiverInfoModel> rs = new ArrayList<>();
        if (this.receivers != null) {
            rs.addAll(this.receivers);
        }
        return rs;
    }

    public void removeReceiver(ReceiverInfoModel receiver) {
        if (receiver != null) {
            // Removes the first element equal to receiver; nothing is refreshed when no element
            // matches.
            if (this.receivers.contains(receiver)) {
                this.receivers.remove(receiver);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() {
        return receivers.size();
    }

    @Override
    public Object getItem(int position) {
        return getReceiver(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ReceiverViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_invoice_person_layout, null);
            holder = new ReceiverViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ReceiverViewHolder) convertView.getTag();
        }
        // Rebound on every call so recycled rows edit their current item
        holder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hosting context must be MetalkBillReceiverListActivity, or the cast below
                // throws; the index is stored first so that replaceSelected knows which row to
                // update.
                selectedPosition = position;
                ((MetalkBillReceiverListActivity)context).startAddReceiver(receivers.get(position));
            }
        });
        // Binds the text only; the check box keeps whatever the layout or a recycled row set.
        holder.bind(receivers.get(position));
        return convertView;
    }

    class ReceiverViewHolder {
        CheckBox checkBox;
        TextView infoView;
        TextView addressView;
        View editView;

        public ReceiverViewHolder(View convertView) {
            if (convertView != null) {
                checkBox = (CheckBox) convertView.findViewById(R.id.check);
                infoView = (TextView) convertView.findViewById(R.id.receiver_info);
                addressView = (TextView) convertView.findViewById(R.id.receiver_address);
                editView = convertView.findViewById(R.id.edit);
            }
        }

        public void bind(ReceiverInfoModel model) {
            if (model != null) {
                infoView.setText(model.recieverName + " " + model.recieverPhone);
                addressView.setText(model.recieverAddress);
            }
        }
    }
}
