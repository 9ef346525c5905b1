/*
 * Binds PreviewMsgActivity's views. The constructor finds three required views by id in the source
 * view, stores the text view in target.mTextView, and gives each view a click listener that
 * forwards to target.onClick. It keeps the view references so unbind can detach the listeners and
 * clear the target. unbind can succeed only once.
 */
package com.pridania.secretchat.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridania.secretchat.R;

public class PreviewMsgActivity_ViewBinding implements Unbinder {
    private PreviewMsgActivity target;

    private View textView,
            magLayout,
            rootLayout;

    @UiThread
    public PreviewMsgActivity_ViewBinding(final PreviewMsgActivity target, View source) {
        this.target = target;
        View view;
        // findRequiredView fails if the id is absent; the description string names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.preview_msg_textview, "field 'mTextView' and method 'onClick'");
        target.mTextView = Utils.castView(view, R.id.preview_msg_textview, "field 'mTextView'", TextView.class);
        textView = view;
        // A debouncing listener suppresses repeated clicks in quick succession, so a double tap
        // does not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.preview_mag_layout, "method 'onClick'");
        magLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.preview_root_layout, "method 'onClick'");
        rootLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PreviewMsgActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextView = null;

        // Removing the listeners drops the anonymous classes that hold target, so the binding
        // keeps no path to the activity.
        this.textView.setOnClickListener(null);
        this.textView = null;
        this.magLayout.setOnClickListener(null);
        this.magLayout = null;
        this.rootLayout.setOnClickListener(null);
        this.rootLayout = null;
    }
}
