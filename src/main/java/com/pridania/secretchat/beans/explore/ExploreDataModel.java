/*
 * Groups one topic, a list of explore items and a list of weather entries as public fields, set
 * and read directly.
 */
package com.pridania.secretchat.beans.explore;

import java.io.Serializable;
import java.util.List;

public class ExploreDataModel implements Serializable {
    public ExploreTopModel topic;
    public List<ExploreItemModel> listData;
    public List<ExploreWeatherModel> weatherInfo;
}
