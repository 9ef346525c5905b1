package com.pridania.secretchat.ui.view;

import java.io.Serializable;

/**
 * One place of a map search or of the places near a point: its name (title), address (snippet),
 * position, and the list row's state.
 */
public class MapRequestInfo implements Serializable {

    public String title;
    public String snippet;
    public String name;
    public String address;
    public String city;
    public String cityName;
    /** the district (AMap's ad name) */
    public String adName;
    public String text;
    public double latitude;
    public double longitude;
    public boolean selected;
    /** the list row's kind, for adapters that show more than one */
    public int viewType;
}
