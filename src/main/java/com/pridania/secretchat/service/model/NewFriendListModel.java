/*
 * Carries two lists of NewFriendItemModel, a friends list and a matched list, which are set and
 * returned independently.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class NewFriendListModel extends BaseModel{

    
    private static final long serialVersionUID = -5611235044338489451L;
    private List<NewFriendItemModel> friendsList;
    private List<NewFriendItemModel> matchedList;
    /**
     * Both lists share one item type and are never merged or deduplicated here; each getter
     * returns the stored reference or null.
     */
    public List<NewFriendItemModel> getFriendsList(){
        return friendsList;
    }
    public List<NewFriendItemModel> getMatchedList(){
        return matchedList;
    }

    public void setFriendsList(List<NewFriendItemModel> friendsList){
        this.friendsList = friendsList;
    }
    public void setMatchedList(List<NewFriendItemModel> matchedList){
        this.matchedList = matchedList;
    }
}
