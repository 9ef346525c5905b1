/*
 * Binds the confirm screen's views into its annotated fields. The constructor looks up each id
 * under the given source view and casts it, and unbind clears those fields again. The two calls
 * are meant to run once each, in that order.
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

public class MetalkDynamicOutMoneyConfirmActivity_ViewBinding implements Unbinder {
  private MetalkDynamicOutMoneyConfirmActivity target;

  @UiThread
  public MetalkDynamicOutMoneyConfirmActivity_ViewBinding(
      MetalkDynamicOutMoneyConfirmActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted field name is put into that error message.
    target.tv_money_type = Utils.findRequiredViewAsType(source, R.id.tv_money_type, "field 'tv_money_type'", TextView.class);
    target.tv_join_money = Utils.findRequiredViewAsType(source, R.id.tv_join_money, "field 'tv_join_money'", TextView.class);
    target.tv_total_join_money = Utils.findRequiredViewAsType(source, R.id.tv_total_join_money, "field 'tv_total_join_money'", TextView.class);
    target.tv_finish_money = Utils.findRequiredViewAsType(source, R.id.tv_finish_money, "field 'tv_finish_money'", TextView.class);
    target.tv_confirm_money = Utils.findRequiredViewAsType(source, R.id.tv_confirm_money, "field 'tv_confirm_money'", TextView.class);
    target.tv_finish_total_money = Utils.findRequiredViewAsType(source, R.id.tv_finish_total_money, "field 'tv_finish_total_money'", TextView.class);
    target.rl_joinMoney = Utils.findRequiredViewAsType(source, R.id.rl_joinMoney, "field 'rl_joinMoney'", RelativeLayout.class);
    target.rl_finishMoney = Utils.findRequiredViewAsType(source, R.id.rl_finishMoney, "field 'rl_finishMoney'", RelativeLayout.class);
    target.tv_confirm_out = Utils.findRequiredViewAsType(source, R.id.tv_confirm_out, "field 'tv_confirm_out'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MetalkDynamicOutMoneyConfirmActivity target = this.target;
    // A second unbind fails here because the first one already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_money_type = null;
    target.tv_join_money = null;
    target.tv_total_join_money = null;
    target.tv_finish_money = null;
    target.tv_confirm_money = null;
    target.tv_finish_total_money = null;
    target.rl_joinMoney = null;
    target.rl_finishMoney = null;
    target.tv_confirm_out = null;
  }
}
