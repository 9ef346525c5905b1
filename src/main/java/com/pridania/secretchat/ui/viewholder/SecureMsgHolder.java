/*
 * A list row holder that finds its title, duration and image views once, when it is built. It
 * forwards any tap on the whole row to an optional listener.
 */
package com.pridania.secretchat.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.secretchat.R;

public class SecureMsgHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView totalTimeView;
    public ImageView imageView;
    public ImageView mzxIconView;
    private ItemClickListener itemClickListener;

    public SecureMsgHolder(View v) {
        super(v);
        // Each view is looked up once here, so binding code can set the public fields directly
        // without searching the row again.
        titleView = (TextView) v.findViewById(R.id.title);
        imageView = (ImageView) v.findViewById(R.id.image);
        totalTimeView =(TextView)v.findViewById(R.id.total_time);
        mzxIconView = (ImageView) v.findViewById(R.id.iv_mzx_icon);

        // The listener is read when the tap happens, not when the holder is built, so it can be
        // set or replaced after construction; a tap before any listener is set does nothing.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null){
                    itemClickListener.onClick(v);
                }
            }
        });
    }

    public void setItemClickListener(ItemClickListener listener){
        this.itemClickListener = listener;
    }

    public static interface ItemClickListener{
        public void onClick(View view);
    }
}
