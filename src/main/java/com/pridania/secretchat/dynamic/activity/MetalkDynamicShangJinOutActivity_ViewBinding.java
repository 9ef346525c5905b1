/*
 * Binds the five views of MetalkDynamicShangJinOutActivity by id onto its fields, and clears those
 * fields again on unbind.
 */
package com.pridania.secretchat.dynamic.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridania.secretchat.R;
import com.pridania.secretchat.common.view.title.TopView;

public class MetalkDynamicShangJinOutActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null to mark the bindings as cleared.
   */
  private MetalkDynamicShangJinOutActivity target;

  @UiThread
  public MetalkDynamicShangJinOutActivity_ViewBinding(MetalkDynamicShangJinOutActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when a view is missing or has another type; the quoted field
    // name is used in that error message.
    target.topview = Utils.findRequiredViewAsType(source, R.id.topview, "field 'topview'", TopView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.out_shagnjin_listview, "field 'mListView'", ListView.class);
    target.tv_select_preson = Utils.findRequiredViewAsType(source, R.id.tv_select_preson, "field 'tv_select_preson'", TextView.class);
    target.tv_out_total_money = Utils.findRequiredViewAsType(source, R.id.tv_out_total_money, "field 'tv_out_total_money'", TextView.class);
    target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MetalkDynamicShangJinOutActivity target = this.target;
    // unbind works only once: it clears target before the fields, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topview = null;
    target.mListView = null;
    target.tv_select_preson = null;
    target.tv_out_total_money = null;
    target.tv_next = null;
  }
}
