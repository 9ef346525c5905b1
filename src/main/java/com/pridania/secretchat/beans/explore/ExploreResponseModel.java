/*
 * Response wrapper with a country string, an ExploreDataModel payload and an int flag,
 * isOpenLocation.
 */
package com.pridania.secretchat.beans.explore;

import com.pridania.secretchat.beans.base.BaseModel;

public class ExploreResponseModel extends BaseModel {

    public String country;
    public ExploreDataModel data;
    public int isOpenLocation;
}
