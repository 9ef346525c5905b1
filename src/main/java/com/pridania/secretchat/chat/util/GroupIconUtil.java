/*
 * Looks up an icon for a group that has no stored icon URL, and records the returned path in the
 * chat database for the user stored in preferences. Both methods ask SimpleImageLoader for the
 * icon. When it finishes, they move the database write onto the fixed thread pool from ThreadUtil.
 * The callback variant also hands the path to the caller's listener through a Handler created on
 * the calling thread.
 */
package com.pridania.secretchat.chat.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.pridania.secretchat.beans.contact.news.bean.GroupListBean;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.helper.media.load.GetGroupListener;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;

public class GroupIconUtil {
	
    public static void downloadGroupIcon(final Context context, final GroupListBean groupListBean) {
        // Only groups with an empty groupIcon are handled; a non-empty one returns at once and
        // nothing is loaded or written.
        if (TextUtils.isEmpty(groupListBean.groupIcon)) {
            SimpleImageLoader.getGroupIcon(context, groupListBean, new GetGroupListener() {
                @Override
                public void onFinish(final String path) {
                	ThreadUtil.getInstance(context).getFixedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            // An empty or null path writes nothing, so no database row changes.
                            if (!TextUtils.isEmpty(path)) {
                            	// The user id is read from shared preferences with an empty-string
                            	// default; the final argument is passed through unchanged.
                            	ChatDatabaseDao.updateIcon(UserDatabaseManager.getInstance().getWriteDatabase(),SharedPrefsHelper.getValue("userId", ""),groupListBean.groupId,path,3);
                            }
                        }
                    });
                }
            });
        }
    }
    
    public static void downloadGroupIconWithCallback(final Context context, final GroupListBean groupListBean,final GetGroupListener listener) {
        if (TextUtils.isEmpty(groupListBean.groupIcon)) {
            // new Handler() binds to the calling thread's Looper, so this method must be called on
            // a thread that has one, and the listener later runs on that thread.
            final Handler handler = new Handler();
            SimpleImageLoader.getGroupIcon(context, groupListBean, new GetGroupListener() {
                @Override
                public void onFinish(final String path) {
                	ThreadUtil.getInstance(context).getFixedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(path)) {
                            	// The listener is posted before the database write starts, so it
                            	// may run before the row is updated; with an empty path, or when
                            	// groupIcon is set, the listener is never called.
                            	handler.post(new Runnable() {
									@Override
									public void run() {
										if (listener != null) {
											listener.onFinish(path);
										}
									}
								});
                            	ChatDatabaseDao.updateIcon(UserDatabaseManager.getInstance().getWriteDatabase(),SharedPrefsHelper.getValue("userId", ""),groupListBean.groupId,path,3);
                            }
                        }
                    });
                }
            });
        }
    }

    
}
