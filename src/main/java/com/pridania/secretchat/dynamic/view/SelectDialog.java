/*
 * Holds only a nested callback interface that declares no methods.
 */
package com.pridania.secretchat.dynamic.view;

public class SelectDialog {
    public interface Dialogcallback{
    }

}
