/*
 * Looks up the six order-detail TextViews of MetalkDynamicShangJinPayFinishActivity by resource id
 * in a source view, assigns them to the activity's fields, and nulls them in unbind. Because each
 * lookup is required, a layout lacking any of these ids makes the constructor throw. unbind is
 * one-shot: after it clears the stored activity, a second call throws.
 */
package com.pridania.secretchat.dynamic.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridania.secretchat.R;

public class MetalkDynamicShangJinPayFinishActivity_ViewBinding implements Unbinder {
  private MetalkDynamicShangJinPayFinishActivity target;

  @UiThread
  public MetalkDynamicShangJinPayFinishActivity_ViewBinding(MetalkDynamicShangJinPayFinishActivity target, View source
  ) {
    // The activity is kept so unbind can later clear the same fields it fills here.
    this.target = target;

    // Each call checks both the id and the view's type, and the quoted text names the field in the
    // error it raises.
    target.tv_order_name_one = Utils.findRequiredViewAsType(source, R.id.tv_order_name_one, "field 'tv_order_name_one'", TextView.class);
    target.tv_order_name_two = Utils.findRequiredViewAsType(source, R.id.tv_order_name_two, "field 'tv_order_name_two'", TextView.class);
    target.tv_pay_type = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tv_pay_type'", TextView.class);
    target.tv_order_time = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tv_order_time'", TextView.class);
    target.tv_order_id = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tv_order_id'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MetalkDynamicShangJinPayFinishActivity target = this.target;
    // Null here means the bindings were already cleared, so repeat unbinding is reported as an
    // error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_order_name_one = null;
    target.tv_order_name_two = null;
    target.tv_pay_type = null;
    target.tv_order_time = null;
    target.tv_order_id = null;
    target.tv_money = null;
  }
}
