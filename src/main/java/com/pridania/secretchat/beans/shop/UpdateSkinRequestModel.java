/*
 * Skin update response: BaseModel fields plus a list of entries, each naming a skin and giving its
 * download URL.
 */
package com.pridania.secretchat.beans.shop;

import com.pridania.secretchat.beans.base.BaseBean;
import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class UpdateSkinRequestModel extends BaseModel {
    /**
     * Inner, non-static class, so each instance needs an enclosing UpdateSkinRequestModel.
     */
    public class UpdateSKinModel extends BaseBean {
        /***
         * 皮肤名称
         */
        public String uniqueName;
        public String downloadUrl;
    }

    public List<UpdateSKinModel> data;
}
