/*
 * Screen showing one chat's stored message records, loaded off the main thread into a
 * ChatRecordMessageAdapter, with a bottom bar for forwarding or deleting selected messages.
 * initData reads chatId, msgId and nickName from the intent and builds the input controller, data
 * helper and uploader that initView and the send path use. Outgoing messages go from sendMessage,
 * which serializes a ChatModel, to sendGroupMessage, which encrypts it in chunks and runs an HTTPS
 * task tagged "10". onSendResult then marks the row sent or failed in the adapter and the
 * database, using findMessageView to locate the visible row.
 */
package com.pridania.secretchat.ui;

import com.pridania.secretchat.R;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pridania.secretchat.crypto.CryptoUtil;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.service.model.ForwardListModel;
import com.pridania.secretchat.service.model.ForwardModel;
import com.pridania.secretchat.service.model.IDModel;
import com.pridania.secretchat.service.model.SendMessageModel;
import com.pridania.secretchat.ui.adapter.ChatRecordMessageAdapter;
import com.pridania.secretchat.ui.adapter.MessageListAdapterHolder;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.chat.input.ChatInputController;
import com.pridania.secretchat.ui.chat.input.ChatPanelListener;
import com.pridania.secretchat.ui.util.DateUtil;
import com.pridania.secretchat.ui.util.ImageFileUtil;
import com.pridania.secretchat.ui.util.ListScrollUtil;
import com.pridania.secretchat.ui.util.ThreadManager;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import netlib.helper.DataServiceHelper;
import netlib.model.ErrorModel;
import netlib.net.DataHttpsAsyncTask;
import netlib.net.UploadEncryptFileUtil;
import netlib.util.ErrorCodeUtil;

@SuppressLint("HandlerLeak")
public class ShowChatRecordActivity extends BaseReciveActivity implements ChatPanelListener 
{
	private Button rightButton;
	private Button leftButton;
	View bottomBar;

	PtrClassicFrameLayout refreshLayout; 
	ListView listView;
	ChatRecordMessageAdapter adapter;
	List<ChatModel> messages=new ArrayList<ChatModel>();

	ChatInputController recordManager;
	int lastPosition = 0;
	/**
	 * Messages the user has picked; forwardSelected reads this set and clearSelection passes it to
	 * the adapter.
	 */
	Set<ChatModel> selectedMessages = new HashSet<ChatModel>();
	Handler handler = new ChatRecordHandler(this);
	View emptyView;
	private ThreadManager threadPools;
	private boolean isLargeGroup;
	@Override
	protected void initData() {
		super.initData();
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			chatId=bundle.getString("chatId");
			msgIdText=bundle.getString("msgId");
			nickName=bundle.getString("nickName");
		
		}
		uploader = UploadEncryptFileUtil.getInstance(this);
		recordManager=ChatInputController.create(this, this);
		// msgId must be present and numeric. parseLong throws on null or non-digit text, so an
		// intent without a bundle fails here.
		msgId=Long.parseLong(msgIdText);
		isTop = ContactDao.isTop(DatabaseManager.getInstance().getWritableDb(), loginName);
		recordManager.setTop(isTop);
		recordManager.setMessages(messages);
	
