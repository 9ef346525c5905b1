/*
 * Supplies the default expiry-hours value used when an upload names none.
 */
package com.pridania.secretchat.framework.helper.aws3;

import java.io.Serializable;

public interface Aws3Const extends Serializable {

    public static final int EXPIRE_HOURS_DEFAULT = -1;
}
