/*
 * Binds the preview screen's seven views into the activity's fields by resource id and declared
 * type, and unbind nulls them again. The activity reference lives only between construction and
 * unbind, so unbinding twice throws.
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

public class MetalkDynamicShangjinReViewActivity_ViewBinding implements Unbinder {
  private MetalkDynamicShangjinReViewActivity activity;

  @UiThread
  public MetalkDynamicShangjinReViewActivity_ViewBinding(
      MetalkDynamicShangjinReViewActivity activity, View view) {
    this.activity = activity;

    // Every lookup is required, so a missing id or a wrong view class fails during binding instead
    // of leaving a null field.
    activity.iv_user_icon = Utils.findRequiredViewAsType(view, R.id.iv_user_icon, "field 'iv_user_icon'", ImageView.class);
    activity.iv_user_name = Utils.findRequiredViewAsType(view, R.id.iv_user_name, "field 'iv_user_name'", TextView.class);
    activity.iv_user_job = Utils.findRequiredViewAsType(view, R.id.iv_user_job, "field 'iv_user_job'", TextView.class);
    activity.tv_shangjin_title = Utils.findRequiredViewAsType(view, R.id.tv_shangjin_title, "field 'tv_shangjin_title'", TextView.class);
    activity.tv_dynamic_shangjin_content = Utils.findRequiredViewAsType(view, R.id.tv_dynamic_shangjin_content, "field 'tv_dynamic_shangjin_content'", TextView.class);
    activity.tv_shangjin_count = Utils.findRequiredViewAsType(view, R.id.tv_shangjin_count, "field 'tv_shangjin_count'", TextView.class);
    activity.tv_shangjin_date = Utils.findRequiredViewAsType(view, R.id.tv_shangjin_date, "field 'tv_shangjin_date'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MetalkDynamicShangjinReViewActivity activity = this.activity;
    // A null reference means unbind already ran, and a second call fails here.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so that any later unbind reaches the guard above and throws.
    this.activity = null;

    activity.iv_user_icon = null;
    activity.iv_user_name = null;
    activity.iv_user_job = null;
    activity.tv_shangjin_title = null;
    activity.tv_dynamic_shangjin_content = null;
    activity.tv_shangjin_count = null;
    activity.tv_shangjin_date = null;
  }
}
