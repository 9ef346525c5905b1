package com.pridania.secretchat.beans.tools;

/**
 * Scratch-off entry with creation time, web and picture links and a VIP flag.
 */
public class ScratchOffModel {
    public static final int VIP_INVISIBLE = 0;
    public static final int VIP_VISIBLE = 1;
    public String createTime;
    public String webUrl;
    public String picUrl;
    /**
     * A plain int; the two constants give names to 0 and 1 only.
     */
    public int isVipUser;

    public ScratchOffModel(String createTime, String webUrl, String picUrl, int isVipUser) {
        this.createTime = createTime;
        this.webUrl = webUrl;
        this.picUrl = picUrl;
        this.isVipUser = isVipUser;
    }
}
