/*
 * Shows the sub-functions of one industry entry passed in as "model" and returns the pick combined
 * with the first level's name and id. initData takes the entry, the previous value, the
 * first-level display name ("checkDut") and its id ("checkFirstId"). initView restores a prior
 * selection only when the previous value carries the same first-level id. Search works as in the
 * first level, but every item click here is a final pick. Confirm returns "name sub" as data and
 * "firstId_subId" as checkId, which MetalkPersonSetDutyActivity passes on to its own caller.
 */
package com.pridania.secretchat.person.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.person.SetDutyModel;
import com.pridania.secretchat.common.view.title.OnTopViewListener;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.KeyBoardUtil;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.person.adapter.MetalkSeletAllDutyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @function  设置--职务二级界面
 */
public class MetalkPersonSetDutyTwoActivity extends MeTalkScreenLockActivity {

    private TopView topView;
    private ListView listView;
    private MetalkSeletAllDutyAdapter adapter;
    SetDutyModel dutyModel;
    View searchView;
    RelativeLayout searchLayout;
    RelativeLayout noSearchLayout;
    RelativeLayout searchPicLayout;
    Button cancelButton;
    EditText searchEditText;
    ImageView searchIcon;
    TranslateAnimation slideAnimation;
    TextView searchTipText;
    /**
     * Filled by item clicks. If confirm is pressed without a pick, the result becomes e.g.
     * "Finance " and "12_".
     */
    private String selectedName = "";
    String inputData = "";
    /**
     * dutyName and firstId are the first-level name and id, put in front of the pick on confirm.
     */
    String dutyName = "";
    String firstId = "";
    String selectedId = "";
    /**
     * Index into dutyModel.getFunctions(), or -1 when the previous value does not match this
     * entry.
     */
    int selectedPosition = -1;
    float slideOffset = 0;
    List<SetDutyModel> filteredList = new ArrayList<>();

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            dutyModel = (SetDutyModel) bundle.getSerializable("model");
            inputData = bundle.getString("data");
            dutyName = bundle.getString("checkDut");
            firstId = bundle.getString("checkFirstId");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_personseaddress_duty);
        topView = (TopView)findViewById(R.id.topbar);
        topView.setLeftImage(R.drawable.metalk_back_selector);
        topView.setMiddleContent(getResources().getString(R.string.job_function));
        listView = (ListView)findViewById(R.id.listview);
        searchView = LayoutInflater.from(MetalkPersonSetDutyTwoActivity.this).inflate(R.layout.metalk_top_search_view, null);
        searchLayout = (RelativeLayout) searchView.findViewById(R.id.rl_search);
        noSearchLayout = (RelativeLayout) searchView.findViewById(R.id.rl_no_search);
        searchPicLayout = (RelativeLayout) searchView.findViewById(R.id.rl_search_pic);
        cancelButton = (Button) searchView.findViewById(R.id.btn_cancel);
        searchEditText = (EditText) searchView.findViewById(R.id.et_search_str);
        searchIcon = (ImageView) searchView.findViewById(R.id.iv_search);
        searchTipText = (TextView) searchView.findViewById(R.id.tv_search_tip);
        searchLayout.setVisibility(View.GONE);
        topView.setRightContent(getResources().getString(R.string.confirm));
        topView.setRightTextColor(false);
        adapter = new MetalkSeletAllDutyAdapter(MetalkPersonSetDutyTwoActivity.this);
        listView.addHeaderView(searchView);
        listView.setAdapter(adapter);
        // finish() only schedules closing; the rest of initView still runs on the empty list.
        if (dutyModel.getFunctions().size() == 0) {//没有二级内容时直接关闭
            finish();
        }

        // Splits the previous value: "12_34" gives first id "12" and key "34", "Finance Bank"
        // gives key "Bank", and a string with neither separator is used whole. The -1 limit keeps
        // trailing empty parts, so "Finance " and "12_" give an empty key and no selection.
        String checkData = "";
        String checkFirstData = "";
        if (!TextUtils.isEmpty(inputData)) {
            if (inputData.contains("_")) {
                checkData = inputData.split("_", -1)[1];
                checkFirstData = inputData.split("_")[0];
            } else if (inputData.contains(" ")) {
                checkData = inputData.split(" ", -1)[1];
            } else {
                checkData = inputData;
            }
        }
        if (!TextUtils.isEmpty(checkData) && !"".equals(inputData)) {
            //仅当一级ID与传过来的一致时才设置选中位置
            if (TextUtils.equals(dutyModel.getId(), checkFirstData)) {
                // checkFirstData is filled only from the underscore form; the space and plain
                // forms leave it empty for the id check above. Matching is exact equality on any
                // language name or the id, unlike the substring test in the first level, and the
                // first hit wins.
                for (int i = 0; i < dutyModel.getFunctions().size(); i++) {
                    if (dutyModel.getFunctions().get(i).getEn().equals(checkData) ||
                            dutyModel.getFunctions().get(i).getKo().equals(checkData) ||
                            dutyModel.getFunctions().get(i).getMs().equals(checkData) ||
                            dutyModel.getFunctions().get(i).getIn().equals(checkData) ||
                            dutyModel.getFunctions().get(i).getVi().equals(checkData) ||
                            dutyModel.getFunctions().get(i).getTh().equals(checkData) ||
                            dutyModel.getFunctions().get(i).getJa().equals(checkData) ||
                            dutyModel.getFunctions().get(i).getCh().equals(checkData) ||
                            android.text.TextUtils.equals(dutyModel.getFunctions().get(i).getId(), checkData)) {
                        selectedPosition = i;
                        break;
                    }
                }
            }
        }
        // Shows all sub-functions with the restored highlight, or with none at -1.
        adapter.setDutiesWithSelection(dutyModel.getFunctions(), selectedPosition);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        adapter.setOnItemClickListener(new MetalkSeletAllDutyAdapter.onListViewItemClickListener() {
            @Override
            public void onItemClick(SetDutyModel model,int position,String name) {
                // Every click here is final: it highlights the row, activates the confirm text and
                // records the pick, replacing any earlier one.
                adapter.setSelectedIndex(position);
                topView.setRightTextColor(true);
                selectedName = name;
                selectedId = model.getId();
            }
        });
        topView.setOnTopViewListener(new OnTopViewListener() {
            @Override
            public void onRightClick(View view) {//确定
                Intent result = new Intent();
                // With dutyName "Finance", firstId "12" and a pick "Bank"/"34", this returns
                // "Finance Bank" and "12_34". Reopening with "12_34" lets the first level match id
                // "12" and this screen match "34".
                result.putExtra("data", dutyName + " " + selectedName);
                result.putExtra("checkId", firstId + "_" + selectedId);
                setResult(Activity.RESULT_OK, result);
                finish();
            }
        });
        noSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same slide as in the first level: the offset is read from the icon's x on first
                // use and kept. The tap target stays disabled until cancel.
                if (slideOffset == 0) {
                    slideOffset = searchPicLayout.getX();
                }
                slideAnimation = new TranslateAnimation(0, -slideOffset, 0, 0);
                slideAnimation.setDuration(300); //设置动画持续时间
                slideAnimation.setFillAfter(true);
                searchPicLayout.startAnimation(slideAnimation); //给搜索图标布局添加动画效果
                slideAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        searchLayout.setVisibility(View.VISIBLE);
                        searchEditText.requestFocus();
                        adapter.setDutiesWithSelection(filteredList, selectedPosition);
                        KeyBoardUtil.showSoftKeyboard(MetalkPersonSetDutyTwoActivity.this);
                    }
                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }
                    @Override
                    public void onAnimationStart(Animation arg0) {
                        searchTipText.setText("");
                        noSearchLayout.setEnabled(false);
                    }
                });
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slideOffset == 0) {
                    slideOffset = searchPicLayout.getX();
                }
                // Reverses the slide. Clearing the text at start empties filteredList through the
                // watcher, and the full sub-function list with its highlight returns at the end.
                slideAnimation = new TranslateAnimation(-slideOffset, 0, 0, 0);
                slideAnimation.setDuration(300); //设置动画持续时间
                slideAnimation.setFillAfter(true);
                searchPicLayout.startAnimation(slideAnimation); //给搜索图标布局添加动画效果
                slideAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        filteredList.clear();
                        searchTipText.setText(getResources().getString(R.string.search));
                        noSearchLayout.setEnabled(true);
                        adapter.setDutiesWithSelection(dutyModel.getFunctions(), selectedPosition);
                    }
                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }
                    @Override
                    public void onAnimationStart(Animation arg0) {
                        KeyBoardUtil.hideSoftKeyboard(MetalkPersonSetDutyTwoActivity.this);
                        searchEditText.clearFocus();
                        searchEditText.setText("");
                        searchLayout.setVisibility(View.GONE);
                    }
                });
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the first level, the adapter gets the results after every edit, without a
                // selection index. Clearing the text while search is open therefore shows an empty
                // list.
                filteredList.clear();
                if(!TextUtils.isEmpty(s)){
                    for (SetDutyModel phoneData : dutyModel.getFunctions()) {
                        if (phoneData.getCh().contains(s) ||
                                phoneData.getEn().contains(s)
                                ) {
                            filteredList.add(phoneData);
                        }
                    }
                }
                adapter.setDuties(filteredList);
            }
        });
    }
}
