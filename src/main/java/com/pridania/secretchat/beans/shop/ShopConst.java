/*
 * Int codes for shop kinds: navigation, skin, emotions, super account.
 */
package com.pridania.secretchat.beans.shop;

public interface ShopConst {

    int TYPE_NAVIGATION = 0;
    int TYPE_SKIN = 1;
    int TYPE_EMOTIONS = 2;
    int TYPE_SUPER_ACCOUNT = 3;

}
