/*
 * Holds one friend's profile and per-friend settings as public fields, most of them strings. Three
 * getters do more than return a field. getIcon and getNickName look the userId up in the shared
 * FriendInfoCache singleton and prefer the cached entry. getDuty resolves dutyId through
 * DutyLocationChangeIdUtils before falling back to the stored duty text. Those results can change
 * when the cache or the duty table changes, even if this object is untouched. The other methods
 * are plain accessors, and toString prints a subset of the fields.
 */
package com.pridania.secretchat.beans.contact;

import android.text.TextUtils;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkApplication;
import com.pridania.secretchat.beans.base.BaseBean;
import com.pridania.secretchat.dynamic.FriendInfoCache;
import com.pridania.secretchat.framework.helper.DutyLocationChangeIdUtils;

public class FriendInfoModel extends BaseBean{
    public String userId;
    public String vipCode;
    public String nickName;
    public String specialNickName;
    public String icon;
    public String specialIcon;

    public String duty;
    public String dutyId;
    public String model;
    public String location;
    public String locationId;

    /**
     * The four settings flags below and isReceiveMsg are kept as strings, so callers must compare
     * them as text rather than as numbers or booleans.
     */
    public String isInBlack;// 是否在我的黑名单里
    public String isSeeHimDynamic;// 是否能看他的动态
    public String isAllowHeSeeMyDynamic;// 是否允许他看我的动态
    public String isShowContact;// 是否显示在我的通讯录中
    public String isReceiveMsg;
    public String bell;
    public String PyFirst;//名称首字母
    public int talkType;
    public boolean isSelet;
    public boolean isCheck;
    public String userMark;
    public String notReceiveHimEvent;
    public String notReceiveHimEventNotice;

    public FriendInfoModel() {
    }

    /**
     * Only PyFirst is set here; every other field keeps its default of null, 0 or false.
     */
    public FriendInfoModel(String pyFirst) {
        this.PyFirst = pyFirst;
    }


    /**
     * Returns the cached entry's icon as it is stored there, which may be null. Only the fallback
     * path turns an empty or null icon into "". For example, an uncached friend with icon null
     * gives "".
     */
    public String getIcon() {
        // 缓存中有该用户时优先使用缓存里的头像
        if(FriendInfoCache.getInstance().getFriendMap().containsKey(userId != null? userId : "")){
            return FriendInfoCache.getInstance().getFriendMap().get(userId).icon;
        }else{
            return TextUtils.isEmpty(icon) ? "":icon;
        }
    }


	/**
	 * Returns the duty name for dutyId, or the stored duty text, or the localized "profession not
	 * set" string, tried in that order. The result is never null. For example, if dutyId is
	 * unknown and the lookup gives null while duty is "Engineer", the method returns "Engineer".
	 * If duty is also empty, it returns the not-set string.
	 */
	public String getDuty() {
        String dutyString = DutyLocationChangeIdUtils.getInstance().getDutyString(dutyId);
        // The lookup counts as a miss either when it gives null or when it gives exactly the
        // not-set string. In both cases a non-empty duty text wins over it.
        if(dutyString == null || TextUtils.equals(dutyString,MeTalkApplication.getInstance().getResources().getString(R.string.profession_not_set))){
            if(TextUtils.isEmpty(duty)){
                dutyString = MeTalkApplication.getInstance().getResources().getString(R.string.profession_not_set);
            }else {
                dutyString = duty;
            }
        }
        return dutyString;
	}

    /**
     * Same cache-first rule as getIcon, but the fallback uses userId when nickName is empty. For
     * example, nickName "" with userId "u1" gives "u1". A cached entry's nickName is returned even
     * if it is empty.
     */
    public String getNickName() {
        // 缓存中有该用户时优先使用缓存里的昵称
        if(FriendInfoCache.getInstance().getFriendMap().containsKey(userId != null? userId : "")){
            return FriendInfoCache.getInstance().getFriendMap().get(userId).nickName;
        }else{
            return TextUtils.isEmpty(nickName) ? userId : nickName;
        }
    }

