/*
 * Adds or edits one association entry (name and duty) for the current user, or deletes an existing
 * one. initData reads the mode from the intent extra "type": "0" creates a new empty
 * AssociationModel, and any other value edits the serialized "model". initView fills the fields
 * when editing, and initWidgetActions wires validation, save and delete. Each save or delete goes
 * to the server through APIService, and only a response code of 200 leads to the matching change
 * in the local database on a pool thread. After that change, message 1 to the handler closes the
 * screen, while other codes and null responses show an error toast and keep the screen open.
 */
package com.pridania.secretchat.person.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.person.AssociationModel;
import com.pridania.secretchat.beans.person.ResponseAssociationModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;

import rx.Observer;

///
/// 编辑 加入协会
///
public class MetalkEditXiehuiActivity extends MeTalkScreenLockActivity {
    TopView topView;
    EditText nameEditText;
    EditText dutyEditText;
    Button deleteButton;
    /**
     * In add mode this same object is later filled with the new name, duty and server id before
     * the local insert.
     */
    AssociationModel association;//当前编辑的协会
    /**
     * "0" means add; every other value, including null from a bundle without that key, takes the
     * edit path.
     */
    String type = "";//判断跳转到这里是 添加还是修改
    /**
     * Read once in initData from shared preferences, defaulting to an empty string; sent with
     * every request and passed twice to each local database call.
     */
    String userId;

