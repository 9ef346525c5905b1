/*
 * Connects the activity's topview and listView fields to views in a layout, and clears them again.
 * The constructor looks up each view by id and casts it to its type. unbind sets both fields to
 * null, clearing its target reference first so that a second unbind throws.
 */
package com.pridania.secretchat.contact.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridania.secretchat.R;
import com.pridania.secretchat.common.view.title.TopView;

public class MetalkContactADinfoActivity_ViewBinding implements Unbinder {
  private MetalkContactADinfoActivity target;

  @UiThread
  public MetalkContactADinfoActivity_ViewBinding(MetalkContactADinfoActivity target, View source) {
    this.target = target;

    // This is a required lookup, so a missing view raises an exception instead of leaving the
    // field null.
    target.topview = Utils.findRequiredViewAsType(source, R.id.topview, "field 'topview'", TopView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MetalkContactADinfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topview = null;
    target.listView = null;
  }
}
