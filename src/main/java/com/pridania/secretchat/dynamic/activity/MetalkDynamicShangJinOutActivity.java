/*
 * Drives the first step of issuing a bounty: it shows a selectable list of hunters and lets the
 * user pick participants, up to the remaining count taken from the intent. initData reads the
 * bounty model. initView builds the list and header, starts the hunter request and reads the other
 * intent extras. initWidgetActions wires up the selection counter, the skip button and the next
 * button. Depending on the bounty's counters, the user goes on to the completer selection screen
 * or straight to the confirm screen, always with request code 5001, and a RESULT_OK from there
 * closes this screen with RESULT_OK too.
 */
package com.pridania.secretchat.dynamic.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.dynamic.BountyModel;
import com.pridania.secretchat.beans.dynamic.DynamicBodyModel;
import com.pridania.secretchat.beans.dynamic.MoneyHunterListModel;
import com.pridania.secretchat.beans.dynamic.MoneyHunterModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.dynamic.adapter.MetalkOutShangJinAdapter;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.net.api.APIService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * 悬赏 - 发出悬赏  选择人员（可多选）
 * 完成悬赏及准备下一群   选择接收完成悬赏人员
 */
public class MetalkDynamicShangJinOutActivity extends MeTalkScreenLockActivity {

    /**
     * Created in initView with mode 1; its selected count and selected ids decide what the next
     * button does and what it forwards.
     */
    private MetalkOutShangJinAdapter adapter;
    /**
     * List header inflated in initView; loadIntentExtras writes its title and remaining-count
     * summary, so the header must exist before that call.
     */
    private View headerView;
    private BountyModel bounty;
    /**
     * The bounty_list entry whose type is "1"; its money is the per-person price multiplied into
     * the displayed total and forwarded as join_price.
     */
    private DynamicBodyModel.ShangJinMoney joinMoney;
    /**
     * The bounty_list entry of any other type; its money and count are forwarded as complete_price
     * and complete_count.
     */
    private DynamicBodyModel.ShangJinMoney completeMoney;

    /**
     * Remaining participant slots, kept as a string from the countLeft1 extra; it must parse as an
     * integer because it becomes the adapter's maximum and the next button's limit.
     */
    private String leftCount1 = "0";
    /**
     * Forwarded unchanged to the completer screen as countLeft2, and stays "0" when the extra is
     * absent.
     */
    private String leftCount2 = "0";

    /**
     * True only when a bounty was passed and it has no waiting completions or no countLeft2 left;
     * in that case skip shows a toast instead of opening the completer screen.
     */
    private boolean bountyExhausted = false;

    /**
     * Hunter list from the feedback_list extra, passed on unchanged to whichever screen opens
     * next.
     */
    private List<MoneyHunterModel> hunters;
    @BindView(R.id.out_shagnjin_listview)
    ListView mListView;
    @BindView(R.id.topview)
    TopView topview;
    @BindView(R.id.tv_select_preson)
    TextView tv_select_preson;
    @BindView(R.id.tv_out_total_money)
    TextView tv_out_total_money;
    @BindView(R.id.tv_next)
    TextView tv_next;

