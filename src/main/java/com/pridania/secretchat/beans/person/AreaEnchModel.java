/*
 * Wraps a single list of AreaEnchCountryModel roots under data, which stays null until setData is
 * called.
 */
package com.pridania.secretchat.beans.person;

import java.util.List;

public class AreaEnchModel {
    private List<AreaEnchCountryModel> data;

    public List<AreaEnchCountryModel> getData() {
        return data;
    }

    public void setData(List<AreaEnchCountryModel> data) {
        this.data = data;
    }
}
