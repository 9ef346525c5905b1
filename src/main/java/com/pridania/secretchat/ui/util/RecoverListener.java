/*
 * Declares an empty interface with no methods to implement.
 */
package com.pridania.secretchat.ui.util;

public interface RecoverListener {

}
