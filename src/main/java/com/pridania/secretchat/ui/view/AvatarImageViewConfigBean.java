/*
 * Settings AvatarImageView reads when drawing: playing icon, border inset, border colour.
 */
package com.pridania.secretchat.ui.view;

import java.io.Serializable;

public class AvatarImageViewConfigBean implements Serializable{
    public boolean showPlayingIcon;
    public float borderWidth;
    public int borderColor = 0;
}
