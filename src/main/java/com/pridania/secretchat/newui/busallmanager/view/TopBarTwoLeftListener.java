package com.pridania.secretchat.newui.busallmanager.view;

/**
 * Callback for the second left slot of TopView, which fires it only when a listener is set.
 */
public interface TopBarTwoLeftListener {

    /**
     * Called when the second left button is clicked.
     */
    void onTwoLeftClick();
}
