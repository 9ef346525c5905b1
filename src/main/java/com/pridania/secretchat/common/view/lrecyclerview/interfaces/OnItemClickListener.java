package com.pridania.secretchat.common.view.lrecyclerview.interfaces;

import android.view.View;

/** 列表项点击；position 为内层适配器中的位置（不含头部） */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
