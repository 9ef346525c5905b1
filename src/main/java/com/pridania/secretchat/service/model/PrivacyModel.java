/*
 * Holds six boolean privacy switches with accessors. Every switch defaults to false, which is the
 * false meaning given in its field note, until it is set.
 */
package com.pridania.secretchat.service.model;

import java.io.Serializable;

public class PrivacyModel implements Serializable{
	
    private static final long serialVersionUID = 7426409540860044813L;
    
    /** 能否通过模糊查询(昵称或ID)添加自己为好友  true：正常 false：不可*/
    private boolean IdSearch;
    /** 是否设置“通过手机号查找我添加为好友” true：正常 false：不可*/
    private boolean cellphoneSearch;
    /** 手机号是否显示 true：显示 false：不显示*/
    private boolean isShowPhone;
    /** 是否接受陌生人的动态 true:接受 false:不接受*/
    private boolean strangerDynamicShow;
    /** 是否需要认证 true:需要 false:不需要*/
    private boolean isNeedVerify;
    /** 是否允许加入如约活动群 true:允许 false:不允许*/
    private boolean isJoinEventGroup;
    
    public boolean isCellphoneSearch() {
        return cellphoneSearch;
    }
    public boolean isIdSearch() {
        return IdSearch;
    }
    public boolean isJoinEventGroup() {
		return isJoinEventGroup;
	}
    /**
     * The accessors drop the is prefix of the field: isNeedVerify()/setNeedVerify() expose the
     * property needVerify. The same holds for isShowPhone and isJoinEventGroup.
     */
    public boolean isNeedVerify() {
		return isNeedVerify;
	}
    public boolean isShowPhone() {
		return isShowPhone;
	}
    public boolean isStrangerDynamicShow() {
		return strangerDynamicShow;
	}
    public void setCellphoneSearch(boolean cellphoneSearch) {
        this.cellphoneSearch = cellphoneSearch;
    }
    public void setIdSearch(boolean idSearch) {
        IdSearch = idSearch;
    }
    public void setJoinEventGroup(boolean isJoinEventGroup) {
		this.isJoinEventGroup = isJoinEventGroup;
	}
    public void setNeedVerify(boolean isNeedVerify) {
		this.isNeedVerify = isNeedVerify;
	}
    public void setShowPhone(boolean isShowPhone) {
		this.isShowPhone = isShowPhone;
	}
    public void setStrangerDynamicShow(boolean strangerDynamicShow) {
		this.strangerDynamicShow = strangerDynamicShow;
	}
}
