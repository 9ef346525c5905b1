/*
 * Binds the file screen's title bar and expandable list from the given root view into the
 * activity's fields, failing at once if either id is missing, and nulls both fields on unbind.
 */
package com.pridania.secretchat.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridania.secretchat.R;
import com.pridania.secretchat.common.view.title.TopView;

public class MeTalkChattingFileActivity_ViewBinding implements Unbinder {
  private MeTalkChattingFileActivity target;

  @UiThread
  public MeTalkChattingFileActivity_ViewBinding(MeTalkChattingFileActivity target, View source) {
    this.target = target;

    target.mTopView = Utils.findRequiredViewAsType(source, R.id.chatting_file_topview, "field 'mTopView'", TopView.class);
    target.mExpandableListView = Utils.findRequiredViewAsType(source, R.id.chatting_file_expandablelistview, "field 'mExpandableListView'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeTalkChattingFileActivity target = this.target;
    // A second unbind throws here, because the target was already set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopView = null;
    target.mExpandableListView = null;
  }
}
