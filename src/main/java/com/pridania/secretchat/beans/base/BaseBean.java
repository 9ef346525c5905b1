package com.pridania.secretchat.beans.base;

import java.io.Serializable;

/**
 * Common parent of the beans, so that any bean can travel in an Intent or Bundle as Serializable.
 */
public class BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
