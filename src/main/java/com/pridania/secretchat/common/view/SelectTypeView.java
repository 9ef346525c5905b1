/*
 * Row of four or five labelled, selectable text items under an optional title, acting as a
 * single-choice group. setItems fills the labels from SelectItem entries and decides whether the
 * fifth slot shows. A click, or setSelection, reports the item's id, value and view to the
 * OnItemClickListener. It then moves the selected state from the previously chosen view to the
 * clicked one. The items list is indexed in step with the views text0 to text4.
 */
package com.pridania.secretchat.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pridania.secretchat.R;

import java.util.ArrayList;
import java.util.List;

import skin.support.widget.SkinCompatLinearLayout;

public class SelectTypeView extends SkinCompatLinearLayout implements View.OnClickListener {

    private TextView titleView;

    private List<SelectItem> items;
    private OnItemClickListener itemClickListener;

    private TextView firstItemView;
    private TextView secondItemView;
    private TextView thirdItemView;
    private TextView fourthItemView;
    private TextView fifthItemView;
    private View fifthItemContainer;

    private View selectedView;

    public SelectTypeView(Context context) {
        super(context);
        init(context, null);
    }

    public SelectTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SelectTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View rootView = inflate(context, R.layout.select_type_view, this);
        titleView = (TextView) rootView.findViewById(R.id.title);
        firstItemView = (TextView) rootView.findViewById(R.id.text0);
        secondItemView = (TextView) rootView.findViewById(R.id.text1);
        thirdItemView = (TextView) rootView.findViewById(R.id.text2);
        fourthItemView = (TextView) rootView.findViewById(R.id.text3);
        fifthItemView = (TextView) rootView.findViewById(R.id.text4);
        fifthItemContainer = findViewById(R.id.text4_container);
        items = new ArrayList<>();
    }

    public void clearSelection() {
        // Only the visual state is cleared; selectedView still points at the view, so the next
        // click unselects it again before selecting the new one.
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
    }

    /**
     * The list must hold at least four entries, because indexes 0 to 3 are read unconditionally.
     * Exactly four hides the fifth slot; five or more shows it with entry 4, and any further
     * entries are ignored. A null list keeps the current items and labels, but the listener is
     * still replaced.
     */
    public void setItems(List<SelectItem> list, OnItemClickListener listener) {

        if (list != null) {

            if (items == null) {
                items = new ArrayList<>();
            } else {
                items.clear();
            }
            // The entries are copied into the internal list, so later additions or removals in the
            // caller's list are not seen.
            items.addAll(list);
            firstItemView.setText(items.get(0).label);
            firstItemView.setOnClickListener(this);

            secondItemView.setText(items.get(1).label);
            secondItemView.setOnClickListener(this);

            thirdItemView.setText(items.get(2).label);
            thirdItemView.setOnClickListener(this);

            fourthItemView.setText(items.get(3).label);
            fourthItemView.setOnClickListener(this);

            if (items.size() == 4) {
                fifthItemContainer.setVisibility(GONE);
                // Every view, the hidden fifth included, gets the minimum width for the number of
                // visible items.
                firstItemView.setMinWidth((int) getContext().getResources().getDimension(R.dimen.select_type_view_item_min_width_four));
                secondItemView.setMinWidth((int) getContext().getResources().getDimension(R.dimen.select_type_view_item_min_width_four));
                thirdItemView.setMinWidth((int) getContext().getResources().getDimension(R.dimen.select_type_view_item_min_width_four));
                fourthItemView.setMinWidth((int) getContext().getResources().getDimension(R.dimen.select_type_view_item_min_width_four));
                fifthItemView.setMinWidth((int) getContext().getResources().getDimension(R.dimen.select_type_view_item_min_width_four));

            } else {
                fifthItemContainer.setVisibility(VISIBLE);
                fifthItemView.setText(items.get(4).label);
                fifthItemView.setOnClickListener(this);

                firstItemView.setMinWidth((int) getContext().getResources().getDimension(R.dimen.select_type_view_item_min_width_five));
                secondItemView.setMinWidth((int) getContext().getResources().getDimension(R.dimen.select_type_view_item_min_width_five));
                thirdItemView.setMinWidth((int) getContext().getResources().getDimension(R.dimen.select_type_view_item_min_width_five));
                fourthItemView.setMinWidth((int) getContext().getResources().getDimension(R.dimen.select_type_view_item_min_width_five));
                fifthItemView.setMinWidth((int) getContext().getResources().getDimension(R.dimen.select_type_view_item_min_width_five));
            }
        }

        itemClickListener = listener;
    }

    public void setItemsEnabled(boolean first, boolean second, boolean third, boolean fourth, boolean fifth) {
        firstItemView.setEnabled(first);
        secondItemView.setEnabled(second);
        thirdItemView.setEnabled(third);
        fourthItemView.setEnabled(fourth);
        fifthItemView.setEnabled(fifth);
    }

    @Override
    public void onClick(View v) {
        // Without a listener nothing happens here: no callback and no change of selection.
        if (itemClickListener != null) {
            // The view is disabled while the listener runs and enabled again at the end. Any item
            // handled here therefore ends up enabled, even one turned off with setItemsEnabled and
            // then chosen through setSelection.
            v.setEnabled(false);
            switch (v.getId()) {
                case R.id.text0: {
                    itemClickListener.onItemClick(items.get(0).itemId, items.get(0).itemValue, firstItemView);
                }
                break;
                case R.id.text1: {
                    itemClickListener.onItemClick(items.get(1).itemId, items.get(1).itemValue, secondItemView);
                }
                break;
                case R.id.text2: {
                    itemClickListener.onItemClick(items.get(2).itemId, items.get(2).itemValue, thirdItemView);
                }
                break;
                case R.id.text3: {
                    itemClickListener.onItemClick(items.get(3).itemId, items.get(3).itemValue, fourthItemView);
                }
                break;
                case R.id.text4: {
                    itemClickListener.onItemClick(items.get(4).itemId, items.get(4).itemValue, fifthItemView);
                }
                break;
            }
            // Selection moves only after the callback, so during onItemClick the previous item is
            // still selected.
            if (selectedView != null) {
                selectedView.setSelected(false);
            }
            v.setSelected(true);
            selectedView = v;
            v.setEnabled(true);

        }
    }

    /**
     * Runs the same path as a user click, including the listener call. Indexes at or past the item
     * count are ignored, and a negative index matches no case.
     */
    public void setSelection(int index) {

        if (items != null && index < items.size()) {

            switch (index) {
                case 0:
                    onClick(firstItemView);
                    break;
                case 1:
                    onClick(secondItemView);
                    break;
                case 2:
                    onClick(thirdItemView);
                    break;
                case 3:
                    onClick(fourthItemView);
                    break;
                case 4:
                    onClick(fifthItemView);
                    break;
            }
        }
    }

    public void setTitle(int resId) {
        if (titleView != null) {
            if (resId > 0) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(resId);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);

            } else {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface OnItemClickListener {
        /**
         * resId receives the item's itemId, resValue its itemValue, and selectedItem is the
         * clicked view.
         */
        void onItemClick(int resId, int resValue, TextView selectedItem);
    }

    /**
     * Label, id and value for one slot; only this view reads the fields.
     */
    public static class SelectItem {
        private String label;
        private int itemId;
        private int itemValue;

        public SelectItem(String label, int itemId, int itemValue) {
            this.label = label;
            this.itemId = itemId;
            this.itemValue = itemValue;
        }
    }
}
