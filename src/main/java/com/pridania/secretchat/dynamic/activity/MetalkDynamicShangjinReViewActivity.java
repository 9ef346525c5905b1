/*
 * Shows a preview of a shangjin post built on an earlier screen and, when the user taps post,
 * uploads its media before opening the payment screen. initData reads the model from the launching
 * intent and the current user's profile from the local database, and initView fills the header and
 * text views from both. The top bar's right button starts uploadMedia, which runs one upload at a
 * time, each success callback starting the next. A completed chain calls goToPayInfo with the
 * model updated by the returned URLs, while a failed upload stops the chain and leaves the user
 * here.
 */
package com.pridania.secretchat.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.amazonaws.com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.dynamic.DynamicShangJinModel;
import com.pridania.secretchat.beans.dynamic.DynamicUserInfoModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.dynamic.DynamicItemBinder;
import com.pridania.secretchat.framework.helper.DateUtil;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.aws3.Aws3Manager;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.ui.util.CharSequenceUtil;

import java.util.ArrayList;
import java.util.List;

public class MetalkDynamicShangjinReViewActivity extends MeTalkScreenLockActivity {


    @BindView(R.id.iv_user_icon)
    ImageView iv_user_icon;
    @BindView(R.id.iv_user_name)
    TextView iv_user_name;
    @BindView(R.id.iv_user_job)
    TextView iv_user_job;
    @BindView(R.id.tv_shangjin_title)
    TextView tv_shangjin_title;
    @BindView(R.id.tv_dynamic_shangjin_content)
    TextView tv_dynamic_shangjin_content;
    @BindView(R.id.tv_shangjin_count)
    TextView tv_shangjin_count;
    @BindView(R.id.tv_shangjin_date)
    TextView tv_shangjin_date;
    TopView topView;
    DynamicUserInfoModel userInfo;
    /**
     * initData replaces this with the model from the intent, so the initial empty instance is
     * discarded there.
     */
    DynamicShangJinModel shangJinModel = new DynamicShangJinModel();
    /**
     * Image paths for the current post attempt, filled from the comma-separated images value; the
     * index passed to uploadMedia points into this list.
     */
    List<String> imagePaths = new ArrayList<>();
    /**
     * Accumulates uploaded image URLs in list order, separated by commas; it is reset before each
     * image chain so a repeated tap starts empty.
     */
    public String uploadedUrls = "";

    // type: 0 = one of the image list, 1 = voice, 2 = video, 3 = images after video
    private void uploadMedia(String path, final int index, final int type) {
        // A path that already starts with http counts as uploaded and is not sent again; an
        // uploaded video still goes on to its images, otherwise the chain ends here.
        if (path.startsWith("http")) {
            if (type == 2 && !TextUtils.isEmpty(shangJinModel.getImages())) {
                uploadMedia(shangJinModel.getImages(), 0, 3);
            } else {
                goToPayInfo();
            }
        } else {
            Aws3Manager.getInstance().upload("dynamic", path, new Aws3Manager.CloudCallback() {
                @Override
                public void onSuccess(String url) {
                    LogUtil.e("===onSuccess.to==" + url);
                    if (type == 2) {
                        shangJinModel.setVideo(url);
                        // After the video, any pending images go up as the type 3 step, with the
                        // whole images value passed as a single path.
                        if (!TextUtils.isEmpty(shangJinModel.getImages())) {
                            uploadMedia(shangJinModel.getImages(), 0, 3);
                        } else {
                            goToPayInfo();
                        }
                    } else if (type == 3) {
                        shangJinModel.setImages(url);
                        goToPayInfo();
                    } else if (type == 1) {
                        shangJinModel.setVoice(url);
                        goToPayInfo();
                    } else {
                        // For any image but the last, append the URL with a trailing comma and
                        // start the next upload. Example with three paths: after index 0
                        // uploadedUrls is "u0,", after index 1 "u0,u1,". Index 2 takes the else
                        // branch, giving "u0,u1,u2" with no trailing comma, which then replaces
                        // the model's images.
                        if (index != imagePaths.size() - 1) {
                            uploadedUrls = uploadedUrls + url + ",";
                            uploadMedia(imagePaths.get(index + 1), index + 1, 0);
                        } else {
                            uploadedUrls = uploadedUrls + url;
                            shangJinModel.setImages(uploadedUrls);
                            goToPayInfo();
                        }
                    }
                }

                @Override
                public int onProgress(String objectId, float bytesCurrent, float bytesTotal) {
                    // Progress is ignored; the value returned is always 0.
                    return 0;
                }

                @Override
                public void onFailure(Throwable throwable) {
                    LogUtil.e("===throwable.to==" + throwable.toString());
                    // goToPayInfo is not called here, so the chain ends with the dialog closed and
                    // the model keeping whatever URLs were set before the failure.
                    dismissDialog();
                    toast(getResources().getString(R.string.conect_fail));
                }
            });
        }
    }

