/*
 * Lets the user choose who a post is shared with and returns that choice to the caller. Each of
 * the three rows clears all three check images, selects its own image and sets showType to "0",
 * "1" or "2". The top-right button returns showType in the "showType" extra with RESULT_OK, and
 * the left button finishes without setting a result.
 */
package com.pridania.secretchat.dynamic.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.common.view.title.TopView;

public class DynamicPermissonActivity extends MeTalkScreenLockActivity {

    LinearLayout allLayout,friendLayout,myLayout;
    private TopView topView;
    private ImageView myImage,friendImage,allImage;
    /**
     * Starts at "0", the same value the all row sets, so confirming without tapping any row
     * returns "0".
     */
    private String showType = "0";

    /**
     * Called before a row selects its own image, so that only one of the three images shows as
     * selected.
     */
    public void clearSelection(){
        friendImage.setSelected(false);
        allImage.setSelected(false);
        myImage.setSelected(false);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_dynamic_permission);
        allLayout = (LinearLayout) findViewById(R.id.ll_all);
        friendLayout = (LinearLayout) findViewById(R.id.ll_friend);
        myLayout = (LinearLayout) findViewById(R.id.ll_my);
        topView = (TopView) findViewById(R.id.topbar);
        allImage = (ImageView)findViewById(R.id.image_all);
        friendImage = (ImageView)findViewById(R.id.image_friend);
        myImage = (ImageView)findViewById(R.id.image_my);

        topView.setLeftImage(R.drawable.metalk_back_selector);
        topView.setMiddleContent(getResources().getString(R.string.share_with));
        topView.setRightContent(getResources().getString(R.string.ensure));
        allLayout.setSelected(true);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection();
                allImage.setSelected(true);
                showType = "0";
            }
        });
        friendLayout.setOnClickListener(new View.OnClickListener() {
             @Override
                 public void onClick(View v) {
                 clearSelection();
                 friendImage.setSelected(true);
                 showType = "1";
           }
        });
        myLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearSelection();
                        myImage.setSelected(true);
                        showType = "2";
                  }
        });

        topView.setOnTopViewListener(new TopView.OnTopViewListener() {

            @Override
            public boolean onRightLongClick(View v) {
                return false;
            }

            @Override
            public boolean onMiddleLongClick(View v) {
                return false;
            }

            @Override
            public boolean onLeftLongClick(View v) {
                return false;
            }

            // setResult has to come before finish() for the caller to receive showType in
            // onActivityResult.
            @Override
            public void onRightClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("showType",showType);
                setResult(RESULT_OK,intent);
                DynamicPermissonActivity.this.finish();
            }

            @Override
            public void onMiddleClick(View v) {

            }

            @Override
            public void onLeftClick(View v) {
                //返回
                DynamicPermissonActivity.this.finish();
            }

        });

    }
}
