/*
 * Screen for sharing an existing post with an added comment. initData reads the serialized post
 * model and optional prefilled text from the intent, and initView, which dereferences that model,
 * fills the editor, registers a receiver for the app's MQTT broadcast action and shows one of
 * three preview layouts chosen by the post type. Listener classes wired in initWidgetActions drive
 * the rest: the static sendShare and sendDynamic helpers queue Volley requests, and the back key
 * routes through confirmExit, which either finishes or shows a dialog whose listener takes over.
 * The receiver registered in initView is unregistered in onDestroy.
 */
package com.pridania.secretchat.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridania.secretchat.replace.bean.DraftModel;
import com.pridania.secretchat.service.model.DynamicDetailModel;
import com.pridania.secretchat.service.model.SendDynamicTextModel;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.emoji.EmojiProcessor;
import com.pridania.secretchat.framework.helper.UrlClickSpan;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.util.DeviceUtil;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.ui.view.SendExp_botton;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import netlib.net.AsyncTaskLoaderImage;
import netlib.net.VolleyManager;

public class ShareDynamicActivity extends BaseReciveActivity{
	
	ConcurrentHashMap<String, Runnable> pendingTasks = new ConcurrentHashMap<String, Runnable>();
	
   private TopBarTitleView topBar;
   /**
    * Empty by default so initView always puts a non-null string into the editor when the intent
    * has no "content" extra.
    */
   String initialContent="";
    int mode=0;
    int state=0;
    Handler handler=new Handler();
    SendExp_botton sendExpButton;
    RelativeLayout rootLayout;
    DynamicDetailModel dynamicDetail;
    private ImageView avatarView;
    private TipDialog dialog;
    private RelativeLayout textLayout;
    private RelativeLayout rewardLayout;
    private RelativeLayout articleLayout;
    private TextView articleContent;
    private TextView rewardSubject;
    private TextView rewardRange;
    private TextView scanTimesText;
    private TextView subjectText;
    private TextView contentText;
   EditText contentEdit;
   /**
    * Visibility choice as "0", "1" or "2". It starts at "0", is replaced by the result of request
    * code 1 in onActivityResult and is stored with each draft by saveDraft.
    */
   String showType="0";
   /**
    * Holds a reference back to this activity so it can edit contentEdit; it is registered in
    * initView and unregistered in onDestroy.
    */
   private ShareDynamicActivityMQTTBroadcastReceiver mqttReceiver = new ShareDynamicActivityMQTTBroadcastReceiver(this);

   /** Replaces the file name of the given path with a hash of the current time. */
   public static String createTimestampPath(String path) {
	   return path.substring(0, path.lastIndexOf("/") + 1) + shortHash("" + System.currentTimeMillis());
   }

   /** Middle 16 characters of the hash; the input itself if hashing fails. */
   private static String shortHash(String text) {
	   try {
		   // Takes characters 8 to 23 of the digest, which is 16 characters. If md5 throws or its
		   // result is too short, the exception is swallowed and the unhashed input is returned.
		   text = StringHandler.md5(text).substring(8, 24);
	   } catch (Exception e) {}
	   return text;
   }

