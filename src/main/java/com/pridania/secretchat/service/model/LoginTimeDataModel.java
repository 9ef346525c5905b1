package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

/** A reply or item of the older screens, read by Gson; fields from what its callers use. */
public class LoginTimeDataModel extends BaseModel {

    /** logins of the account counted by hour of the day (0..23) */
    private List<LoginTimeItem> data;

    public List<LoginTimeItem> getData() {
        return data;
    }

    public void setData(List<LoginTimeItem> data) {
        this.data = data;
    }

    /** One hour of the day and how many logins began in it. */
    public static class LoginTimeItem {
        private int hour;
        private int count;

        public int getHour() {
            return hour;
        }

        public int getCount() {
            return count;
        }
    }
}
