/*
 * On each start, reads the stored user's id from the local database and, if it is non-empty,
 * queues three Volley requests: the contact list, the groups the user has joined and the black
 * list. Each request gets its own success and error listeners, built from the service and the
 * queue it was added to; the success listeners also get the user id. After queuing, the service
 * does no further work itself and keeps no state of its own.
 */
package com.pridania.secretchat.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.volley.RequestQueue;
import netlib.net.GsonRequest;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.GetUseListModel;
import com.pridania.secretchat.service.model.GroupTableModel;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.ui.util.LogUtil;

import netlib.net.VolleyManager;

@SuppressLint("DefaultLocale")
public class ContactsService extends Service{
    
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.log("contact");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.log("contact");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.log("contact");
		
		String userId = ContactDao.getUser(DatabaseManager.getInstance().getDatabase()).getId();
		
		LogUtil.log("contact");
		
		if (userId != null && !userId.equals("")){
			GsonRequest<GetUseListModel> freiendList = null;
			
			RequestQueue contactsQueue = VolleyManager.getIntance(getApplicationContext()).getNormalQueue();
			freiendList = new ContactListRequest(
					this,
					UrlBuilder.getUserListUrl(this), 
					GetUseListModel.class,
					new ContactListListener(this,contactsQueue,userId),
					new ContactListErrorListener(this,contactsQueue),
					userId
					);
			// Volley can cancel requests in bulk by tag through the queue's cancelAll, and each of
			// the three requests carries its own tag.
			freiendList.setTag("contact");
			contactsQueue.add(freiendList);
			
			RequestQueue allInTheGroup = VolleyManager.getIntance(getApplicationContext()).getNormalQueue();
			GsonRequest<GroupTableModel> myGroupList = null;
			myGroupList = new GroupListRequest(
					this,
					UrlBuilder.getGroupListUrl(this),
					GroupTableModel.class,
					new GroupListListener(this,allInTheGroup, userId),
					new GroupListErrorListener(this,allInTheGroup),
					userId
					);
			myGroupList.setTag("getUserAddedGroup");
			allInTheGroup.add(myGroupList);
			
			RequestQueue blackQueue = VolleyManager.getIntance(getApplicationContext()).getNormalQueue();
			GsonRequest<GetUseListModel> blackList = null;
			// Uses the same user-list URL as the contact request; the two differ only in their
			// request and listener classes.
			blackList = new BlackListRequest(
					this,
					UrlBuilder.getUserListUrl(this),
					GetUseListModel.class,
					new BlackListListener(this,blackQueue,userId),
					new BlackListErrorListener(this,blackQueue),
					userId
					);
			blackList.setTag("black");
			blackQueue.add(blackList);

		}
		
		// The start mode comes from the base Service, so restart behaviour follows the platform
		// default.
		return super.onStartCommand(intent, flags, startId);
	}
	
}
