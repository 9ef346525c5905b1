/*
 * Shows the feedback entries of a dynamic post, loaded from the server. It shows the days left and
 * lets the user either send the bounty or open the full list. initData must set type and
 * dynamicModel before initView uses them to build the screen and call loadFeedback. Each
 * successful reply replaces feedbackList and the countLeft strings, then computeBounty tallies the
 * entries on a pool thread into bountyModel, which the send button reads. A result from the
 * recommend screen adds the new entry to the adapter and raises the post's invite count; a result
 * from the send screen closes this screen with RESULT_OK.
 */
package com.pridania.secretchat.dynamic.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.dynamic.BountyModel;
import com.pridania.secretchat.beans.dynamic.MetalkDynamicModel;
import com.pridania.secretchat.beans.dynamic.MoneyHunterListModel;
import com.pridania.secretchat.beans.dynamic.MoneyHunterModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.dynamic.adapter.HunterFeedbackAdapter;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.net.api.APIService;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class MetalkDynamicSJFeedBackActivity extends MeTalkScreenLockActivity {

    private ArrayList<MoneyHunterModel> feedbackList;

    private HunterFeedbackAdapter adapter;

    private TopView topView;

    private View sendButton;

    /**
     * Read from the "type" extra with a default of 1. Type 1 shows the send button and the
     * feed_back title and requests flag "0". Any other value hides the button, adds the recommend
     * action on the right and requests flag "1".
     */
    private int type = 1;//type为1时显示发送赏金按钮

    /**
     * countLeft1 and countLeft2 keep the server's strings as received and are parsed as integers
     * only when computeBounty or a send click needs them.
     */
    private String countLeft1 = "";

    private String countLeft2 = "";

    private TextView timeLeftText;

    private MetalkDynamicModel dynamicModel;

    /**
     * Set once a recommendation comes back with RESULT_OK, so that back navigation reports
     * RESULT_OK to the caller.
     */
    private boolean hasInvited = false;

    private int waitPartake = 0;//待赴约数量
    private int waitComplete = 0;//待完成数量
    private BountyModel bountyModel;//处理全部赏金所需要的必要数据

    /**
     * An entry with isGivePartake "1" and isGiveComplete "0" counts as waiting to complete, and
     * any entry with isGivePartake "0" counts as waiting to attend; other pairs count nowhere. For
     * example, entries (1,0), (0,0) and (1,1) give waitComplete 1 and waitPartake 1.
     */
    private void computeBounty(final List<MoneyHunterModel> list, final long timeLeft) {
        // The button stays disabled until the worker has built bountyModel from this list, so a
        // click cannot read a model that does not match the list.
        sendButton.setEnabled(false);
        ThreadUtil.getInstance(getApplicationContext()).getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if(null != list){
                    for (MoneyHunterModel model : list) {
                        if (("1".equals(model.isGivePartake)) && ("0".equals(model.isGiveComplete))) {//待完成
                            waitComplete++;
                        }else if("0".equals(model.isGivePartake)){//待赴约
                            waitPartake++;
                        }
                    }
                    }
                    bountyModel = new BountyModel();
                    bountyModel.timeLeft =  timeLeft;
                    bountyModel.setWaitPartake(waitPartake);
                    bountyModel.setWaitComplete(waitComplete);
                    // Both counts fall back to 0 together. If countLeft1 is "3" and countLeft2 is
                    // not a number, countLeft1 is first set to 3 and then reset to 0 by the catch.
                    try {
                        bountyModel.setCountLeft1(Integer.parseInt(countLeft1));
                        bountyModel.setCountLeft2(Integer.parseInt(countLeft2));
                    } catch (Exception e) {
                        bountyModel.setCountLeft1(0);
                        bountyModel.setCountLeft2(0);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendButton.setEnabled(true);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    bountyModel = new BountyModel();
                    bountyModel.timeLeft =  timeLeft;
                    bountyModel.setWaitPartake(waitPartake);
                    bountyModel.setWaitComplete(waitComplete);
                    bountyModel.setCountLeft1(0);
                    bountyModel.setCountLeft2(0);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendButton.setEnabled(true);
                        }
                    });
                }
            }
        });
    }

    private void openFeedbackList() {
        Intent intent = new Intent(this, ShangJinAllFeedbackActivity.class);
        // The list is passed as a Serializable ArrayList extra; before the first successful reply
        // it is null.
        intent.putExtra("feedback_list", feedbackList);
        startActivity(intent);
    }

    public void loadFeedback() {
        // Without a model, nothing is requested and the time text stays disabled. The request
        // passes the dynamic id, the flag derived from type, 3 and an empty string.
        if (dynamicModel != null) {
            APIService.moneyHunterList5_0_5(new Observer<MoneyHunterListModel>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    toast(getResources().getString(R.string.conect_fail));
                }

                @Override
                public void onNext(MoneyHunterListModel m) {
                    if (m != null && m.code == 200) {
                        feedbackList = m.data;
                        countLeft1 = m.countLeft1;
                        countLeft2 = m.countLeft2;
                        // When the adapter exists, a null data field leaves its current rows in
                        // place, but the null list is still passed to computeBounty, which then
                        // counts nothing.
                        if (feedbackList != null && adapter != null) {
                            adapter.setData(feedbackList);
                        }
                        // timeLeft must be a decimal string of milliseconds. Whole days come from
                        // integer division, so 172800000 shows "2" and 86399999 shows "0".
                        long timeLeft = Long.parseLong(m.timeLeft);
                        timeLeftText.setEnabled(true);
                        if (timeLeft > 0) {
                            timeLeftText.setText(getString(R.string.days_left, "" + (timeLeft / 86400000L)) + getString(R.string.days));
                        } else {
                            timeLeftText.setText(R.string.chat_has_end);
                        }
                        computeBounty(feedbackList, timeLeft);
                    } else if (m != null) {
                        toast(m);
                    }
                }
            },  dynamicModel.getDynamicId(), type == 1 ? "0" : "1", 3, "");
        }
    }

    @Override
    protected void initData() {
        super.initData();
        type = getIntent().getIntExtra("type", 1);
        if (getIntent().getSerializableExtra("model") != null) {
            dynamicModel = (MetalkDynamicModel) getIntent().getSerializableExtra("model");
        }
    }

    @Override
    protected void initView() {
        super.initView();

        setContentView(R.layout.activity_metalk_shangjin_feedback);

        topView = (TopView) findViewById(R.id.topview);
        topView.setMiddleContent(getString(type == 1 ? R.string.feed_back : R.string.my_recommendation));

        topView.setRightContent(type == 1 ? "" : getString(R.string.recommend_to_friends));
        topView.setLeftImage(R.drawable.metalk_back_selector);
        sendButton = findViewById(R.id.ll_send_shangjin);
        sendButton.setVisibility(type == 1 ? View.VISIBLE : View.GONE);

        timeLeftText = (TextView) findViewById(R.id.tv_final_time);
        timeLeftText.setEnabled(false);

        ListView listview = (ListView) findViewById(R.id.shagnjin_listview);
        adapter = new HunterFeedbackAdapter(this, type, dynamicModel);
        listview.setAdapter(adapter);
        loadFeedback();

    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        topView.setOnTopViewListener(new TopViewListener(){
            @Override
            public void onRightClick(View v) {
                super.onRightClick(v);
                Intent intent = new Intent(MetalkDynamicSJFeedBackActivity.this, MetalkDynamicSJRecommendActivity.class);
                intent.putExtra("model", dynamicModel);
                startActivityForResult(intent, 5001);
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                        // The send screen opens only when bountyModel exists, time is left, and
                        // either entries wait to attend with countLeft1 above 0 or entries wait to
                        // complete with countLeft2 above 0. A countLeft string is parsed only if
                        // its wait count is positive; if that parse throws, the catch below
                        // swallows it and the click does nothing.
                        if ((bountyModel != null && ((bountyModel.getWaitPartake() > 0 && Integer.parseInt(countLeft1) > 0) || (bountyModel.getWaitComplete() > 0 && Integer.parseInt(countLeft2) > 0)) && bountyModel.timeLeft > 0)) {
                            Intent intent = new Intent(MetalkDynamicSJFeedBackActivity.this, MetalkDynamicShangJinOutActivity.class);
                            intent.putExtra("feedback_list", feedbackList);
                            intent.putExtra("countLeft1", countLeft1);
                            intent.putExtra("countLeft2", countLeft2);
                            intent.putExtra("bounty_model", bountyModel);
                            intent.putExtra("bounty_list", (ArrayList) dynamicModel.getBody().getMoney());
                            // The dollar flag is true only when the body's money type is "1".
                            intent.putExtra("dollar", "1".equals(dynamicModel.getBody().getMoneyType()));
                            intent.putExtra("dynamicId", dynamicModel.getDynamicId());
                            startActivityForResult(intent, 5002);
                        } else {
                            //如果已结束  or  全部满人
                            openFeedbackList();

                        }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful send passes RESULT_OK up and closes this screen.
        if (requestCode == 5002 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        if (requestCode == 5001 && resultCode == RESULT_OK) {
            MoneyHunterModel hunterModel = (MoneyHunterModel) data.getSerializableExtra("money_hunter_model");
            if (hunterModel != null && dynamicModel != null) {
                // An invite count that is not a number restarts at 0, so it is stored as "1".
                String inviteNum = dynamicModel.getBody().getInviteNum();
                int num = 0;
                try {
                    num = Integer.parseInt(inviteNum);
                } catch (Exception ignored) {
                }
                num += 1;
                dynamicModel.getBody().setInviteNum(Integer.toString(num));
                if (adapter != null) {
                    adapter.addItem(hunterModel);
                }
                hasInvited = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        setResult(hasInvited ? RESULT_OK : RESULT_CANCELED);
        super.onBackPressed();
    }
}
