/*
 * Connects MetalkToAddFriendActivity's two annotated fields to views found under a root view, and
 * later clears them. The constructor assigns both fields, and unbind sets them back to null.
 */
package com.pridania.secretchat.contact.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridania.secretchat.R;
import com.pridania.secretchat.common.view.title.TopView;

public class MetalkToAddFriendActivity_ViewBinding implements Unbinder {
  private MetalkToAddFriendActivity target;

  @UiThread
  public MetalkToAddFriendActivity_ViewBinding(MetalkToAddFriendActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the description string names the
    // field in that error.
    target.top_view = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'top_view'", TopView.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MetalkToAddFriendActivity target = this.target;
    // A second unbind finds target already null and throws instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_view = null;
    target.et_content = null;
  }
}
