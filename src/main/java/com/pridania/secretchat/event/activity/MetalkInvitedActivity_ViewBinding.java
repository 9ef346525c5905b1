/*
 * Generated view binding that finds the top bar and the recycler view by id on construction and
 * assigns them to the activity's fields, failing if either is missing; unbind clears both fields
 * and can run only once.
 */
package com.pridania.secretchat.event.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridania.secretchat.R;
import com.pridania.secretchat.common.view.title.TopView;

public class MetalkInvitedActivity_ViewBinding implements Unbinder {
  private MetalkInvitedActivity target;

  @UiThread
  public MetalkInvitedActivity_ViewBinding(MetalkInvitedActivity target, View source) {
    this.target = target;

    target.mTopView = Utils.findRequiredViewAsType(source, R.id.chatting_group_member_topview, "field 'mTopView'", TopView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.chatting_group_member_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MetalkInvitedActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopView = null;
    target.mRecyclerView = null;
  }
}
