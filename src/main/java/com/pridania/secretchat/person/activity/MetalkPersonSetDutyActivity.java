/*
 * Shows the first level of an industry list, parsed from a bundled JSON raw resource, and returns
 * the chosen entry to the caller. initData loads the list and the caller's "data" and "type"
 * extras. initView highlights the entry that matches the previous value, and initWidgetActions
 * wires search, item clicks and the confirm button. A leaf entry is returned directly through the
 * top bar's confirm action. An entry with sub-functions opens MetalkPersonSetDutyTwoActivity with
 * request code 1, whose OK result is passed straight back through onActivityResult; with type
 * "hangye" a matching entry opens that screen at once from initView.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.person.SetDutyAllModel;
import com.pridania.secretchat.beans.person.SetDutyModel;
import com.pridania.secretchat.common.view.title.OnTopViewListener;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.KeyBoardUtil;
import com.pridania.secretchat.framework.helper.ResourceUtil;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.person.adapter.MetalkSeletAllDutyAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @function  设置--行业
 */
public class MetalkPersonSetDutyActivity extends MeTalkScreenLockActivity {

    private TopView topView;
    private ListView listView;
    private ResourceUtil resourceUtil;
    private MetalkSeletAllDutyAdapter adapter;
    /**
     * Leaf pick made in this screen; both fields stay empty until a leaf is clicked, so confirming
     * without a pick returns " " as data and an empty id.
     */
    String selectedName = "";
    String selectedId = "";
    /**
     * Previous value from the "data" extra, in the forms the two screens return: "firstId_subId"
     * ids, a "name sub" pair, or a first-level "name " with a trailing space.
     */
    String inputData = "";
    String type = "";
    SetDutyAllModel dutyAllModel;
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
     * Index of the pre-selected entry in dutyAllModel's list, or -1 when nothing matched; clicks
     * on branch entries put the highlight back here.
     */
    int selectedPosition = -1;
    /**
     * Distance the search icon slides; it is read from searchPicLayout's x on the first tap rather
     * than in initView, and re-read on later taps while it is still 0.
     */
    float slideOffset = 0;
    /**
     * Search results, rebuilt by the text watcher and emptied by the cancel handler.
     */
    List<SetDutyModel> filteredList = new ArrayList<SetDutyModel>();

    @Override
    protected void initData() {
        super.initData();
        resourceUtil = ResourceUtil.getInstance(this);
        // The whole industry tree is parsed once per launch; every lookup below indexes
        // dutyAllModel.getData().
        String dutyAllJsonData = resourceUtil.readTextFileFromRawResourceId(this, R.raw.duty_all_new);
        Gson gson = new Gson();
        dutyAllModel = gson.fromJson(dutyAllJsonData, new TypeToken<SetDutyAllModel>(){}.getType());
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            inputData = bundle.getString("data");
            type = bundle.getString("type");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_personseaddress_duty);
        topView = (TopView)findViewById(R.id.topbar);
        topView.setMiddleContent(getResources().getString(R.string.industry));
        topView.setRightContent(getResources().getString(R.string.confirm));
        topView.setRightTextColor(false);
        topView.setLeftImage(R.drawable.metalk_back_selector);
        listView = (ListView)findViewById(R.id.listview);
        // The search bar is added as a ListView header so it scrolls with the entries; its edit
        // area, searchLayout, stays hidden until the open animation ends.
        searchView = LayoutInflater.from(MetalkPersonSetDutyActivity.this).inflate(R.layout.metalk_top_search_view, null);
        searchLayout = (RelativeLayout) searchView.findViewById(R.id.rl_search);
        noSearchLayout = (RelativeLayout) searchView.findViewById(R.id.rl_no_search);
        searchPicLayout = (RelativeLayout) searchView.findViewById(R.id.rl_search_pic);
        cancelButton = (Button) searchView.findViewById(R.id.btn_cancel);
        searchEditText = (EditText) searchView.findViewById(R.id.et_search_str);
        searchIcon = (ImageView) searchView.findViewById(R.id.iv_search);
        searchTipText = (TextView) searchView.findViewById(R.id.tv_search_tip);
        searchLayout.setVisibility(View.GONE);

        adapter = new MetalkSeletAllDutyAdapter(MetalkPersonSetDutyActivity.this);
        listView.addHeaderView(searchView);
        listView.setAdapter(adapter);

        // Reduces the previous value to a lookup key: the part before the first "_" ("12_34" gives
        // the id "12"), else the part before the first space ("Finance Bank" or "Finance " gives
        // "Finance"), else the whole string.
        String checkData = "";
        if (!TextUtils.isEmpty(inputData)) {
            if (inputData.contains("_")) {
                checkData = inputData.split("_")[0];
            } else if (inputData.contains(" ")) {
                checkData = inputData.split(" ")[0];
            } else {
                checkData = inputData;
            }
        }

