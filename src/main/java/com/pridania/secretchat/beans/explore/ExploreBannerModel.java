/*
 * Banner data held in public string fields with no accessors; even counts such as likeNum stay as
 * text.
 */
package com.pridania.secretchat.beans.explore;

import java.io.Serializable;

public class ExploreBannerModel implements Serializable {
    public String webUrl;
    public String images;
    public String subject;
    public String rewardType;
    public String scanTimes;
    public String likeNum;
    public String exploreId;
    public String userId;
    public String rewardState;
}
