/*
 * Builds a bounty task form: the user types a title and body, picks reward amounts, an end date,
 * address, duty, industry, age range and sex, and may attach images, a video or a recorded voice
 * clip. Each picker is a separate activity or dialog, and its result comes back through
 * onActivityResult or a callback into fields and label texts. The title bar's right action reads
 * all of that into a DynamicShangJinModel and opens a review screen with it. Attaching media hides
 * the shared row of attach buttons until that attachment is closed. A global layout listener
 * measures the soft keyboard and saves its height, so the voice recorder popup can match it.
 */
package com.pridania.secretchat.dynamic.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.bundle.MeTalkMediaBundle;
import com.pridania.secretchat.beans.dynamic.DynamicShangJinModel;
import com.pridania.secretchat.beans.setting.ItemModel;
import com.pridania.secretchat.chat.helper.VoicePlayer;
import com.pridania.secretchat.chat.helper.callback.MediaPlayerListener;
import com.pridania.secretchat.common.activity.MeTalkSelectMediaActivity;
import com.pridania.secretchat.common.view.DynamicPicView;
import com.pridania.secretchat.common.view.dialog.BaseBottomDialog;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.dynamic.DynamicItemBinder;
import com.pridania.secretchat.dynamic.view.SelectDialogAge;
import com.pridania.secretchat.dynamic.view.SjVoiceRecordLayout;
import com.pridania.secretchat.framework.helper.DateUtil;
import com.pridania.secretchat.framework.helper.DutyLocationChangeIdUtils;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.media.load.ImageLoader;
import com.pridania.secretchat.framework.helper.media.load.file.FileHandler;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.framework.helper.media.video.VideoHandler;
import com.pridania.secretchat.im.callbacks.VoiceRecordCallback;
import com.pridania.secretchat.im.view.ChattingSeekBar;
import com.pridania.secretchat.person.activity.MetalkPersonSetDutyActivity;
import com.pridania.secretchat.person.activity.MetalkSetAddressActivity;
import com.pridania.secretchat.ui.NewWheelView.TimePopupWindow;
import com.pridania.secretchat.ui.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements SelectDialogAge.Dialogcallback so the age dialog can hand its chosen text back
 * through onResult.
 */
public class MetalkDynamicShangJinSendActivity extends MeTalkScreenLockActivity implements SelectDialogAge.Dialogcallback{


    TopView topView ;
    RelativeLayout layoutRoot; // 需要监听 键盘 的根布局
    EditText contentEdit,titleEdit;
    TextView sexText,moneyText,addressText,endTimeText,ageText,dutyText,industryText;
    ImageView videoCover;
    /**
     * sexLayoutUnused is bound to the sex row and opens the men/women dialog. sexLayout is bound
     * to the industry row and opens the duty picker with request code 5.
     */
    private LinearLayout sexLayout,sexLayoutUnused,moneyLayout,endTimeLayout,addressLayout,ageLayout,dutyLayout;

    @BindView(R.id.rl_send_picture)
    LinearLayout rl_send_picture;
    @BindView(R.id.rl_send_video)
    LinearLayout rl_send_video;
    @BindView(R.id.rl_send_voice)
    LinearLayout rl_send_voice;
    @BindView(R.id.shangjin_voice_status_imageview)
    ImageView shangjin_voice_status_imageview;
    @BindView(R.id.iv_voice_close)
    ImageView iv_voice_close;
    @BindView(R.id.ll_show_picture)
    LinearLayout ll_show_picture;
    @BindView(R.id.ll_shangjin_send_operation)
    LinearLayout ll_shangjin_send_operation;
    @BindView(R.id.iv_picture_close)
    ImageView iv_picture_close;
    @BindView(R.id.iv_video_close)
    ImageView iv_video_close;
    @BindView(R.id.ll_show_video) LinearLayout ll_show_video;
    @BindView(R.id.ll_show_voice)
    RelativeLayout ll_show_voice;
    @BindView(R.id.shangjin_picview)
    DynamicPicView shangjin_picview;
    @BindView(R.id.shangjin_voice_chattingseekbar)
    ChattingSeekBar shangjin_voice_chattingseekbar;
    @BindView(R.id.scrollview)
    ScrollView scrollview;
    /**
     * Created on the first tap of the age row and reused after that.
     */
    SelectDialogAge ageDialog;