    /**
     * 拦截每个result 加入自己想要的逻辑
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every screen this activity starts uses request code 5001, so a successful result from
        // any of them closes this screen and reports RESULT_OK further back.
        if(resultCode==RESULT_OK&&requestCode==5001){
                setResult(RESULT_OK);
                finish();
        }
    }

    private void loadIntentExtras() {
        try {
            // Each count is replaced only when its extra is present; otherwise it keeps "0".
            if(getIntent().getStringExtra("countLeft1")!=null){
                leftCount1 = getIntent().getStringExtra("countLeft1");
            }
            if(getIntent().getStringExtra("countLeft2")!=null) {
                leftCount2 = getIntent().getStringExtra("countLeft2");
            }

            Serializable hunterList = getIntent().getSerializableExtra("feedback_list");
            // The bounty list is read only when feedback_list is an ArrayList, so without it
            // neither reward entry is set and the displayed total stays 0.0.
            if(hunterList instanceof ArrayList){
                hunters = (List<MoneyHunterModel>) hunterList;
                if(hunters!=null){
                    for(MoneyHunterModel hunter:hunters){

                    }
                }

                Serializable bountyList = getIntent().getSerializableExtra("bounty_list");
                if(bountyList instanceof ArrayList){

                    // Null entries are skipped, and a later entry of the same kind replaces an
                    // earlier one, so with two type "1" entries the second becomes joinMoney.
                    for (DynamicBodyModel.ShangJinMoney money : (List<DynamicBodyModel.ShangJinMoney>) bountyList) {
                        if(money != null) {
                            if ("1".equals(money.getType())) {
                                joinMoney = money;
                            } else {
                                completeMoney = money;
                            }
                        }
                    }
                    // The header title switches to the participation text only when a type "1"
                    // entry was found.
                    if(joinMoney != null) {
                        ((TextView) headerView.findViewById(R.id.head_title)).setText(getString(R.string.bounty_involved_task_for_participation));
                    }
                }
            }

            ((TextView) headerView.findViewById(R.id.head_summary)).setText(getString(R.string.remaining_count,leftCount1));

        } catch (Exception e) {
            // Any failure above is only logged, and the fields set before it keep their values.
            e.printStackTrace();
        }

        // With leftCount1 "3" the adapter is capped at 3; this parse sits outside the try, so
        // leftCount1 must be a numeric string here.
        if (adapter != null) {
            adapter.setMaxCount(Integer.parseInt(leftCount1));
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // bounty_model may be absent; a null bounty leaves bountyExhausted false and makes
        // handleHunters hand off to the completer screen.
        bounty = (BountyModel) this.getIntent().getSerializableExtra("bounty_model");
        bountyExhausted = (bounty != null
                && (bounty.getWaitComplete() <=0 || bounty.getCountLeft2() <= 0));
    }
    @Override
    protected void initView() {
        super.initView();
        // setContentView comes first so that the list and title views used below belong to this
        // layout.
        setContentView(R.layout.activity_metalk_out_shangjin);
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_metalk_out_shangjin_head, null);
        mListView.addHeaderView(headerView);

        topview.setMiddleContent(getString(R.string.send_bounty));
        topview.setRightContent(getString(R.string.skip));
        topview.setLeftImage(R.drawable.metalk_back_selector);
        adapter = new MetalkOutShangJinAdapter(this, 1);
        mListView.setAdapter(adapter);
        // loadHunters starts the request, and loadIntentExtras then fills the header and caps the
        // adapter; both need the adapter and header created above.
        loadHunters();
        loadIntentExtras();
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        // Next stays disabled until the adapter reports at least one selected hunter.
        tv_next.setEnabled(false);
        adapter.setChangeListener(new MetalkOutShangJinAdapter.onChangeCheckListener() {
            @Override
            public void onCheckChanged(int count) {
                // Shows the count and a total of price times count; for example, price 2.5 with 3
                // selected shows 7.5, and with no type "1" entry the price is 0.0.
                tv_next.setEnabled(count == 0 ? false : true);
                tv_select_preson.setText(count + "");
                tv_out_total_money.setText(((joinMoney!=null ? joinMoney.getMoney():0.0) * count) + "");
            }
        });
        topview.setOnTopViewListener(new TopViewListener() {
            @Override
            public void onRightClick(View view) {
                super.onRightClick(view);
                if (bountyExhausted) {
                    Toast.makeText(getApplicationContext(), R.string.please_select_participate, Toast.LENGTH_SHORT).show();
                } else {
                    openFinishActivity();
                }
            }
        });
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A selection above leftCount1 only shows the remaining count; for example, 3
                // selected with leftCount1 "2" stops here.
                if (adapter != null &&
                        adapter.getSelectedCount()>Integer.parseInt(leftCount1)) {
                    Toast.makeText(MetalkDynamicShangJinOutActivity.this, getString(R.string.remaining_count,leftCount1), Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.isEmpty(adapter == null ? "" : adapter.getSelectedIds())) {
                    // While completions are still waiting and countLeft2 is above 0, the user goes
                    // on to pick completers with next set to true; otherwise the user goes
                    // straight to confirmation with complete_count 0.
                    if(bounty!=null && bounty.getWaitComplete()>0 && bounty.getCountLeft2()>0){
                        Intent intent2 = new Intent(MetalkDynamicShangJinOutActivity.this, MetalkDynamicShangJinOutFinishActivity.class);
                        intent2.putExtra("join_price", (joinMoney == null ? 0.0 : joinMoney.getMoney()));
                        intent2.putExtra("join_count", adapter == null ? 0 :adapter.getSelectedCount());
                        intent2.putExtra("joiner", adapter == null ? 0 : adapter.getSelectedIds());
                        intent2.putExtra("next",true);
                        intent2.putExtra("complete_price",completeMoney != null ? completeMoney.getMoney():0.0);
                        intent2.putExtra("complete_count", completeMoney == null ? 0 : completeMoney.getCount());

                        intent2.putExtra("feedback_list", (ArrayList<MoneyHunterModel>) (hunters));
                        intent2.putExtra("countLeft2", leftCount2);
                        intent2.putExtra("dollar", getIntent().getBooleanExtra("dollar", false));
                        intent2.putExtra("dynamicId", getIntent().getStringExtra("dynamicId"));
                        intent2.putExtra("bounty_model", bounty);
                        startActivityForResult(intent2, 5001);
                    }else{
                        Intent intent2 = new Intent(MetalkDynamicShangJinOutActivity.this, MetalkDynamicOutMoneyConfirmActivity.class);
                        intent2.putExtra("join_price", (joinMoney == null ? 0.0 : joinMoney.getMoney()));
                        intent2.putExtra("join_count", adapter == null ? 0 :adapter.getSelectedCount());
                        intent2.putExtra("joiner", adapter == null ? 0 : adapter.getSelectedIds());
                        intent2.putExtra("complete_price",completeMoney != null ? completeMoney.getMoney():0.0);
                        intent2.putExtra("complete_count", 0);
                        intent2.putExtra("feedback_list", (ArrayList<MoneyHunterModel>) (hunters));
                        intent2.putExtra("dollar", getIntent().getBooleanExtra("dollar", false));
                        intent2.putExtra("dynamicId", getIntent().getStringExtra("dynamicId"));
                        intent2.putExtra("bounty_model", bounty);
                        startActivityForResult(intent2, 5001);
                    }

                }

            }
        });
    }

    /**
     * Skip path to the completer screen: no participants are chosen, so join_count is 0 and next
     * is false, while the reward prices, the counts and the bounty are still forwarded.
     */
    private void openFinishActivity() {
        Intent intent = new Intent(this, MetalkDynamicShangJinOutFinishActivity.class);
        intent.putExtra("complete_price", completeMoney == null ? 0.0 : completeMoney.getMoney());
        intent.putExtra("complete_count", completeMoney == null ? 0 : completeMoney.getCount());
        intent.putExtra("join_price", joinMoney != null ? joinMoney.getMoney() : 0.0);
        intent.putExtra("join_count", 0);
        intent.putExtra("countLeft2", leftCount2);
        intent.putExtra("next", false);
        intent.putExtra("feedback_list", (ArrayList<MoneyHunterModel>) (hunters));
        intent.putExtra("dollar", getIntent().getBooleanExtra("dollar", false));
        intent.putExtra("dynamicId", getIntent().getStringExtra("dynamicId"));
        intent.putExtra("bounty_model", bounty);
        this.startActivityForResult(intent, 5001);
    }

