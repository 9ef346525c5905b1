/*
 * Exposes each group endpoint of GroupInterface as a static method. Each one builds the Call on
 * the Retrofit cached for APIService.getUrl(2), starts it at once through
 * NetworkManager.setSubscribe, and records the Call with its Subscription in mCollectors. The
 * returned Call serves only as a handle: callers later pass it to recycle, which drops the entry,
 * unsubscribes so the observer gets no late callback, cancels the HTTP request and asks for
 * garbage collection. mCollectors is the only state the request methods share with recycle, and an
 * entry stays until recycle is called for its Call.
 */
package com.pridania.secretchat.framework.net.api;

import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.contact.GetInviteFriendStatus;
import com.pridania.secretchat.beans.contact.news.GetMyInviteFriendStatus;
import com.pridania.secretchat.beans.contact.news.resp.AddNewMembersRespBean;
import com.pridania.secretchat.beans.contact.news.resp.ChangeGroupIconRespBean;
import com.pridania.secretchat.beans.contact.news.resp.ChangeGroupMarkRespBean;
import com.pridania.secretchat.beans.contact.news.resp.ChangeGroupNameRespBean;
import com.pridania.secretchat.beans.contact.news.resp.ChangeUserGroupMarkRespBean;
import com.pridania.secretchat.beans.contact.news.resp.CreateGroupRespBean;
import com.pridania.secretchat.beans.contact.news.resp.DropMembersRespBean;
import com.pridania.secretchat.beans.contact.news.resp.ExitGroupRespBean;
import com.pridania.secretchat.beans.contact.news.resp.GetGroupListRespBean;
import com.pridania.secretchat.beans.contact.news.resp.GetGroupMembersInfoRespBean;
import com.pridania.secretchat.beans.contact.news.resp.GetSaveContactsGroupRespBean;
import com.pridania.secretchat.beans.contact.news.resp.GiveGroupRespBean;
import com.pridania.secretchat.beans.contact.news.resp.SetGroupBellRespBean;
import com.pridania.secretchat.beans.contact.news.resp.SetGroupInfoRespBean;
import com.pridania.secretchat.beans.contact.news.resp.SetGroupShowUserNicknameOrNotRespBean;
import com.pridania.secretchat.beans.contact.news.resp.SetUserReceiveGroupmsgRespBean;
import com.pridania.secretchat.framework.net.NetworkManager;
import com.pridania.secretchat.framework.net.api.interfaces.GroupInterface;
import com.pridania.secretchat.ui.util.Log;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

import rx.Observer;
import rx.Subscription;

public class GroupService {