		// Decides in initView whether the adapter is built with 100 or 1000 as its numeric
		// argument.
		isLargeGroup=ContactDao.isLargeGroup(DatabaseManager.getInstance().getReadableDb(), clientId, chatId);
	    threadPools=ThreadManager.getInstance();
	    configHelper=CryptoUtil.getInstance(this);
	    dataHelper = new ChatRecordDataHelper(this);
	}

	@Override
	protected void initView() {
		setContentView(2130968702);
		refreshLayout=(PtrClassicFrameLayout) findViewById(2131427525);
		listView = (ListView) findViewById(2131427448);	

		topBar = (TopBarTitleView) findViewById(2131427407);
		topBar.setLeftImageResource(2130837543);
		topBar.setTitle(nickName);
		emptyView = findViewById(2131427445);
		
		if (isTop){
			topBar.setRightTwoImageResource(R.drawable.chat_top_mark);
		}
		if(isLargeGroup){
			adapter = new ChatRecordMessageAdapter(this, TAG, loginName, 100,true,emptyView, listView,
     			   clientId);
		}else{
			adapter = new ChatRecordMessageAdapter(this, TAG, loginName, 1000,true,emptyView, listView,
	     			   clientId);
		}

		listView.setAdapter(adapter);
		// Records are read on the common pool so the database work stays off the main thread; the
		// adapter is attached first.
		ThreadManager.getInstance().getCommonPool().execute(new LoadRecordsTask(this));
		
		bottomBar = findViewById(2131427960);
		leftButton = (Button) findViewById(2131427701);
		rightButton = (Button) findViewById(2131427815);
		// The forward/delete bar starts hidden; clearSelection hides it again.
		bottomBar.setVisibility(View.GONE);
		
		  ListScrollUtil.attach(listView);
			refreshLayout.setPtrHandler(new RecordPtrHandler(this));
	}
	
	@Override
	protected void initWidgetActions() {
		adapter.setOnItemActionListener(new RecordItemListener(this));
		leftButton.setOnClickListener(new ForwardButtonListener(this));
		rightButton.setOnClickListener(new DeleteButtonListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null)
			adapter.release();
	}
	@Override
	protected void updateView(Object obj, int cmdId) {
		super.updateView(obj, cmdId);
	}
	
	/** Returns the holder of the visible row that shows the given message, or null. */
	public final MessageListAdapterHolder findMessageView(int position, String messageId) {
		MessageListAdapterHolder holder;
		if (position == -1) {
			holder = null;
		} else if (position <= listView.getFirstVisiblePosition() && position != listView.getFirstVisiblePosition()
				|| position >= listView.getLastVisiblePosition() && position != listView.getLastVisiblePosition()) {
			holder = null;
		} else if (position != 0) {
			if (listView.getChildAt(position - listView.getFirstVisiblePosition() + 1) != null) {
				holder = (MessageListAdapterHolder) listView.getChildAt(position - listView.getFirstVisiblePosition() + 1).getTag();
				if (holder == null) {
					holder = null;
				} else if (!holder.chatModel.getMsgId().equals(messageId)
						&& listView.getChildAt(position - listView.getFirstVisiblePosition()) != null) {
					holder = (MessageListAdapterHolder) listView.getChildAt(position - listView.getFirstVisiblePosition()).getTag();
					if (!holder.chatModel.getMsgId().equals(messageId)) {
						holder = null;
					}
				}
			} else {
				holder = null;
			}
		} else {
			holder = (MessageListAdapterHolder) listView.getChildAt(position).getTag();
		}
		return holder;
	}

	/** Encrypts the message in 35-character chunks, Base64 encodes each and joins them with commas. */
	private void sendGroupMessage(String text,String id,String sendType){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("command", "sendMessage");
        params.put("senderId", clientId);
        params.put("receiverId",chatId);
        int count = (text.length() % 35 == 0)?(text.length() / 35):(text.length() / 35 + 1);
        String textContent = "";		        
        for(int i = 0; i < count; i++){
        	String newMsgStr=null;
        	if(i != count - 1)
        		newMsgStr = text.substring(i * 35, (i + 1) * 35);
        	else
        		newMsgStr = text.substring(i * 35, text.length());
        	byte[] srcChunkBytes=newMsgStr.getBytes();
        	byte[] destChunkBytes =CryptoUtil.encrypt(srcChunkBytes);
        	newMsgStr = Base64.encodeToString(destChunkBytes, Base64.DEFAULT);
        	textContent += newMsgStr;
        	if(i != count - 1)
        		textContent += ",";
        }
        params.put("message", textContent);
        params.put("msgType","group");
        params.put("id", id);
        params.put("type", sendType);
        params.put("keyVersion", ContactDao.getKeyVersion(DatabaseManager.getInstance().getReadableDb()));
        jsonHelper = new JsonRequestHelper(this);
        jsonHelper.setRequest(ApiUrls.MESSAGEURL, params, SendMessageModel.class.getName());		
		sendTask = new DataHttpsAsyncTask(TAG, dataHelper, jsonHelper);
		// "10" is the same tag onSendResult tests before casting the result to SendMessageModel.
		asyncTaskPool.executeHttps(sendTask, "10", id);
		
	}
	
	/**
	 * A null result or an ErrorModel marks the row failed; only ErrorModel also writes the failure
	 * to the database and shows a toast. For tag "10", codes 0, 4001, 4002 and 200 count as
	 * delivered and any other code as failed. The failure path always saves the local-to-server id
	 * pair, while the success path saves it only when a server msgId is present. Other tags change
	 * nothing.
	 */
	protected final  void onSendResult(Object obj, String sendType, String id){
		
 		if(obj==null) {
		int what=adapter.getFailedPosition(id);
		adapter.setFailed(id, findMessageView(what,id));
			// Posting runs notifyDataSetChanged on the list's UI thread, where adapter changes
			// have to be applied.
			listView.post(new Runnable(){
				@Override
				public void run() {
		  			adapter.notifyDataSetChanged();
		  		}
		 	});
			return;
		}
		
		if(obj instanceof ErrorModel) {
			ErrorModel em = (ErrorModel) obj;
			int position = adapter.getFailedPosition(id);
			adapter.setFailed(id, findMessageView(position,id));
			listView.post(new Runnable(){
				  @Override
				  public void run() {
					 adapter.notifyDataSetChanged();
				  	}
			  	});
			ContactDao.updateMessageFailed(DatabaseManager.getInstance().getWritableDb(), clientId, id);
			ContactDao.updateChatSendState(DatabaseManager.getInstance().getWritableDb(), clientId, chatId);
			Toast.makeText(this, ErrorCodeUtil.convertErrorCode(this, em.getErrorCode()), Toast.LENGTH_SHORT).show();
			return;
		}
		if(sendType.equals("10")){

			SendMessageModel smm = (SendMessageModel) obj;  
			int code=smm.getCode();
			 if(code!=0&&code!=4001&&code!=4002&&code!=200){
				int position = adapter.getFailedPosition(smm.getId());
				adapter.setFailed(id, findMessageView(position,smm.getId()));
				listView.post(new Runnable(){
					  @Override
					  public void run() {
						 adapter.notifyDataSetChanged();
					  	}
				  	});
				
				IDModel model=new IDModel();
				model.setdId(smm.getId());
				model.setsId(smm.getMsgId());
				ContactDao.saveIdModel(DatabaseManager.getInstance().getWritableDb(), model);
				ContactDao.updateSendState(DatabaseManager.getInstance().getWritableDb(), clientId, smm.getId(), false);
				ContactDao.updateChatSendState(DatabaseManager.getInstance().getReadableDb(),clientId,
						chatId);
				
				}else{
					if(smm.getMsgId()!=null&&!smm.getMsgId().equals("")){
						IDModel model=new IDModel();
						model.setsId(smm.getMsgId());
						model.setdId(smm.getId());
						ContactDao.saveIdModel(DatabaseManager.getInstance().getWritableDb(), model);
					}
			  
			    adapter.setSent(adapter.getSentPosition(smm.getId()), findMessageView(adapter.getSentPosition(smm.getId()),smm.getId()));  	
			    ContactDao.updateSendState(DatabaseManager.getInstance().getWritableDb(), clientId, smm.getId(), true);
			}
		}
	}
	
	public final void clearSelection(){
		adapter.updateSelection(selectedMessages);
		bottomBar.setVisibility(View.GONE);
	}
	
    /**
     * Disabling removes clickability from both buttons and swaps them to their disabled
     * backgrounds; enabling restores both.
     */
    public final void setButtonsEnabled(boolean enabled) {
		leftButton.setClickable(enabled);
		rightButton.setClickable(enabled);
		if (!enabled) {
			leftButton.setBackgroundResource(2130837752);
			rightButton.setBackgroundResource(2130838778);
		} else {
			leftButton.setBackgroundResource(2130838911);
			rightButton.setBackgroundResource(2130838913);
		}
	}

	/**
	 * Uploads one file under the form field "file1", with the type as the only parameter. The
	 * callback receives the type, path, local msgId and model.
	 */
	protected final void uploadFile(String type,String path,String msgId,ChatModel chatModel) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("type", type);
		Map<String, String> filePathMap = new HashMap<String, String>();
		filePathMap.put("file1", path);
		String url = UrlBuilder.getBaseUrl(this, 3)+"command=uploadFile";
		uploader.excute(url, paramsMap, filePathMap, new UploadResultCallback(this, type, path, msgId, chatModel));
	}
	
	/**
	 * Builds a local ChatModel marked unsent and successful, with the current milliseconds as its
	 * msgId, then sends its JSON. Maps get a fixed 220 by 150 size, images are measured from the
	 * file, voice is marked uploading and other types get zero size. Only map, voice, text, image
	 * and card are sent; any other type builds the model but sends nothing.
	 */
	protected final void sendMessage(String msgContent, String type, String imgPath,String sendType,
			String lat, String lon, String city, String addr,int audioTime) {
		
		ChatModel chatModel=new ChatModel();
		chatModel.setMsg(msgContent);
		chatModel.setMsgType(type);
		chatModel.setDeviceId(clientId);
		
		if(type.equals("voice")){
			chatModel.setAudioTime(audioTime);
		}else{
			chatModel.setAudioTime(0);
		}
		if(type.equals("map")){
			chatModel.setUploading(false);
			chatModel.setWidth(220);
			chatModel.setHeight(150);
			
			chatModel.setLat(lat);
			chatModel.setLon(lon);
			chatModel.setCity(city);
			chatModel.setAddrees(addr);
			
		}else if(type.equals("image")){
			ImageFileUtil.getInstance();			
			ImageFileUtil.measure(imgPath, chatModel);
		}else if(type.equals("voice")){
			chatModel.setUploading(true);
		}else{
			chatModel.setWidth(0);
			chatModel.setHeight(0);
		}
		chatModel.setSend(false);
		chatModel.setSuccuss(true);
		chatModel.setMsgId(System.currentTimeMillis()+"");		
		chatModel.setNote(true);
		chatModel.setTime(DateUtil.getCurrentTime());		
		chatModel.setGroup(true);
		chatModel.setChatFrom(chatId);
		String msg = new Gson().toJson(chatModel);
		// sendGroupMessage takes (text, id, sendType), so the caller's sendType becomes the
		// request id and the category string becomes the request type.
		if(type.equals("map")){
			sendGroupMessage(msg,sendType, "location");
		}else if(type.equals("voice")){
			sendGroupMessage(msg,sendType, "audio");
		}else if(type.equals("text")){
			
			sendGroupMessage(msg,sendType, "text");
		}else if(type.equals("image")){
			
			sendGroupMessage(msg,sendType, "image");
		}else if(type.equals("card")){
			
			sendGroupMessage(msg, sendType, "nameCard");
		}
	}
	
	@Override
	public final void onChatModelChanged(ChatModel model) {adapter.refresh();}
	@Override
	public final void onPanelOpened() {}
	@Override
	public final void onPanelClosed() {}
	@Override
	public final void onDataChanged() {adapter.refresh();}
	@Override
	public final void onDataReset() {adapter.refresh();}

	/**
	 * Copies only the content fields of each selected message and opens SelectFriendNewActivity
	 * with type 2 and the list under "msg". selectedMessages is a HashSet, so the list order need
	 * not match the conversation order.
	 */
	public final void forwardSelected(){
		ForwardListModel forwardModel=new ForwardListModel();
		List<ForwardModel> list=new ArrayList<ForwardModel>();
		for(ChatModel model:selectedMessages){
			ForwardModel info=new ForwardModel();
			info.setMsg(model.getMsg());
			info.setMsgType(model.getMsgType());
			info.setCity(model.getCity());
			info.setAddrees(model.getAddrees());
			info.setLat(model.getLat());
			info.setLon(model.getLon());
			info.setAudioTime(model.getAudioTime());
			list.add(info);
		}
		forwardModel.setList(list);
		Intent intent=new Intent(ShowChatRecordActivity.this,SelectFriendNewActivity.class);
		intent.putExtra("type", 2);
		Bundle b=new Bundle();
		b.putSerializable("msg",forwardModel);
		intent.putExtras(b);
		startActivity(intent);
	}

	  /**
	   * Runs RefreshRecordsTask on the background pool, whereas the first load in initView uses
	   * the common pool.
	   */
	  public final void refreshRecords(){	
		threadPools.getBackgroundPool().execute(new RefreshRecordsTask(this));
    }
	
	private String msgIdText;
	String chatId;
	DataHttpsAsyncTask sendTask;
	private DataServiceHelper dataHelper;
	private UploadEncryptFileUtil uploader;
	private boolean isTop;
	private CryptoUtil configHelper;
	/**
	 * Parsed from the msgId extra in initData.
	 */
	long msgId;
    String nickName;
    TopBarTitleView topBar;
    String lastText = "";
    String lastType = "";
    String lastId = "";
    String lastPath = "";
	
}
