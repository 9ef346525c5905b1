/*
 * RecyclerView.ViewHolder base that hands the view to the superclass and requires subclasses to
 * bind a BaseBean subtype at an adapter position.
 */
package com.pridania.secretchat.common.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pridania.secretchat.beans.base.BaseBean;

public abstract class BaseRecyclerHolder extends RecyclerView.ViewHolder {

    public BaseRecyclerHolder(View view) {
        super(view);
    }

    public abstract <T extends BaseBean> void bind(int position, T bean);

}
