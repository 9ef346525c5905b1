package com.pridania.secretchat.chat.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pridania.secretchat.R;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;

/**
 * Layout hosting a keyboard layout aligned to the bottom and the content above it.
 * Remembers the soft keyboard height and notifies subclasses when it changes.
 */
public abstract class HeightChangedLayout extends KeyboardChangedLayout
        implements KeyboardChangedLayout.OnKeyboardResizeListener {
    private OnMaxParentHeightChangeListener maxParentHeightChangeListener;
    protected int maxParentHeight;
    protected boolean configChanged;

    protected int keyboardHeight;
    protected Context hostActivity2;

    public HeightChangedLayout(Context context) {
        super(context);
        init(context);
    }

    public HeightChangedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeightChangedLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HeightChangedLayout(Context context, AttributeSet attrs, int defStyleAttr,
                               int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Initializes the widget basics
     *
     * @param context Current context
     */
    private void init(Context context) {
        hostActivity2 = context;
        // Until a keyboard has been measured, the height defaults to one third of the display
        // height, e.g. 1920 px gives 640.
        keyboardHeight = SharedPrefsHelper.getValue("soft_keyboard_height", Integer.valueOf(getResources().getDisplayMetrics().heightPixels / 3)).intValue();
        addOnKeyboardResizeListener(this);
    }

    @Override
    public void onKeyboardHidden() { // Do nothing
    }

    /**
     * Caches the height in preferences and notifies subclasses only when it differs, so repeated
     * shows at the same height cost nothing.
     */
    @Override
    public void onKeyboardShown(int height) {
        if (this.keyboardHeight != height) {
            this.keyboardHeight = height;
            SharedPrefsHelper.putValue("soft_keyboard_height", Integer.valueOf(keyboardHeight));
            onKeyboardHeightChanged(keyboardHeight);
        }
    }

    /**
     * Adds the keyboard layout (first child) or the content above it (second child)
     *
     * @param child View to add
     * @param index Order in the stack
     * @param params Layout parameters of the view
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {

        LogUtil.e("addView mScreenHeight:" + screenHeight);

        // The count is read before the add: 0 means this child is the keyboard layout, 1 means it
        // is the content.
        int childs = getChildCount();
        // Three or more children are rejected; two are allowed despite the message text.
        if (1 < childs) {
            throw new IllegalStateException("Can host only one direct child");
        } else {
            super.addView(child, index, params);
            if (childs == 0) {
                // The content child is placed ABOVE this id, so the keyboard layout must have one;
                // the shared id is assigned only when none is set.
                if (child.getId() <= 0) {
                    child.setId((R.id.multiple_keyboard_layout));
                }
                LayoutParams keyboardLayout = (LayoutParams)child.getLayoutParams();
                keyboardLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                child.setLayoutParams(keyboardLayout);
            } else if (1 == childs) {
                LayoutParams keyboardLayout = (LayoutParams)child.getLayoutParams();
                keyboardLayout.addRule(RelativeLayout.ABOVE, R.id.multiple_keyboard_layout);
                child.setLayoutParams(keyboardLayout);
            }
        }
    }

    /**
     * Notifies the proper keyboard height
     *
     * @param height Proper height
     */
    public abstract void onKeyboardHeightChanged(int height);

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configChanged = true; // Force to re-measure the max height
        LogUtil.e("onConfigurationChanged mScreenHeight:" + screenHeight);
        screenHeight = 0; // 重置值，否则会出现横竖屏高度不一样
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Gives subclasses the cached height once the children exist, before any keyboard has been
        // shown.
        onKeyboardHeightChanged(keyboardHeight);
        LogUtil.e("onFinishInflate mScreenHeight:" + screenHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs once per configuration change. The measure mode is kept and only the size is
        // replaced by maxParentHeight when it is non-zero.
        if (configChanged) {
            configChanged = false;
            Rect r = new Rect();
            ((Activity)hostActivity2).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            if (0 == screenHeight) {
                screenHeight = r.bottom;
            }
            // screenHeight was reset to 0 and is re-read from the same frame, so this is 0
            // whenever no keyboard is open at that moment.
            maxParentHeight = screenHeight - r.bottom;
        }
        // Use maxParentHeight as the container height once it is known
        super.onMeasure(widthMeasureSpec, (0 != maxParentHeight) ?
                MeasureSpec.makeMeasureSpec(maxParentHeight, MeasureSpec.getMode(heightMeasureSpec)) :
                heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The first measured height becomes the max until a configuration change sets it again.
        if (0 == maxParentHeight) {
            maxParentHeight = h;
        }
        LogUtil.e("onSizeChanged mScreenHeight:" + screenHeight + ", mMaxParentHeight:" + maxParentHeight + ", height:" + h);
    }

    /**
     * Set the max container height listener
     *
     * @param maxParentHeightChangeListener Listener to add
     */
    public void setOnMaxParentHeightChangeListener(OnMaxParentHeightChangeListener maxParentHeightChangeListener) {
        this.maxParentHeightChangeListener = maxParentHeightChangeListener;
    }

    /**
     * Listener for changes of the max height available to this container
     */
    public interface OnMaxParentHeightChangeListener {
    }
}
