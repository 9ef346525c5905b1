/*
 * ButterKnife binder for the four ListViews and the side bar of MetalkSeleContactActivity. The
 * constructor finds each view by id in source and writes it straight into the activity's
 * package-visible field. unbind sets those fields back to null and clears target, so a second
 * unbind throws.
 */
package com.pridania.secretchat.event.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridania.secretchat.R;
import com.pridania.secretchat.common.view.MeTalkSideBar;

public class MetalkSeleContactActivity_ViewBinding implements Unbinder {
  private MetalkSeleContactActivity target;

  @UiThread
  public MetalkSeleContactActivity_ViewBinding(MetalkSeleContactActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing or the view has the wrong type. The field
    // names given are used in that failure's message.
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.multiple_contacts_sidebar, "field 'mSideBar'", MeTalkSideBar.class);
    target.listView_chat = Utils.findRequiredViewAsType(source, R.id.listView_chat, "field 'listView_chat'", ListView.class);
    target.listView_bis = Utils.findRequiredViewAsType(source, R.id.listView_bis, "field 'listView_bis'", ListView.class);
    target.listView_group = Utils.findRequiredViewAsType(source, R.id.listView_group, "field 'listView_group'", ListView.class);
    target.listView_contact = Utils.findRequiredViewAsType(source, R.id.listView_contact, "field 'listView_contact'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MetalkSeleContactActivity target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSideBar = null;
    target.listView_chat = null;
    target.listView_bis = null;
    target.listView_group = null;
    target.listView_contact = null;
  }
}
