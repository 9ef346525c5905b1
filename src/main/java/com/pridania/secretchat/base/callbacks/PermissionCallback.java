package com.pridania.secretchat.base.callbacks;

/**
 * Implemented by views that ask for runtime permissions; the host activity passes its
 * onRequestPermissionsResult on to them.
 */
public interface PermissionCallback {

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
