/*
 * Detail screen for one NewHomeModel entry and the cases submitted to it, split into a newer list
 * nested inside the list header and an older list in the main ListView. initView binds any model
 * passed in the "model" extra, then loadDetail fetches the entry by hunterId, stores it in newHome
 * and rebinds, and each bind calls loadHistory to refill both adapters. Most click handlers read
 * the shared newHome field: opening a case goes through readCase and the case dialog, and
 * unlocking one opens the payment screen, whose OK result (request 100) reopens selectedCase. When
 * creater is "1" the screen offers deletion instead of participating or reporting, and every
 * resume after the first reloads the case lists.
 */
package com.pridania.secretchat.NewHome.Activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.NewHome.Adapter.NewHomeDetailAdapter;
import com.pridania.secretchat.NewHome.view.NewHomeCaseDialog;
import com.pridania.secretchat.NewHome.view.NewHomePersonView;
import com.pridania.secretchat.NewHome.view.NewHomeView;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.bundle.ChatBundle;
import com.pridania.secretchat.beans.chat.ChatModel;
import com.pridania.secretchat.beans.dynamic.DynamicBodyModel;
import com.pridania.secretchat.beans.dynamic.MetalkDynamicModel;
import com.pridania.secretchat.beans.newhome.NewHomeCaseModel;
import com.pridania.secretchat.beans.newhome.NewHomeCaseRequestModel;
import com.pridania.secretchat.beans.newhome.NewHomeDetailRequestModel;
import com.pridania.secretchat.beans.newhome.NewHomeModel;
import com.pridania.secretchat.chat.activity.ChattingActivity;
import com.pridania.secretchat.chat.activity.MeTalkForwardActivity;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.dynamic.activity.DynamicJuBaoActivity;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicShangJinPayInfoActivity;
import com.pridania.secretchat.dynamic.activity.MetalkShareDynamicActivity;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;

public class NewHomeDetailActcity extends MeTalkScreenLockActivity {
    private TopView topView;
    /**
     * Current entry; set from the intent extra, replaced by loadDetail on success, and read by the
     * click handlers and readCase, so handlers that dereference it depend on one of those having
     * set it.
     */
    NewHomeModel newHome;
    private TextView participateButton;
    private NewHomePersonView personView;
    private NewHomeView newHomeView;
    private ListView mainListView;
    /**
     * Holds the older cases (submitOld) shown as the rows of mainListView, while newAdapter holds
     * submitNew for the list nested in the header.
     */
    private NewHomeDetailAdapter oldAdapter;
    private NewHomeDetailAdapter newAdapter;
    private TextView newCaseTitle;
    private ListView newCaseListView;
    private TextView moreNewButton;
    private TextView moreOldButton;
    private NewHomeCaseDialog caseDialog;
    /**
     * Case chosen for unlocking, kept so onActivityResult knows which case to open once payment
     * returns.
     */
    private NewHomeCaseModel selectedCase;

    /**
     * Id used by loadDetail and by the reloads in onResume; taken from the intent model when there
     * is one, otherwise from the "hunterId" extra.
     */
    public String hunterId = "";

    /**
     * Fills the header views from model, sets up the title bar's right button, then loads the case
     * lists; a null model does nothing, which is the case in initView when no "model" extra was
     * passed. It runs from initView and again when loadDetail succeeds, so the right-click
     * listener is replaced each time and closes over the latest model.
     */
    public void bindDetail(final NewHomeModel model) {
        if (model != null) {
            newHomeView.setData(model);
            newHomeView.expandContent();
            personView.setPersonInfoDerail(model);

            // A creater value of "1" hides the participate button and shows the delete icon; any
            // other value, null included since TextUtils.equals returns false for it, keeps
            // participation and shows the other icon.
            if (TextUtils.equals("1", model.creater)) {
                participateButton.setVisibility(View.INVISIBLE);
                topView.setRightImage(R.drawable.newhome_delete);
            } else {
                participateButton.setText(getString(R.string.newhome_detail_canyu));
                topView.setRightImage(R.drawable.newhome_top_right);
            }

            topView.setOnTopViewListener(new TopViewListener() {
                @Override
                public void onRightClick(View v) {
                    super.onRightClick(v);
                    // Same creater test, made at click time: "1" deletes the entry, anything else
                    // opens the report screen with type "5", the owner's user id and the hunterId.
                    if (TextUtils.equals("1", model.creater)) {
                        deleteParticipation(model.hunterId);
                    } else {
                        Intent intent = new Intent(NewHomeDetailActcity.this, DynamicJuBaoActivity.class);
                        intent.putExtra("type", "5");
                        intent.putExtra("beenComplainedUser", model.userInfo.getUserId());
                        intent.putExtra("accordingId", model.hunterId);
                        startActivity(intent);
                    }
                }
            });

            // Every bind reloads both case lists for this hunterId.
            loadHistory(model.hunterId, "");
        }
    }

