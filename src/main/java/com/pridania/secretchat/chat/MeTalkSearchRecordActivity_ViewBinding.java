/*
 * Binds the four view fields of MeTalkSearchRecordActivity from a source view and clears them
 * again. The constructor looks each one up by id and type through ButterKnife's Utils, and unbind
 * nulls them so the activity no longer holds those views.
 */
package com.pridania.secretchat.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridania.secretchat.R;
import com.pridania.secretchat.chat.view.KeyboardChangedLayout;
import com.pridania.secretchat.common.view.MetalkSearchView;
import com.pridania.secretchat.common.view.title.TopView;

public class MeTalkSearchRecordActivity_ViewBinding implements Unbinder {
  private MeTalkSearchRecordActivity target;

  @UiThread
  public MeTalkSearchRecordActivity_ViewBinding(MeTalkSearchRecordActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the layout or the view has
    // another type.
    target.mKeyboardChangedLayout = Utils.findRequiredViewAsType(source, R.id.chatting_search_record_keyboardchangedlayout, "field 'mKeyboardChangedLayout'", KeyboardChangedLayout.class);
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.chatting_search_record_topview, "field 'mTopView'", TopView.class);
    target.mMeTalkSearchView = Utils.findRequiredViewAsType(source, R.id.chatting_search_record_metalksearchview, "field 'mMeTalkSearchView'", MetalkSearchView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.chatting_search_record_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeTalkSearchRecordActivity target = this.target;
    // The target is cleared on the first unbind, so a second call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKeyboardChangedLayout = null;
    target.mTopView = null;
    target.mMeTalkSearchView = null;
    target.mRecyclerView = null;
  }
}
