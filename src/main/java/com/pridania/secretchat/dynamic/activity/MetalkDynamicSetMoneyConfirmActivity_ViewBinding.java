/*
 * Connects the nine @BindView fields of MetalkDynamicSetMoneyConfirmActivity to views in a given
 * view tree, and releases them on unbind. The constructor resolves each id with
 * findRequiredViewAsType, so a missing view or wrong type fails at binding time instead of later
 * in initView. initView writes to these fields, so the binding must already have run by then.
 * unbind nulls exactly the same nine fields and throws if called again. The topView field is
 * looked up by the activity itself and is untouched here.
 */
package com.pridania.secretchat.dynamic.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridania.secretchat.R;

public class MetalkDynamicSetMoneyConfirmActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the fields have already been cleared.
   */
  private MetalkDynamicSetMoneyConfirmActivity target;

  @UiThread
  public MetalkDynamicSetMoneyConfirmActivity_ViewBinding(
      MetalkDynamicSetMoneyConfirmActivity target, View source) {
    this.target = target;

    // Each lookup casts to the field's declared type; the quoted text names the field in the error
    // raised on failure.
    target.tv_money_type = Utils.findRequiredViewAsType(source, R.id.tv_money_type, "field 'tv_money_type'", TextView.class);
    target.tv_join_money = Utils.findRequiredViewAsType(source, R.id.tv_join_money, "field 'tv_join_money'", TextView.class);
    target.tv_total_join_money = Utils.findRequiredViewAsType(source, R.id.tv_total_join_money, "field 'tv_total_join_money'", TextView.class);
    target.tv_finish_money = Utils.findRequiredViewAsType(source, R.id.tv_finish_money, "field 'tv_finish_money'", TextView.class);
    target.tv_confirm_money = Utils.findRequiredViewAsType(source, R.id.tv_confirm_money, "field 'tv_confirm_money'", TextView.class);
    target.tv_finish_total_money = Utils.findRequiredViewAsType(source, R.id.tv_finish_total_money, "field 'tv_finish_total_money'", TextView.class);
    target.tv_dynamic_shangjin_confirm = Utils.findRequiredViewAsType(source, R.id.tv_dynamic_shangjin_confirm, "field 'tv_dynamic_shangjin_confirm'", TextView.class);
    target.rl_joinMoney = Utils.findRequiredViewAsType(source, R.id.rl_joinMoney, "field 'rl_joinMoney'", RelativeLayout.class);
    target.rl_finishMoney = Utils.findRequiredViewAsType(source, R.id.rl_finishMoney, "field 'rl_finishMoney'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MetalkDynamicSetMoneyConfirmActivity target = this.target;
    // Guards against a double unbind, which would otherwise pass unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the activity's references to its views; the activity must not
    // touch them after unbind.
    target.tv_money_type = null;
    target.tv_join_money = null;
    target.tv_total_join_money = null;
    target.tv_finish_money = null;
    target.tv_confirm_money = null;
    target.tv_finish_total_money = null;
    target.tv_dynamic_shangjin_confirm = null;
    target.rl_joinMoney = null;
    target.rl_finishMoney = null;
  }
}