        // Finds the first entry whose name in any language contains the key, or whose id equals
        // it. Because this is a substring test, a short key can match any longer name that
        // includes it.
        if (!TextUtils.isEmpty(checkData)) {//设置选中位置
            for (int i = 0; i < dutyAllModel.getData().size(); i++) {
                if (dutyAllModel.getData().get(i).getCh().contains(checkData) ||
                        dutyAllModel.getData().get(i).getTh().contains(checkData) ||
                        dutyAllModel.getData().get(i).getVi().contains(checkData) ||
                        dutyAllModel.getData().get(i).getIn().contains(checkData) ||
                        dutyAllModel.getData().get(i).getKo().contains(checkData) ||
                        dutyAllModel.getData().get(i).getMs().contains(checkData) ||
                        dutyAllModel.getData().get(i).getJa().contains(checkData) ||
                        dutyAllModel.getData().get(i).getEn().contains(checkData) ||
                        android.text.TextUtils.equals(dutyAllModel.getData().get(i).getId(), checkData)) {
                    selectedPosition = i;
                    // 类型为行业时，直接跳转到二级页面
                    if ("hangye".equals(type)) {
                        Intent intent = new Intent(MetalkPersonSetDutyActivity.this, MetalkPersonSetDutyTwoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model",
                                (Serializable) dutyAllModel.getData().get(selectedPosition));
                        intent.putExtras(bundle);
                        intent.putExtra("data", inputData);
                        intent.putExtra("checkFirstId", dutyAllModel.getData().get(i).getId());
                        //二级页面需要显示一级页面选择的内容xxx--->yyyy，故需要将从初始页面传过来的内容抽取出来，加个checkDut
                        intent.putExtra("checkDut", inputData.contains(" ") ? inputData.split(" ")[0] : inputData);
                        startActivityForResult(intent, 1);
                    }
                    // break keeps the first match, so at most one second-level screen is started
                    // here.
                    break;
                }
            }
        }

        // Shows the full list with the match highlighted, or with no highlight when
        // selectedPosition is still -1.
        adapter.setDutiesWithSelection(dutyAllModel.getData(), selectedPosition);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        noSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slides the search icon left by its own x offset, then reveals the edit box. The
                // tap target is disabled when the slide starts so it cannot be restarted; cancel
                // re-enables it.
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
                        // filteredList is empty at this point (cancel clears it), so the list
                        // stays blank until text is typed.
                        adapter.setDutiesWithSelection(filteredList, selectedPosition);
                        KeyBoardUtil.showSoftKeyboard(MetalkPersonSetDutyActivity.this);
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
                // Reverse slide. Clearing the text at start fires afterTextChanged with empty
                // text, and the full list with the original highlight returns only when the slide
                // ends.
                slideAnimation = new TranslateAnimation(-slideOffset, 0, 0, 0);
                slideAnimation.setDuration(300); //设置动画持续时间
                slideAnimation.setFillAfter(true);
                searchPicLayout.startAnimation(slideAnimation); //给搜索图标布局添加动画效果
                slideAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        filteredList.clear();
                        searchTipText.setText(getResources().getString(R.string.search));
                        noSearchLayout.setEnabled(true);
                        adapter.setDutiesWithSelection(dutyAllModel.getData(), selectedPosition);
                    }
                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }
                    @Override
                    public void onAnimationStart(Animation arg0) {
                        KeyBoardUtil.hideSoftKeyboard(MetalkPersonSetDutyActivity.this);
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
                // Rebuilds the results on every edit, matching only getCh and getEn by substring.
                // Empty text clears the results but does not hand a new list to the adapter.
                filteredList.clear();
                if(!TextUtils.isEmpty(s)){
                    for (SetDutyModel phoneData : dutyAllModel.getData()) {
                        if (phoneData.getCh().contains(s) ||
                                phoneData.getEn().contains(s)
                                ) {
                            filteredList.add(phoneData);
                        }
                    }
                    adapter.setDutiesWithSelection(filteredList, selectedPosition);
                }
            }
        });

        adapter.setOnItemClickListener(new MetalkSeletAllDutyAdapter.onListViewItemClickListener() {
            @Override
            public void onItemClick(SetDutyModel model,int position,String name) {
                //点击事件onItemClickListener跳转页面
                if (model.getFunctions().size() > 0) {
                    // The null and empty checks are covered by the "hangye" test, so branch
                    // entries open the second level whenever type is not "hangye". In "hangye"
                    // mode a click on a branch entry does nothing.
                    if (type == null || "".equals(type) ||
                            !"hangye".equals(type)) {
                        Intent intent = new Intent(MetalkPersonSetDutyActivity.this, MetalkPersonSetDutyTwoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", model);
                        intent.putExtras(bundle);
                        intent.putExtra("data", inputData);
                        intent.putExtra("checkDut", name);
                        intent.putExtra("checkFirstId", model.getId());
                        startActivityForResult(intent, 1);
                        // Keeps the highlight on the earlier selection and leaves the confirm text
                        // inactive, because the actual pick happens in the second level.
                        adapter.setSelectedIndex(selectedPosition);
                        topView.setRightTextColor(false);
                    }
                } else {
                    // A leaf entry is picked here, but nothing is returned until confirm is
                    // pressed.
                    selectedName = name;
                    selectedId = model.getId();
                    adapter.setSelectedIndex(position);
                    topView.setRightTextColor(true);
                }
            }
        });

        topView.setOnTopViewListener(new OnTopViewListener() {
            @Override
            public void onRightClick(View view) {//确定
                Intent result = new Intent();
                // The trailing space marks a first-level-only pick. If this value comes back as
                // inputData, the space split yields the name again: "Retail " gives "Retail".
                result.putExtra("data", selectedName + " ");
                result.putExtra("checkId", selectedId);
                setResult(Activity.RESULT_OK, result);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1 is forwarded, and this screen closes with it. A
        // cancelled second level leaves the user here to pick again.
        if (Activity.RESULT_OK == resultCode && 1 == requestCode) {//接收到二级页面返回的结果
            Intent result = new Intent();
            result.putExtra("data", data.getStringExtra("data"));
            result.putExtra("checkId", data.getStringExtra("checkId"));
            setResult(Activity.RESULT_OK, result);
            finish();
        }
    }
}
