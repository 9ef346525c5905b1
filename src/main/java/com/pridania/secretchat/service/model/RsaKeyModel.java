/*
 * Holds four strings: device public keys, device private keys, public keys and an RSA version. The
 * accessors do no encoding, parsing or checks.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

public class RsaKeyModel extends BaseModel{
    
    private static final long serialVersionUID = -5122255090373331400L;
    
    private String devicePublicKeys;
    /**
     * Stored and returned as a plain string; this class does no decoding, so callers receive the
     * key text exactly as set.
     */
    private String devicePrivateKeys;
    private String publicKeys;
    private String rsaVersion;

    public String getDevicePrivateKeys() {
        return devicePrivateKeys;
    }

    public String getDevicePublicKeys() {
        return devicePublicKeys;
    }

    public String getPublicKeys() {
        return publicKeys;
    }

    /**
     * The version is text; comparing versions needs parsing by the caller.
     */
    public String getRsaVersion() {
        return rsaVersion;
    }

    
    public void setDevicePrivateKeys(String devicePrivateKeys) {
        this.devicePrivateKeys = devicePrivateKeys;
    }

    public void setDevicePublicKeys(String devicePublicKeys) {
        this.devicePublicKeys = devicePublicKeys;
    }

    public void setPublicKeys(String publicKeys) {
        this.publicKeys = publicKeys;
    }

    public void setRsaVersion(String rsaVersion) {
        this.rsaVersion = rsaVersion;
    }

}
