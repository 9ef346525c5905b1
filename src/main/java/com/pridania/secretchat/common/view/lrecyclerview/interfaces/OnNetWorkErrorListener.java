package com.pridania.secretchat.common.view.lrecyclerview.interfaces;

public interface OnNetWorkErrorListener {
    void reload();
}
