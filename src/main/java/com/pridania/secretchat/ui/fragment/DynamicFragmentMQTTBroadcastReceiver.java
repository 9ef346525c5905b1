/*
 * Applies the app's MQTT push broadcasts to the dynamics feed, on the main thread because the
 * receiver was registered without a handler. Depending on the push type, it either calls back into
 * the fragment (refresh, icon reload, contact sync, image recycling) or edits items in
 * fragment.dynamics. Cases that only trigger fragment work return early, while 230, 222, and 211
 * when it finds a match break out of the switch to reach the final setData, which hands the edited
 * list to the adapter.
 */
package com.pridania.secretchat.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.DynamicDetailModel;
import com.pridania.secretchat.ui.util.LogUtil;

public class DynamicFragmentMQTTBroadcastReceiver extends BroadcastReceiver {
    final DynamicFragment fragment;

    public DynamicFragmentMQTTBroadcastReceiver(DynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override

    public void onReceive(Context context, Intent intent) {
        // A missing type reads as -1 and hits the default case, which returns without touching the
        // adapter.
        int pushType = intent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1);
        switch (pushType) {
            // Reloads the user's own contact and repeats the eight-field test from initViews to
            // show or hide the profile hint.
            case 227:
                fragment.selfContact = ContactDao.getContact(DatabaseManager.getInstance().getDatabase());
                if ("".equals(fragment.selfContact.getIcon()) ||
                        "".equals(fragment.selfContact.getNickName()) ||
                        "".equals(fragment.selfContact.getSign()) ||
                        "".equals(fragment.selfContact.getSex()) ||
                        "".equals(fragment.selfContact.getBirthday()) ||
                        "".equals(fragment.selfContact.getLocation()) ||
                        "".equals(fragment.selfContact.getDuty()) ||
                        "".equals(fragment.selfContact.getEmail())) {
                    fragment.infoHintLayout.setVisibility(TextView.VISIBLE);
                } else {
                    fragment.infoHintLayout.setVisibility(TextView.GONE);
                }
                return;
            // Reloads the avatar first, then refreshes the feed; if a page request is pending, the
            // refresh only stops its spinner.
            case 229:
                LogUtil.log("icon--设置头像--->  广播 ");
                fragment.loadUserIcon();

                fragment.onRefresh();
                return;
            case 224:
                fragment.onRefresh();
                return;
            case 200:
                fragment.syncContacts();
                return;
            case 212:
                fragment.syncContacts();
                return;
            case 214:
                // the dynamic deleted (MQTTService already dropped it from the database) leaves the list
                for (int i = fragment.dynamics.size() - 1; i >= 0; i--) {
                    if (fragment.dynamics.get(i).getId().equals(intent.getStringExtra("dynamicId"))) {
                        fragment.dynamics.remove(i);
                    }
                }
                // Only the contact sync follows the removal; this case returns before the final
                // setData.
                fragment.syncContacts();
                return;
            case 228:
                fragment.onRefresh();
                return;
            case 240:
                LogUtil.log("收到 回收图片的广播");
                if (fragment.adapter != null) {
                    fragment.adapter.recycleImages();
                }
                return;
            case 230:

                String dynamicId = intent.getStringExtra("dynamicId");
                String type = intent.getStringExtra("type");
                // Type "0", "1" and "2" select the upvote, share and comment counts; any other
                // type changes nothing, and a missing count extra sets 0. The loop has no break,
                // so every item with that id is updated.
                int count = intent.getIntExtra("count", 0);

                for (int i = 0; i < fragment.dynamics.size(); i++) {
                    if (fragment.dynamics.get(i).getId().equals(dynamicId)) {
                        if ("0".equals(type)) {
                            fragment.dynamics.get(i).setUpvoteCount(count);
                        } else if ("1".equals(type)) {
                            fragment.dynamics.get(i).setShareCount(count);
                        } else if ("2".equals(type)) {
                            fragment.dynamics.get(i).setCommentCount(count);
                        }
                    }
                }
                break;
            case 226:
                // Defers the work by 1000 ms on the fragment's handler, which was bound when the
                // fragment was constructed.
                fragment.handler.postDelayed(new DelayedRefreshTask(this), 1000);
                return;
            case 216:
                // Lowers the upvote count by one for each item with this id, and hands the list to
                // the adapter after each such change.
                String sign_id = intent.getStringExtra("dynamicId");
                for (int i = 0; i < fragment.dynamics.size(); i++) {
                    if (fragment.dynamics.get(i).getId().equals(sign_id)) {
                        fragment.dynamics.get(i).setUpvoteCount(fragment.dynamics.get(i).getUpvoteCount() - 1);
                        fragment.adapter.setData(fragment.dynamics);
                    }
                }
                return;
            case 211:

                // Replaces the matching item with the serialized model; if several items share the
                // id, the last one is replaced, and with no match the case returns before setData.
                DynamicDetailModel dtm = (DynamicDetailModel) intent.getExtras().getSerializable("model");
                int x = -1;
                for (int i = 0; i < fragment.dynamics.size(); i++) {
                    if (fragment.dynamics.get(i).getId().equals(dtm.getId())) {
                        x = i;
                    }
                }
                if (x != -1) {
                    fragment.dynamics.set(x, dtm);

                } else {
                    return;
                }
                break;
            case 222:

                String dynamic_id = intent.getStringExtra("dynamicId");
                // Sets all three counts on the first item with this id only; missing extras become
                // 0.
                int comment_count = intent.getIntExtra("commentCount", 0);
                int share_count = intent.getIntExtra("shareCount", 0);
                int upvote_count = intent.getIntExtra("upvoteCount", 0);

                for (int i = 0; i < fragment.dynamics.size(); i++) {
                    if (fragment.dynamics.get(i).getId().equals(dynamic_id)) {
                        fragment.dynamics.get(i).setCommentCount(comment_count);
                        fragment.dynamics.get(i).setShareCount(share_count);
                        fragment.dynamics.get(i).setUpvoteCount(upvote_count);
                        break;
                    }
                }

                break;

            default:
                return;
        }

        // Reached only by cases that break: 230, 222, and 211 when a match was found.
        fragment.adapter.setData(fragment.dynamics);
    }
}