    public void goToPayInfo() {
        LogUtil.e("-------next==>");
        // Only the dialog dismissal is posted to the UI thread. The intent is built and started on
        // whichever thread called goToPayInfo, including from the upload callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
            }
        });
        Intent intent = new Intent(this, MetalkDynamicShangJinPayInfoActivity.class);
        Bundle bundle = new Bundle();
        // The model travels under the "model" key, the same key initData reads from its own
        // intent.
        bundle.putSerializable("model", shangJinModel);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    @Override
    protected void initData() {
        super.initData();
        // The launching intent must carry extras with a DynamicShangJinModel under "model";
        // without extras, getExtras() returns null and this line throws. The user row is looked up
        // by the saved userId, which defaults to an empty string.
        shangJinModel = (DynamicShangJinModel) getIntent().getExtras().getSerializable("model");
        userInfo = ChatDatabaseDao.getUserDynamicInfo(UserDatabaseManager.getInstance().getReadDatabase(), SharedPrefsHelper.getValue("userId", ""));
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_dynamic_shangjin_review);
        topView = (TopView) findViewById(R.id.topview);

        topView.setMiddleContent(getString(R.string.preview));
        topView.setRightContent(getString(R.string.post));
        topView.setLeftImage(R.drawable.metalk_back_selector);

        // Reads userInfo and shangJinModel as set by initData, so both must be non-null by the
        // time the view is built.
        SimpleImageLoader.loadImage(userInfo.getIcon(), iv_user_icon, R.drawable.dy_defaut_user_icon);
        iv_user_name.setText(userInfo.getNickName());
        iv_user_job.setText(userInfo.getDuty(mContext));
        tv_shangjin_title.setText(shangJinModel.getSubject());
        tv_dynamic_shangjin_content.setText(shangJinModel.getContent());
        // Shows the highest money amount among the model's entries. Example: amounts 5.0, 12.5 and
        // 8.0 leave maxMoney at 12.5, passed on as "12.5". An empty list leaves 0, passed on as
        // "0.0" because a double is concatenated.
        double maxMoney = 0;
        for (int i = 0; i < shangJinModel.getMoney().size(); i++) {
            if (shangJinModel.getMoney().get(i).getMoney() > maxMoney) {
                maxMoney = shangJinModel.getMoney().get(i).getMoney();
            }
        }
        tv_shangjin_count.setText(DynamicItemBinder.buildPriceSpan(shangJinModel.getMoneyType(), maxMoney + ""));
        tv_shangjin_date.setText(DateUtil.getFormatTimeEventDetailTime(shangJinModel.getEndTime()));

    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        topView.setOnTopViewListener(new TopViewListener() {
            @Override
            public void onRightClick(View v) {
                super.onRightClick(v);
                LogUtil.e("＝＝＝＝model＝>" + new Gson().toJson(shangJinModel));
                showDialog();
                // Media are checked in the order video, voice, images, and only the first kind
                // present starts a chain; a video chain still goes on to the images inside
                // uploadMedia. With no media, the screen goes straight to payment.
                if (!CharSequenceUtil.isEmpty(shangJinModel.getVideo())) {
                    uploadMedia(shangJinModel.getVideo(), 0, 2);
                } else if (!CharSequenceUtil.isEmpty(shangJinModel.getVoice())) {
                    uploadMedia(shangJinModel.getVoice(), 0, 1);
                } else if (!CharSequenceUtil.isEmpty(shangJinModel.getImages())) {

                    // Splitting "a.jpg,b.jpg" gives two paths, uploaded one after another from
                    // index 0. The list and the accumulator are reset first so results from an
                    // earlier tap are not reused.
                    String[] ss = shangJinModel.getImages().split(",");
                    imagePaths.clear();
                    uploadedUrls = "";
                    for (int i = 0; i < ss.length; i++) {
                        imagePaths.add(ss[i]);
                    }
                    uploadMedia(imagePaths.get(0), 0, 0);

                } else {
                    goToPayInfo();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled: this screen passes OK on to its own
        // caller and closes. Any other result leaves it open.
        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
