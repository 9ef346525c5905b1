/*
 * Names the prefixes that begin each object key in both the S3 and OSS upload paths.
 */
package com.pridania.secretchat.framework.helper.aws3;

import java.io.Serializable;

public interface Aws3Type extends Serializable {

    public static final String AWS3_TYPE_UFILE = "ufile";
    public static final String AWS3_TYPE_CHAT = "chat";
    public static final String AWS3_TYPE_DYNAMIC = "dynamic";
    public static final String AWS3_TYPE_EVENT = "event";
    public static final String AWS3_TYPE_SHARE = "share";
    public static final String AWS3_TYPE_4_X = "4_x";
    /**
     * Backup objects on S3 get no public-read grant, and when isChina() is false, backup and pan
     * go to S3 while all other types go to OSS.
     */
    public static final String AWS3_TYPE_BACKUP = "backup";
    public static final String AWS3_TYPE_PAN = "pan";

}
