/*
 * Response wrapper listing ExploreTopModel topics, the same type ExploreDataModel uses for its
 * single topic.
 */
package com.pridania.secretchat.beans.explore;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class ExplorePastTopicModel extends BaseModel {
    public List<ExploreTopModel> data;
}
