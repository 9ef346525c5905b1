/*
 * Binds the activity's title bar, contact list and side bar fields to views found under the given
 * root view, and clears those fields on unbind. Each lookup throws when the required view is
 * missing or has another type.
 */
package com.pridania.secretchat.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridania.secretchat.R;
import com.pridania.secretchat.common.view.MeTalkSideBar;
import com.pridania.secretchat.common.view.title.TopView;

public class MeTalkOperationGroupMemberActivity_ViewBinding implements Unbinder {
  private MeTalkOperationGroupMemberActivity target;

  @UiThread
  public MeTalkOperationGroupMemberActivity_ViewBinding(MeTalkOperationGroupMemberActivity target,
      View source) {
    this.target = target;

    target.mTopView = Utils.findRequiredViewAsType(source, R.id.multiple_contacts_topview, "field 'mTopView'", TopView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.multiple_contacts_listview, "field 'mListView'", ListView.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.multiple_contacts_sidebar, "field 'mSideBar'", MeTalkSideBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    MeTalkOperationGroupMemberActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopView = null;
    target.mListView = null;
    target.mSideBar = null;
  }
}
