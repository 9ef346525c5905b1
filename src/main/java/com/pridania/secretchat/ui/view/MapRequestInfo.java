package com.pridania.secretchat.ui.view;

import java.io.Serializable;

/** A place that a map search or nearby search found; fields from what its callers use. */
public class MapRequestInfo implements Serializable {
    public double latitude;
    public double longitude;
    public String city;
    public String address;
    public String title;
    public String text;
    public String snippet;
    public String cityName;
    public String name;
    public String adName;
}
