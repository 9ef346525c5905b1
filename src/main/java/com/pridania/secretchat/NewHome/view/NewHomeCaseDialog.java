/*
 * Dialog that shows a case or a scheme in a scroll area capped at 400dp, with author name,
 * creation time, a close icon and an optional reward button. initView inflates the layout once and
 * sizes the window to five sixths of the display width; showCase and showScheme fill the same
 * views from different models. Tapping the reward button calls APIService.grant; on a response the
 * dialog closes and either notifies the onPlantCaseListener on code 200 or toasts the error
 * message. Every close also releases all JCVideoPlayer videos.
 */
package com.pridania.secretchat.NewHome.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.chat.SearchChatInfo;
import com.pridania.secretchat.beans.newhome.NewHomeCaseModel;
import com.pridania.secretchat.beans.newhome.SchemeItemBean;
import com.pridania.secretchat.common.view.jcvideoplayer.JCVideoPlayer;
import com.pridania.secretchat.framework.helper.DateUtil;
import com.pridania.secretchat.framework.helper.LogUtil;
import netlib.util.PhoneUtil;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;

import rx.Observer;

/**
 * 类描述：案件详情
 */

public class NewHomeCaseDialog extends Dialog
{
    Handler handler = new Handler();
    private TextView timeView, rewardView;
    private TextView nameView;
    private ImageView closeView;
    private NewHomeView homeView;
    private NewHomeCaseModel caseModel;

    /**
     * Notified only after a successful grant; when null, a success closes the dialog with no
     * further action.
     */
    private onPlantCaseListener listener;
    Context context;
    ScrollView scrollView;

    public interface onPlantCaseListener{
        void onPlantCase();
    }

    public NewHomeCaseDialog(Context context, int theme)
    {
        super(context, theme);
        this.context = context;
        initView(context);
    }


    protected void initView(Context context){
        setContentView(R.layout.dialog_newhome_case);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutPara = window.getAttributes();
            // Example: a 1080-pixel-wide display gives 1080*5/6 = 900 pixels.
            layoutPara.width = PhoneUtil.getDisplayWidth(context)*5/6;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(layoutPara);
        }
        scrollView = (ScrollView) findViewById(R.id.scroview);
        timeView = (TextView) findViewById(R.id.tv_time);
        homeView = (NewHomeView) findViewById(R.id.newhome);
        nameView = (TextView)findViewById(R.id.tv_name);
        rewardView = (TextView)findViewById(R.id.tv_dashang);
        closeView = (ImageView)findViewById(R.id.tv_close);
    }

    public void setPlantCaseListener(onPlantCaseListener listener){
        this.listener = listener;
    }

    /**
     * Shows the dialog if it is not already visible, then binds caseModel; the reward button
     * appears only when type is "1" and the case's hasGranted is not "1". The layout listener runs
     * after layout, when the scroll view's real height is known.
     */
    public void showCase(final NewHomeCaseModel caseModel, String type,final String hunterId) {
        this.caseModel = caseModel;
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        if (!isShowing()) {
            show();
        }
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogUtil.e("===========>1"+scrollView.getHeight());
                // 内容过高时将滚动区域限制为400dp
                if (scrollView.getHeight() > PhoneUtil.dip2px(context,400)){
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(context,400));
                    scrollView.setLayoutParams(linearParams);
                }
            }
        });
        // The name comes from the case's own user info, whereas showScheme takes it from the chat
        // info.
        nameView.setText(caseModel.userInfo.getNickName());
        timeView.setText(DateUtil.getFormatTimeEventTimeHaveTodat(caseModel.createTimeStamp));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {dismiss();
            }
        });
        rewardView.setVisibility(TextUtils.equals("1", type) && !TextUtils.equals("1", caseModel.hasGranted) ? View.VISIBLE : View.GONE);
        homeView.setData(caseModel);
        rewardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The grant is sent with the hunter id and the case author's user id.
                APIService.grant(new Observer<BaseModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A failed grant request leaves the dialog open and shows nothing.
                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        handleGrant(baseModel);
                    }

                    private void handleGrant(BaseModel baseModel){
                        // Dismissing first closes the dialog whatever code the server returns.
                        dismiss();
                        if (200 == baseModel.code){
                            if(null != listener){
                                listener.onPlantCase();
                            }
                        }else{
                            Toast.makeText(getContext(),
                                    ErrorCodeUtil.getErrorMsg(baseModel.code,baseModel.msg,getContext()),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                },hunterId,caseModel.userInfo.getUserId());

            }
        });

    }


    /**
     * Scheme variant: the name comes from the SearchChatInfo, the reward button depends only on
     * type being "1", and the grant targets info.con_id instead of a user id.
     */
    public void showScheme(final SchemeItemBean caseModel, final SearchChatInfo info, String type, final String hunterId) {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        if (!isShowing()) {
            show();
        }
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogUtil.e("===========>1");
                // 内容过高时将滚动区域限制为400dp
                if (scrollView.getHeight() > PhoneUtil.dip2px(context,400)){
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(context,400));
                    scrollView.setLayoutParams(linearParams);
                }
            }
        });
        nameView.setText(info.name);
        timeView.setText(DateUtil.getFormatTimeEventTimeHaveTodat(caseModel.createTimeStamp));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {dismiss();
            }
        });
        rewardView.setVisibility(TextUtils.equals("1", type)  ? View.VISIBLE : View.GONE);
        homeView.setData(caseModel);
        rewardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                APIService.grant(new Observer<BaseModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        handleGrant(baseModel);
                    }

                    private void handleGrant(BaseModel baseModel){
                        dismiss();
                        if (200 == baseModel.code){
                            if(null != listener){
                                listener.onPlantCase();
                            }
                        }else{
                            Toast.makeText(getContext(),
                                    ErrorCodeUtil.getErrorMsg(baseModel.code,baseModel.msg,getContext()),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                },hunterId,info.con_id);

            }
        });


    }
    /**
     * Every close, including the close icon and a handled grant, releases all videos before the
     * normal dismiss.
     */
    @Override
    public void dismiss() {
        JCVideoPlayer.releaseAllVideos();
        super.dismiss();
    }
}
