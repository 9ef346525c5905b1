/*
 * Builds a bottom-anchored share dialog with a grid of eleven share targets and five fixed action
 * rows, and forwards each tap to one SharemoredialogListner method. The constructor does all the
 * work: it inflates the layout, sizes the window, wires the row clicks, fills shareModels, binds
 * them to a ShareGridAdapter and shows the dialog. Grid taps are mapped through each entry's share
 * type string, not through its position. The caller must pass its listener through setListener
 * right after construction, because the dialog is already visible when the constructor returns.
 */
package com.pridania.secretchat.explore.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.explore.ShareModel;
import com.pridania.secretchat.explore.adapter.ShareGridAdapter;
import com.pridania.secretchat.explore.view.ShareGridView;
import com.pridania.secretchat.framework.helper.LogUtil;
import netlib.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

public class SharemoredialogNew extends Dialog {
    private ShareGridView shareGridView;
    /**
     * Filled once by initShareModels and read by the grid click handler. Positions in this list
     * match grid positions, so position 0 holds the entry with type "1".
     */
    private List<ShareModel> shareModels = new ArrayList<ShareModel>();
    private ShareGridAdapter adapter;
    /**
     * Null until setListener is called. Every click handler calls it without a check, so it must
     * be set before the user can tap anything.
     */
    private SharemoredialogListner listener;

    /**
     * One callback per grid share type plus one per fixed row; the dialog itself never dismisses,
     * so each implementation decides whether to close it.
     */
    public interface SharemoredialogListner{

        /**
         * The eleven methods from here through shareToKakaostory are called for share types "1" to
         * "11" in this order.
         */
        public void shareToQq();
        public void shareToQqZone();
        public void shareToWechat();
        public void shareToWechatMoments();
        public void shareToWeibo();
        public void shareToFacebook();
        public void shareToTwitter();
        public void shareToLine();
        public void shareToLinkedin();
        public void shareToKakaotalk();
        public void shareToKakaostory();
        /**
         * This method and the four below are called by the rows rl_friend, rl_dynamic, rl_copy,
         * rl_reflush and rl_report, in that order.
         */
        public void shareToFriend();
        public void shareToDynamic();
        public void copyLink();
        public void refresh();
        public void report();

    }

    /**
     * Applies the my_dialog theme, and initView ends with show(), so constructing the object puts
     * the dialog on screen.
     */
    public SharemoredialogNew(Context context){
        super(context, R.style.my_dialog);
        initView(context);
    }

    private void initView(Context context) {
        setContentView(R.layout.sharemoredialognew);

        //将对话框背景全屏
        Window window = getWindow();
        // Passing FLAG_DIM_BEHIND as both value and mask turns on only that bit and leaves the
        // window's other flags as they are.
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = window.getAttributes();
        // With the width set to the display width and gravity set to bottom, the dialog spans the
        // screen and sits on its lower edge; setAttributes is what applies the changed lp.
        lp.width = PhoneUtil.getDisplayWidth(context);
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);

        shareGridView = (ShareGridView) this.findViewById(R.id.share_gridview);
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().setWindowAnimations(R.style.save_dialog_style);

