package com.pridania.secretchat.common.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Secure message holders
 */
public class SecureMsgHolder extends RecyclerView.ViewHolder{
    /**
     * Passes the subclass's item view on to RecyclerView.ViewHolder, so this constructor can only be
     * used by subclasses.
     */
    protected SecureMsgHolder(View itemView) {
        super(itemView);
    }

    public interface ItemClickListener {
        void onClick(View v);
    }

}
