/*
 * Wraps the secure-channel listing: advert entries, channel entries, ad types and a banner URL,
 * all held in data.
 */
package com.pridania.secretchat.beans.contact;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class GetSecureChannelListResponse extends BaseModel {

    public SecureChannelListResponse data;

    /**
     * Non-static inner class, so it can only be created through an enclosing
     * GetSecureChannelListResponse.
     */
    public class SecureChannelListResponse {

        public List<SecureChannelModel> advertList;
        public List<SecureChannelModel> secureChannel;
        public List<AdTypeModel> adType;
        public String bannerUrl;

    }

}