    /**
     * A shared singleton. Every method here asks it for the Retrofit under the same base URL, so
     * all group calls reuse one OkHttp client and its header interceptor.
     */
    private static final NetworkManager mNetworkManager = NetworkManager.getInstance();
    /**
     * ConcurrentHashMap refuses null values. If a null Observer makes setSubscribe return null,
     * the put in the request method throws NullPointerException, so an observer is required.
     */
    private static final ConcurrentHashMap<Call<? extends BaseModel>, Subscription> mCollectors = new ConcurrentHashMap<>();
    /**
     * friend_ids travels as one string, so the caller must already have joined several ids into
     * it.
     */
    public static Call<AddNewMembersRespBean> addNewMembers(String group_id,String friend_ids,String msg,Observer<AddNewMembersRespBean> subscriber){
        Call<AddNewMembersRespBean> call = mNetworkManager.getRetrofit(APIService.getUrl(2)).create(GroupInterface.class).addNewMembers(group_id,friend_ids,msg);
        // The request is scheduled here, before the method returns. Retrofit lets a Call run only
        // once, so callers must not execute or enqueue the returned Call themselves.
        Subscription subscription = NetworkManager.setSubscribe(call,subscriber);

        // The entry is stored after subscribing, so even a finished response leaves it in the map
        // until recycle removes it.
        mCollectors.put(call, subscription);
        return call;
    }
    /**
     * The observer gets a plain BaseModel, the same generic type used by dealWithInviteNew,
     * removeMyInviteOfSome, sendAddGroupMsg and setGroupInviteAuth.
     */
    public static Call<BaseModel> addNewMembersByQRCode(String uid,String groupId,String dologo,Observer<BaseModel> subscriber){
        Call<BaseModel> call = mNetworkManager.getRetrofit(APIService.getUrl(2)).create(GroupInterface.class).addNewMembersByQRCode(uid,groupId,dologo);
        Subscription subscription = NetworkManager.setSubscribe(call,subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    /**
     * group_icon is sent exactly as the string given; nothing here uploads or encodes an image.
     */
    public static Call<ChangeGroupIconRespBean> changeGroupIcon(String group_id,String group_icon,Observer<ChangeGroupIconRespBean> subscriber){
        Call<ChangeGroupIconRespBean> call = mNetworkManager.getRetrofit(APIService.getUrl(2)).create(GroupInterface.class).changeGroupIcon(group_id,group_icon);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    /**
     * Takes the same arguments as changeUserGroupMark below but is bound to a different
     * GroupInterface method, so the two are not interchangeable.
     */
    public static Call<ChangeGroupMarkRespBean> changeGroupMark(String group_id,String mark,Observer<ChangeGroupMarkRespBean> subscriber){
        Call<ChangeGroupMarkRespBean> call = mNetworkManager.getRetrofit(APIService.getUrl(2)).create(GroupInterface.class).changeGroupMark(group_id,mark);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    /**
     * group_name passes through unchecked, so an empty or null name reaches GroupInterface as is.
     */
    public static Call<ChangeGroupNameRespBean> changeGroupName(String group_id,String group_name,Observer<ChangeGroupNameRespBean> subscriber){
        Call<ChangeGroupNameRespBean> call = mNetworkManager.getRetrofit(APIService.getUrl(2)).create(GroupInterface.class).changeGroupName(group_id,group_name);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<ChangeUserGroupMarkRespBean> changeUserGroupMark(String group_id,String mark,Observer<ChangeUserGroupMarkRespBean> subscriber){
        Call<ChangeUserGroupMarkRespBean> call = mNetworkManager.getRetrofit(APIService.getUrl(2)).create(GroupInterface.class).changeUserGroupMark(group_id,mark);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    /**
     * friendsnumber is sent as given; nothing here counts friend_ids or checks the count against
     * friendsnumber.
     */
    public static Call<CreateGroupRespBean> createGroup(String group_name,String friend_ids,int friendsnumber,Observer<CreateGroupRespBean> subscriber){
        Call<CreateGroupRespBean> call = mNetworkManager.getRetrofit(APIService.getUrl(2)).create(GroupInterface.class).createGroup(group_name,friend_ids,friendsnumber);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    /**
     * action is forwarded unchanged, and this class defines no allowed values for it.
     */
    public static Call<BaseModel> dealWithInviteNew(String uid,String group_id,String action,Observer<BaseModel> subscriber){
        Call<BaseModel> call = mNetworkManager.getRetrofit(APIService.getUrl(2)).create(GroupInterface.class).dealWithInviteNew(uid,group_id,action);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    /**
     * As in addNewMembers, friend_ids is a single string that the caller has already joined.
     */
    public static Call<DropMembersRespBean> dropMembers(String group_id,String friend_ids,Observer<DropMembersRespBean> subscriber){
        Call<DropMembersRespBean> call = mNetworkManager.getRetrofit(APIService.getUrl(2)).create(GroupInterface.class).dropMembers(group_id,friend_ids);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    /**
     * No user id is passed here, but the request still carries the token header added by
     * NetworkManager's interceptor.
     */
    public static Call<ExitGroupRespBean> exitGroup(String group_id,Observer<ExitGroupRespBean> subscriber){
        Call<ExitGroupRespBean> call = mNetworkManager.getRetrofit(APIService.getUrl(2)).create(GroupInterface.class).exitGroup(group_id);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    /**
     * Takes only the observer, so the same request with no arguments goes out each time.
     */
    public static Call<GetGroupListRespBean> getGroupList(Observer<GetGroupListRespBean> subscriber){
        Call<GetGroupListRespBean> call = mNetworkManager.getRetrofit(APIService.getUrl(2)).create(GroupInterface.class).getGroupList();
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<GetGroupMembersInfoRespBean> getGroupMembersInfo(String group_id,Observer<GetGroupMembersInfoRespBean> subscriber){
        Call<GetGroupMembersInfoRespBean> call = mNetworkManager.getRetrofit(APIService.getUrl(2)).create(GroupInterface.class).getGroupMembersInfo(group_id);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    /**
     * Has the same parameters as getMyInviteFriendStatus but calls a different endpoint method and
     * returns a different result type.
     */
    public static Call<GetInviteFriendStatus> getInviteFriendStatus(String group_id,String invite_uid,Observer<GetInviteFriendStatus> subscriber){
        Call<GetInviteFriendStatus> call = mNetworkManager.getRetrofit(APIService.getUrl(2)).create(GroupInterface.class).getInviteFriendStatus(group_id,invite_uid);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<GetMyInviteFriendStatus> getMyInviteFriendStatus(String group_id,String invite_uid,Observer<GetMyInviteFriendStatus> subscriber){
        Call<GetMyInviteFriendStatus> call = mNetworkManager.getRetrofit(APIService.getUrl(2)).create(GroupInterface.class).getMyInviteFriendStatus(group_id,invite_uid);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    /**
     * Like getGroupList, this takes no group id and receives only the observer.
     */
    public static Call<GetSaveContactsGroupRespBean> getSaveContactsGroup(Observer<GetSaveContactsGroupRespBean> subscriber){
        Call<GetSaveContactsGroupRespBean> call = mNetworkManager.getRetrofit(APIService.getUrl(2)).create(GroupInterface.class).getSaveContactsGroup();
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    /**
     * friend_id is a single id, unlike the joined friend_ids of addNewMembers and dropMembers.
     */
    public static Call<GiveGroupRespBean> giveGroup(String group_id,String friend_id,Observer<GiveGroupRespBean> subscriber){
        Call<GiveGroupRespBean> call = mNetworkManager.getRetrofit(APIService.getUrl(2)).create(GroupInterface.class).giveGroup(group_id,friend_id);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }

    public static Call<BaseModel> removeMyInviteOfSome(String uid,String group_id,String friend_id,Observer<BaseModel> subscriber){
        Call<BaseModel> call = mNetworkManager.getRetrofit(APIService.getUrl(2)).create(GroupInterface.class).removeMyInviteOfSome(uid,group_id,friend_id);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    /**
     * Here the observer comes before group_id, unlike every other method in this class.
     */
    public static Call<BaseModel> sendAddGroupMsg(Observer<BaseModel> subscriber,String group_id){
        Call<BaseModel> call = mNetworkManager.getRetrofit(APIService.getUrl(2)).create(GroupInterface.class).sendAddGroupMsg(group_id);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    /**
     * is_bell is a String, while setGroupInfo, setGroupShowUserNicknameOrNot and
     * setUserReceiveGroupmsg take their flags as int. The value is forwarded without conversion.
     */
    public static Call<SetGroupBellRespBean> setGroupBell(String group_id,String is_bell,Observer<SetGroupBellRespBean> subscriber){
        Call<SetGroupBellRespBean> call = mNetworkManager.getRetrofit(APIService.getUrl(2)).create(GroupInterface.class).setGroupBell(group_id,is_bell);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<SetGroupInfoRespBean> setGroupInfo(String group_id,int joinfriend,Observer<SetGroupInfoRespBean> subscriber){
        Call<SetGroupInfoRespBean> call = mNetworkManager.getRetrofit(APIService.getUrl(2)).create(GroupInterface.class).setGroupInfo(group_id,joinfriend);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> setGroupInviteAuth(String group_id,String is_inviteauth,Observer<BaseModel> subscriber){
        Call<BaseModel> call = mNetworkManager.getRetrofit(APIService.getUrl(2)).create(GroupInterface.class).setGroupInviteAuth(group_id,is_inviteauth);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<SetGroupShowUserNicknameOrNotRespBean> setGroupShowUserNicknameOrNot(String group_id,int is_showname,Observer<SetGroupShowUserNicknameOrNotRespBean> subscriber){
        Call<SetGroupShowUserNicknameOrNotRespBean> call = mNetworkManager.getRetrofit(APIService.getUrl(2)).create(GroupInterface.class).setGroupShowUserNicknameOrNot(group_id,is_showname);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<SetUserReceiveGroupmsgRespBean> setUserReceiveGroupmsg(String group_id,int is_receivegroupmsg,Observer<SetUserReceiveGroupmsgRespBean> subscriber){
        Call<SetUserReceiveGroupmsgRespBean> call = mNetworkManager.getRetrofit(APIService.getUrl(2)).create(GroupInterface.class).setUserReceiveGroupmsg(group_id,is_receivegroupmsg);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }



    /**
     * A null list throws NullPointerException in the loop. Null elements are skipped by
     * recycle(Call).
     */
    public static void recycle(List<Call> calls){
        for(Call c:calls){
            recycle(c);
        }
    }

    /**
     * The order matters. The entry is removed first so later lookups miss it, the subscription is
     * stopped so no callback reaches the observer, and only then is the HTTP call cancelled. A
     * Call that was never registered or was already recycled finds no entry but is still
     * cancelled.
     */
    public static void recycle(Call call){
        if(call!=null){
            Subscription s = mCollectors.remove(call);
            // isUnsubscribed is checked so that a finished or already stopped subscription is not
            // unsubscribed again.
            if(s!=null && !s.isUnsubscribed()){
                try{
                    s.unsubscribe();
                }catch (Exception e){
                    // A failure is logged with Log.b and the stack trace, and recycling goes on to
                    // the cancel step.
                    Log.b(e.toString());
                    e.printStackTrace();
                }
            }
            try {
                call.cancel();
            }catch (Exception e){
                Log.b(e.toString());
                e.printStackTrace();
            }finally {
                // The finally block asks for garbage collection after each Call, even when cancel
                // threw, so recycling N calls makes N such requests.
                Runtime.getRuntime().gc();
            }
        }
    }

    /**
     * A null or empty array does nothing. With exactly one Call argument, Java picks recycle(Call)
     * over this varargs form.
     */
    public static void recycle(Call... calls){
        if(calls!=null && calls.length>0){
            for(Call c:calls){
                recycle(c);
            }
        }
    }

}
