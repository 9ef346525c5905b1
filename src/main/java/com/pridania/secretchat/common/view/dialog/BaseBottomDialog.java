/*
 * Shows a full-width, bottom-anchored dialog that lists ItemModel entries and reports the tapped
 * entry's type to an optional listener. Every constructor stores the items and the listener, then
 * runs initView. initView sizes and places the window, substitutes default items when the list is
 * null, and wires the list rows and the cancel view. Tapping any row or the cancel view dismisses
 * the dialog, but only row taps reach the listener.
 */
package com.pridania.secretchat.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.setting.ItemModel;
import netlib.util.PhoneUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseBottomDialog extends Dialog{
    /**
     * Backing list shared with the ItemAdapter. The array constructors wrap the array with
     * Arrays.asList, which gives a fixed-size list.
     */
    private List<ItemModel> items;
    private ListView listView;
    private TextView cancelTextView;
    private OnItemClickListener itemClickListener;
    public BaseBottomDialog(Context context, int theme, List<ItemModel> items) {
        this(context, theme, items, null);
    }
    public BaseBottomDialog(Context context, int theme, List<ItemModel> items, OnItemClickListener listener) {
        super(context, theme);
        this.items = items;
        this.itemClickListener = listener;
        initView(context);
    }
    public BaseBottomDialog(Context context, int theme, ItemModel[] items) {
        this(context, theme, items, null);
    }

    public BaseBottomDialog(Context context, int theme, ItemModel[] items, OnItemClickListener listener) {
        super(context, theme);
        this.items = Arrays.asList(items);
        this.itemClickListener = listener;
        initView(context);
    }
    private void initView(final Context context) {
        setContentView(R.layout.base_bottom_dialog);
        Window win = this.getWindow();
        if (win != null) {
            // Dims the activity behind the dialog while it is shown.
            win.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = win.getAttributes();
            // The width comes from PhoneUtil.getDisplayWidth so the sheet spans the screen. The
            // changed attributes only take effect once they are written back with setAttributes.
            lp.width = PhoneUtil.getDisplayWidth(context);
            win.setGravity(Gravity.BOTTOM);
            win.setAttributes(lp);

            win.setWindowAnimations(R.style.save_dialog_style); // 添加动画
        }


        // Must run before the adapter is built, so that a null list from the list constructors
        // becomes the three default entries instead of an adapter with no rows.
        fillDefaultItems(context);

        this.listView = (ListView) findViewById(R.id.dialog_list_view);
        this.listView.setAdapter(new ItemAdapter(context, items));
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The null check on the entry guards against null elements in a caller's list. The
                // listener receives the entry's type field, not the row position.
                if (BaseBottomDialog.this.itemClickListener != null && BaseBottomDialog.this.items.get(position) != null) {
                    BaseBottomDialog.this.itemClickListener.onItemClick3(view, BaseBottomDialog.this.items.get(position).type);
                }
                // The dialog is dismissed on every row tap, whether or not a listener is set.
                BaseBottomDialog.this.dismiss();
            }
        });

        cancelTextView=(TextView) findViewById(R.id.cancel);
        // The cancel view is optional, so a layout without that id still works with row taps only.
        if (cancelTextView != null ) {
            cancelTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseBottomDialog.this.dismiss();
                }
            });
        }

    }
    /**
     * Builds entries from the forward, upload and delete strings, but only when no list was
     * supplied, which happens when a list constructor is given null.
     */
    private void fillDefaultItems(Context context) {
        if (items == null) {
            items = new ArrayList<>();
            items.add(new ItemModel(context.getResources().getString(R.string.forward), 0, 0));
            items.add(new ItemModel(context.getResources().getString(R.string.upload), 0, 1));
            items.add(new ItemModel(context.getResources().getString(R.string.delete), 0, 2));
        }
    }

    /**
     * A null listener is ignored, so an existing listener cannot be cleared here. Returning this
     * allows calls to be chained after construction.
     */
    public BaseBottomDialog setOnItemClickListener(OnItemClickListener listener) {
        if (listener != null) {
            this.itemClickListener = listener;
        }
        return this;
    }
    public interface OnItemClickListener {
        void onItemClick3(View view, int type);
    }
}
