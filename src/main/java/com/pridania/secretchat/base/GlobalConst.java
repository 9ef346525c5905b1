/*
 * Constants pairing two runtime permission names with the request codes used when asking for them.
 */
package com.pridania.secretchat.base;

import android.Manifest;

import java.io.Serializable;

public interface GlobalConst extends Serializable {
    String PERMISSION_READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    int PERMISSION_READ_EXTERNAL_STORAGE_CODE = 9997;
    String PERMISSION_READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    int PERMISSION_READ_PHONE_STATE_CODE = 9998;
}