    public void loadHunters() {
        // The progress dialog shown here is dismissed in onError or in handleHunters; onCompleted
        // does not touch it.
        showDialog();
        APIService.moneyHunterList5_0_5(new Observer() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                toast(getResources().getString(R.string.conect_fail));
            }

            @Override
            public void onNext(Object o) {
                // onNext assumes the emitted object is a MoneyHunterListModel.
                handleHunters((MoneyHunterListModel) o);

            }

        }, getIntent().getStringExtra("dynamicId"), "0",3,"");
    }

    public void handleHunters(MoneyHunterListModel result0) {
        dismissDialog();
        // A null or non-200 result leaves the list empty; only a non-null result shows a toast.
        if (result0 == null || result0.code != 200) {
            if (result0 != null)
                toast(result0);
            return;
        }
        final MoneyHunterListModel result = result0;
        // The list is shown only while the bounty still has participants waiting and countLeft1
        // above 0; otherwise, or if filling the adapter throws, this screen hands off to the
        // completer screen and closes.
        if(bounty!=null && bounty.getWaitPartake()>0 && bounty.getCountLeft1() > 0){
            try {
                adapter.setItems(result.data);
            } catch (Exception e) {
                e.printStackTrace();
                openFinishActivity();
                finish();
            }

        }else{
            openFinishActivity();
            finish();
        }
    }
}
