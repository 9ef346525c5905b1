/*
 * Lists contacts for recommending a dynamic post, based on the ids the server returns for the
 * post's author. The server call returns user ids; a pool thread resolves them against the local
 * database, sorts them by target ignoring case and hands them to showContacts on the UI thread.
 * showContacts either fills the adapter and a letter side bar or shows the empty text. Tapping a
 * contact opens the recommendation writer for that user; a RESULT_OK reply carrying a hunter model
 * opens a chat for that model's group, titled with the post's subject. A global layout listener
 * records and logs the visible window bottom, and onDestroy removes it.
 */
package com.pridania.secretchat.dynamic.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.bundle.ChatBundle;
import com.pridania.secretchat.beans.contact.GroupModel;
import com.pridania.secretchat.beans.dynamic.DynamicNotCommonFri;
import com.pridania.secretchat.beans.dynamic.DynamicUserInfoModel;
import com.pridania.secretchat.beans.dynamic.MetalkDynamicModel;
import com.pridania.secretchat.beans.dynamic.MoneyHunterModel;
import com.pridania.secretchat.chat.activity.ChattingActivity;
import com.pridania.secretchat.common.view.MeTalkSideBar;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.dynamic.adapter.ContactListAdapter;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.ui.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observer;

public class MetalkDynamicSJRecommendActivity extends MeTalkScreenLockActivity {

    private ContactListAdapter adapter;
    private TopView topView;
    private ListView listView;
    private MeTalkSideBar sideBar;
    private TextView emptyView;
    /**
     * Taken from the "model" extra. Its author id drives the request, and its body subject titles
     * the chat opened after a recommendation.
     */
    private MetalkDynamicModel dynamicModel;
    private View tipView;
    /**
     * showContacts shows either this container plus the tip or the empty text, never both.
     */
    private View contactsContainer;

