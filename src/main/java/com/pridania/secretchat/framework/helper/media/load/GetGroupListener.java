/*
 * Callback whose single method, onFinish, receives a notice_id string.
 */
package com.pridania.secretchat.framework.helper.media.load;

/**
 * 类功能描述：获取群组分组监听器
 */
public interface GetGroupListener {

    public void onFinish(String notice_id);
}
