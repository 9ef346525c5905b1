/*
 * Binds the activity's seven annotated TextView fields to views found in the source tree, and
 * clears them again. The constructor fails at once if any id is missing or is not a TextView.
 * unbind sets every field to null and drops the target, so the fields are null before binding and
 * after unbinding, and a second unbind throws IllegalStateException.
 */
package com.pridania.secretchat.dynamic.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridania.secretchat.R;

public class MetalkDynamicShangJinPayInfoActivity_ViewBinding implements Unbinder {
  private MetalkDynamicShangJinPayInfoActivity target;

  @UiThread
  public MetalkDynamicShangJinPayInfoActivity_ViewBinding(MetalkDynamicShangJinPayInfoActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // given field name appears in that error message.
    target.tv_money_type = Utils.findRequiredViewAsType(source, R.id.tv_money_type, "field 'tv_money_type'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_join_money = Utils.findRequiredViewAsType(source, R.id.tv_join_money, "field 'tv_join_money'", TextView.class);
    target.tv_total_join_money = Utils.findRequiredViewAsType(source, R.id.tv_total_join_money, "field 'tv_total_join_money'", TextView.class);
    target.tv_finish_money = Utils.findRequiredViewAsType(source, R.id.tv_finish_money, "field 'tv_finish_money'", TextView.class);
    target.tv_finish_total_money = Utils.findRequiredViewAsType(source, R.id.tv_finish_total_money, "field 'tv_finish_total_money'", TextView.class);
    target.tv_dynamic_shangjin_payinfo = Utils.findRequiredViewAsType(source, R.id.tv_dynamic_shangjin_payinfo, "field 'tv_dynamic_shangjin_payinfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MetalkDynamicShangJinPayInfoActivity target = this.target;
    // A null target marks the bindings as already cleared, so unbind works only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_money_type = null;
    target.tv_money = null;
    target.tv_join_money = null;
    target.tv_total_join_money = null;
    target.tv_finish_money = null;
    target.tv_finish_total_money = null;
    target.tv_dynamic_shangjin_payinfo = null;
  }
}
