/*
 * Builds an invite link for the current user and lets them send it through WeChat, QQ, QZone,
 * Facebook or SMS. initData reads the user's nickname from the local database, Base64-encodes it
 * with myUserId into a long invite URL and asks the API service to shorten it; the short URL
 * replaces shareUrl only when the reply arrives, so any share made before then carries the long
 * URL. initWidgetActions attaches click handlers to rows of the layout that initView sets, so
 * initView must run first or findViewById finds nothing. Each handler reads the shared fields
 * shareTitle, shareText, shareImageUrl and shareUrl at click time. ShareSDK results come back
 * through this activity's PlatformActionListener methods, and Facebook results through the
 * callback registered on shareDialog.
 */
package com.pridania.secretchat.contact.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.service.model.RequestUrlModel;
import com.pridania.secretchat.service.model.UrlLongShortModel;
import com.pridania.secretchat.ui.util.FileLogger;

import java.util.HashMap;

import rx.Observer;

/**
 * 联系人邀请好友页面
 */
public class ShareInviteFriendActivity extends MeTalkScreenLockActivity implements PlatformActionListener {
    TopView topView;
    /**
     * Placeholder only; initData replaces it with a localized string before any share button can
     * be used.
     */
    String shareText = "测试信息";
    /**
     * Holds the long invite URL after initData, then the shortened one once shortenUrl's reply
     * succeeds.
     */
    String shareUrl = "";
    String shareTitle;
    String shareImageUrl = "http://www.invite-share.example/Public/home/img/invitate.png";
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    /**
     * Created with the activity, so it posts to the thread that built the activity; onError uses
     * it to show its Toast there.
     */
    Handler handler = new Handler();
    /**
     * Prefixed to shareText in the WeChat share, with no separator between them.
     */
    private String userNickname;
    /**
     * 获取短链接
     */
    private void shortenUrl(String url) {
        // Runs asynchronously and returns at once; the result only reaches the caller by
        // overwriting shareUrl. On an error or a failed reply, shareUrl keeps the long URL.
        APIService.longUrl2Short(
                new Observer() {
                    @Override
                    public void onCompleted() {}
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onNext(Object o) {
                        // Assumes every emitted item is a RequestUrlModel; any other type throws
                        // ClassCastException here.
                        handleResponse((RequestUrlModel) o);
                    }
                    private void handleResponse(RequestUrlModel data)
                    {
                        // Both a 200 code and a non-empty result list are required, so get(0)
                        // never runs on an empty list.
                        if(data.getCode() == 200 && data.getResult().size() > 0){
                            UrlLongShortModel urlLongShortModel = data.getResult().get(0);
                            shareUrl = urlLongShortModel.getUrl_short();
                        }else{
                            toast(data);
                        }

                    }
                }, url);
    }
    @Override
    protected void initData() {
        super.initData();
        //第三方分享的初始化
        ShareSDK.initSDK(this);
        shareTitle =getResources().getString(R.string.im_now_using_a_social_networking_app_for_business_you_should_give_it_a_try_too) ;
        shareText = getResources().getString(R.string.invites_you_to_join_the_social_networking_app_for_business);
        //在联系人页面分享时组装的分享URL
        userNickname = ChatDatabaseDao.getUserDynamicInfo(
                                                UserDatabaseManager.getInstance().getReadDatabase(),
                                                SharedPrefsHelper.getValue("userId","")).getNickName();
        // The nickname and id are joined with a comma, so the receiving page gets both values in
        // one segment.
        String urlStr = userNickname + "," + myUserId;
        // NO_WRAP keeps the encoded segment on one line, so no newline ends up in the URL path.
        // Example: "Tom,42" encodes to "VG9tLDQy".
        String shareUrlEncode = Base64.encodeToString(urlStr.getBytes(), Base64.NO_WRAP);
        shareUrl = "http://www.invite-share.example/Invitation/index/n/" + shareUrlEncode;
        // shareUrl is set to the long form first so that shares still carry a working link while
        // the request is pending.
        shortenUrl(shareUrl);
        //facebook的初始化
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        // The callback only gives feedback to the user: a Toast on success or cancel, and nothing
        // on error.
        shareDialog.registerCallback(callbackManager, new FacebookCallback() {
            @Override
            public void onSuccess(Object o) {
                Sharer.Result result =(Sharer.Result)o;
                showShareSuccess(result);
            }
            public  void showShareSuccess(Sharer.Result result)
            {
                Toast.makeText(ShareInviteFriendActivity.this,getResources().getString(R.string.ssdk_oks_share_completed),Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onCancel() {
                Toast.makeText(ShareInviteFriendActivity.this,getResources().getString(R.string.cancel),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(FacebookException e) {
            }
        });
    }


    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_share_invite_friend);
        topView =(TopView)findViewById(R.id.topbar);
        topView.setLeftImage(R.drawable.metalk_back_selector);
        topView.setMiddleContent(getResources().getString(R.string.invite_friends));
    }
    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        //分享到wechat
        findViewById(R.id.rl_wechat).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // WeChat gets a webpage card, with the nickname prepended to the body text so the
                // recipient sees who invited them.
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle(shareTitle);
                sp.setText(userNickname+shareText);
                sp.setImageUrl(shareImageUrl);
                sp.setUrl(shareUrl);
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.setPlatformActionListener(ShareInviteFriendActivity.this);
                wechat.share(sp);
            }
        });

        //分享到wechat-friend
        findViewById(R.id.rl_wechat_m).setOnClickListener(new View.OnClickListener(){
            // No share parameters are built here, so tapping this row has no effect.
            @Override
            public void onClick(View v) {
            }
        });
        //share qzone
        findViewById(R.id.rl_qq_m).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // QZone takes the link through titleUrl; site and siteUrl are given as empty
                // strings.
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(shareTitle);
                sp.setText(shareText);
                sp.setSite("");
                sp.setSiteUrl("");
                sp.setTitleUrl(shareUrl);
                //set images url
                sp.setImageUrl(shareImageUrl);
                Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                qzone.setPlatformActionListener(ShareInviteFriendActivity.this);
                qzone.share(sp);
            }
        });
        //share qq
        findViewById(R.id.rl_qq).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // QQ receives only a title, an image and the link; no body text is set.
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(shareTitle);
                //设置服务器上的小图片的链接
                sp.setImageUrl(shareImageUrl);
                sp.setTitleUrl(shareUrl);
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.setPlatformActionListener(ShareInviteFriendActivity.this);
                qq.share(sp);
            }
        });
        //share facebook
        findViewById(R.id.rl_facebook).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                //start share
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentTitle(shareText)
                            .setContentDescription("")
                            .setContentUrl(Uri.parse(shareUrl))
                            .setImageUrl(Uri.parse(shareImageUrl))
                            .build();
                    shareDialog.show(linkContent);
                }
            }
        });
        //share message
        findViewById(R.id.rl_message).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The SMS body is the invite text, a space, then whichever URL shareUrl holds at
                // that moment.
                shareViaSms(shareText + " " + shareUrl);
            }
        });
    }

    /**
     * 通过短信分享
     * @param textToSend
     */
    private void shareViaSms(String textToSend) {
        // An "smsto:" URI with no number opens a messaging app with the recipient left blank for
        // the user to fill in.
        Uri sendSmsTo = Uri.parse("smsto:");
        Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, sendSmsTo);
        intent.putExtra("sms_body", textToSend);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what initSDK set up in initData, after the base class has finished its own
        // teardown.
        ShareSDK.stopSDK();
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        throwable.printStackTrace();
        // Every ShareSDK failure is printed and written to the file log before the type check
        // below.
        FileLogger.writeLogFile(this, "throwble", throwable.toString());
        // Matching on the simple class name lets this detect WeChat client errors without
        // importing those exception classes; any other error is only logged.
        String simpleClassName = throwable.getClass().getSimpleName();
        if ("WechatClientNotExistException".equals(simpleClassName)
                || "WechatTimelineNotSupportedException".equals(simpleClassName)
                || "WechatFavoriteNotSupportedException".equals(simpleClassName)) {
            // Posting through handler makes the Toast run on the activity's thread, whichever
            // thread delivered this callback.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ShareInviteFriendActivity.this, getResources().getString(R.string.you_have_not_installed_wechat_unable_to_bind_to_weChat), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
    }
}
