package com.pridania.secretchat.framework.helper;

/**
 * 下载的观察者：除了 rx 的 onNext / onCompleted / onError，还会收到下载进度
 */
public interface Observer<T> extends rx.Observer<T> {

    /** url 已下载 current 字节，共 total 字节（total 不知道时为 -1） */
    void onProgress(String url, long current, long total);
}
