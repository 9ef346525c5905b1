package com.pridania.secretchat.old.pay.google.util;

/**
 * Thrown by Base642.decode when its input is not valid Base64.
 */
public class Base64DecoderException extends Exception {

    public Base64DecoderException(String message) {
        super(message);
    }
}
