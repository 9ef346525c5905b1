package com.pridania.secretchat.common.view.lrecyclerview.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
