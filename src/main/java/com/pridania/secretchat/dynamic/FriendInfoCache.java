/*
 * Holds a lazily loaded, process-wide map of friend records keyed by user id, read from the user
 * database for the user id stored in shared preferences. getFriendMap loads only when the map is
 * missing or empty, refresh reloads it unconditionally, and the two setters edit cached entries in
 * place without persisting them.
 */
package com.pridania.secretchat.dynamic;

import com.pridania.secretchat.beans.contact.FriendInfoModel;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;

import java.util.Map;

public class FriendInfoCache {
    public static FriendInfoCache instance;

    Map<String, FriendInfoModel> friends;

    public static FriendInfoCache getInstance(){
        if(instance == null){
            instance = new FriendInfoCache();
        }
        return instance;
    }

    /**
     * Reads the map directly, so getFriendMap or refresh must have run first; the edit is lost on
     * the next refresh.
     */
    public void setIcon(String uid, String icon){
        if(friends.containsKey(uid)){
            FriendInfoModel friend = friends.get(uid);
            friend.icon = icon;
        }
    }
    public Map<String, FriendInfoModel> getFriendMap() {
        // An empty result counts as not loaded, so it is fetched again on the next call.
        if(friends == null || friends.isEmpty()){
            String userId = SharedPrefsHelper.getValue("userId","");
            friends = ChatDatabaseDao.getFriendInfoMap(UserDatabaseManager.getInstance().getReadDatabase(),userId);
        }
        return friends;
    }
    public void setNickName(String uid, String name){
        if(friends.containsKey(uid)){
            FriendInfoModel friend = friends.get(uid);
            friend.nickName = name;
        }
    }

    /**
     * Replaces the whole map with a fresh database read, dropping any in-memory edits made through
     * the setters.
     */
    public void refresh(){
        String userId = SharedPrefsHelper.getValue("userId","");
        friends = ChatDatabaseDao.getFriendInfoMap(UserDatabaseManager.getInstance().getReadDatabase(), userId);
    }
}
