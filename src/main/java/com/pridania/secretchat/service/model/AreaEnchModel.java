/*
 * Wraps a top-level list of AreaEnchCountryModel nodes under a data field, which is null until
 * set.
 */
package com.pridania.secretchat.service.model;

import java.util.List;

public class AreaEnchModel {

    private List<AreaEnchCountryModel>  data;

    public List<AreaEnchCountryModel> getData() {
        return data;
    }

    public void setData(List<AreaEnchCountryModel> data) {
        this.data = data;
    }
    
    
}
