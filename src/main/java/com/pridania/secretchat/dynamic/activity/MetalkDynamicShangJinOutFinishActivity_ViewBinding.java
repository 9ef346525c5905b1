/*
 * Looks up five views of MetalkDynamicShangJinOutFinishActivity by resource id inside a source
 * view, stores them in the activity's fields, and clears those fields again in unbind. Each lookup
 * is required, so a missing or mistyped view fails when the binding is constructed rather than
 * later at use. unbind may run only once per binding, because a second call throws.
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

public class MetalkDynamicShangJinOutFinishActivity_ViewBinding implements Unbinder {
  private MetalkDynamicShangJinOutFinishActivity target;

  @UiThread
  public MetalkDynamicShangJinOutFinishActivity_ViewBinding(MetalkDynamicShangJinOutFinishActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the quoted text names the field in that error.
    target.topview = Utils.findRequiredViewAsType(source, R.id.topview, "field 'topview'", TopView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.out_shagnjin_listview, "field 'mListView'", ListView.class);
    target.tv_select_preson = Utils.findRequiredViewAsType(source, R.id.tv_select_preson, "field 'tv_select_preson'", TextView.class);
    target.tv_out_total_money = Utils.findRequiredViewAsType(source, R.id.tv_out_total_money, "field 'tv_out_total_money'", TextView.class);
    target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MetalkDynamicShangJinOutFinishActivity target = this.target;
    // A null target means unbind already ran, so a repeated call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The activity reference is dropped before its fields are nulled, so this binding no longer
    // holds the activity once unbind returns.
    this.target = null;

    target.topview = null;
    target.mListView = null;
    target.tv_select_preson = null;
    target.tv_out_total_money = null;
    target.tv_next = null;
  }
}