	public String getPyFirst() {
		return PyFirst;
	}

	public void setPyFirst(String pyFirst) {
		PyFirst = pyFirst;
	}
	
	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}
	
	public String getLocation() {
		return location;
	}

    public String getIsInBlack() {
        return isInBlack;
    }

    public void setIsInBlack(String isInBlack) {
        this.isInBlack = isInBlack;
    }

    public String getIsSeeHimDynamic() {
        return isSeeHimDynamic;
    }

    public void setIsSeeHimDynamic(String isSeeHimDynamic) {
        this.isSeeHimDynamic = isSeeHimDynamic;
    }

    public String getIsAllowHeSeeMyDynamic() {
        return isAllowHeSeeMyDynamic;
    }

    public void setIsAllowHeSeeMyDynamic(String isAllowHeSeeMyDynamic) {
        this.isAllowHeSeeMyDynamic = isAllowHeSeeMyDynamic;
    }

    public String getIsShowContact() {
        return isShowContact;
    }

    public void setIsShowContact(String isShowContact) {
        this.isShowContact = isShowContact;
    }

    public String getIsReceiveMsg() {
        return isReceiveMsg;
    }

    public void setIsReceiveMsg(String isReceiveMsg) {
        this.isReceiveMsg = isReceiveMsg;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVipCode() {
        return vipCode;
    }

    public void setVipCode(String vipCode) {
        this.vipCode = vipCode;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * 查询对方的备注名字
     */
    public String getSpecialNickName() {
        return specialNickName;
    }

    /**
     * 更改对对方的备注名字
     */
    public void setSpecialNickName(String specialNickName) {
        this.specialNickName = specialNickName;
    }

    public String getSpecialIcon() {
        return specialIcon;
    }

    public void setSpecialIcon(String specialIcon) {
        this.specialIcon = specialIcon;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getBell() {
        return bell;
    }

    public void setBell(String bell) {
        this.bell = bell;
    }

    public int getTalkType() {
        return talkType;
    }

    public void setTalkType(int talkType) {
        this.talkType = talkType;
    }

    public boolean isSelet() {
        return isSelet;
    }

    public void setSelet(boolean isSelet) {
        this.isSelet = isSelet;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

	/**
	 * Returns the raw dutyId string that getDuty resolves. It is not a boolean despite its name.
	 */
	public String isDutyId() {
		return dutyId;
	}

	public void setDutyId(String dutyId) {
		this.dutyId = dutyId;
	}

    @Override
    public String toString() {
        // Lists these fields only. dutyId, locationId, userMark, notReceiveHimEvent and
        // notReceiveHimEventNotice do not appear in the output.
        return "FriendInfoModel{" +
                "userId='" + userId + '\'' +
                ", vipCode='" + vipCode + '\'' +
                ", nickName='" + nickName + '\'' +
                ", specialNickName='" + specialNickName + '\'' +
                ", icon='" + icon + '\'' +
                ", specialIcon='" + specialIcon + '\'' +
                ", duty='" + duty + '\'' +
                ", model='" + model + '\'' +
                ", location='" + location + '\'' +
                ", isInBlack='" + isInBlack + '\'' +
                ", isSeeHimDynamic='" + isSeeHimDynamic + '\'' +
                ", isAllowHeSeeMyDynamic='" + isAllowHeSeeMyDynamic + '\'' +
                ", isShowContact='" + isShowContact + '\'' +
                ", isReceiveMsg='" + isReceiveMsg + '\'' +
                ", bell='" + bell + '\'' +
                ", PyFirst='" + PyFirst + '\'' +
                ", talkType=" + talkType +
                ", isSelet=" + isSelet +
                ", isCheck=" + isCheck +
                '}';
    }
}
