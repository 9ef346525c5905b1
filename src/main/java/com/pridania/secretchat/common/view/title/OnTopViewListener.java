package com.pridania.secretchat.common.view.title;

/**
 * TopViewListener under the name some screens import; same defaults.
 */
public class OnTopViewListener extends TopViewListener {
}
