/*
 * Shows a centered, full-width list dialog of ItemModel entries with left-aligned text, and
 * forwards the tapped entry's type to the listener given at construction. The single constructor
 * wraps the array, then initView sizes the window, checks for a null list, attaches an ItemAdapter
 * with Gravity.LEFT and wires the row click handler. Any row tap dismisses the dialog.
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

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.setting.ItemModel;
import netlib.util.PhoneUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseCenterDialog extends Dialog{
    private List<ItemModel> items;
    private ListView listView;
    private OnItemClickListener itemClickListener;

    public BaseCenterDialog(Context context, int theme, ItemModel[] items, OnItemClickListener listener) {
        super(context, theme);
        // Arrays.asList keeps the caller's array as a fixed-size backing list, so entries cannot
        // be added or removed later.
        this.items = Arrays.asList(items);
        this.itemClickListener = listener;
        initView(context);
    }

    private void initView(final Context context) {
        setContentView(R.layout.simple_list_view);
        Window win = this.getWindow();
        if (win != null) {
            win.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = PhoneUtil.getDisplayWidth(context);
            // Centered rather than bottom-anchored, while the width still comes from
            // PhoneUtil.getDisplayWidth.
            win.setGravity(Gravity.CENTER);
            win.setAttributes(lp);
        }


        fillDefaultItems(context);

        this.listView = (ListView) findViewById(R.id.dialog_list_view);
        // Gravity.LEFT replaces the adapter's default Gravity.CENTER for the row text.
        this.listView.setAdapter(new ItemAdapter(context, items, Gravity.LEFT));
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener receives the entry's type field. A null entry or a missing listener
                // skips the callback, but the dialog still dismisses.
                if (BaseCenterDialog.this.itemClickListener != null && BaseCenterDialog.this.items.get(position) != null) {
                    BaseCenterDialog.this.itemClickListener.onItemClick4(view, BaseCenterDialog.this.items.get(position).type);
                }
                BaseCenterDialog.this.dismiss();
            }
        });
    }
    /**
     * Adds forward, upload and delete entries only when items is null.
     */
    private void fillDefaultItems(Context context) {
        if (items == null) {
            items = new ArrayList<>();
            items.add(new ItemModel(context.getResources().getString(R.string.forward), 0, 0));
            items.add(new ItemModel(context.getResources().getString(R.string.upload), 0, 1));
            items.add(new ItemModel(context.getResources().getString(R.string.delete), 0, 2));
        }
    }
    public interface OnItemClickListener {
        void onItemClick4(View view, int type);
    }
}
