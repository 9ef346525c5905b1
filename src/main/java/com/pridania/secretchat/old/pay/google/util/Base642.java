package com.pridania.secretchat.old.pay.google.util;

import android.util.Base64;

/**
 * Base64 decoding for the secure channel's encoded picture and page addresses.
 */
public class Base642 {

    private Base642() {
    }

    /**
     * Decodes standard Base64 (line breaks and padding allowed).
     *
     * @throws Base64DecoderException when the input is not Base64
     */
    public static byte[] decode(byte[] source) throws Base64DecoderException {
        if (source == null) {
            throw new Base64DecoderException("no input");
        }
        try {
            return Base64.decode(source, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new Base64DecoderException(e.getMessage());
        }
    }
}
