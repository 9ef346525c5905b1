/*
 * Reshares an existing post with the user's own text, and shows a read-only preview of that post
 * above the input. initData registers a receiver for emoji-panel broadcasts and reads the post
 * model from the intent. initView finds the views and builds the preview through showDynamicHead,
 * which reads that model, so initData must have stored it first. initWidgetActions wires several
 * things: the title's right button to share or shareToHunter, the visibility picker whose result
 * lands in showType, and a layout listener that tracks the soft keyboard height for the bottom
 * panel. A successful post broadcasts a refresh request and closes the screen.
 */
package com.pridania.secretchat.dynamic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.NewHome.view.NewHomePersonView;
import com.pridania.secretchat.NewHome.view.NewHomeView;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.dynamic.DynamicBodyModel;
import com.pridania.secretchat.beans.dynamic.DynamicShareExplorModel;
import com.pridania.secretchat.beans.dynamic.DynamicShareModel;
import com.pridania.secretchat.beans.dynamic.MetalkDynamicModel;
import com.pridania.secretchat.beans.explore.ExploreItemModel;
import com.pridania.secretchat.chat.emotion.manager.EmoticonTextHelper;
import com.pridania.secretchat.common.view.DynamicPicView;
import com.pridania.secretchat.common.view.DynamicUrlView;
import com.pridania.secretchat.common.view.Metalk_Senddyamic_botton;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.dynamic.DynamicItemBinder;
import com.pridania.secretchat.dynamic.DynamicPublisher;
import com.pridania.secretchat.dynamic.ImgTagParser;
import com.pridania.secretchat.dynamic.adapter.DynamicImageAdapter;
import com.pridania.secretchat.dynamic.adapter.DynamicRecylerviewAdapter;
import com.pridania.secretchat.dynamic.view.DynamicVideoView;
import com.pridania.secretchat.framework.BroadCastConstant;
import com.pridania.secretchat.framework.helper.BitmapUtil;
import com.pridania.secretchat.framework.helper.EditTextUtil;
import com.pridania.secretchat.framework.helper.KeyBoardUtil;
import com.pridania.secretchat.framework.helper.ResourceUtil;
import com.pridania.secretchat.framework.helper.StringUtils;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.framework.net.api.APIService;
import com.rockerhieu.emojicon.EmojiconEditText;

import rx.Observer;

/**
 * MeTalk 动态分享页面
 */
public class MetalkShareDynamicActivity extends MeTalkScreenLockActivity {
    /**
     * Post being reshared, read in initData from the "model" intent extra; share, showDynamicHead
     * and the right-click handler all branch on its type string.
     */
    MetalkDynamicModel dynamicModel;
    /**
     * Parent that showDynamicHead adds the preview header into.
     */
    RelativeLayout containerLayout;
    private Metalk_Senddyamic_botton bottomButton;
    private TopView titleView;
    private EmojiconEditText contentEditText;
    private RelativeLayout keyboardLayout;

    private TextView contentTextView;
    private DynamicPicView picView;
    private DynamicUrlView urlView;
    private DynamicVideoView videoView;
    private TextView expTitleView;
    private ListView expListView;
    private TextView exploreTitleView;
    private TextView exploreContentView;
    private ImageView exploreIconView;

    private ImageView userIconView;
    private TextView userNameView;
    private TextView userJobView;
    private TextView timeView;


