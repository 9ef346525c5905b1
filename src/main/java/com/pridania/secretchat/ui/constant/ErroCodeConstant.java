/*
 * Declares an empty interface with no constants or methods.
 */
package com.pridania.secretchat.ui.constant;

public interface ErroCodeConstant {
}
