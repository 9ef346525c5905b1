/*
 * Binds the bell screen's title bar and recycler view from the given root view into the activity's
 * fields, and clears them again on unbind. If either view id is missing from the layout,
 * construction fails at once.
 */
package com.pridania.secretchat.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridania.secretchat.R;
import com.pridania.secretchat.common.view.title.TopView;

public class MeTalkChattingBellActivity_ViewBinding implements Unbinder {
  private MeTalkChattingBellActivity target;

  @UiThread
  public MeTalkChattingBellActivity_ViewBinding(MeTalkChattingBellActivity target, View source) {
    this.target = target;

    target.mTopView = Utils.findRequiredViewAsType(source, R.id.chatting_bell_topview, "field 'mTopView'", TopView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.chatting_bell_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeTalkChattingBellActivity target = this.target;
    // unbind works once: the target is nulled before the fields, so a second call throws instead
    // of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopView = null;
    target.mRecyclerView = null;
  }
}
