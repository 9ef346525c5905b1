/*
 * Abstract holder that keeps a final item view and requires subclasses to bind a BaseBean subtype
 * at a list position.
 */
package com.pridania.secretchat.common.holder;

import android.view.View;

import com.pridania.secretchat.beans.base.BaseBean;

public abstract class BaseItemHolder {

    public final View itemView;

    public BaseItemHolder(View itemView) {
        this.itemView = itemView;
    }

    public abstract <T extends BaseBean> void bind(int position, T bean);
}