    /**
     * True only when both fields still hold text after trimming; for example a duty of "   " trims
     * to "" and makes this false. The result drives the colour of the confirm text in the title
     * bar.
     */
    private boolean isInputValid() {
        return !TextUtils.isEmpty(nameEditText.getText().toString().trim())
                && !TextUtils.isEmpty(dutyEditText.getText().toString().trim());
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there; the database
     * runnables post message 1 here instead of calling finish from the pool thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent only after a successful server call and the matching local database write.
                case 1:
                    MetalkEditXiehuiActivity.this.finish();
                    break;
            }
        }
    };

    @Override
    protected void initData() {
        super.initData();
        userId = SharedPrefsHelper.getValue("userId","");
        Bundle bundle = this.getIntent().getExtras();
        // Without extras, type stays "" and association stays null.
        if (bundle != null) {
            type = bundle.getString("type");
            if ("0".equals(type)) {//添加
                association = new AssociationModel();
            } else {//修改
                // Edit mode relies on the caller putting a serialized AssociationModel under the
                // key "model".
                association = (AssociationModel) bundle.getSerializable("model");
            }
        }

    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_edit_xiehui_activity);
        topView = (TopView) findViewById(R.id.topView);
        nameEditText = (EditText) findViewById(R.id.ed_name);
        dutyEditText = (EditText) findViewById(R.id.ed_zhiwu);
        deleteButton = (Button) findViewById(R.id.btn_del);

        topView.setMiddleContent(getResources().getString(R.string.add_association));
        topView.setLeftImage(R.drawable.metalk_back_selector);
        topView.setRightContent(getResources().getString(R.string.ensure));

        // In add mode nothing exists on the server yet, so there is nothing to delete.
        if ("0".equals(type)) {
            deleteButton.setVisibility(View.GONE);
        } else {
            nameEditText.setText(association.associationName);
            dutyEditText.setText(association.associationDuty);
            // Places the cursor after the existing name, which requires associationName to be
            // non-null in edit mode.
            nameEditText.setSelection(association.associationName.length());
        }

        // Sets the confirm colour for the prefilled or empty fields before any typing happens.
        topView.setRightTextColor(isInputValid());
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();

        topView.setOnTopViewListener(new TopViewListener() {
            @Override
            public void onRightClick(View v) {
                // These checks repeat isInputValid so the toast can name the empty field; the name
                // is checked first, so with both fields empty only the name message appears.
                if (android.text.TextUtils.isEmpty(nameEditText.getText().toString().trim())) {
                    toast(getResources().getString(R.string.please_enter_association_name));
                } else if (android.text.TextUtils.isEmpty(dutyEditText.getText().toString().trim())) {
                    toast(getResources().getString(R.string.please_enter_job_title));
                } else {
                    if ("0".equals(type)) {//添加
                        addAssociation(nameEditText.getText().toString().trim(), dutyEditText.getText().toString().trim());
                    } else {//修改
                        // An edit keeps the original id; only the name and duty change.
                        modifyAssociation(association._id, nameEditText.getText().toString().trim(), dutyEditText.getText().toString().trim());
                    }
                }
            }
        });

        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Re-evaluated after every edit of either field, so the confirm colour follows the
                // current trimmed content.
                topView.setRightTextColor(isInputValid());
            }
        });

        dutyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                topView.setRightTextColor(isInputValid());
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击删除按钮
                // Without a user id or an association id there is nothing to delete on the server,
                // so the click is ignored and no dialog opens.
                if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(association._id)) {
                    return;
                }
                // The progress dialog opens here and is closed in the observer's onError or
                // onNext.
                showDialog();
                deleteAssociation(association._id);
            }
        });


    }

    //删除协会
    public void deleteAssociation(final String associationId) {
        // The observer comes first, followed by userId and the id to delete.
        APIService.delAssociation(new Observer<BaseModel>() {
                                      @Override
                                      public void onCompleted() {
                                      }

                                      @Override
                                      public void onError(Throwable e) {
                                          dismissDialog();
                                          // Any request failure shows the generic message built
                                          // from code 0 and an empty text.
                                          toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkEditXiehuiActivity.this));
                                      }

                                      @Override
                                      public void onNext(BaseModel baseModel) {
                                          dismissDialog();
                                          if (baseModel != null) {
                                              if (baseModel.code == 200) {
                                                  // The local delete runs on a pool thread, keeping
                                                  // database work off the main thread, and closing the
                                                  // screen is handed back through the handler.
                                                  ThreadUtil.getInstance(MetalkEditXiehuiActivity.this).getFixedThreadPool().execute(new Runnable() {
                                                      @Override
                                                      public void run() {
                                                          ChatDatabaseDao.deleteAssociationById(UserDatabaseManager.getInstance().getWriteDatabase(), associationId, userId, userId);
                                                          handler.sendEmptyMessage(1);
                                                      }
                                                  });
                                              } else {
                                                  // For codes other than 200, the server's code and
                                                  // message go to ErrorCodeUtil to build the toast.
                                                  toast(ErrorCodeUtil.getErrorMsg(baseModel.code, baseModel.msg, MetalkEditXiehuiActivity.this));
                                              }
                                          } else {
                                              toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkEditXiehuiActivity.this));
                                          }
                                      }
                                  }, userId,

                associationId);
    }

    //添加协会
    public void addAssociation(final String associationName, final String associationDuty) {
        // Unlike deleteAssociation, this method opens the dialog itself; onCompleted, onError and
        // onNext each dismiss it.
        showDialog();
        APIService.addAssociation(new Observer<ResponseAssociationModel>() {
                                      @Override
                                      public void onCompleted() {
                                          dismissDialog();
                                      }

                                      @Override
                                      public void onError(Throwable e) {
                                          // A failure here closes the dialog but shows no toast,
                                          // so the screen stays open without a message.
                                          dismissDialog();
                                      }

                                      @Override
                                      public void onNext(final ResponseAssociationModel responseAssociationModel) {
                                          dismissDialog();
                                          if (responseAssociationModel != null) {
                                              if (responseAssociationModel.code == 200) {
                                                  ThreadUtil.getInstance(MetalkEditXiehuiActivity.this).getFixedThreadPool().execute(new Runnable() {
                                                      @Override
                                                      public void run() {
                                                          // The association object is written on the pool
                                                          // thread; in add mode it is the new instance created
                                                          // in initData.
                                                          association.associationName = associationName;
                                                          association.associationDuty = associationDuty;
                                                          // createTime is stored empty locally; the server
                                                          // response is read only for its id.
                                                          association.createTime = "";
                                                          // This assumes data is present whenever the code is
                                                          // 200.
                                                          association._id = responseAssociationModel.data.id;
                                                          ChatDatabaseDao.insertAssociation(UserDatabaseManager.getInstance().getWriteDatabase(), userId, userId, association);
                                                          handler.sendEmptyMessage(1);
                                                      }
                                                  });
                                              } else {
                                                  toast(ErrorCodeUtil.getErrorMsg(responseAssociationModel.code, responseAssociationModel.msg, MetalkEditXiehuiActivity.this));
                                              }
                                          } else {
                                              toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkEditXiehuiActivity.this));
                                          }
                                      }
                                  }, userId,
                associationName,
                associationDuty);
    }

    //修改协会
    public void modifyAssociation(final String associationId, final String associationName, final String associationDuty) {
        // Sends userId, the unchanged id and the new trimmed values. On code 200 the same values
        // overwrite the local row, and then the screen closes.
        APIService.modifyAssociation(new Observer<BaseModel>() {
            @Override
            public void onCompleted() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                // As in addAssociation, an error only dismisses the dialog and shows no toast.
                dismissDialog();
            }

            @Override
            public void onNext(BaseModel baseModel) {
                dismissDialog();
                if (baseModel != null) {
                    if (baseModel.code == 200) {
                        ThreadUtil.getInstance(MetalkEditXiehuiActivity.this).getFixedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                ChatDatabaseDao.updateAssociation(UserDatabaseManager.getInstance().getWriteDatabase(), associationName, associationDuty, associationId, userId, userId);
                                handler.sendEmptyMessage(1);
                            }
                        });
                    } else {
                        toast(ErrorCodeUtil.getErrorMsg(baseModel.code, baseModel.msg, MetalkEditXiehuiActivity.this));
                    }
                } else {
                    toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkEditXiehuiActivity.this));
                }
            }
        }, userId,
                associationId,
                associationName,
                associationDuty);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog in case a request is still in flight.
        dismissDialog();
        // Drops a close request still queued when the activity is destroyed.
        handler.removeMessages(1);
    }

}
