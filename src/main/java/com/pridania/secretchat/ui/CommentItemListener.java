package com.pridania.secretchat.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.dynamic.DynamicCommentModel;
import com.pridania.secretchat.ui.adapter.CommentListAdapter;

/**
 * A comment tapped: the writer's own comment (or any, on the poster's own dynamic) may be deleted;
 * another's is answered on the comment screen (its comment comes back as request 1).
 */
class CommentItemListener implements CommentListAdapter.OnCommentListener {

    private final DynamicDetailActivity activity;

    CommentItemListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommentClick(final DynamicCommentModel comment) {
        boolean mine = comment.getUser() != null && activity.clientId.equals(comment.getUser().getId());
        if (mine || activity.isOwner) {
            new AlertDialog.Builder(activity)
                    .setItems(new String[]{activity.getString(R.string.delete)}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DynamicDetailActivity.deleteComment(activity, comment.getCommentId());
                        }
                    }).show();
            return;
        }
        Intent intent = new Intent(activity, CommentDynamicActivity.class);
        intent.putExtra("model", activity.dynamicModel);
        intent.putExtra("id", comment.getCommentId());
        if (comment.getUser() != null) {
            intent.putExtra("toNickname", comment.getUser().getNickName());
        }
        activity.startActivityForResult(intent, 1);
    }
}