    @Override
    protected void initData() {
        super.initData();
        // The progress dialog is dismissed on error, on a non-200 reply or after the contacts are
        // shown; no model or author leaves it open.
        showDialog();
        if (getIntent().getSerializableExtra("model") != null) {
            dynamicModel = (MetalkDynamicModel) getIntent().getSerializableExtra("model");
        }
        if (dynamicModel != null && dynamicModel.getUser() != null) {
            APIService.notCommonFri(new Observer<DynamicNotCommonFri>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissDialog();
                        }

                        @Override
                        public void onNext(final DynamicNotCommonFri result) {
                            if (result != null && result.code == 200) {
                                // The database lookup runs off the main thread, and the sorted
                                // list is handed back through runOnUiThread.
                                ThreadUtil.getInstance(getApplicationContext()).getFixedThreadPool().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        final List<DynamicUserInfoModel> list = ChatDatabaseDao.getDynamicUserInfos(
                                                UserDatabaseManager.getInstance().getWriteDatabase(), result.userList);
                                        if (list != null && list.size() > 0) {
                                            // Sorting by target ignoring case keeps names with the
                                            // same first letter together, as the side bar's scroll
                                            // depends on. "bob", "Alice", "carl" becomes "Alice",
                                            // "bob", "carl". Each target must be non-null.
                                            Collections.sort(list, new Comparator<DynamicUserInfoModel>() {
                                                @Override
                                                public int compare(DynamicUserInfoModel lhs, DynamicUserInfoModel rhs) {
                                                    return lhs.getTarget().compareToIgnoreCase(rhs.getTarget());
                                                }
                                            });
                                        }
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // This runs for an empty or null list too, so the
                                                // empty text replaces the contact area.
                                                showContacts(list);
                                                dismissDialog();
                                            }
                                        });
                                    }
                                });
                            } else {
                                dismissDialog();
                                toast(result);
                            }
                        }
                    }
                    , dynamicModel.getUser().getUserId());
        }

    }

    private void showContacts(List<DynamicUserInfoModel> list) {
        if (list != null && list.size() > 0) {
            emptyView.setVisibility(View.GONE);
            contactsContainer.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.setData(list);
            }
            // Letters are the lower-cased first characters of the targets, kept once each in
            // first-seen order, which follows the sort. Targets "Alice", "amy" and "Bob" give
            // ["a", "b"]. Each target must be non-empty.
            List<String> indexLetters = new ArrayList<String>();
            for (DynamicUserInfoModel model : list) {
                String letter = Character.toString(model.getTarget().toLowerCase().charAt(0));
                if (!indexLetters.contains(letter)) {
                    indexLetters.add(letter);
                }
            }
            if (sideBar != null) {
                // With a single letter group the side bar would add nothing, so it is hidden.
                if (indexLetters.size() > 1) {
                    sideBar.setIndexItems(indexLetters.toArray(new String[]{}));
                    sideBar.setVisibility(View.VISIBLE);
                } else {
                    sideBar.setVisibility(View.GONE);
                }
            }
        } else {
            contactsContainer.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
            if (dynamicModel != null && dynamicModel.getUser() != null) {
                emptyView.setText(R.string.all_common_friends);
            } else {
                emptyView.setText(R.string.all_common_friends);
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_activity_multiple_contacts);
        topView = (TopView) findViewById(R.id.multiple_contacts_topview);
        topView.setLeftImage(R.drawable.metalk_back_selector);
        topView.setMiddleContent(getResources().getString(R.string.friend_title));
        listView = (ListView) findViewById(R.id.multiple_contacts_listview);
        // The adapter starts empty and is filled only by showContacts.
        adapter = new ContactListAdapter(mContext);
        listView.setAdapter(adapter);
        sideBar = (MeTalkSideBar) findViewById(R.id.multiple_contacts_sidebar);
        contactsContainer = findViewById(R.id.contacts_container);
        emptyView = (TextView) findViewById(R.id.empty_view);
        tipView = findViewById(R.id.tip);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MetalkDynamicSJRecommendActivity.this, MetalkDynamicWriteSJRecommendActivity.class);
                // The writer gets the tapped user and this screen's post model; it answers under
                // request code 5001.
                if (adapter != null) {
                    intent.putExtra("invited", adapter.getUserAt(position));
                    intent.putExtra("hunter", dynamicModel);
                }
                startActivityForResult(intent, 5001);
            }
        });
        // ACTION_DOWN marks the side bar as being touched. Returning false lets the side bar still
        // handle the event itself.
        sideBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        sideBar.setStartTouching(true);
                    }
                    break;
                    default:
                        break;
                }
                return false;
            }
        });
        sideBar.setOnSelectIndexItemListener(new MeTalkSideBar.OnSelectIndexItemListener() {
            // Held per listener, so that repeated reports of the same letter while dragging do not
            // restart the scroll.
            private String lastLetter;

            @Override
            public void onSelectIndexItem(String letter) {
                if (!TextUtils.equals(lastLetter, letter)) {
                    if (adapter != null) {
                        lastLetter = letter;
                        // The section is looked up from the letter's character code and mapped to
                        // a first row. A negative row leaves the list where it is; otherwise the
                        // row scrolls to the top in 200 ms.
                        int section = adapter.getSectionForPosition(lastLetter.charAt(0));
                        int position = adapter.getPositionForSection(section);
                        if (position >= 0) {
                            listView.smoothScrollToPositionFromTop(position, 0, 200);
                        }
                    }
                }
            }
        });
        // The listener is kept in a field so that onDestroy can remove the same instance.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Screen height is read once, when the listener is created, and is also the starting
            // value of lastBottom.
            private final int screenHeight = getResources().getDisplayMetrics().heightPixels;
            private int lastBottom = screenHeight;
            private final Rect visibleFrame = new Rect();

            @Override
            public void onGlobalLayout() {
                listView.getWindowVisibleDisplayFrame(visibleFrame);
                // The logged flag is true when the visible bottom is back at full screen height
                // after a smaller frame on the previous pass. lastBottom is then updated, so each
                // layout compares against the one before it.
                LogUtil.e(String.format("Begin %s -> %s -> %s -> %s ---> %s",
                        screenHeight, lastBottom, visibleFrame, false, (screenHeight == visibleFrame.bottom) && (screenHeight > lastBottom)));
                lastBottom = visibleFrame.bottom;
                LogUtil.e(String.format("End %s -> %s -> %s -> %s",
                        screenHeight, lastBottom, visibleFrame, false));
            }
        });
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 with RESULT_OK closes this screen. Request 100 with RESULT_OK only logs the
        // selected group's name. Request 5001 comes from the recommendation writer.
        switch (requestCode) {
            case 1:
                if (RESULT_OK == resultCode) {
                    finish();
                }
                break;
            case 100:
                if (RESULT_OK == resultCode) {
                    GroupModel model = (GroupModel) data.getSerializableExtra("model");
                    Log.b("Selected exists group -> " + (model == null ? null : model.getGroupName()));
                }
                break;
           case 5001:
               if(resultCode ==RESULT_OK && data !=null){
                   MoneyHunterModel  hunterModel = (MoneyHunterModel)data.getSerializableExtra("money_hunter_model");
                   if(hunterModel !=null){
                       // The chat is titled with the post's subject and opened on the hunter
                       // model's group id, with type 102.
                       ChatBundle bundle = new ChatBundle(
                               dynamicModel.getBody().getSubject() , hunterModel.getGroupId() , 102);
                       ChattingActivity.start(this, bundle);

                   }
               }
               break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops layout passes from reaching this activity's views after it
        // is destroyed.
        getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
    }
}
