/*
 * Holder for the explore list, a list of entries each with ids, author, subject, content, video
 * link and a delete flag.
 */
package com.pridania.secretchat.beans.tools;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

/**
 * 发现列表数据实体
 */
public class CollectionModel extends BaseModel {

    /**
     * Constant with the value 1; type in each entry is a plain int, and nothing here checks it
     * against this value.
     */
    public static final int TYPE_EXPLORE = 1;
    public List<CollectionDetailModel> data;

    public class CollectionDetailModel {
        public String collectionId;
        public String id;// 发现ID
        public String originId;// mongodb中文章的id
        public String tag;// 标签 暂时保留
        public String date;
        public int type;//类型
        public String iconUrl;//头像
        public int isDel;//0-未删除 1-删除
        public String author;//作者
        public String subject;//标题
        public String content;//内容
        public String video;//视频url
    }
}
