package com.pridania.secretchat.chat.view.callbacks;

/**
 * The input kinds of the chat screen's input bar (MultipleChangedLayout): what its buttons select.
 */
public enum Type {
    VOICE, VIDEO, IMAGE, CAMERA, FACE, MORE, TEXT
}
