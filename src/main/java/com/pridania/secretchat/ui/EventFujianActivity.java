/*
 * Shows a list of attachments received as a serializable "allpath" extra and hands the list back
 * to the caller the same way. FuJianAdapter is given the selection state held here, selectedCount
 * and selectedPositions. An OK result for request code 1 replaces the list and resets that state.
 * Pressing back always returns the current list with RESULT_OK.
 */
package com.pridania.secretchat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.FuJianModel;
import com.pridania.secretchat.ui.adapter.FuJianAdapter;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: EventFujianActivity
 * @Description: 附件列表
 */
public class EventFujianActivity extends BaseReciveActivity {

    Animation slideAnimation;
    /**
     * Reset to false in initView and again after an edited list comes back.
     */
    boolean changed;
    TopBarTitleView topBar;
    private ListView listView;
    FuJianAdapter adapter;
    RelativeLayout emptyLayout;
    /**
     * Set only when the "type" extra is present; while it is null, the top bar offers the edit
     * action.
     */
    private String type;

    private TextView confirmText;
    private TextView cancelText;

    int selectedCount = 0;
    /**
     * Passed to the adapter together with selectedCount in setData, and cleared when an edited
     * list returns.
     */
    List<Integer> selectedPositions = new ArrayList<Integer>();

    List<FuJianModel> fujianList;

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Unchecked cast from the serializable extra. Without the extra, the list stays null
            // and is passed to the adapter as is.
            fujianList = (List<FuJianModel>) bundle.getSerializable("allpath");
            if (bundle.getString("type") != null) {
                type = bundle.getString("type");
            }
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_event_fujian);
        topBar = (TopBarTitleView) findViewById(R.id.topBar);
        topBar.setTitle(getResources().getString(R.string.event_fujian_title));
        topBar.setLeftImageResource(R.drawable.top_bar_left);
        if (type == null) {
            topBar.setRightText(getResources().getString(R.string.event_group_edit_title));
        }
        listView = (ListView) findViewById(R.id.lvChattingList);
        adapter = new FuJianAdapter(this, TAG);
        listView.setAdapter(adapter);
        adapter.setData(fujianList, selectedCount, selectedPositions);
        emptyLayout = (RelativeLayout) findViewById(R.id.rlEmptyView);
        emptyLayout.setVisibility(View.GONE);
        cancelText = (TextView) findViewById(R.id.tvCancel);
        confirmText = (TextView) findViewById(R.id.tvConfirm);
        slideAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        changed = false;
    }

    @Override
    protected void initWidgetActions() {
        topBar.setTopBarLeftListener(new FujianTitleBackListener(this));
        listView.setOnItemClickListener(new FujianItemClickListener(this));
        cancelText.setOnClickListener(new ConfirmClickListener(this));
        confirmText.setOnClickListener(new CancelClickListener(this));
        topBar.setTopBarTitleViewListener(new TitleRightListener(this));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //直接修改类中的缓存列表即可
        if (resultCode == RESULT_OK && requestCode == 1) {
            // Only an OK result for request 1 is handled. The new list replaces the old one, the
            // selection resets to none, and the edit label returns to the top bar.
            fujianList = (List<FuJianModel>) data.getSerializableExtra("allpath");
            selectedPositions.clear();
            adapter.setData(fujianList, 0, selectedPositions);
            selectedCount = 0;
            changed = false;
            topBar.setRightText(getResources().getString(R.string.event_group_edit_title));
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Intercepts back so the caller always gets the current list with RESULT_OK, edited or not;
     * other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            // The cast requires the list object to be Serializable to travel as an extra.
            intent.putExtra("allpath", (Serializable) fujianList);
            setResult(RESULT_OK, intent);
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
