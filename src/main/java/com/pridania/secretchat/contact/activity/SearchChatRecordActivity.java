package com.pridania.secretchat.contact.activity;

import com.pridania.secretchat.base.MeTalkScreenLockActivity;

/**
 * 查找消息界面
 */
public class SearchChatRecordActivity extends MeTalkScreenLockActivity{
}
