package com.pridania.secretchat.metalkview.pulltorefresh;

/**
 * Content that PullToRefreshLayout can pull: whether it stands at its top (pull down) or its end
 * (pull up).
 */
public interface Pullable {

    boolean canPullDown();

    boolean canPullUp();
}