    private boolean keyboardVisible = false;
    /**
     * Lets the focus listener ignore the first focus change it receives and react only to later
     * ones.
     */
    private boolean initialFocusPassed = false;
    /**
     * Registered in initData and unregistered in onDestroy, so it only receives broadcasts while
     * this screen exists.
     */
    private BroadcastReceiver mqttReceiver = new MQTTBroadcastReceiver();
    /**
     * Visibility value returned by DynamicPermissonActivity. share() sends it as the reshare's show
     * type and the bottom button shows it.
     */
    private String showType = "0";
    /**
     * Last measured keyboard height above 100 px; later measurements below that threshold do not
     * overwrite it.
     */
    private int keyboardHeight = 0;
    /**
     * Height from the previous layout pass, so the keyboard state logic runs only when the
     * measured height changes.
     */
    private int lastKeyboardHeight = 0;
    /**
     * Created while the activity is constructed and used to move emoji insertion from a pool
     * thread back to the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * Allowed only when DynamicRecylerviewAdapter.canShare accepts the post and the post's own
     * show type is "0"; otherwise it just toasts that sharing is not permitted. Type 10 hands off
     * to shareExplore and type 14 publishes through DynamicPublisher; both return early. Every
     * other type builds one type "9" DynamicShareModel and posts it with addDynamic.
     */
    public void share(){
        if(DynamicRecylerviewAdapter.canShare(dynamicModel)
                && TextUtils.equals("0", dynamicModel.getShowType())){
            showDialog();
            DynamicShareModel dynamicShareModel = new DynamicShareModel();

            // The reshare is sent as type "9" whatever the original's type, because only the share
            // target id changes between the branches below.
            dynamicShareModel.setType("9");
            if(dynamicModel.getType().equals("9")){
                // A type 9 post with no share content has lost its target. The progress dialog
                // shown above is dismissed on this return.
                if (dynamicModel.getBody().getShareContent() == null) {
                    dismissDialog();
                    toast(getResources().getString(R.string.sorry_this_MeTime_is_deleted_by_the_author));
                    return;
                }
                // Targets the post the type 9 post wraps rather than the wrapper itself, so
                // resharing a reshare points at the inner post's id.
                dynamicShareModel.setShareContent(dynamicModel.getBody().getShareContent().getDynamicId());
            }
            else if(dynamicModel.getType().equals("10")){
                // A type 10 post counts as deleted when its explore item is missing or its state
                // is "1".
                if (dynamicModel.getBody().getShareExplore() == null
                        || "1".equals(dynamicModel.getBody().getShareExplore().state)) {
                    dismissDialog();
                    toast(getResources().getString(R.string.sorry_this_MeTime_is_deleted_by_the_author));
                    return;
                }

                // The literal "metalkzone" goes in as shareExplore's dynamicId argument;
                // shareExplore shows its own dialog and dismisses it in its callbacks.
                shareExplore("metalkzone", contentEditText.getText().toString(), dynamicModel.getBody().getShareExplore());
                return;

            } else if (dynamicModel.getType().equals("14")) {
                //发现分享到发现
                if (dynamicModel.getBody().getShareExplore() == null) {
                    dismissDialog();
                    toast(getResources().getString(R.string.sorry_this_MeTime_is_deleted_by_the_author));
                    return;
                }
                // Copies subject, URL, explore id and cover from the explore item into a type 14
                // model that carries the chosen showType.
                DynamicShareExplorModel dynamicShareExplorModel = new DynamicShareExplorModel();
                dynamicShareExplorModel.setContent(contentEditText.getText().toString());
                dynamicShareExplorModel.setType("14");
                dynamicShareExplorModel.setShowType(showType);
                dynamicShareExplorModel.setClientDynamicId(System.currentTimeMillis() + "");
                dynamicShareExplorModel.setSubject(dynamicModel.getBody().getShareExplore().subject);//转发文章的标题
                dynamicShareExplorModel.setUrlContent(dynamicModel.getBody().getShareExplore().webUrl);
                dynamicShareExplorModel.setShareContent(dynamicModel.getBody().getShareExplore().exploreId);
                dynamicShareExplorModel.setCover(dynamicModel.getBody().getShareExplore().images);
                DynamicPublisher publisher = new DynamicPublisher();
                // The dialog is dismissed and the screen finished right after resend, without
                // waiting for a server response.
                publisher.resend(dynamicShareExplorModel);
                dismissDialog();
                finish();
                return;
            }
            else{
                // For every type not handled above, the target is this post's own id.
                dynamicShareModel.setShareContent(dynamicModel.getDynamicId());
            }

            dynamicShareModel.setShowType(showType);
            // The client id is the current wall-clock time in milliseconds, as a decimal string.
            dynamicShareModel.setClientDynamicId(System.currentTimeMillis() + "");
            dynamicShareModel.setContent(contentEditText.getText().toString());

            // onCompleted does nothing and onError only dismisses the dialog, so a network failure
            // leaves the screen open with the text intact.
            APIService.addDynamic(new Observer<BaseModel>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    dismissDialog();
                }

                @Override
                public void onNext(BaseModel baseModel) {
                    dismissDialog();
                    if (baseModel != null) {
                        if (baseModel.code==200) {
                            // Uses the "_new" action, which differs from the action this screen's
                            // receiver listens on, so only other screens pick up the refresh
                            // request.
                            Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter_new");
                            intent.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.REFRESHDYNAMICSENDFINISH);
                            sendBroadcast(intent);
                            finish();

                        } else {
                            // Non-200 responses are toasted from the server model and the screen
                            // stays open.
                            toast(baseModel);
                        }
                    } else {
                        toast(R.string.conect_fail);
                    }
                }
            }, dynamicShareModel);
        }
        else{
            toast(getResources().getString(R.string.not_permitted_to_share_this_MeTime));
        }
    }

    /**
     * Chooses a header layout from the post type parsed as an int. Types 1, 2 and 12 share the
     * text layout and differ only in whether the picture or URL view shows. Type 15 adds its own
     * layout and returns early. Unknown types close the screen. For all other cases the author row
     * is then filled in below from the post's user.
     */
    public void showDynamicHead(MetalkDynamicModel dynamicModel) {
        if (dynamicModel == null) {
            return;
        }
        View headView = null;
        // The type string must be numeric, because Integer.parseInt throws on anything else.
        int type = Integer.parseInt(dynamicModel.getType());
        DynamicBodyModel bodyModel = dynamicModel.getBody();
        switch (type) {
            case 1:
            case 2:
            case 12:
                headView = View.inflate(this, R.layout.dynamic_detail_head_text, null);
                contentTextView = (TextView) headView.findViewById(R.id.tv_dynamic_content);
                picView = (DynamicPicView) headView.findViewById(R.id.dynamic_picview);
                urlView = (DynamicUrlView) headView.findViewById(R.id.dynamic_url_view);

                if (1 == type) {
                    picView.setVisibility(View.GONE);
                    urlView.setVisibility(View.GONE);
                } else if (2 == type) {
                    if (!TextUtils.isEmpty(bodyModel.getImages())) {
                        picView.setVisibility(View.VISIBLE);
                        // Images arrive as one comma-joined string; for example "a.jpg,b.jpg"
                        // splits into two URLs and passes a count of 2.
                        picView.setImages(bodyModel.getImages().split(",").length, bodyModel.getImages().split(","));
                    } else {
                        picView.setVisibility(View.GONE);
                    }
                    urlView.setVisibility(View.GONE);
                } else if (12 == type) {
                    picView.setVisibility(View.GONE);
                    urlView.setVisibility(View.VISIBLE);
                    urlView.setUrlData(dynamicModel);
                }
                EmoticonTextHelper.setEmoticonText(this, contentTextView, bodyModel.getContent());
                break;
            case 3:
                headView = View.inflate(this, R.layout.dynamic_detail_head_video, null);
                videoView = (DynamicVideoView) headView.findViewById(R.id.dynamic_video_view);
                // Binds the video preview with false as the second argument.
                videoView.bind(dynamicModel, false);
                contentTextView = (TextView) headView.findViewById(R.id.tv_dynamic_content);
                EmoticonTextHelper.setEmoticonText(this, contentTextView, bodyModel.getContent());
                break;
            case 4:
            case 13:
                //爆料 图文
                headView = View.inflate(this, R.layout.dynamic_detail_head_exp, null);
                expTitleView = (TextView) headView.findViewById(R.id.ctv_dynamic_exp_title);
                expListView = (ListView) headView.findViewById(R.id.explistview);

                EmoticonTextHelper.setEmoticonText(this, expTitleView, bodyModel.getSubject());

                DynamicImageAdapter dynamicImageAdapter = new DynamicImageAdapter(this, dynamicModel.getBody());
                expListView.setAdapter(dynamicImageAdapter);
                // The content string is parsed by ImgTagParser into the rows the list adapter
                // shows.
                dynamicImageAdapter.setData(ImgTagParser.parseContent(dynamicModel.getBody().getContent()));

                break;
            case 10:
            case 14:
                //发现分享
                headView = View.inflate(this, R.layout.dynamic_detail_head_explor, null);
                exploreTitleView = (TextView) headView.findViewById(R.id.tv_explore_title);
                exploreContentView = (TextView) headView.findViewById(R.id.tv_explore_content);
                TextView changeNameView = (TextView) headView.findViewById(R.id.tv_change_name);
                exploreIconView = (ImageView) headView.findViewById(R.id.iv_explore_icon);
                LinearLayout layout = (LinearLayout) headView.findViewById(R.id.ll_layout);

                ExploreItemModel exploreItemModel = dynamicModel.getBody().getShareExplore();

                // DynamicItemBinder fills the change-name label, icon, title, content and layout
                // from the model.
                DynamicItemBinder.bindShareView(this, dynamicModel,changeNameView, exploreIconView, exploreTitleView, exploreContentView, layout);
                break;
            case 15:
                headView = View.inflate(this, R.layout.newhome_share, null);
                NewHomeView newhome_view = (NewHomeView) headView.findViewById(R.id.newhome);
                NewHomePersonView person_view = (NewHomePersonView) headView.findViewById(R.id.person_view);
                newhome_view.setData(dynamicModel.getBody().getShareHunter());
                person_view.setPersonInfo(dynamicModel.getBody().getShareHunter());
                // Returns before the author row below, so a type 15 header shows only the hunter
                // views.
                containerLayout.addView(headView);
                return;
            default:
                headView = null;
                // An unrecognised type closes the screen instead of showing an empty preview.
                finish();
                return;
        }

        // Shared author row for every case that breaks out of the switch; the views are looked up
        // in whichever header was inflated.
        userIconView = headView.findViewById(R.id.iv_user_icon);
        userNameView = headView.findViewById(R.id.iv_user_name);
        userJobView = headView.findViewById(R.id.iv_user_job);
        timeView = headView.findViewById(R.id.tv_dynamic_time);
        String createTime = "";


        timeView.setText(createTime);
        // Falls back to the default user icon drawable when the icon cannot be loaded.
        SimpleImageLoader.loadImage(dynamicModel.getUser().getIcon(), userIconView, R.drawable.dy_defaut_user_icon);
        userNameView.setText(dynamicModel.getUser().getNickName());
        userJobView.setText(dynamicModel.getUser().getDuty(mContext));
        containerLayout.addView(headView);

    }




    /**
     * Receives emoji-panel events on the "mqtt_broadcast_pridania_intent_filter" action. Only push
     * type 22 is handled.
     */
    public class MQTTBroadcastReceiver extends BroadcastReceiver {
        /**
         * A missing push type extra reads as -1 and falls to the default branch. "[del_btn_nor]"
         * deletes through EditTextUtil. Any other emoji code is decoded to a bitmap on a pool
         * thread and wrapped in an ImageSpan covering the whole code string, so the text shows as
         * the image. The span is then inserted on the UI thread through handler.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            int messageType = intent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1);
            switch (messageType) {
                case 22:                            //表情广播
                    final String emoj = intent.getStringExtra("emoj");
                    String emojiId = intent.getStringExtra("id");
                    if (emoj.equals("[del_btn_nor]")) {
                        EditTextUtil.deleteText(contentEditText);
                    } else {
                        ThreadUtil.getInstance(getApplicationContext()).getFixedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                // The mipmap resource id is looked up from the emoji id sent with
                                // the broadcast.
                                int mipMapId = ResourceUtil.getInstance(MetalkShareDynamicActivity.this).getMipMapId(emojiId);

                                final Bitmap ReadBitMap = BitmapUtil.ReadBitMap(getApplicationContext(), mipMapId);
                                ImageSpan imageSpan = new ImageSpan(MetalkShareDynamicActivity.this, ReadBitMap);
                                final SpannableString spannableString = new SpannableString(emoj);
                                spannableString.setSpan(imageSpan, 0, emoj.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Editable edit = contentEditText.getText();
                                        // Inserts at the cursor position read when the posted
                                        // runnable runs, not when the broadcast arrived.
                                        edit.insert(contentEditText.getSelectionStart(), spannableString);
                                    }
                                });
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Posts the typed text against the given hunter id without a progress dialog. A 200 toasts
     * success and closes the screen, with no refresh broadcast, unlike share. A failure toasts and
     * keeps the screen open.
     */
    public void shareToHunter(String id){

        APIService.shareHunter(new Observer<BaseModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                toast(getString(R.string.conect_fail));
            }

            @Override
            public void onNext(BaseModel baseModel) {
                if (baseModel != null) {
                    if (baseModel.code==200) {
                        toast(getString(R.string.successfully_posted));
                        finish();

                    } else {
                        toast(baseModel);
                    }
                } else {
                    toast(R.string.conect_fail);
                }
            }
        }, id,contentEditText.getText().toString());
    }

    /**
     * 分享我的发现
     */
    public void shareExplore(String dynamicId, String content, final ExploreItemModel exploreItemModel) {
        // Shows the dialog, derives a per-call token, then calls APIService.share with the explore
        // item's id, user id, last URL path segment, subject, URL and images. onCompleted and
        // onError both dismiss the dialog.
        showDialog();
        String durl = "";
        try {
            String time = System.currentTimeMillis() + "";
            // Takes characters 8 to 23 of the MD5 of the current time in milliseconds, a
            // 16-character slice; if md5 throws, durl stays an empty string.
            durl = StringUtils.md5(time).substring(8, 24);
        } catch (Exception e) {
        }

        // Only a code 200 broadcasts, toasts and finishes; a refusal is toasted and the screen stays.
        APIService.share(new Observer<BaseModel>() {
            @Override
            public void onCompleted() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(BaseModel t) {
                if (t == null || t.code != 200) {
                    toast(t);
                    return;
                }
                Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter_new");
                intent.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.REFRESHDYNAMICSENDFINISH);
                sendBroadcast(intent);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.ssdk_oks_share_completed), Toast.LENGTH_SHORT).show();
                finish();
            }
        }, dynamicId, "", exploreItemModel.exploreId, exploreItemModel.userId,
                exploreItemModel.webUrl.substring(exploreItemModel.webUrl.lastIndexOf("/") + 1), durl, exploreItemModel.subject, exploreItemModel.webUrl, exploreItemModel.images);

    }

    @Override
    protected void initData() {
        super.initData();
        // 注册广播监听
        IntentFilter mMQTTFilter = new IntentFilter("mqtt_broadcast_pridania_intent_filter");
        // On Android 13 and above the receiver is registered with RECEIVER_NOT_EXPORTED, so
        // broadcasts from other apps are not delivered; older versions have no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mqttReceiver, mMQTTFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mqttReceiver, mMQTTFilter);
        }
        // The model is read after the receiver is registered; initView's showDynamicHead depends
        // on this field.
        dynamicModel = (MetalkDynamicModel) getIntent().getSerializableExtra("model");


    }

    /**
     * Finds the views, sets up the title and bottom button with its message and video buttons
     * hidden, then focuses the input. The header is built last because showDynamicHead adds it to
     * containerLayout, which must be found first.
     */
    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_metalk_share_dynamic);

        bottomButton = (Metalk_Senddyamic_botton) this.findViewById(R.id.botton);
        titleView = (TopView) this.findViewById(R.id.titleView);
        contentEditText = (EmojiconEditText) this.findViewById(R.id.content);
        keyboardLayout = (RelativeLayout) this.findViewById(R.id.keylaout);
        containerLayout = (RelativeLayout) this.findViewById(R.id.container);
        titleView.setLeftImage(R.drawable.metalk_back_selector);
        bottomButton.setVisibility(View.GONE);
        titleView.setMiddleContent(getResources().getString(R.string.share_metime));
        titleView.setRightContent(getResources().getString(R.string.post));
        bottomButton.showPanelWithKeyboard();
        bottomButton.setVisibility(View.VISIBLE);
        bottomButton.hideMessageButton();
        bottomButton.hideVideoButton();
        contentEditText.requestFocus();
        showDynamicHead(dynamicModel);

    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        titleView.setOnTopViewListener(new TopViewListener() {
            @Override
            public void onRightClick(View v) {
                super.onRightClick(v);
                // Type 15 posts go to shareToHunter with the hunter id; every other type goes
                // through share.
                if (Integer.parseInt(dynamicModel.getType()) == 15){
                    shareToHunter(dynamicModel.getBody().getShareHunter().hunterId);
                }else{
                    share();
                }
            }
        });
        bottomButton.setIMBottomViewInterface(new Metalk_Senddyamic_botton.ExpBottomViewInterface() {
            @Override
            public void onPermissionClick() {
                // Hides the keyboard before opening the visibility picker; request code 1 is the
                // one onActivityResult matches.
                KeyBoardUtil.hideSoftKeyboard(MetalkShareDynamicActivity.this);
                Intent intent = new Intent(MetalkShareDynamicActivity.this, DynamicPermissonActivity.class);
                startActivityForResult(intent, 1);

            }

            @Override
            public void onVideoClick() {

            }

            @Override
            public void onMessageClick() {

            }


        });
        contentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // After the first change has been skipped, gaining focus shows the panel with the
                // keyboard and losing focus hides the bottom button.
                if(initialFocusPassed) {
                    if (b) {
                        bottomButton.showPanelWithKeyboard();
                        bottomButton.setVisibility(View.VISIBLE);
                    } else {
                        bottomButton.setVisibility(View.GONE);
                    }
                } else {
                    initialFocusPassed = true;
                }
            }
        });
        contentEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on an already focused field fires no focus change, so the panel is
                // re-shown here.
                if(contentEditText.hasFocus()) {
                    bottomButton.showPanelWithKeyboard();
                    bottomButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // Estimates the keyboard height as root height minus the visible frame height minus the
        // status bar height. For example, a root of 2000, a visible frame 1100 tall and a status
        // bar of 60 give 840. Only when that value changes does it mark the keyboard closed or
        // open and update the bottom button.
        keyboardLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Local to this listener; it gates the closing branch so the panel is collapsed only
            // after an open was seen.
            private boolean keyboardShown;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                keyboardLayout.getWindowVisibleDisplayFrame(r);

                int screenHeight = keyboardLayout.getRootView().getHeight();
                int keypadHeight = screenHeight - (r.bottom - r.top);

                int resourceId = getResources().getIdentifier("status_bar_height",
                        "dimen", "android");
                if (resourceId > 0) {
                    // The status bar is subtracted only when the platform dimen resource exists,
                    // that is, when getIdentifier returns a positive id.
                    keypadHeight = keypadHeight - getResources().getDimensionPixelSize(resourceId);
                }

                if (keypadHeight > 100) {
                    keyboardHeight = keypadHeight;
                }

                if (lastKeyboardHeight != keypadHeight) {
                    // Under 10 px counts as keyboard closed: the panel collapses if it was shown,
                    // or hides if it is still not gone.
                    if (keypadHeight < 10 && keyboardShown && (bottomButton.getPanelVisibility() == View.VISIBLE || bottomButton.getPanelVisibility() == View.INVISIBLE)) {
                        if (bottomButton.panelShown) {
                            bottomButton.showPanelCollapsed();
                        } else if (bottomButton.getPanelVisibility() != View.GONE) {
                            bottomButton.hidePanel();
                        }
                        keyboardShown = false;
                        keyboardVisible = false;
                        bottomButton.setKeybordState(false);
                    }
                    // Both the stored and the current height must exceed a third of the screen;
                    // with 840 and 2000 the threshold is 2000 / 3 = 666 in integer division, so
                    // the keyboard counts as open and 840 goes to sethight.
                    if(keyboardHeight > screenHeight / 3) {
                        if (keypadHeight > screenHeight / 3) {     //键盘是否弹出
                            keyboardShown = true;
                            keyboardVisible = true;
                            bottomButton.setKeybordState(true);
                            bottomButton.sethight(keyboardHeight);
                        }
                    }
                }
                lastKeyboardHeight = keypadHeight;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1 replaces showType, which share sends and the bottom
        // button displays.
        if (resultCode == RESULT_OK&&requestCode == 1) {
            showType = data.getStringExtra("showType");
            bottomButton.setPermission(showType);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initData.
        unregisterReceiver(mqttReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the panel, then posts a click so it runs after the view is laid out; the click
        // handler re-shows the panel with the keyboard when the input has focus.
        bottomButton.showPanel();
        contentEditText.post(new Runnable() {
            @Override
            public void run() {
                contentEditText.performClick();
            }
        });
    }
}
