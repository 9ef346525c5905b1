/*
 * Lets a view report whether its content is scrolled to either end.
 */
package com.pridania.secretchat.ui.view;

public interface Pullable {
	boolean isTop();
	
	boolean isBottom();
}
