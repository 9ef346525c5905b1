/*
 * Shows a titled screen whose list is backed by robotMessages, drawing each row with a recycled
 * holder. The title comes from the ChatBundle read in initData.
 */
package com.pridania.secretchat.chat.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.BindView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.base.BaseBean;
import com.pridania.secretchat.beans.bundle.ChatBundle;
import com.pridania.secretchat.chat.view.KeyboardChangedLayout;
import com.pridania.secretchat.common.holder.BaseItemHolder;
import com.pridania.secretchat.common.view.title.TopView;

import java.util.ArrayList;
import java.util.List;

public class MeTalkMissionRobotActivity extends MeTalkScreenLockActivity {


    @BindView(R.id.mission_robot_keyboardchangedlayout)
    KeyboardChangedLayout mKeyboardChangedLayout;
    @BindView(R.id.mission_robot_topview)
    TopView mTopView;
    @BindView(R.id.mission_robot_listview)
    ListView mListView;

    private List<BaseBean> robotMessages = new ArrayList<>();
    private BaseAdapter listAdapter;

    /**
     * Read from the "chatBundle" extra; initView reads its title, so initData must run first.
     */
    private ChatBundle chatBundle;

    @Override
    protected void initData() {
        super.initData();
        chatBundle = (ChatBundle)getIntent().getSerializableExtra("chatBundle");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_mission_robot);

        mTopView.setLeftImage(R.drawable.metalk_back_selector);
        mTopView.setMiddleContent(chatBundle.title);

        // The adapter reads robotMessages directly, so it must be notified after that list
        // changes.
        listAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return robotMessages.size();
            }

            @Override
            public Object getItem(int i) {
                return robotMessages.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                BaseItemHolder itemHolder;
                // New rows are inflated once and keep their holder in the view tag. Recycled rows
                // reuse that holder, so the tag must not be replaced elsewhere.
                if(view == null){
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_shop_multiple_header, null);
                    itemHolder = new RobotItemHolder(view);
                    view.setTag(itemHolder);
                }else{
                    itemHolder = (BaseItemHolder)view.getTag();
                }
                BaseBean bean = robotMessages.get(i);
                itemHolder.bind(i, bean);
                return view;
            }
        };
        mListView.setAdapter(listAdapter);
    }

    private class RobotItemHolder extends BaseItemHolder{


        public RobotItemHolder(View itemView) {
            super(itemView);
        }

        @Override
        public <T extends BaseBean> void bind(int position, T detail) {
            // Binding stores the bean on the row view under tag_key_transfer and sets no text; the
            // row view itself still keeps its holder as its plain tag.
            itemView.setTag(R.id.tag_key_transfer, detail);
        }
    }
}
