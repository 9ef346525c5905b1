package com.pridania.secretchat.ui.fragment;

import android.os.Bundle;

/**
 * State the tab fragments keep while the user switches tabs; MainActivity resets it when the
 * event center tab is left.
 */
public final class FragmentUtil {

    private static final Bundle state = new Bundle();

    private FragmentUtil() {
    }

    public static Bundle getState() {
        return state;
    }

    public static void reset() {
        state.clear();
    }
}
