/*
 * Butter Knife binding for the rights transfer screen: it stores four required views from the
 * layout on the activity and clears them again in unbind. It attaches no listeners, because the
 * activity registers its keyboard and top bar listeners itself. Each lookup throws if the id is
 * missing or the view has the wrong type.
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

public class MeTalkChattingGroupPowerActivity_ViewBinding implements Unbinder {
  private MeTalkChattingGroupPowerActivity target;

  @UiThread
  public MeTalkChattingGroupPowerActivity_ViewBinding(MeTalkChattingGroupPowerActivity target,
      View source) {
    this.target = target;

    target.mKeyboardChangedLayout = Utils.findRequiredViewAsType(source, R.id.chatting_group_power_keyboardchangedlayout, "field 'mKeyboardChangedLayout'", KeyboardChangedLayout.class);
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.chatting_group_power_topview, "field 'mTopView'", TopView.class);
    target.mMeTalkSearchView = Utils.findRequiredViewAsType(source, R.id.chatting_group_power_metalksearchview, "field 'mMeTalkSearchView'", MetalkSearchView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.chatting_group_power_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeTalkChattingGroupPowerActivity target = this.target;
    // Clearing target first makes a second unbind throw rather than null the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKeyboardChangedLayout = null;
    target.mTopView = null;
    target.mMeTalkSearchView = null;
    target.mRecyclerView = null;
  }
}
