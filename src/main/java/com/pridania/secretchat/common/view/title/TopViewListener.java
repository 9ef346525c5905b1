package com.pridania.secretchat.common.view.title;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * TopView.OnTopViewListener with the usual answers, so a screen overrides only the slots it uses.
 * The left slot finishes the hosting activity, as TopView does when no listener is set. A click
 * on the right slot goes to onRightOneClick and from there to onTopViewClick; the middle slot and
 * the long clicks do nothing.
 */
public class TopViewListener implements TopView.OnTopViewListener {

    @Override
    public void onLeftClick(View view) {
        Context context = view.getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    public boolean onLeftLongClick(View view) {
        return false;
    }

    @Override
    public void onMiddleClick(View view) {
    }

    @Override
    public boolean onMiddleLongClick(View view) {
        return false;
    }

    @Override
    public void onRightClick(View view) {
        onRightOneClick(view);
    }

    @Override
    public boolean onRightLongClick(View view) {
        return false;
    }

    public void onRightOneClick(View view) {
        onTopViewClick(view);
    }

    public void onTopViewClick(View view) {
        onClick(view);
    }

    /** The right button's action, for listeners that name it onClick. */
    public void onClick(View view) {
        onPostClick(view);
    }

    /** The right (post) button's action, for listeners that name it onPostClick. */
    public void onPostClick(View view) {
    }
}
