/*
 * Connects five views of the finish-money screen to the activity's fields by id, and clears them
 * again on unbind; the activity looks up its other view fields itself in initView. The source view
 * must contain every one of these ids with the matching type, because findRequiredViewAsType fails
 * on a missing or mistyped view.
 */
package com.pridania.secretchat.dynamic.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridania.secretchat.R;

public class MetalkDynamicSetFinishMoneyActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, which sets it to null.
     */
    private MetalkDynamicSetFinishMoneyActivity target;

    @UiThread
    public MetalkDynamicSetFinishMoneyActivity_ViewBinding(MetalkDynamicSetFinishMoneyActivity target, View source) {
        this.target = target;

        target.tv_dynamic_shangjin_next = Utils.findRequiredViewAsType(source, R.id.tv_dynamic_shangjin_next, "field 'tv_dynamic_shangjin_next'", TextView.class);
        target.rl_money = Utils.findRequiredViewAsType(source, R.id.rl_money, "field 'rl_money'", LinearLayout.class);
        target.rl_money_copies = Utils.findRequiredViewAsType(source, R.id.rl_money_copies, "field 'rl_money_copies'", LinearLayout.class);
        target.et_set_money = Utils.findRequiredViewAsType(source, R.id.et_set_money, "field 'et_set_money'", EditText.class);
        target.et_set_money_copies = Utils.findRequiredViewAsType(source, R.id.et_set_money_copies, "field 'et_set_money_copies'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MetalkDynamicSetFinishMoneyActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_dynamic_shangjin_next = null;
        target.rl_money = null;
        target.rl_money_copies = null;
        target.et_set_money = null;
        target.et_set_money_copies = null;
    }
}
