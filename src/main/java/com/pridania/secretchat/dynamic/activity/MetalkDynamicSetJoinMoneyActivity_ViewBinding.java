/*
 * Connects the five @BindView fields of MetalkDynamicSetJoinMoneyActivity to views found in a
 * given view tree, and clears them again. The constructor looks up each id and casts it to the
 * field's declared type. unbind nulls the same fields and may run only once. The views the
 * activity finds itself with findViewById are neither set nor cleared here.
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

public class MetalkDynamicSetJoinMoneyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks that the bindings were already cleared.
   */
  private MetalkDynamicSetJoinMoneyActivity target;

  @UiThread
  public MetalkDynamicSetJoinMoneyActivity_ViewBinding(MetalkDynamicSetJoinMoneyActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType raises an error when the id is absent or the view has another type;
    // the quoted text names the field in that message.
    target.tv_dynamic_shangjin_next = Utils.findRequiredViewAsType(source, R.id.tv_dynamic_shangjin_next, "field 'tv_dynamic_shangjin_next'", TextView.class);
    target.rl_money = Utils.findRequiredViewAsType(source, R.id.rl_money, "field 'rl_money'", LinearLayout.class);
    target.rl_money_copies = Utils.findRequiredViewAsType(source, R.id.rl_money_copies, "field 'rl_money_copies'", LinearLayout.class);
    target.et_set_money = Utils.findRequiredViewAsType(source, R.id.et_set_money, "field 'et_set_money'", EditText.class);
    target.et_set_money_copies = Utils.findRequiredViewAsType(source, R.id.et_set_money_copies, "field 'et_set_money_copies'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MetalkDynamicSetJoinMoneyActivity target = this.target;
    // A second unbind call fails here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_dynamic_shangjin_next = null;
    target.rl_money = null;
    target.rl_money_copies = null;
    target.et_set_money = null;
    target.et_set_money_copies = null;
  }
}
