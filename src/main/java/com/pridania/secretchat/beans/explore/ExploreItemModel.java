/*
 * One explore list entry in public fields; type is the only int, and counts such as likeNum and
 * scanTimes are strings that callers must parse.
 */
package com.pridania.secretchat.beans.explore;

import java.io.Serializable;

public class ExploreItemModel implements Serializable {
    public String date;
    public String state;
    public String exploreId;
    public String userId;
    public int type;
    public String images;
    public String subject;
    public String from;
    public String content;
    public String webUrl;
    public String likeNum;
    public String scanTimes;
    public String rewardType;
    public String rewardState;
}
