package com.pridania.secretchat.common.view.lrecyclerview.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
