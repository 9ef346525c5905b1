package com.pridania.secretchat.framework.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 聊天消息里的链接：点击后用浏览器打开；没有 http 前缀的地址补上 http://
 */
public class MyUrlSpan extends ClickableSpan {

    private final Context context;
    private final String url;
    private final String chatId;

    public MyUrlSpan(Context context, String url, String chatId) {
        this.context = context;
        this.url = url;
        this.chatId = chatId;
    }

    public String getUrl() {
        return url;
    }

    public String getChatId() {
        return chatId;
    }

    @Override
    public void onClick(View widget) {
        if (url == null || url.length() == 0) {
            return;
        }
        String address = url.startsWith("http://") || url.startsWith("https://") || url.contains(":") ? url : "http://" + url;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
        intent.putExtra("chatId", chatId);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e("MyUrlSpan", "no app opens " + address);
        }
    }
}