   @Override
   protected void initData() {
	   super.initData();
	   
	   // getExtras must be non-null and carry a "model" entry, because initView reads
	   // dynamicDetail without a null check.
	   dynamicDetail = (DynamicDetailModel) getIntent().getExtras().getSerializable("model");
	   // The prefilled text is optional; without it initialContent stays empty.
	   if(getIntent().getStringExtra("content")!=null){
		   initialContent=getIntent().getStringExtra("content");
	   }
   }
    @Override
    protected void initView() {
    	super.initView();
        setContentView(2130968701);
        dialog = new TipDialog(ShareDynamicActivity.this);
        sendExpButton = (SendExp_botton) findViewById(2131427574);
        topBar = (TopBarTitleView) findViewById(2131427532);
        rootLayout=(RelativeLayout) findViewById(2131427572);
        avatarView = (ImageView) findViewById(2131427587);
        textLayout = (RelativeLayout) findViewById(2131427588);
        rewardLayout = (RelativeLayout) findViewById(2131427593);
        articleLayout = (RelativeLayout) findViewById(2131427590);
        articleContent = (TextView) findViewById(2131427958);
        rewardSubject= (TextView) findViewById(2131427594);
        rewardRange = (TextView) findViewById(2131427580);
        scanTimesText = (TextView) findViewById(2131427959);
        subjectText = (TextView) findViewById(2131427591);
        contentText = (TextView) findViewById(2131427957);
        contentEdit = (EditText) findViewById(2131427573);
        
        // The text has to be in the editor before linkifyText runs, since linkifyText reads the
        // view's current text.
        contentEdit.setText(initialContent);	
        
        linkifyText(contentEdit);
        // On API 33 and later a receiver must declare its export state. RECEIVER_NOT_EXPORTED
        // limits delivery to broadcasts from this app, and older releases use the two-argument
        // overload.
        IntentFilter receiver_filter = new IntentFilter("mqtt_broadcast_pridania_intent_filter");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mqttReceiver, receiver_filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mqttReceiver, receiver_filter);
        }
        topBar.setTitle(getResources().getString(2131166307));
		topBar.setTopBg(this);
		
		topBar.setLeftTextView(getResources().getString(2131166307));
		topBar.setRightText(getResources().getString(com.pridania.secretchat.R.string.title_action_send));
		
		sendExpButton.initExpressionPanel();
		sendExpButton.showExpressionToggle();
		
		// Types 0 and 1 use the text preview, 2 the article preview and 5 the reward preview. Any
		// other type leaves the three layouts as the layout file sets them and loads no image.
		if(dynamicDetail.getType() == 0){
			
			textLayout.setVisibility(View.VISIBLE);
			articleLayout.setVisibility(View.GONE);
			rewardLayout.setVisibility(View.GONE);		
			
			contentText.setText(dynamicDetail.getContent());
			linkifyText(contentText);
			loadImage(avatarView, dynamicDetail.getUserIcon());	
			
		}else if(dynamicDetail.getType() == 1){
			
			textLayout.setVisibility(View.VISIBLE);
			articleLayout.setVisibility(View.GONE);
			rewardLayout.setVisibility(View.GONE);
			
			contentText.setText(dynamicDetail.getContent());
			linkifyText(contentText);
			// images is a comma-separated list and only its first entry forms the URL, so "a1,b2"
			// loads UPLOADURL_HK + "/dynamicImage/a1.jpg".
			loadImage(avatarView, ApiUrls.UPLOADURL_HK+"/dynamicImage/" +dynamicDetail.getImages().split(",")[0] + ".jpg");	
			
		}else if (dynamicDetail.getType() == 2) {
			
			textLayout.setVisibility(View.GONE);
			articleLayout.setVisibility(View.VISIBLE);
			rewardLayout.setVisibility(View.GONE);
			
			subjectText.setText(dynamicDetail.getSubject());
			articleContent.setText(dynamicDetail.getContent());
			
			// A post with an empty images field falls back to the author's icon.
			if("".equals(dynamicDetail.getImages())){
				loadImage(avatarView, dynamicDetail.getUserIcon());
			}else{
				loadImage(avatarView, ApiUrls.UPLOADURL_HK+"/dynamicImage/" +dynamicDetail.getImages().split(",")[0] + ".jpg");	
			}	
			// Replaces the plain text set above. With isHtml false, image tags are cut out and
			// blank lines collapsed, and the result is then linkified.
			setHtmlContent(false,articleContent, dynamicDetail.getContent());
			linkifyText(articleContent);
		}else if(dynamicDetail.getType() == 5){
			
			textLayout.setVisibility(View.GONE);
			articleLayout.setVisibility(View.GONE);
			rewardLayout.setVisibility(View.VISIBLE);
			
			rewardSubject.setText(dynamicDetail.getSubject());
			
			// "0".endsWith(max) is true when the maximum is "0" or empty, so the range is hidden
			// in that case or when the minimum is null. Otherwise it reads like "10-50".
			if(dynamicDetail.getMinReward()==null || "0".endsWith(dynamicDetail.getMaxReward())){
				rewardRange.setVisibility(View.INVISIBLE);
			}else{				
				rewardRange.setVisibility(View.VISIBLE);
				rewardRange.setText(dynamicDetail.getMinReward()+"-"+dynamicDetail.getMaxReward());
			}
			scanTimesText.setText(dynamicDetail.getScanTimes());
			
			// Reward posts pass the images field to the loader as a complete URL instead of
			// building one from an id.
			loadImage(avatarView, dynamicDetail.getImages());
			
		}
    }
    
    /**
     * Tags the view with the URL it was last asked to show, then starts the async load, which gets
     * the URL twice and a callback bound to this view.
     */
    private void loadImage(ImageView imageView, String url) {
		imageView.setTag(url);     		
		AsyncTaskLoaderImage.getInstance(ShareDynamicActivity.this).loadAsync(url, url, new ShareImageLoadCallback(this, imageView)); 
	}
    
    /**
     * Turns URL spans into UrlClickSpan spans. The text is parsed for emoji and its URL spans are
     * recorded; then every span is cleared from a copy and click spans are set at the recorded
     * ranges. The copy is parsed for emoji again because clearSpans also removed the emoji spans.
     * If the parsed text is not Spannable, the view is left unchanged.
     */
    private void linkifyText(TextView textView){
    	CharSequence text0 = EmojiProcessor.parse(this, textView.getText().toString());
		 if (text0 instanceof Spannable) 
		   {
		     int end = text0.length();
		     Spannable sp = (Spannable)text0; 
		     URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
		     SpannableStringBuilder style=new SpannableStringBuilder(text0);
		     style.clearSpans();
		     for(URLSpan url : urls)
		     { 
		    	UrlClickSpan mURLSpan = new UrlClickSpan(this,url.getURL());
		        // The copy has the same length as the parsed text, so the recorded ranges apply
		        // directly. A failure on one span is swallowed, so the remaining links are still
		        // set.
		        try{
		        	style.setSpan(mURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }catch(Exception e){}
		      
		     }
		     textView.setText(EmojiProcessor.parse(ShareDynamicActivity.this,style));
		   }
    }

	/**
	 * Shows the loading dialog when one exists, then queues a request to MONEY + "/explore/share";
	 * the success and error listener classes handle the outcome.
	 */
	static void sendShare(ShareDynamicActivity activity, String content) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.show();
		}
		ShareExploreRequest request = new ShareExploreRequest(activity, ApiUrls.MONEY + "/explore/share", SendDynamicTextModel.class,
				new ShareExploreSuccessListener(activity), new ShareExploreErrorListener(activity), content);
		VolleyManager.getIntance(activity).getNormalQueue().add(request);
	}

	/**
	 * Like sendShare, but posts to "/dynamic/add" with both the comment and the share info; the
	 * error listener also receives the comment text.
	 */
	static void sendDynamic(ShareDynamicActivity activity, String content, String shareInfo) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.show();
		}
		AddDynamicRequest request = new AddDynamicRequest(activity, ApiUrls.MONEY + "/dynamic/add", SendDynamicTextModel.class,
				new AddDynamicSuccessListener(activity, shareInfo), new AddDynamicErrorListener(activity, content), content, shareInfo);
		VolleyManager.getIntance(activity).getNormalQueue().add(request);
	}
	
	/**
	 * Empty text, or text without "<img", is set unchanged, and a null view is ignored. With
	 * isHtml true, newlines become "<br />", one trailing break is removed and the HTML is
	 * rendered with ShareHtmlImageGetter. With isHtml false, "<img.*" removes everything from each
	 * image tag to the end of its line, then runs of newlines collapse to one and a final newline
	 * is dropped: "hi\n<img src=x>\n\nbye\n" becomes "hi\nbye".
	 */
	final void setHtmlContent(boolean  isHtml, TextView tv, String text) {		
        if (tv != null) {        	
        	if(!TextUtils.isEmpty(text)&&text.contains("<img")){
        		String repStr = "";
        		String htmlText;
        		if(isHtml)        			
        			htmlText = text.replaceAll("\n", "<br />");
        		else { 
        			String regex_images = "<img.*";
        	        Pattern p_images = Pattern.compile(regex_images);
        	        Matcher m_images = p_images.matcher(text);
        	        String newStr = m_images.replaceAll(repStr).replaceAll("\n+", "\n");
        	        tv.setText(newStr.endsWith("\n")?newStr.substring(0,newStr.lastIndexOf("\n")):newStr);
        	        return;
        		}
        		if(htmlText.endsWith("<br />"))
            		htmlText = htmlText.substring(0, htmlText.lastIndexOf("<br />"));
				Spanned span = Html.fromHtml(htmlText, new ShareHtmlImageGetter(this, tv, isHtml, text), null);
				tv.setText(span);
        	}else{
        		tv.setText(text);
        	}
        }
    }
	
	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		topBar.setOnLeftClickListener(new ShareDynamicBackListener(this));
		contentEdit.setOnClickListener(new ContentEditClickListener(this));
		sendExpButton.setOnExpListener(new SendExpListener(this));
		topBar.setOnRightClickListener(new ShareDynamicRightListener(this));
		topBar.setTopBaiTwoLisener(new TopBarTitleListener(this));
		// The listener is called on every global layout pass of the root view, not just once.
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new RootLayoutListener(this));
	}
	
	/**
	 * Back always runs confirmExit first; the method then returns the inverse of what the
	 * superclass returned for that key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			  confirmExit();
			  result = !super.onKeyDown(keyCode, event);
			  break;
		default:
			  result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;   
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				// Request 1 returns a visibility choice. "0", "1" and "2" map to label strings,
				// and any other value sets an empty label on the button.
				showType=data.getStringExtra("showType");
				String showText="";
				if("0".equals(showType)){
					showText = getResources().getString(2131166135);
				}else if("1".equals(showType)){
					showText = getResources().getString(2131165735);
				}else if("2".equals(showType)){
					showText = getResources().getString(2131166003);
				}					
				sendExpButton.setShowType(showText);
			}else if(requestCode ==22){
				// Request 22 returns a string of chosen friends. It is appended to the current
				// text and the cursor is moved to the end.
				String friends = data.getStringExtra("friends");
				DebugLog.trace();
				if (contentEdit.getText() != null) {
					contentEdit.setText(contentEdit.getText() + friends);
					contentEdit.setSelection(contentEdit.getText().length());
				} else {
					contentEdit.setText(friends);
					contentEdit.setSelection(contentEdit.getText().length());
				}
			}
			
		}
	}
	
	/**
	 * If the editor holds any text, a tip dialog is shown and its confirm action is handled by
	 * ExitDraftListener; with an empty editor the screen finishes at once.
	 */
	public final void confirmExit() {
		if(!contentEdit.getText().toString().equals("")){
			dialog.showTip(getResources().getString(2131166355), getResources().getString(2131165651),false,false);
			dialog.setOnConfirmListener(new ExitDraftListener(this));
			
		}else{
			
			finish();
		}
	}
	
	/**
	 * Builds a draft with dynamicType "4" and no pictures. createTime and draftId come from two
	 * separate clock reads, so they can differ by a millisecond. The whole shared model is stored
	 * as JSON in shareId, and the draft is written under the current clientId.
	 */
	public final void saveDraft(String text,String draftState){
		DraftModel draft = new DraftModel();
		draft.setCreateTime(System.currentTimeMillis()+""); 
		draft.setDraftId(System.currentTimeMillis()+"");
		draft.setModel(DeviceUtil.getModel());
		draft.setDraftState(draftState);
		draft.setDynamicType("4");
		draft.setTitle("");
		draft.setContent(text);
		draft.setPicFirst("");
		draft.setPicList("");
		draft.setShareId(new Gson().toJson(dynamicDetail));
		draft.setShowType(showType);
		ContactDao.saveDraft(DatabaseManager.getInstance().getWritableDb(), clientId, draft);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initView, so the receiver stops receiving broadcasts once
		// the screen is gone.
		unregisterReceiver(mqttReceiver);
	}
}