    /**
     * Height of the voice recorder panel. initView reads it from preferences and uses 1000 pixels
     * when nothing has been saved yet.
     */
    private  int keyboardHeight ;
    private int screenWidth,screenHeight;
    /**
     * maxKeyboardHeight holds the latest measured gap above 100 pixels. lastKeyboardHeight holds
     * the gap from the previous layout pass, so the saved value is written only when the gap
     * changes.
     */
    private int maxKeyboardHeight =0 ;
    private int lastKeyboardHeight = 0;
    /**
     * Per-person amounts and copy counts for the two reward kinds, filled by the money screen
     * under request code 100. The total is amount times count summed over both kinds, e.g. 5.0 x 2
     * + 10.0 x 3 = 40.0.
     */
    double joinMoney=0,finishMoney=0;
    int joinMoneyCount=0,finishMoneyCount=0;
    /**
     * 2 selects the yuan symbol in the money label; any other value shows the dollar symbol.
     */
    int moneyType=2;
    private  MeTalkMediaBundle mediaBundle;
    private String videoPath;
    /**
     * Paths of the chosen images in selection order; they are joined with commas when the model is
     * built.
     */
    List<String> selectedImages = new ArrayList<String>();
    /**
     * Empty means no clip; both the play button and the model read this.
     */
    private String voicePath ="";
    private int voiceProgress = 0;
    private VoicePlayer voicePlayerHelper ;
    /**
     * Ids returned by the pickers in the checkId extra, and passed back to them as the data extra.
     */
    private String dutyId = "";
    private  String addressId = "";
    /**
     * File saved from the video's first frame. It is sent as the model's images value unless
     * images were also chosen.
     */
    private  String coverPath;
    private GoogleApiClient googleApiClient;
    /**
     * Describes this screen as a completed view action for App Indexing; onStart and onStop each
     * build a fresh one for start and end.
     */
    public Action buildIndexAction() {
        Thing object = new Thing.Builder()
                .setName("MetalkDynamicShangJinSend Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder("http://schema.org/ViewAction")
                .setObject(object)
                .setActionStatus("http://schema.org/CompletedActionStatus")
                .build();
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void initView() {
        super.initView();

        // Must come before any findViewById below, because those lookups read the views of this
        // layout.
        setContentView(R.layout.activity_dyanmic_send_shangjin);
        DisplayMetrics displayMetrics=getResources().getDisplayMetrics();
        screenWidth=displayMetrics.widthPixels;
        screenHeight=displayMetrics.heightPixels;

        // Falls back to 1000 pixels until the layout listener has stored a measured height.
        keyboardHeight = SharedPrefsHelper.getValue("keyboard_height",0);
        keyboardHeight = keyboardHeight==0?1000:keyboardHeight;
        topView = (TopView) findViewById(R.id.topview);

        // The title bar shows the bounty title, a next label on the right and a close icon on the
        // left.
        topView.setMiddleContent(getResources().getString(R.string.bounty_task));
        topView.setRightContent(getString(R.string.next));

        topView.setLeftImage(R.drawable.metalk_title_x_select);
        moneyLayout = (LinearLayout) findViewById(R.id.rl_money);
        sexLayoutUnused = (LinearLayout) findViewById(R.id.rl_set_sex);

        endTimeLayout = (LinearLayout) findViewById(R.id.ll_set_endtime);
        addressLayout = (LinearLayout) findViewById(R.id.ll_set_address);
        ageLayout = (LinearLayout) findViewById(R.id.ll_set_age);
        dutyLayout = (LinearLayout) findViewById(R.id.ll_set_duty);
        sexLayout = (LinearLayout) findViewById(R.id.ll_set_hangye);

        layoutRoot = (RelativeLayout) findViewById(R.id.layout);
        contentEdit = (EditText) findViewById(R.id.et_content);
        titleEdit = (EditText) findViewById(R.id.et_title);
        sexText = (TextView)findViewById(R.id.tv_set_sex);
        moneyText = (TextView)findViewById(R.id.tv_set_money);
        endTimeText = (TextView)findViewById(R.id.tv_set_endtime);
        addressText = (TextView)findViewById(R.id.tv_set_address);
        ageText = (TextView)findViewById(R.id.tv_set_age);
        dutyText = (TextView)findViewById(R.id.tv_set_duty);
        industryText = (TextView)findViewById(R.id.tv_set_hangye);
        videoCover = (ImageView) findViewById(R.id.iv_vedio_cover);
        // A max of 100 lets playback position be set directly as a percentage.
        shangjin_voice_chattingseekbar.setMax(100);
        shangjin_voice_chattingseekbar.setProgress(0);

        // Both fields drop focus first, then the input method is asked to show for the title
        // field.
        titleEdit.clearFocus();
        contentEdit.clearFocus();
        InputMethodManager imm = (InputMethodManager)titleEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(titleEdit,0);
        voicePlayerHelper = VoicePlayer.getInstance();

        // With every label still empty, isInputComplete returns false, so the next button starts
        // in its incomplete colour.
        topView.setRightTextColor(isInputComplete());
    }


    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        
        // The dialog is made once, and the callback is set on each open so onResult always reaches
        // this activity.
        ageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ageDialog==null){
                    ageDialog = new SelectDialogAge(mContext);
                }
                ageDialog.setCallback(MetalkDynamicShangJinSendActivity.this);
                ageDialog.show();
            }
        });

        // 删除图文表态
        iv_picture_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the image preview brings back the attach buttons and forgets every
                // chosen image, so the next pick starts from an empty list and may choose up to
                // 10.
                ll_shangjin_send_operation.setVisibility(View.VISIBLE);
                ll_show_picture.setVisibility(View.GONE);
                selectedImages.clear();
            }
        });
        // 删除 语音 提示
        iv_voice_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the clip path, so the model gets an empty voice value and the play button
                // does nothing.
                ll_shangjin_send_operation.setVisibility(View.VISIBLE);
                ll_show_voice.setVisibility(View.GONE);
                voiceProgress = 0;
                voicePath = "";
            }
        });
        // 删除小视频 与 封面
        iv_video_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets both paths, so the model carries an empty video and a null cover.
                ll_shangjin_send_operation.setVisibility(View.VISIBLE);
                ll_show_video.setVisibility(View.GONE);
                videoPath = "";
                coverPath = null;
            }
        });
        // 播放事件
        shangjin_voice_status_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sets a new listener on the shared VoicePlayer instance before playing.
                VoicePlayer player = VoicePlayer.getInstance();
                player.setListener(new MediaPlayerListener() {
                    @Override
                    public void onPrepared(String vPath, int vDuration) {

                    }

                    @Override
                    public void onComplete(String vPath) {
                        // Listener calls are posted to the seek bar so the view updates run on the
                        // main thread.
                        shangjin_voice_chattingseekbar.post(new Runnable() {
                            @Override
                            public void run() {
                                shangjin_voice_chattingseekbar.setProgress(0);
                                shangjin_voice_status_imageview.setImageResource(R.mipmap.item_chatting_play_icon);
                            }
                        });
                        // Stops the player after the reset of bar and icon has been queued.
                        player.stop();
                    }


                    @Override
                    public void onProgress(String vPath, final int progress, final int duration) {
                        LogUtil.e("onProgress "+ progress+" -> "+duration);
                        shangjin_voice_chattingseekbar.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Scales playback position to 0-100 and rounds up. With duration
                                // 200 and progress 75, percent is 0.5 and 37.5 rounds up to 38.
                                // This local voiceProgress is separate from the field of the same
                                // name.
                                float percent = 100f/duration;
                                int voiceProgress = (int) Math.ceil(progress*percent);
                                shangjin_voice_chattingseekbar.setProgress(voiceProgress);
                            }
                        });
                    }
                });

                // Plays only when a clip has been recorded. The file check only logs whether the
                // file exists, its length and its full path.
                if (!TextUtils.isEmpty(voicePath)) {
                    File file = FileHandler.readyFile(voicePath);
                    LogUtil.e(StringHandler.format("%s -> %s -> %s", file.exists(), file.length(), file.getAbsolutePath()));
                    player.play(voicePath);
                }
            }
        });
        // seekbar 点击事件
        shangjin_voice_chattingseekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        if (voicePlayerHelper!=null){
                        }
                        break;
                }
                // Returning false leaves every touch to the seek bar's own handling.
                return false;
            }
        });
        // 根据播放进度切换播放/暂停图标
        shangjin_voice_chattingseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogUtil.e("progress:"+progress);

                // Shows the play icon at rest or while the user drags, and the pause icon while
                // playback advances the bar.
                shangjin_voice_status_imageview.setImageResource((progress == 0||fromUser)?R.mipmap.item_chatting_play_icon:R.mipmap.item_chatting_pause_icon);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        topView.setOnTopViewListener(new TopViewListener() {
            @Override
            public void onRightClick(View v) {
                // Returns silently unless at least one reward amount is non-zero and the title,
                // content and end date are filled. This check reads the amounts themselves, while
                // isInputComplete reads the money label text.
                if ((joinMoney==0&&finishMoney==0)||TextUtils.isEmpty(titleEdit.getText().toString().trim())||TextUtils.isEmpty(contentEdit.getText().toString().trim())
                        ||TextUtils.isEmpty(endTimeText.getText().toString().trim())){
                    return;
                }
                DynamicShangJinModel model = new DynamicShangJinModel();
                List<DynamicShangJinModel.MontyModel> moneyList = new ArrayList<DynamicShangJinModel.MontyModel>();
                // Two reward entries are always sent, type 1 for the join reward and type 2 for
                // the finish reward, even when one amount is zero.
                DynamicShangJinModel.MontyModel moneyModel1 = new DynamicShangJinModel().new MontyModel();
                moneyModel1.setCount(joinMoneyCount);
                moneyModel1.setMoney(joinMoney);
                moneyModel1.setType("1");
                DynamicShangJinModel.MontyModel moneyModel2 = new DynamicShangJinModel().new MontyModel();
                moneyModel2.setCount(finishMoneyCount);
                moneyModel2.setMoney(finishMoney);
                moneyModel2.setType("2");
                moneyList.add(moneyModel1);
                moneyList.add(moneyModel2);
                model.setMoney(moneyList);
                model.setVideo(videoPath);
                // The cover path is the default images value; chosen images replace it below.
                model.setImages(coverPath);
                model.setVoice(voicePath);
                if(selectedImages.size()>0){
                    String imagepath = "";
                    // Joins the paths with commas and no trailing comma: a, b and c become a,b,c.
                    for(int i=0;i<selectedImages.size();i++){
                        if(i == selectedImages.size()-1){
                            imagepath = imagepath + selectedImages.get(i);
                        }else{
                            imagepath = imagepath + selectedImages.get(i)+",";
                        }
                    }
                    model.setImages(imagepath);
                }
                model.setSubject(titleEdit.getText().toString().trim());
                model.setContent(contentEdit.getText().toString().trim());
                // The end date label, in yyyy-MM-dd form, is converted by
                // DateUtil.getVipTimeByString and sent as a string.
                model.setEndTime(DateUtil.getVipTimeByString(endTimeText.getText().toString().trim())+"");
                // Concatenating the double gives text such as 40.0.
                model.setTotalmoney((joinMoney*joinMoneyCount+finishMoney*finishMoneyCount)+"");
                model.setMoneyType(moneyType+"");
                // Sex, address and duty are sent as trimmed label text; industry is sent
                // untrimmed.
                model.setSex(sexText.getText().toString().trim());
                model.setAddress(addressText.getText().toString().trim());
                model.setDuty(dutyText.getText().toString().trim());
                model.setIndustry(industryText.getText().toString());
                // Age bounds default to empty and are set only when the age label holds a dash,
                // e.g. 18-25 gives min 18 and max 25.
                model.setAgeMin("");
                model.setAgeMax("");
                model.setDutyId(dutyId);
                model.setAddressId(addressId);
                String ageS = ageText.getText().toString();
                if (!TextUtils.isEmpty(ageS)&&ageS.contains("-")){
                    String[] ageArr = ageS.split("-");
                    model.setAgeMin(ageArr[0]);
                    model.setAgeMax(ageArr[1]);
                }

                Intent intent = new Intent(MetalkDynamicShangJinSendActivity.this,MetalkDynamicShangjinReViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("model",model);
                intent.putExtras(bundle);
                // The video picker also uses request code 10, so an OK result from the review
                // screen is read by the video branch of onActivityResult.
                startActivityForResult(intent,10);

            }
        });

        rl_send_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MetalkDynamicShangJinSendActivity.this, MeTalkSelectMediaActivity.class);
                // Remaining image slots out of 10: with 3 already chosen, the picker may add 7.
                intent.putExtra("size",10-selectedImages.size());
                intent.putExtra("dynamicType","DynamicExp");
                intent.putExtra("source","Dynamic");
                mediaBundle = MeTalkMediaBundle.newImageBundle( R.mipmap.metalk_media_open_camera);
                intent.putExtra("media_type", mediaBundle);
                startActivityForResult(intent, 1);
            }
        });

        rl_send_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showVoicePopup(view);
            }
        });
        rl_send_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MetalkDynamicShangJinSendActivity.this, MeTalkSelectMediaActivity.class);

                // The result comes back under request code 10, where the first returned path
                // becomes videoPath.
                mediaBundle = MeTalkMediaBundle.newVideoBundle(R.mipmap.metalk_media_open_record_video);
                intent.putExtra("media_type", mediaBundle);
                startActivityForResult(intent, 10);
            }
        });
        sexLayoutUnused.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ItemModel> itemModels = new ArrayList<ItemModel>();
                itemModels.add(new ItemModel(getResources().getString(R.string.men), 0, 0));
                itemModels.add(new ItemModel(getResources().getString(R.string.women), 0, 1));
                BaseBottomDialog alertDialog = new BaseBottomDialog(MetalkDynamicShangJinSendActivity.this, R.style.my_dialog, itemModels);
                alertDialog.show();
                alertDialog.setOnItemClickListener(new BaseBottomDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick3(View view, int position) {
                        // Position 0 sets the men label; any other position sets women.
                        if (position == 0) {
                            sexText.setText(getResources().getString(R.string.men));
                        } else {
                            sexText.setText(getResources().getString(R.string.women));
                        }

                    }
                });
            }
        });

        moneyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The money screen returns amounts, copy counts and money type under request code
                // 100.
                Intent intent = new Intent(MetalkDynamicShangJinSendActivity.this,MetalkDynamicSetJoinMoneyActivity.class);
                startActivityForResult(intent,100);
            }
        });

        endTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePopupWindow datePick = new TimePopupWindow(MetalkDynamicShangJinSendActivity.this, TimePopupWindow.Type.YEAR_MONTH_DAY, true);
                // Passes today's year, zero-based Calendar month and day as the starting date,
                // with zero hour, minute and second.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                datePick.showAtTime(endTimeLayout, Gravity.BOTTOM, 0, 0, year, month, day, 0, 0, 0);
                datePick.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, int type) {
                        // Stores the chosen day as yyyy-MM-dd text, which the next button's checks
                        // and the model both read.
                        endTimeText.setText(formatDate(date));
                        topView.setRightTextColor(isInputComplete());
                    }
                });
            }
        });

        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MetalkDynamicShangJinSendActivity.this, MetalkSetAddressActivity.class);
                // The address screen returns the display text as data and the id as checkId under
                // request code 4.
                intent.putExtra("data",addressId);
                startActivityForResult(intent, 4);
            }
        });
        sexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MetalkDynamicShangJinSendActivity.this, MetalkPersonSetDutyActivity.class);
                // Opens the duty picker with the current dutyId under request code 5, the same
                // path an empty duty row takes.
                intent.putExtra("data",dutyId);
                startActivityForResult(intent, 5);
            }
        });

        dutyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MetalkDynamicShangJinSendActivity.this, MetalkPersonSetDutyActivity.class);
                // An empty duty label uses request code 5. Otherwise the type hangye extra is
                // added and code 6 is used. onActivityResult handles both codes the same way.
                if (TextUtils.isEmpty(dutyText.getText().toString())) {
                    intent.putExtra("data",dutyId);
                    startActivityForResult(intent, 5);
                } else {
                    intent.putExtra("data",dutyId);
                    intent.putExtra("type","hangye");
                    startActivityForResult(intent, 6);
                }
            }
        });

        // Runs on every layout pass of the root, which includes the keyboard opening and closing.
        layoutRoot.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // 应用可以显示的区域
                        Rect r = new Rect();
                        layoutRoot.getWindowVisibleDisplayFrame(r);
                        int screenHeight = layoutRoot.getRootView().getHeight();
                        // Gap between the root view height and the visible frame, minus the status
                        // bar. With root 2000, visible 1200 and status bar 60, the gap is 740.
                        // This local screenHeight shadows the field.
                        int heightDifference = screenHeight - (r.bottom - r.top);
                        int resourceId = getResources().getIdentifier("status_bar_height",
                                "dimen", "android");
                        if (resourceId > 0) {
                            heightDifference -= getResources().getDimensionPixelSize(resourceId);
                        }
                        if (heightDifference > 100) { // 说明键盘是弹出状态
                            maxKeyboardHeight = heightDifference;
                        }
                        // Saves only when the gap changed since the last pass and both it and the
                        // stored maximum exceed a third of the root height. 740 passes against
                        // 2000 / 3 = 666, so 740 is written for the next initView.
                        if (lastKeyboardHeight != heightDifference && maxKeyboardHeight > screenHeight / 3 && heightDifference > screenHeight / 3) {
                            SharedPrefsHelper.putValue("keyboard_height", maxKeyboardHeight);
                        }
                        // Recorded after the check, so the next pass can tell whether the gap
                        // changed.
                        lastKeyboardHeight = heightDifference;

                    }
                });

        contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        contentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        contentEdit.addTextChangedListener(textWatcher);
        titleEdit.addTextChangedListener(textWatcher);



    }

    /**
     * Shared by the title and content fields; completeness is checked again after each edit.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            topView.setRightTextColor(isInputComplete());
        }
    };

    /**
     * True only when the title, content, money label and end date label are all non-empty after
     * trimming. It only drives the colour of the next button.
     */
    private boolean isInputComplete(){
       return !TextUtils.isEmpty(titleEdit.getText().toString().trim())&&!TextUtils.isEmpty(contentEdit.getText().toString().trim())
                &&!TextUtils.isEmpty(moneyText.getText().toString().trim())&&!TextUtils.isEmpty(endTimeText.getText().toString().trim());
    }

    /**
     * Builds a new formatter on each call, using the default locale and time zone; months and days
     * are zero-padded to two digits.
     */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
    /**
     * Sets the alpha of the whole window; the popup's dismiss listener uses it to restore full
     * opacity.
     */
    private void setWindowAlpha(float alpha){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }
    /**
     * Shows a bottom popup holding a SjVoiceRecordLayout as wide as the screen and as tall as the
     * remembered keyboard height.
     */
    private void showVoicePopup(View parent){

        View popupView = LayoutInflater.from(this).inflate(R.layout.dynamic_shangjin_voice_pop_window, null);
        SjVoiceRecordLayout voicelayout = new SjVoiceRecordLayout(this);
        FrameLayout layout = (FrameLayout)popupView.findViewById(R.id.layout_shangjin_voice);
        layout.addView(voicelayout,screenWidth,keyboardHeight);
        PopupWindow popupWindow = new PopupWindow(popupView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popupWindowStyle);
        popupWindow.setFocusable(true);// 取得焦点
        popupWindow.setTouchable(true);
        // Outside touches are allowed and a background is set, so a tap outside the popup can
        // dismiss it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        voicelayout.setVoiceRecordCallback(new VoiceRecordCallback() {
            @Override
            public void loadVoiceRecord(String path, int total) {

                LogUtil.e("Path:" + path);
                // A non-empty path is kept and swaps the attach buttons for the voice preview; an
                // empty path brings back the buttons. The popup is dismissed in both cases.
                if (!TextUtils.isEmpty(path)){
                    voicePath = path;
                    ll_shangjin_send_operation.setVisibility(View.GONE);
                    ll_show_voice.setVisibility(View.VISIBLE);
                }else{
                    ll_shangjin_send_operation.setVisibility(View.VISIBLE);
                    ll_show_voice.setVisibility(View.GONE);
                }
                popupWindow.dismiss();
            }

            @Override
            public void onLoadStateChange(int resultCode) {

            }

        });
        // Restores full window opacity whenever the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        //在参照View所在窗口底部显示popupWindow
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Reads the intent and the bundle's path list without null checks.
                    mediaBundle = (MeTalkMediaBundle) data.getSerializableExtra("media_type");

                    if (mediaBundle.paths.size() != 0) {
                        ll_shangjin_send_operation.setVisibility(View.GONE);
                        ll_show_picture.setVisibility(View.VISIBLE);

                        // Builds one array of old plus new paths. With 2 already chosen and 3
                        // returned, the length is 5 and the new paths fill indexes 2 to 4.
                        int length = selectedImages.size()+mediaBundle.paths.size();
                        String[] imgs = new String[length];
                        int selectedLength = selectedImages.size();
                        for (int x = 0;x<selectedLength;x++){
                            imgs[x] = selectedImages.get(x);
                        }

                        for (int i = 0;i<mediaBundle.paths.size();i++){
                            // Each new image uses its edited path and falls back to the original.
                            // The same path goes into both the array and selectedImages.
                            imgs[selectedLength+i] = TextUtils.isEmpty(mediaBundle.paths.get(i).editPath)?
                                    mediaBundle.paths.get(i).originPath:mediaBundle.paths.get(i).editPath;
                            selectedImages.add(TextUtils.isEmpty(mediaBundle.paths.get(i).editPath)?
                                    mediaBundle.paths.get(i).originPath:mediaBundle.paths.get(i).editPath);
                        }

                        shangjin_picview.setImages(imgs.length, imgs);
                    } else {
                        // An empty return hides the picture preview and brings back the attach
                        // buttons.
                        ll_shangjin_send_operation.setVisibility(View.VISIBLE);
                        ll_show_picture.setVisibility(View.GONE);
                    }
                    break;
                case 10:

                    // Starts from the no-video state, so a result without paths leaves the buttons
                    // shown and the video preview hidden.
                    ll_shangjin_send_operation.setVisibility(View.VISIBLE);
                    ll_show_video.setVisibility(View.GONE);
                    mediaBundle = (MeTalkMediaBundle) data.getSerializableExtra("media_type");
                    if (mediaBundle != null && mediaBundle.paths.size() > 0) {

                        // Only the first returned path is used, with the edited path preferred.
                        videoPath = TextUtils.isEmpty(mediaBundle.paths.get(0).editPath)?mediaBundle.paths.get(0).originPath:mediaBundle.paths.get(0).editPath;

                        LogUtil.e("-------video----cover--->"+videoPath);
                        // The first frame becomes the preview image and is saved to a file whose
                        // path becomes coverPath.
                        Bitmap bitmap = VideoHandler.readVideoFirstFrameFromAddress(videoPath);
                        videoCover.setImageBitmap(bitmap);
                        coverPath = ImageLoader.saveMyBitmap(bitmap);
                        ll_shangjin_send_operation.setVisibility(View.GONE);
                        ll_show_video.setVisibility(View.VISIBLE);
                    }
                    break;
                case 4:{
                    // The address label takes the data extra and addressId takes the checkId
                    // extra.
                    LogUtil.e("====date.getsting===>"+data.getStringExtra("checkId"));
                    addressText.setText(data.getStringExtra("data"));
                    addressId = data.getStringExtra("checkId");
                }
                    break;
                case 5:{
                    // Both duty codes rebuild the labels from the returned id: the true flag fills
                    // the industry label and false fills the duty label.
                    data.getStringExtra("data");
                    dutyId = data.getStringExtra("checkId");
                    industryText.setText(DutyLocationChangeIdUtils.getInstance().getDutyTwoString(dutyId, true));
                    dutyText.setText(DutyLocationChangeIdUtils.getInstance().getDutyTwoString(dutyId, false));
                }
                    break;
                case 6:{
                    data.getStringExtra("data");
                    dutyId = data.getStringExtra("checkId");
                    industryText.setText(DutyLocationChangeIdUtils.getInstance().getDutyTwoString(dutyId, true));
                    dutyText.setText(DutyLocationChangeIdUtils.getInstance().getDutyTwoString(dutyId, false));
                }
                    break;
                case 100:{
                    // Missing extras read as 0, and moneyType as 2.
                    joinMoney = data.getDoubleExtra("joinMoney",0);
                    joinMoneyCount = data.getIntExtra("joinMoneyCopies",0);
                    finishMoney = data.getDoubleExtra("finishMoney",0);
                    finishMoneyCount = data.getIntExtra("finishMoneyCopies",0);
                    moneyType = data.getIntExtra("typeMoney",2);

                    LogUtil.e("=joinMoney==="+joinMoney+"=joinMoneyCopies==="+joinMoneyCount+"=finishMoney==="+finishMoney+"=finishMoneyCopies==="+finishMoneyCount);
                    // The label is rewritten only when some amount is non-zero, so an all-zero
                    // result keeps the previous text. E.g. type 2 with 5.0 x 2 + 10.0 x 3 shows
                    // the yuan symbol followed by DynamicItemBinder.formatNumber of 40.0.
                    if (joinMoney!=0||finishMoney!=0) {
                        moneyText.setText((moneyType==2? getString(R.string.rmb_symbol):getString(R.string.dollar_symbol))+ DynamicItemBinder.formatNumber((joinMoney * joinMoneyCount + finishMoney * finishMoneyCount)) + "");
                    }
                    // Checks the next button again, since the money label may have changed.
                    topView.setRightTextColor(isInputComplete());
                }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResult(String age) {
        ageText.setText(age);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Client for the App Indexing API, connected in onStart and disconnected in onStop.
        googleApiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.debug("=====...>>>>" + contentEdit.hasFocus());
        // Drops focus from the content field each time the screen resumes.
        if (contentEdit.hasFocus()){
            contentEdit.clearFocus();
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        // Connects before starting the index action, and onStop ends the action before
        // disconnecting.
        googleApiClient.connect();
        AppIndex.AppIndexApi.start(googleApiClient,buildIndexAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(googleApiClient,buildIndexAction());
        googleApiClient.disconnect();
    }

}