        // Each of the five fixed rows forwards its click straight to one listener method and
        // passes no data.
        findViewById(R.id.rl_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.shareToFriend();
            }
        });

        findViewById(R.id.rl_dynamic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.shareToDynamic();
            }
        });

        findViewById(R.id.rl_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.copyLink();
            }
        });

        findViewById(R.id.rl_reflush).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.refresh();
            }
        });

        findViewById(R.id.rl_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.report();
            }
        });

        // The list must be filled before setShares so the adapter has entries to show. Because
        // initShareModels only appends, calling it again adds a second set of eleven entries.
        initShareModels();
        adapter = new ShareGridAdapter(context);
        adapter.setShares(shareModels);
        shareGridView.setAdapter(adapter);
        shareGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int positon, long l) {
                LogUtil.e("======positon---->"+positon);
                // Switching on the entry's type keeps the mapping right even if the list is
                // reordered. For example, a tap at position 3 reads type "4" and calls
                // shareToWechatMoments. A type outside "1" to "11" matches no case and calls
                // nothing.
                switch (shareModels.get(positon).getSharetype()){

                    case "1":
                        listener.shareToQq();
                        break;
                    case "2":
                        listener.shareToQqZone();
                        break;
                    case "3":
                        listener.shareToWechat();
                        break;
                    case "4":
                        listener.shareToWechatMoments();
                        break;
                    case "5":
                        listener.shareToWeibo();
                        break;
                    case "6":
                        listener.shareToFacebook();
                        break;
                    case "7":
                        listener.shareToTwitter();
                        break;
                    case "8":
                        listener.shareToLine();
                        break;
                    case "9":
                        listener.shareToLinkedin();
                        break;
                    case "10":
                        listener.shareToKakaotalk();
                        break;
                    case "11":
                        listener.shareToKakaostory();
                        break;
                }

            }
        });

        // Called last, after the views, listeners and adapter are set up, so the dialog first
        // appears fully wired.
        show();

    }


    /**
     * Appends eleven entries, each with an icon, a label from string resources and a share type.
     * The types run "1" to "11" in the same order as the cases of the grid click switch.
     */
    public void initShareModels(){
        ShareModel shareModel1 = new ShareModel();
        shareModel1.setImage(R.mipmap.explore_qq_normal);
        shareModel1.setString(getContext().getResources().getString(R.string.share_to_qq));
        shareModel1.setSharetype("1");
        shareModels.add(shareModel1);

        ShareModel shareModel2 = new ShareModel();
        shareModel2.setImage(R.mipmap.explore_qq_zone_normal);
        shareModel2.setString(getContext().getResources().getString(R.string.share_to_qq_zone));
        shareModel2.setSharetype("2");
        shareModels.add(shareModel2);

        ShareModel shareModel3 = new ShareModel();
        shareModel3.setImage(R.mipmap.explore_wechat_normal);
        shareModel3.setString(getContext().getResources().getString(R.string.share_to_wechat));
        shareModel3.setSharetype("3");
        shareModels.add(shareModel3);

        ShareModel shareModel4 = new ShareModel();
        shareModel4.setImage(R.mipmap.explore_circle_friends_normal);
        shareModel4.setString(getContext().getResources().getString(R.string.share_to_wechat_moments));
        shareModel4.setSharetype("4");
        shareModels.add(shareModel4);

        ShareModel shareModel5 = new ShareModel();
        shareModel5.setImage(R.mipmap.explore_webo_normal);
        shareModel5.setString(getContext().getResources().getString(R.string.sina_weibo));
        shareModel5.setSharetype("5");
        shareModels.add(shareModel5);

        ShareModel shareModel6 = new ShareModel();
        shareModel6.setImage(R.mipmap.explore_facebook_normal);
        shareModel6.setString(getContext().getResources().getString(R.string.tv_facebook));
        shareModel6.setSharetype("6");
        shareModels.add(shareModel6);

        ShareModel shareModel7 = new ShareModel();
        shareModel7.setImage(R.mipmap.explore_twitter_normal);
        shareModel7.setString(getContext().getResources().getString(R.string.tv_twitter));
        shareModel7.setSharetype("7");
        shareModels.add(shareModel7);

        ShareModel shareModel8 = new ShareModel();
        shareModel8.setImage(R.mipmap.explore_line_normal);
        shareModel8.setString(getContext().getResources().getString(R.string.tv_line));
        shareModel8.setSharetype("8");
        shareModels.add(shareModel8);

        ShareModel shareModel9 = new ShareModel();
        shareModel9.setImage(R.mipmap.explore_linkedin_normal);
        shareModel9.setString(getContext().getResources().getString(R.string.tv_linkedin));
        shareModel9.setSharetype("9");
        shareModels.add(shareModel9);

        ShareModel shareModel10= new ShareModel();
        shareModel10.setImage(R.mipmap.explore_kakaotalk_normal);
        shareModel10.setString(getContext().getResources().getString(R.string.tv_kakontalk));
        shareModel10.setSharetype("10");
        shareModels.add(shareModel10);

        ShareModel shareModel11= new ShareModel();
        shareModel11.setImage(R.mipmap.explore_kakaostory_normal);
        // This label is a fixed literal, not a resource, so it stays the same in every locale.
        shareModel11.setString("KakaoStory");
        shareModel11.setSharetype("11");
        shareModels.add(shareModel11);

    }
    /**
     * Replaces any earlier listener. All row and grid clicks read this field at tap time, so a
     * later call redirects them.
     */
    public void setListener(SharemoredialogListner listener) {
        this.listener = listener;
    }
}
