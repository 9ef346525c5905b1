/*
 * Binds six views of the recommendation activity by resource id into its fields, and clears them
 * again in unbind. The reason EditText is not among them; the activity looks that field up itself.
 */
package com.pridania.secretchat.dynamic.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridania.secretchat.R;
import com.pridania.secretchat.common.view.title.TopView;

public class MetalkDynamicWriteSJRecommendActivity_ViewBinding implements Unbinder {

  private MetalkDynamicWriteSJRecommendActivity target;

  @UiThread
  public MetalkDynamicWriteSJRecommendActivity_ViewBinding(MetalkDynamicWriteSJRecommendActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has a different
    // type. The quoted field name is used in that error message.
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.topview, "field 'mTopView'", TopView.class);
    target.tv_friend_name = Utils.findRequiredViewAsType(source, R.id.tv_friend_name, "field 'tv_friend_name'", TextView.class);
    target.iv_friend_icon = Utils.findRequiredViewAsType(source, R.id.iv_friend_icon, "field 'iv_friend_icon'", ImageView.class);
    target.iv_to_icon = Utils.findRequiredViewAsType(source, R.id.iv_to_icon, "field 'iv_to_icon'", ImageView.class);
    target.tv_to_address = Utils.findRequiredViewAsType(source, R.id.tv_to_address, "field 'tv_to_address'", TextView.class);
    target.tv_to_job = Utils.findRequiredViewAsType(source, R.id.tv_to_job, "field 'tv_to_job'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MetalkDynamicWriteSJRecommendActivity target = this.target;
    // The target is set to null after the first unbind, so a second call fails here instead of
    // silently clearing views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopView = null;
    target.tv_friend_name = null;
    target.iv_friend_icon = null;
    target.iv_to_icon = null;
    target.tv_to_address = null;
    target.tv_to_job = null;
  }
}
