package com.pridania.secretchat.ui.view;

/**
 * A dialog (MapAppChooserDialog) went away, so its screen may open another. The screens name the
 * event differently; each name is here, doing nothing unless the screen overrides it.
 */
public interface DialogDismissListener {

	default void onAppChooserDismissed() {
	}

	default void onDialogDismiss() {
	}

	default void resetPending() {
	}
}
