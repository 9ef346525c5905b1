/*
 * Shows invoice requests as rows, each with a trade number, an amount, an application date and a
 * colored state label. Colors and the amount typeface are resolved once in the constructor and
 * reused for every row. setBills replaces the list contents and refreshes the view. getView reuses
 * rows through an InvoiceViewHolder tag and binds the invoice at that position, and getBillId lets
 * callers map a row back to its bill id.
 */
package com.pridania.secretchat.tools.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.tools.InvoiceModel;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;

import java.util.ArrayList;
import java.util.List;

public class InvoiceAdapter extends BaseAdapter {
    private Context context;
    private List<InvoiceModel> bills = new ArrayList<>();
    private int yellowColor;
    private int blueColor;
    private int bgFiveColor;
    private int redColor;
    /**
     * Loaded from the app's assets; only the amount text uses it.
     */
    private Typeface typeface;

    public InvoiceAdapter(Context context) {
        this.context = context;
        // Looked up once here, so bind does not query resources for each row.
        yellowColor = context.getResources().getColor(R.color.skin_metalk_yellow);
        blueColor = context.getResources().getColor(R.color.skin_metalk_blue_two);
        bgFiveColor = context.getResources().getColor(R.color.skin_metalk_bg_five);
        redColor = context.getResources().getColor(R.color.skin_metalk_red);
        typeface = Typeface.createFromAsset(context.getAssets(), "din_conden.TTF");
    }

    public String getBillId(int position) {
        // Null for a position at or past the end, or for a null entry, so callers can test the
        // result instead of checking bounds.
        return bills != null && position < bills.size() && bills.get(position) != null ? bills.get(position).billId : null;
    }

    /**
     * A null list clears the data, and the list is told either way.
     */
    public void setBills(List<InvoiceModel> models) {
        if (bills == null) {
            bills = new ArrayList<>();
        } else {
            this.bills.clear();
        }
        if (models != null) {
            this.bills.addAll(models);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bills.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getBillId, this does no bounds check; an out-of-range position throws from the
        // list.
        return bills.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InvoiceViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_invoice_layout, null);
            holder = new InvoiceViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (InvoiceViewHolder) convertView.getTag();
        }
        // Rows past the end are returned without rebinding, so they keep whatever a recycled view
        // showed.
        if (bills != null && position < bills.size()) {
            holder.bind(bills.get(position));
        }
        return convertView;
    }

    class InvoiceViewHolder {
        TextView tradeNumView;
        TextView amountView;
        TextView dateView;
        TextView stateView;

        public InvoiceViewHolder(View convertView) {
            tradeNumView = (TextView) convertView.findViewById(R.id.item_bill_tradeNum);
            amountView = (TextView) convertView.findViewById(R.id.item_bill_amount);
            dateView = (TextView) convertView.findViewById(R.id.item_bill_date);
            stateView = (TextView) convertView.findViewById(R.id.item_bill_state);
        }

        public void bind(InvoiceModel bill) {
            if (bill != null) {
                // A view not found in the layout is null, and its field is skipped.
                if (tradeNumView != null) {
                    tradeNumView.setText(StringHandler.format(context.getResources().getString(R.string.business_reference_number), bill.tradeNum));
                }
                if (amountView != null) {
                    // The amount is shown after a fixed prefix character, in the condensed
                    // typeface.
                    amountView.setText("\uffe5" + bill.amount);
                    amountView.setTypeface(typeface);
                }
                if (dateView != null) {
                    dateView.setText(StringHandler.format(context.getResources().getString(R.string.application_date), bill.createDate));
                }
                if (stateView != null) {
                    // The label text comes from the string resource id that
                    // InvoiceModel.getStateStatus maps the state to.
                    stateView.setText(context.getResources().getString(InvoiceModel.getStateStatus(bill.state)));
                    // Only states 0, 1, 2 and 10 set a color; any other state leaves the text
                    // color the view already had, e.g. from a recycled row.
                    switch (bill.state) {
                        case 0:
                            stateView.setTextColor(yellowColor);
                            break;
                        case 1:
                            stateView.setTextColor(blueColor);
                            break;
                        case 2:
                            stateView.setTextColor(bgFiveColor);
                            break;
                        case 10:
                            stateView.setTextColor(redColor);
                            break;
                    }
                }
            }
        }
    }
}