    /**
     * Fetches the entry from participationDetail; onNext casts the response to
     * NewHomeDetailRequestModel and handleDetail branches on its code. 200 replaces newHome and
     * rebinds, 410 shows the not-exist message, other codes go to toast as the model itself, and a
     * network error shows the connection-failure message while the screen keeps whatever was bound
     * from the intent.
     */
    public void loadDetail(final String hunterId) {
        APIService.participationDetail((new Observer() {
            public void handleDetail(NewHomeDetailRequestModel model) {
                if (model.code == 200) {
                    newHome = model.data;
                    bindDetail(model.data);
                } else if (model.code == 410) {//悬赏已删除
                    toast(getString(R.string.shangjin_not_exist));
                } else {
                    toast(model);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                toast(getString(R.string.conect_fail));
            }

            @Override
            public void onNext(Object o) {
                handleDetail((NewHomeDetailRequestModel) o);
            }
        }), hunterId);

    }

    /**
     * Refills both case lists from participationHistory. On code 200 oldAdapter gets
     * submitOld.dataArray and newAdapter gets submitNew.dataArray; each "more" footer is visible
     * only when its hasMore is "1", and the new-case title only when submitNew has at least one
     * item. Non-200 codes go to toast, and onError does nothing, so the lists keep their previous
     * contents after a failed request.
     */
    public void loadHistory(final String hunterId, String sort) {
        APIService.participationHistory((new Observer() {
            public void handleHistory(NewHomeCaseRequestModel model) {
                if (model.code == 200) {
                    LogUtil.e("========list=" + model.data.submitOld.dataArray.size());
                    oldAdapter.setCaseList(model.data.submitOld.dataArray);
                    if (TextUtils.equals("1", model.data.submitNew.hasMore)) {
                        moreNewButton.setVisibility(View.VISIBLE);
                    } else {
                        moreNewButton.setVisibility(View.GONE);
                    }
                    if (TextUtils.equals("1", model.data.submitOld.hasMore)) {
                        moreOldButton.setVisibility(View.VISIBLE);
                    } else {
                        moreOldButton.setVisibility(View.GONE);
                    }
                    if (model.data.submitNew.dataArray.size() > 0) {
                        newCaseTitle.setVisibility(View.VISIBLE);
                    } else {
                        newCaseTitle.setVisibility(View.GONE);
                    }
                    newAdapter.setCaseList(model.data.submitNew.dataArray);
                } else {
                    toast(model);
                }

            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
                handleHistory((NewHomeCaseRequestModel) o);
            }
        }), hunterId);

    }

    /**
     * Marks a case as read on the server before showing it; type tells which list the case came
     * from, 1 for the old list and any other value for the new list, so the matching adapter is
     * redrawn later. A progress dialog covers the request and is dismissed on both the response
     * and the network-error path. handleRead dereferences newHome, so the entry must already be
     * set.
     */
    public void readCase(String hunterId, String submitId, final int type, final NewHomeCaseModel caseModel) {
        showDialog();
        APIService.readPlan((new Observer() {
            public void handleRead(BaseModel model) {
                dismissDialog();
                if (model.code == 200) {
                    // The dialog receives the entry's creater flag and hunterId together with the
                    // case.
                    caseDialog.showCase(caseModel, newHome.creater, newHome.hunterId);
                    // On a grant, hasGranted is set to "1" on caseModel, the object the click
                    // handler passed in, and the list that type points to is redrawn; for example
                    // a click in the old list passes type 1, so oldAdapter is refreshed.
                    caseDialog.setPlantCaseListener(new NewHomeCaseDialog.onPlantCaseListener() {
                        @Override
                        public void onPlantCase() {
                            caseModel.hasGranted = "1";
                            if (type == 1) {
                                oldAdapter.notifyDataSetChanged();
                            } else {
                                newAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else if (model.code == 409) {
                    toast(getString(R.string.shangjin_not_exist));
                } else {
                    toast(ErrorCodeUtil.getErrorMsg(model.code, model.msg, NewHomeDetailActcity.this));
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                toast(getString(R.string.conect_fail));
                dismissDialog();
            }

            @Override
            public void onNext(Object o) {
                handleRead((BaseModel) o);
            }
        }), hunterId, submitId);

    }

    /**
     * Deletes the entry behind a progress dialog. Code 200 toasts success and closes the screen,
     * 408 shows the server's own msg text, any other code is translated by ErrorCodeUtil, and a
     * network error shows the connection-failure message.
     */
    public void deleteParticipation(String hunterId) {
        showDialog();
        APIService.delParticipation((new Observer() {
            public void handleDelete(BaseModel model) {
                dismissDialog();
                if (model.code == 200) {
                    toast(getString(R.string.delte_success));
                    finish();
                } else if (model.code == 408) {
                    toast(model.msg);
                } else {
                    toast(ErrorCodeUtil.getErrorMsg(model.code, model.msg, NewHomeDetailActcity.this));
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                toast(getString(R.string.conect_fail));
                dismissDialog();
            }

            @Override
            public void onNext(Object o) {
                handleDelete((BaseModel) o);
            }
        }), hunterId);

    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        // Order matters here: bindDetail near the end touches newHomeView, personView,
        // participateButton, topView and both adapters, so every findViewById and adapter creation
        // has to come before it.
        super.initView();
        setContentView(R.layout.activity_new_home);
        caseDialog = new NewHomeCaseDialog(this, R.style.my_dialog);
        mainListView = (ListView) findViewById(R.id.listview);

        topView = (TopView) findViewById(R.id.topview);
        topView.setMiddleContent(getString(R.string.details_other));
        topView.setLeftImage(R.drawable.metalk_back_selector);

        oldAdapter = new NewHomeDetailAdapter(this);

        participateButton = (TextView) findViewById(R.id.tv_canyu);

        // The header holds the entry views, the new-case title and a nested ListView for newer
        // cases; its children are looked up on headView itself because it is not part of the
        // activity's layout.
        View headView = View.inflate(this, R.layout.new_home_detail_head_item, null);
        newCaseTitle = (TextView) headView.findViewById(R.id.tv_new_case);
        // Stays hidden until loadHistory reports at least one new case.
        newCaseTitle.setVisibility(View.GONE);
        newCaseListView = (ListView) headView.findViewById(R.id.lv_newcase);

        newAdapter = new NewHomeDetailAdapter(this);
        newCaseListView.setAdapter(newAdapter);
        // Footer whose ll_more view becomes moreNewButton, made visible when the server reports
        // more new cases.
        View newCaseBottom = View.inflate(this, R.layout.new_home_detail_head_bottom, null);
        moreNewButton = (TextView) newCaseBottom.findViewById(R.id.ll_more);
        newCaseListView.addFooterView(newCaseBottom);

        personView = (NewHomePersonView) headView.findViewById(R.id.person_view);
        newHomeView = (NewHomeView) headView.findViewById(R.id.newhome);

        // Headers and footers are added before mainListView.setAdapter, which older platform
        // versions require.
        mainListView.addHeaderView(headView);

        // A second copy of the same footer layout supplies moreOldButton.
        View oldCaseBottom = View.inflate(this, R.layout.new_home_detail_head_bottom, null);
        moreOldButton = (TextView) oldCaseBottom.findViewById(R.id.ll_more);
        newCaseListView.addFooterView(oldCaseBottom);

        View bottomView = View.inflate(this, R.layout.new_home_detail_foot_item, null);

        mainListView.addFooterView(bottomView);
        mainListView.setAdapter(oldAdapter);

        // The intent carries either the whole entry under "model" or only its id under "hunterId";
        // the model's own hunterId wins when the model is present.
        newHome = (NewHomeModel) getIntent().getSerializableExtra("model");

        bindDetail(newHome);
        if (newHome != null) {
            hunterId = newHome.hunterId;
        } else {
            hunterId = getIntent().getStringExtra("hunterId");
        }
        // Always refreshes from the server, even when a model came with the intent, so the bound
        // data is replaced once the response arrives.
        loadDetail(hunterId);

    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        // The button is disabled for the click and re-enabled only inside the newHome null check;
        // a creater of "1" gets no action, anyone else opens PublishPlanActivity for this hunterId
        // with request code 5060.
        participateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                if (newHome != null) {
                    if (!TextUtils.equals("1", newHome.creater)) {
                        Intent intent = new Intent(NewHomeDetailActcity.this, PublishPlanActivity.class);
                        intent.putExtra("hunterId", newHome.hunterId);
                        startActivityForResult(intent, 5060);
                    }
                    v.setEnabled(true);
                }

            }
        });

        // Shares the entry as a dynamic post: a MetalkDynamicModel of type "15" whose body carries
        // newHome is handed to the share screen under "model".
        findViewById(R.id.iv_share_dynamic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewHomeDetailActcity.this, MetalkShareDynamicActivity.class);
                MetalkDynamicModel dynamicModel = new MetalkDynamicModel();
                dynamicModel.setType("15");
                DynamicBodyModel bodyModel = new DynamicBodyModel();
                bodyModel.setShareHunter(newHome);
                dynamicModel.setBody(bodyModel);
                intent.putExtra("model", dynamicModel);
                startActivity(intent);
            }
        });

        findViewById(R.id.iv_share_person).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newHome == null) {
                    return;
                }
                // Forwards the entry as a one-item message list: a ChatModel with m_type 213, the
                // hunterId as nearbyId, moneyAll prefixed with "¥" (so "100" becomes "¥100") and
                // moneyType 2, passed to the forward screen as "baseMsgBeans".
                ArrayList chatModelList = new ArrayList();
                ChatModel model = new ChatModel();
                model.m_type = 213;
                model.nearbyId = newHome.hunterId;
                model.totalMoney = "¥" + newHome.moneyAll;
                model.title = "秘蛋消息";
                model.moneyType = 2;
                model.m_type = 213;
                chatModelList.add(model);
                Intent mIntent = new Intent(mContext, MeTalkForwardActivity.class);
                mIntent.putExtra("baseMsgBeans", chatModelList);
                startActivity(mIntent);
            }
        });

        findViewById(R.id.iv_share_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newHome == null) {
                    return;
                }
                // Opens a chat with the entry's owner, passing the owner's nickname, user id and
                // icon, the fixed value 106 and the hunterId through ChatBundle.
                ChattingActivity.start(mContext, new ChatBundle(newHome.userInfo.getNickName(), 106, newHome.userInfo.getUserId(), newHome.userInfo.getIcon(), newHome.hunterId));

            }
        });

        // Both "more" footers open the same NewHomeCaseMoreActivity without any extras.
        moreNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewHomeDetailActcity.this, NewHomeCaseMoreActivity.class);
                startActivity(intent);
            }
        });
        moreOldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewHomeDetailActcity.this, NewHomeCaseMoreActivity.class);
                startActivity(intent);
            }
        });

        // New-list clicks pass type 0 to readCase, so a later grant redraws newAdapter; the
        // old-list handlers below pass 1.
        newAdapter.setOnClickItemListener(new NewHomeDetailAdapter.clickItemListener() {
            @Override
            public void onItemClick(NewHomeCaseModel model) {
                readCase(newHome.hunterId, model.submitId, 0, model);
            }

            @Override
            public void onUnlockClick(NewHomeCaseModel model) {
                selectedCase = model;
                // The pay screen gets the price as totalMoney, wareType 11, a payInfo JSON string
                // holding submitId, hunterId and amount, and "return" set to true; its result
                // comes back as request code 100.
                Intent it = new Intent(NewHomeDetailActcity.this, MetalkDynamicShangJinPayInfoActivity.class);
                it.putExtra("newHome", true);
                it.putExtra("totalMoney", model.buyHunterSubmitAmount);
                it.putExtra("wareType", 11);
                try {
                    JSONObject payJSON = new JSONObject();
                    payJSON.put("submitId", model.submitId);
                    payJSON.put("hunterId", newHome.hunterId);
                    payJSON.put("amount", model.buyHunterSubmitAmount);
                    it.putExtra("payInfo", payJSON.toString());
                    it.putExtra("return", true);
                    startActivityForResult(it, 100);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // Same handlers for the old list; the unlock flow is identical to the new list's.
        oldAdapter.setOnClickItemListener(new NewHomeDetailAdapter.clickItemListener() {
            @Override
            public void onItemClick(NewHomeCaseModel model) {
                readCase(newHome.hunterId, model.submitId, 1, model);
            }

            @Override
            public void onUnlockClick(NewHomeCaseModel model) {
                selectedCase = model;
                Intent it = new Intent(NewHomeDetailActcity.this, MetalkDynamicShangJinPayInfoActivity.class);
                it.putExtra("newHome", true);
                it.putExtra("totalMoney", model.buyHunterSubmitAmount);
                it.putExtra("wareType", 11);
                try {
                    JSONObject payJSON = new JSONObject();
                    payJSON.put("submitId", model.submitId);
                    payJSON.put("hunterId", newHome.hunterId);
                    payJSON.put("amount", model.buyHunterSubmitAmount);
                    it.putExtra("payInfo", payJSON.toString());
                    it.putExtra("return", true);
                    startActivityForResult(it, 100);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the pay screen (request 100) is handled: the paid case, stored in
        // selectedCase at unlock time, is opened through readCase.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                readCase(newHome.hunterId, selectedCase.submitId, 1, selectedCase);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * initView already loads the history through bindDetail and loadDetail, so the onResume that
     * follows creation would only repeat that request.
     */
    boolean firstResume = true;

    @Override
    protected void onResume() {
        super.onResume();
        // 首次进入时跳过，之后返回页面时刷新方案列表
        if (!firstResume) {
            loadHistory(hunterId, "");
        } else {
            firstResume = false;
        }
    }
}
