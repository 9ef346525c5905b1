/*
 * Drives the completer step of issuing a bounty: it lists the hunters returned for the dynamic and
 * the joiner ids, keeps only those whose isGivePartake is "1", and lets the user pick completers
 * up to countLeft2. It reads the join data passed in its intent and forwards it, together with the
 * chosen completer ids, to the confirm screen. initData derives canComplete from the bounty.
 * initView builds the list, starts the hunter request and reads the extras, and initWidgetActions
 * wires up the counter, skip and next. When no hunter passes the filter, the screen jumps straight
 * to confirmation and closes; a RESULT_OK for request 5001 also closes it with RESULT_OK.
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
import com.pridania.secretchat.beans.dynamic.MoneyHunterListModel;
import com.pridania.secretchat.beans.dynamic.MoneyHunterModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.dynamic.adapter.MetalkOutShangJinAdapter;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * 悬赏 - 发出悬赏  选择人员（可多选）
 * 完成悬赏及准备下一群   选择接收完成悬赏人员
 */
public class MetalkDynamicShangJinOutFinishActivity extends MeTalkScreenLockActivity {
    /**
     * Created in initView with mode 2; its selected ids are forwarded as completer.
     */
    private MetalkOutShangJinAdapter adapter;
    private View headerView;
    /**
     * Set in initData to true only when a bounty was passed with waitPartake and countLeft1 both
     * above 0; when false, skip shows a toast instead of confirming.
     */
    private boolean canComplete = true;
    private BountyModel bounty;
    /**
     * Remaining completer slots from the countLeft2 extra, defaulting to "0"; the value is parsed
     * into the adapter's maximum and the next button's limit.
     */
    String countLeft2 = "0";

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
        // Every screen started here uses request code 5001, so a successful result closes this
        // screen and passes RESULT_OK back.
        if(resultCode==RESULT_OK&&requestCode==5001){
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Keeps hunters whose isGivePartake equals "1", in list order; a null flag is excluded because
     * equals is called on the literal. handleHunters runs this on a pool thread.
     */
    private List<MoneyHunterModel> filterPartakers(ArrayList<MoneyHunterModel> hunters) {
        List<MoneyHunterModel> selected = new ArrayList<>();
        for (MoneyHunterModel hunter : hunters) {
            if ("1".equals(hunter.isGivePartake)) {
                selected.add(hunter);
            }
        }
        return selected;
    }

    /**
     * Skip path: forwards the join data and joiner ids from the incoming intent, plus the
     * adapter's selected ids as completer, but sends no complete_price or complete_count.
     */
    private void openConfirmActivity() {
        Intent intent = new Intent(this, MetalkDynamicOutMoneyConfirmActivity.class);
        Intent intent1 = getIntent();
        double joinPrice = intent1.getDoubleExtra("join_price", 0);
        int joinCount = intent1.getIntExtra("join_count", 0);
        intent.putExtra("join_price", joinPrice);
        intent.putExtra("join_count", joinCount);
        intent.putExtra("completer", adapter == null ? 0 : adapter.getSelectedIds());
        intent.putExtra("dollar", getIntent().getBooleanExtra("dollar", false));
        intent.putExtra("joiner", intent1.getStringExtra("joiner"));
        intent.putExtra("dynamicId", intent1.getStringExtra("dynamicId"));
        startActivityForResult(intent, 5001);
    }

    /**
     * Per-completer price from complete_price, set in loadIntentExtras and multiplied by the
     * selection count in the counter listener.
     */
    double completePrice; //单个完成悬赏的金额
    private void loadIntentExtras() {
        try {
            double joinPrice = getIntent().getDoubleExtra("join_price", 0);
            int joinCount = getIntent().getIntExtra("join_count", 0);
            if(getIntent().getStringExtra("countLeft2")!=null) {
                countLeft2 = getIntent().getStringExtra("countLeft2");
            }

            completePrice = getIntent().getDoubleExtra("complete_price", 0);
            int completeCount = getIntent().getIntExtra("complete_count", 0);

            // The next flag only sets the colour of the title's right text, and it is false when
            // the extra is absent.
            boolean xiayiqun = getIntent().getBooleanExtra("next", false);
            topview.setRightTextColor(xiayiqun);

                ((TextView) headerView.findViewById(R.id.head_title)).setText(getString(R.string.bounty_involved_task_for_completion));

            ((TextView) headerView.findViewById(R.id.head_summary)).setText(getString(R.string.remaining_count, countLeft2));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With countLeft2 "4" the selection is capped at 4; this parse sits outside the try, so
        // countLeft2 must be a numeric string here.
        if (adapter != null) {
            adapter.setMaxCount(Integer.parseInt(countLeft2));
        }
    }

    @Override
    protected void initData() {
        super.initData();
        bounty = (BountyModel) this.getIntent().getSerializableExtra("bounty_model");
        canComplete = bounty != null && bounty.getWaitPartake() > 0 && bounty.getCountLeft1() > 0;
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_metalk_out_shangjin);
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_metalk_out_shangjin_head, null);
        mListView.addHeaderView(headerView);
        topview.setMiddleContent(getString(R.string.send_bounty));
        topview.setRightContent(getString(R.string.skip));
        topview.setLeftImage(R.drawable.metalk_back_selector);
        // The header and list are set up here, before loadHunters and loadIntentExtras use them.
        adapter = new MetalkOutShangJinAdapter(this, 2);
        mListView.setAdapter(adapter);
        loadHunters();
        loadIntentExtras();
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        tv_next.setEnabled(false);
        adapter.setChangeListener(new MetalkOutShangJinAdapter.onChangeCheckListener() {
            @Override
            public void onCheckChanged(int count) {
                tv_next.setEnabled(count == 0 ? false : true);
                tv_select_preson.setText(count + "");
                // The total is completePrice times count; for example, 1.5 with 2 selected shows
                // 3.0.
                tv_out_total_money.setText((completePrice * count) + "");
            }
        });
        topview.setOnTopViewListener(new TopViewListener() {
            @Override
            public void onRightClick(View view) {
                super.onRightClick(view);
                if (!canComplete) {
                    Toast.makeText(getApplicationContext(), R.string.please_select_completer, Toast.LENGTH_SHORT).show();
                } else {
                    openConfirmActivity();
                }
            }
        });
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = getIntent();
                int maxCount2 = Integer.parseInt(countLeft2);
                // Selecting more than countLeft2 only shows the limit, and empty selected ids send
                // nothing.
                if (adapter != null && adapter.getSelectedCount() > maxCount2) {
                    Toast.makeText(MetalkDynamicShangJinOutFinishActivity.this, getString(R.string.remaining_count, Integer.toString(maxCount2)), Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.isEmpty(adapter == null ? "" : adapter.getSelectedIds())) {
                    Intent intent2 = new Intent(MetalkDynamicShangJinOutFinishActivity.this, MetalkDynamicOutMoneyConfirmActivity.class);
                    double joinPrice = intent.getDoubleExtra("join_price", 0);
                    int joinCount = intent.getIntExtra("join_count", 0);
                    double completePrice = intent.getDoubleExtra("complete_price", 0);
                    intent2.putExtra("join_price", joinPrice);
                    intent2.putExtra("join_count", joinCount);
                    intent2.putExtra("complete_price", completePrice);
                    // complete_count is the number selected here, whereas the skip path leaves it
                    // out.
                    intent2.putExtra("complete_count", adapter == null ? 0 : adapter.getSelectedCount());
                    intent2.putExtra("completer", adapter == null ? 0 : adapter.getSelectedIds());
                    intent2.putExtra("dollar", intent.getBooleanExtra("dollar", false));
                    intent2.putExtra("joiner", intent.getStringExtra("joiner"));
                    intent2.putExtra("dynamicId", intent.getStringExtra("dynamicId"));
                    startActivityForResult(intent2, 5001);
                }
            }
        });
    }

    public void loadHunters() {
        showDialog();

        // The joiner ids from the intent go as the last argument, where the participant screen
        // passes an empty string.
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
                handleHunters((MoneyHunterListModel) o);

            }

        }, getIntent().getStringExtra("dynamicId"), "0",3,getIntent().getStringExtra("joiner"));
    }
    public void handleHunters(MoneyHunterListModel result0) {
        dismissDialog();
        // A null or non-200 result leaves the list empty; a non-null one shows the message
        // ErrorCodeUtil builds from its code and msg.
        if (result0 == null || result0.code != 200) {
            if (result0 != null)
                toast(ErrorCodeUtil.getErrorMsg(result0.code, result0.msg,this));
            return;
        }
        final MoneyHunterListModel result = result0;
        // Filtering runs on a pool thread, and the adapter is touched only back on the UI thread
        // through runOnUiThread.
        ThreadUtil.getInstance(getApplicationContext()).getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                final List<MoneyHunterModel> users = filterPartakers(result.data);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(users != null && users.size() > 0) {
                            adapter.setItems(users);
                        } else {
                            // When no hunter passed the filter, completer selection is skipped:
                            // confirmation opens with the adapter's current selection and this
                            // screen closes.
                            openConfirmActivity();
                            finish();
                        }
                    }
                });
            }
        });
    }
}
