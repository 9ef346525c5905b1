/*
 * Binds and clears the two ButterKnife view fields of MeTalkSelectImgActivity. The constructor
 * finds the top view and the grid by id in source, and throws if either is missing or of the wrong
 * type. unbind sets both fields and the stored target to null, and any later call throws
 * IllegalStateException.
 */
package com.pridania.secretchat.dynamic.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridania.secretchat.R;
import com.pridania.secretchat.common.view.title.TopView;

public class MeTalkSelectImgActivity_ViewBinding implements Unbinder {
  private MeTalkSelectImgActivity target;

  @UiThread
  public MeTalkSelectImgActivity_ViewBinding(MeTalkSelectImgActivity target, View source) {
    this.target = target;

    target.mTopView = Utils.findRequiredViewAsType(source, R.id.metalk_activity_select_media_topview, "field 'mTopView'", TopView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.metalk_activity_select_media_gridview, "field 'mGridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeTalkSelectImgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopView = null;
    target.mGridView = null;
  }
}
