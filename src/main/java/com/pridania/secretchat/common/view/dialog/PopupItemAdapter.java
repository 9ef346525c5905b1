/*
 * Feeds a popup menu list from a list of ItemModel rows and shapes each row by its place in the
 * list: single, top, middle or bottom background, with the divider hidden on the last row. Layout,
 * backgrounds and selected position are read when a row view is first inflated, so their setters
 * must run before the list builds its views. Badge flag and row content are read on every bind. A
 * row click passes the bound item's type to the popup listener and then dismisses the PopupWindow
 * set through setPopup.
 */
package com.pridania.secretchat.common.view.dialog;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.setting.ItemModel;

import java.util.ArrayList;
import java.util.List;

public class PopupItemAdapter extends BaseAdapter {
    private Context context;
    private List<ItemModel> items = new ArrayList<>();
    /**
     * -1 means no row is selected; the value is compared only when a ViewHolder is created.
     */
    private int selectedPosition = -1;
    private MainPopupWindowInterface popupListener;
    private PopupWindow popupWindow;
    /**
     * This is read only when a new row view is inflated, so changing it later affects only views
     * inflated after that.
     */
    private int layoutRes;
    private int oneItemBgRes;
    private int topBgRes;
    private int bottomBgRes;
    private int midBgRes;
    /**
     * When true, a red dot shows on items of type 1 or 2 only.
     */
    private boolean showBadge;

    public PopupItemAdapter(Context context, List<ItemModel> items) {
        this.context = context;
        // The caller's list is kept by reference, so later changes to it show on the next getView
        // and need notifyDataSetChanged.
        this.items = items;
        this.layoutRes = R.layout.item_popupwindow_dynamic;
        this.oneItemBgRes = R.drawable.dialog_oneitem_bg_select;
        this.topBgRes = R.drawable.dialog_top_bg_select;
        this.bottomBgRes = R.drawable.dialog_bot_bg_select;
        this.midBgRes = R.drawable.dialog_mid_bg_select;
    }

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    /**
     * Arguments go in the order single-row, top, bottom, middle, matching the fields they replace.
     */
    public void setBackgrounds(int oneItemBg, int topBg, int bottomBg, int midBg) {
        this.oneItemBgRes = oneItemBg;
        this.topBgRes = topBg;
        this.bottomBgRes = bottomBg;
        this.midBgRes = midBg;
    }

    public void setPopup(PopupWindow popupwindow, MainPopupWindowInterface popupMainInterface) {
        this.popupWindow = popupwindow;
        this.popupListener = popupMainInterface;
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null parent drops the root's layout params from the XML.
            convertView = View.inflate(context, layoutRes, null);
            // The background and the selected state are fixed here from the
            // inflate-time position, so a recycled view keeps them; only bind refreshes per
            // position.
            viewHolder = new ViewHolder(convertView, position);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // bind runs for fresh and recycled views alike, which keeps text, icon, badge and click
        // target current.
        viewHolder.bind(items.get(position), position);
        return convertView;
    }

    class ViewHolder {
        View rowLayout;
        ImageView logo, redDot;
        TextView text;
        View divider;
        /**
         * Set by bind so the click handler, created once per view, reads the item the view shows
         * now.
         */
        int currentPosition;

        public ViewHolder(View convertView, final int position) {
            this.rowLayout = convertView.findViewById(R.id.rl_item);
            this.logo = convertView.findViewById(R.id.iv_logo);
            this.redDot = convertView.findViewById(R.id.iv_image_red);
            this.text = convertView.findViewById(R.id.tv_text);
            this.divider = convertView.findViewById(R.id.view_line);
            // The divider starts visible and is hidden only for the last row.
            divider.setVisibility(View.VISIBLE);

            // With three items, position 0 gets the top background, 1 the middle and 2 the bottom
            // with no divider; a single item is both first and last and takes the one-item
            // background.
            if (position == 0 && position == items.size() - 1) {
                rowLayout.setBackgroundResource(oneItemBgRes);
                divider.setVisibility(View.GONE);
            } else if (position == 0) {
                rowLayout.setBackgroundResource(topBgRes);
            } else if (position == items.size() - 1) {
                rowLayout.setBackgroundResource(bottomBgRes);
                divider.setVisibility(View.GONE);
            } else {
                rowLayout.setBackgroundResource(midBgRes);
            }

            rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is disabled while the listener and dismiss run, then enabled again,
                    // so a recycled view stays clickable after the popup closes.
                    v.setEnabled(false);
                    if (popupListener != null) {
                        // This reads the item at the position the view now shows, as set by bind.
                        popupListener.onClick(items.get(currentPosition).type);
                    }
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    v.setEnabled(true);
                }
            });
            text.setSelected(selectedPosition == position);
        }

        public void bind(ItemModel model, int position) {
            currentPosition = position;
            if (redDot != null) {
                // The dot is reset to GONE first because a recycled view keeps the visibility from
                // its previous item.
                redDot.setVisibility(View.GONE);
                if (showBadge && (model.type == 1 || model.type == 2)) {
                    redDot.setVisibility(View.VISIBLE);
                }
            }

            // A positive string resource wins over the raw text field.
            if (model.textResId > 0) {
                text.setText(model.textResId);
            } else {
                if (model.textType) {
                    // The whole string, model.text included, is parsed as HTML so the row shows in
                    // the fixed font color.
                    text.setText(Html.fromHtml("<font color='#fdbc34'>" + model.text + "</font>"));
                } else {
                    text.setText(model.text);
                }
            }
            if (model.imageviewId > 0) {
                logo.setVisibility(View.VISIBLE);
                logo.setImageResource(model.imageviewId);
            } else {
                logo.setVisibility(View.GONE);
            }
        }
    }
}
