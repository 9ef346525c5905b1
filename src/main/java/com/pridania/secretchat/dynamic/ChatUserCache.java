/*
 * Keeps a lazily loaded, process-wide map of chat user records keyed by user id, read from the
 * user database for the user id stored in shared preferences. The setters patch cached entries in
 * place and only reach users already present in the map, so callers that need them to take effect
 * should call getUserMap first.
 */
package com.pridania.secretchat.dynamic;

import com.pridania.secretchat.beans.msg.ChatUserInfo;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;

import java.util.Map;

public class ChatUserCache {
    /**
     * Created on first getInstance call; there is no locking, so two threads racing here can each
     * build an instance.
     */
    public static ChatUserCache instance;

    Map<String, ChatUserInfo> chatUsers;

    public static ChatUserCache getInstance(){
        if(instance == null){
            instance = new ChatUserCache();
        }
        return instance;
    }

    /**
     * Does nothing when the map has not been loaded yet or the uid is unknown; the change lives
     * only in memory and is not written back to the database.
     */
    public void setRealIcon(String uid, String icon){
        if(chatUsers != null && chatUsers.containsKey(uid)){
            ChatUserInfo friend = chatUsers.get(uid);
            friend.realIcon = icon;
        }
    }
    public Map<String, ChatUserInfo> getUserMap() {
        // A map that loaded empty is reloaded on every call, so a user with no friends queries the
        // database each time.
        if(chatUsers == null || chatUsers.isEmpty()){
            String userId = SharedPrefsHelper.getValue("userId","");
            chatUsers = ChatDatabaseDao.getFriendChatUserInfos(UserDatabaseManager.getInstance().getReadDatabase(),userId);
        }
        return chatUsers;
    }
    public void setRealName(String uid, String name){
        if(chatUsers != null && chatUsers.containsKey(uid)){
            ChatUserInfo friend = chatUsers.get(uid);
            friend.realName = name;
        }
    }
}
