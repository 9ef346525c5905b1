/*
 * Shows the comment list for an event. initView binds a FeedBackAdapter to the empty comments list
 * and starts LoadFeedBackTask on the shared executor to fill it, and onDestroy releases the
 * adapter.
 */
package com.pridania.secretchat.ui;

import android.os.Handler;
import android.widget.ListView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.UserComment;
import com.pridania.secretchat.ui.util.ThreadManager;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: EventFeedBackList
 * @Description: 圈圈评论列表
 */
public class EventFeedBackList extends BaseReciveActivity {

    TopBarTitleView topBar;
    FeedBackAdapter commentAdapter;
    private ListView listView;
    /**
     * Passed to the adapter by setData in initView before any data has been loaded.
     */
    List<UserComment> comments = new ArrayList<UserComment>();
    Handler handler = new Handler();

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.event_comment_list);
        topBar = (TopBarTitleView) findViewById(R.id.topBar);
        topBar.setTitle(getResources().getString(R.string.event_feedback_title));
        topBar.setLeftImageResource(R.drawable.top_bar_left);

        listView = (ListView)findViewById(R.id.lvCommentList);

        commentAdapter = new FeedBackAdapter(this, EventFeedBackList.this,
                TAG, clientId);

        listView.setAdapter(commentAdapter);
        commentAdapter.setData(comments);
        // Loading runs off the main thread after the adapter is attached, so the list first
        // appears empty.
        ThreadManager.getInstance().getExecutor().execute(new LoadFeedBackTask(EventFeedBackList.this));
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initView created the adapter.
        if (commentAdapter != null) {
            commentAdapter.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
