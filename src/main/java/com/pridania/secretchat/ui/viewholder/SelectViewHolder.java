/*
 * A base row holder that only subclasses or same-package code can build, with a nested click
 * callback type.
 */
package com.pridania.secretchat.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SelectViewHolder extends RecyclerView.ViewHolder{

    protected SelectViewHolder(View itemView){
        super(itemView);
    }

    public static interface ItemClickListener{
        public void onClick(View view);
    }
}
