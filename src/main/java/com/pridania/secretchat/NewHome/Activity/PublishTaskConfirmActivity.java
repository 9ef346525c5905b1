/*
 * Lets the user review a task before posting it. The screen shows the task's media and text, lets
 * the user swap the voice clip, images or video, and pick a bounty amount and a validity period,
 * then uploads the task and hands off to a payment screen. The NewHomeModel passed in through the
 * intent is the shared state: text edits, selector clicks, the custom-value dialogs and returned
 * picker results all write into it. Bounty limits fetched in initData decide which validity
 * choices are enabled and how many days the custom validity dialog allows, with built-in values
 * used while those limits are absent or unreadable. Child screens are started with request codes
 * 5060 to 5063, and their results come back through onActivityResult, where a completed payment
 * returns to the main screen.
 */
package com.pridania.secretchat.NewHome.Activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pridania.secretchat.NewHome.TaskUtils;
import com.pridania.secretchat.NewHome.view.NewHomeView;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.beans.bundle.MeTalkMediaBundle;
import com.pridania.secretchat.beans.bundle.MeTalkMediaOperation;
import com.pridania.secretchat.beans.newhome.MediaModel;
import com.pridania.secretchat.beans.newhome.NewHomeModel;
import com.pridania.secretchat.beans.newhome.PlanHunterLimitModel;
import com.pridania.secretchat.common.activity.MeTalkSelectMediaActivity;
import com.pridania.secretchat.common.view.EditTextDialog;
import com.pridania.secretchat.common.view.SelectTypeView;
import com.pridania.secretchat.common.view.ParticipaterHelpDialog;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicShangJinPayInfoActivity;
import com.pridania.secretchat.dynamic.DynamicItemBinder;
import com.pridania.secretchat.dynamic.view.DynamicVideoView;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;
import com.pridania.secretchat.newui.busallmanager.view.TopView;
import com.pridania.secretchat.ui.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * initData takes the task and image paths from the intent and requests bounty limits. initView
 * builds the preview, the text box and the bounty and validity selectors. onActivityResult merges
 * what child screens send back.
 */
public class PublishTaskConfirmActivity extends MeTalkScreenLockActivity {

    /**
     * The task being composed. Every selector, dialog, text watcher and picker result writes into
     * it, and this object is what gets uploaded on posting.
     */
    private NewHomeModel model;
    /**
     * The object returned by the upload. Its durations are converted to seconds before it is
     * serialized to JSON for the payment screen.
     */
    private NewHomeModel uploadedModel;
    private NewHomeView newHomeView;
    private MeTalkMediaBundle mediaBundle;
    /**
     * Local image paths chosen for the task. They are replaced from the intent in initData and
     * rebuilt when the image picker returns under request 5061.
     */
    private List<String> selectedPaths = new ArrayList<>();
    private MyAlertDialog voiceReplaceDialog;
    private MyAlertDialog videoReplaceDialog;

    private TextView totalBountyAmountText;
    private TextView validityValueText;
    private EditTextDialog amountInputDialog;
    private EditTextDialog validityInputDialog;
    private ParticipaterHelpDialog helpDialog;

    private SelectTypeView bountyAmountSelector;
    private SelectTypeView bountyOtherSelector;
    private SelectTypeView validitySelector;
    /**
     * Server limits for each amount band. The field stays null until getBountyLimit answers with
     * code 200, and every reader falls back to built-in values while it is null.
     */
    private PlanHunterLimitModel bountyLimit;

    /**
     * Index in a combined amount space: 0–3 are items of bountyAmountSelector and 4–7 are items of
     * bountyOtherSelector. This lets the cancel path know which row to highlight again.
     */
    private int selectedAmountIndex;
    /**
     * Index of the last applied validity item (0–3). It is used to restore the highlight when the
     * custom validity dialog is cancelled.
     */
    private int selectedValidityIndex;

    // 按金额所在区间设置有效期输入框的最大天数
    private void selectDurationByAmount(double amount,
            double[] range1, String day1,
            double[] range2, String day2,
            double[] range3, String day3,
            double[] range4, String day4) {
        // Bands are checked in order with inclusive bounds, so the first match wins. With the
        // built-in bands, an amount of 150 falls in 101–1000 and sets the ceiling to 7 days.
        // Amounts of 100.5 or 5 match no band, and the dialog keeps whatever maximum it already
        // had.
        if (amount >= range1[0] && amount <= range1[1]) {
            int days = 3;
            // If the band's day string is not an integer, the numeric limit stays at 3. The raw
            // string is still passed as the second argument.
            try {
                days = Integer.parseInt(day1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            validityInputDialog.setMaxValue(days, day1);
        } else if (amount >= range2[0] && amount <= range2[1]) {
            int days = 3;
            try {
                days = Integer.parseInt(day2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            validityInputDialog.setMaxValue(days, day2);
        } else if (amount >= range3[0] && amount <= range3[1]) {
            int days = 3;
            try {
                days = Integer.parseInt(day3);
            } catch (Exception e) {
                e.printStackTrace();
            }
            validityInputDialog.setMaxValue(days, day3);
        } else if (amount >= range4[0] && amount <= range4[1]) {
            int days = 3;
            try {
                days = Integer.parseInt(day4);
            } catch (Exception e) {
                e.printStackTrace();
            }
            validityInputDialog.setMaxValue(days, day4);
        }
    }

    /**
     * Applies one selector click. money is the clicked item's value: a positive amount or day
     * count, -1 to open the custom amount dialog, or -2 to open the custom validity dialog.
     * moneyOrLimit says whether a positive value is an amount (0) or a day count (1).
     * selectionIndex is recorded so that a cancelled dialog can restore the earlier highlight.
     */
    private void applyBountySelection(final int selectionIndex,
            final int money,
            final int moneyOrLimit) {
        if (money > 0) { // 具体金额
            if (moneyOrLimit == 0) { // 赏金
                // The amount is stored on the model as a string and shown as a price span in the
                // total line.
                model.moneyAll = Integer.toString(money);
                totalBountyAmountText
                        .setText(DynamicItemBinder.buildPriceSpan("2", Integer.toString(money), 15));
                selectedAmountIndex = selectionIndex;
                // The amount decides which validity flags are passed. Up to the first band's
                // maxMoney (or 100 without limits), only the first and fourth flags are true;
                // above it, all are true. For example, 50 gives the narrow pattern and 200 gives
                // all true.
                if (bountyLimit != null) {
                    try {
                        if (money <= bountyLimit.type1.maxMoney) {
                            validitySelector.setItemsEnabled(true, false, false, true, false);
                        } else {
                            validitySelector.setItemsEnabled(true, true, true, true, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (money <= 100) {
                            validitySelector.setItemsEnabled(true, false, false, true, false);
                        } else {
                            validitySelector.setItemsEnabled(true, true, true, true, true);
                        }
                    }
                } else {
                    if (money <= 100) {
                        validitySelector.setItemsEnabled(true, false, false, true, false);
                    } else {
                        validitySelector.setItemsEnabled(true, true, true, true, true);
                    }
                }
            } else if (moneyOrLimit == 1) { // 限时
                // A positive value from the validity row is a day count. It is stored on the model
                // as limitDay and shown in the validity line.
                model.limitDay = Integer.toString(money);
                validityValueText.setText(Integer.toString(money));
                selectedValidityIndex = selectionIndex;
            }
        } else if (money == -1) { // 其他金额
            // The dialog is built once and reused, so its listener keeps the selectionIndex from
            // the first call. Only the custom-amount item (index 7) reaches this branch.
            if (amountInputDialog == null) {
                amountInputDialog = new EditTextDialog(this, true);
                amountInputDialog.setDialogListener(new EditTextDialog.DialogInterface() {
                    @Override
                    public void onClick(int i, String value) {
                        // -1 with a non-empty value is the confirm button; any other case restores
                        // the previously highlighted preset so the row does not stay on "其他金额"
                        // after cancelling.
                        if (i == -1 && !TextUtils.isEmpty(value)) {
                            // On confirm, the typed text becomes moneyAll as is. The preset row is
                            // cleared because a custom amount matches no preset.
                            if (model != null) {
                                model.moneyAll = value;
                                if (bountyAmountSelector != null) {
                                    bountyAmountSelector.clearSelection();
                                }
                                totalBountyAmountText
                                        .setText(DynamicItemBinder.buildPriceSpan("2", value, 15));
                                selectedAmountIndex = selectionIndex;
                            }
                        } else {
                            // Example: with 200 (index 4) applied, cancelling the custom dialog
                            // puts bountyOtherSelector back on its item 0. If the custom amount
                            // was itself the last applied choice, the indexes are equal and
                            // nothing is selected again.
                            if (selectedAmountIndex < 4) {
                                bountyAmountSelector.setSelection(selectedAmountIndex);
                            } else if (selectedAmountIndex != selectionIndex) {
                                bountyOtherSelector.setSelection(selectedAmountIndex - 4);
                            }
                        }
                    }
                });
            }
            amountInputDialog.show();
        } else if (money == -2) { // 其他限时
            // Built once like the amount dialog. The listener keeps the index of the custom
            // validity item (3).
            if (validityInputDialog == null) {
                validityInputDialog = new EditTextDialog(this, false);
                validityInputDialog.setDialogListener(new EditTextDialog.DialogInterface() {
                    @Override
                    public void onClick(int i, String value) {
                        // On confirm, the text is shown even when empty, but limitDay changes only
                        // for a non-empty value. Cancelling highlights the previous validity item
                        // again.
                        if (i == -1) {
                            if (model != null) {
                                validityValueText.setText(value);
                                if (!TextUtils.isEmpty(value)) {
                                    model.limitDay = value;
                                }
                                selectedValidityIndex = selectionIndex;
                            }
                        } else if (selectedValidityIndex != selectionIndex) {
                            validitySelector.setSelection(selectedValidityIndex);
                        }
                    }
                });
            }
            // The custom validity ceiling depends on the amount already applied, so moneyAll must
            // hold a number here for parseDouble to succeed.
            double amount = Double.parseDouble(model.moneyAll);
            if (bountyLimit != null) {
                try {
                    // If any band is null, reading its fields throws. The catch then uses the
                    // built-in bands listed below.
                    PlanHunterLimitModel.PlanHunterLimitUnit type1 = bountyLimit.type1;
                    PlanHunterLimitModel.PlanHunterLimitUnit type2 = bountyLimit.type2;
                    PlanHunterLimitModel.PlanHunterLimitUnit type3 = bountyLimit.type3;
                    PlanHunterLimitModel.PlanHunterLimitUnit type4 = bountyLimit.type4;
                    selectDurationByAmount(amount,
                            new double[] {type1.minMoney, type1.maxMoney}, type1.maxDays,
                            new double[] {type2.minMoney, type2.maxMoney}, type2.maxDays,
                            new double[] {type3.minMoney, type3.maxMoney}, type3.maxDays,
                            new double[] {type4.minMoney, type4.maxMoney}, type4.maxDays);
                } catch (Exception e) {
                    e.printStackTrace();
                    // 边界
                    // 10 - 100 -> 3
                    // 101 - 1000 -> 7
                    // 1001 - 10000 -> 15
                    // 10001 - 1000000 -> 30
                    selectDurationByAmount(amount,
                            new double[] {10, 100}, "3",
                            new double[] {101, 1000}, "7",
                            new double[] {1001, 10000}, "15",
                            new double[] {10001, 1000000}, "30");
                }
            } else {
                selectDurationByAmount(amount,
                        new double[] {10, 100}, "3",
                        new double[] {101, 1000}, "7",
                        new double[] {1001, 10000}, "15",
                        new double[] {10001, 1000000}, "30");
            }
            // The maximum is set before the dialog is shown, so it opens with the ceiling for the
            // current amount.
            validityInputDialog.show();
        }
    }

    /**
     * Reads the task and image paths from the intent, shows the progress dialog and requests
     * bounty limits. The progress dialog is dismissed in both onError and onNext, whatever the
     * outcome.
     */
    @Override
    protected void initData() {
        super.initData();
        Serializable data = getIntent().getSerializableExtra("model");
        if (data != null) {
            // Without a "model" extra, the field stays null.
            model = (NewHomeModel) data;
        }
        ArrayList<String> selectList = getIntent().getStringArrayListExtra("selectList");
        if (selectList != null) {
            // The intent's list replaces the empty default list. Later picker results clear and
            // refill this same object.
            selectedPaths = selectList;
        }
        showDialog();
        APIService.getBountyLimit(new Observer<PlanHunterLimitModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    Log.b(e.toString());
                }
                Toast.makeText(mContext,
                        getResources().getString(R.string.conect_fail),
                        Toast.LENGTH_SHORT).show();
                dismissDialog();
            }

            @Override
            public void onNext(PlanHunterLimitModel model) {
                if (model != null) {
                    // Only code 200 stores the limits. Other codes show the server's message and
                    // leave bountyLimit null, so the built-in values apply.
                    if (model.code == 200) {
                        bountyLimit = model;
                    } else {
                        Toast.makeText(mContext,
                                ErrorCodeUtil.getErrorMsg(model.code, model.msg,
                                        PublishTaskConfirmActivity.this),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext,
                            getResources().getString(R.string.conect_fail),
                            Toast.LENGTH_SHORT).show();
                }
                dismissDialog();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_publish_task_confirm);
        TopView topView = (TopView) findViewById(R.id.top_view);
        topView.setLeftImage(1);
        topView.setTitle(getString(R.string.publish_task));
        topView.setRightOneText(getString(R.string.post));
        topView.setTopBarLeftListener(new TopView.TopBarLeftListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        topView.setTopBarTitleViewListener(new TopView.TopBarTitleViewListener() {
            @Override
            public void onTitleViewClick(View view) {
                // The view is disabled while the upload is started and enabled again once
                // uploadModel has been called.
                view.setEnabled(false);
                // 上传
                if (model != null) {
                    // On success the progress dialog stays up; it is closed when the payment
                    // screen returns under 5063. On failure it is closed in onFailure2.
                    showDialog();
                    TaskUtils.uploadModel(model, selectedPaths, new TaskUtils.TaskListener() {
                        @Override
                        public void onSuccess2(MediaModel bean) {
                            Log.a("taskutils, upload return , model:" + bean);
                            // Only a NewHomeModel result leads on to the payment screen.
                            if (bean instanceof NewHomeModel) {
                                uploadedModel = (NewHomeModel) bean;
                                // Type "3" carries a video duration and type "1" a voice duration.
                                // Each is converted from milliseconds to whole seconds by integer
                                // division, so "15600" becomes "15". A value that cannot be parsed
                                // is copied unchanged.
                                if (Integer.toString(3).equals(uploadedModel.type)) {
                                    try {
                                        int duration =
                                                Integer.parseInt(uploadedModel.videoDurationMillisecond);
                                        uploadedModel.videoDuration = Integer.toString(duration / 1000);
                                    } catch (Exception e) {
                                        uploadedModel.videoDuration = uploadedModel.videoDurationMillisecond;
                                        e.printStackTrace();
                                    }
                                } else if (Integer.toString(1)
                                        .equals(uploadedModel.type)) {
                                    try {
                                        int duration =
                                                Integer.parseInt(uploadedModel.voiceDurationMillisecond);
                                        uploadedModel.voiceDuration = Integer.toString(duration / 1000);
                                    } catch (Exception e) {
                                        uploadedModel.voiceDuration = uploadedModel.voiceDurationMillisecond;
                                        e.printStackTrace();
                                    }
                                }
                                // The payment screen receives the total amount and the uploaded
                                // model as JSON. Its result comes back under request 5063.
                                Intent intent =
                                        new Intent(PublishTaskConfirmActivity.this,
                                                MetalkDynamicShangJinPayInfoActivity.class);
                                intent.putExtra("newHome", true);
                                intent.putExtra("totalMoney", uploadedModel.moneyAll);
                                intent
                                        .putExtra("payInfo", new Gson().toJson(uploadedModel));
                                intent.putExtra("return", true);
                                intent.putExtra("wareType", 10);
                                startActivityForResult(intent, 5063);
                            }
                        }

                        @Override
                        public void onFailure2(Throwable e) {
                            if (e != null) {
                                Log.b(e.toString());
                            }
                            Toast.makeText(mContext,
                                    getResources().getString(R.string.conect_fail),
                                    Toast.LENGTH_SHORT).show();
                            dismissDialog();
                        }
                    });
                    view.setEnabled(true);
                }

            }
        });
        newHomeView = (NewHomeView) findViewById(R.id.newhome);
        // Draws the model's current media. The listeners below let each kind of media be replaced.
        newHomeView.showMedia(model, true, false, false);
        newHomeView.setVoiceDeleteVisible(true);
        newHomeView.setOnVoiceDeleteListener(new NewHomeView.OnVoiceDeleteListener() {
            @Override
            public void onVoiceDelete() {
                // The confirmation dialog is built once and reused. Only viewId 1 starts
                // VoiceTaskActivity.
                if (voiceReplaceDialog == null) {
                    voiceReplaceDialog = new MyAlertDialog(PublishTaskConfirmActivity.this,
                            R.style.my_dialog);
                    voiceReplaceDialog.showMessage(getString(R.string.sync_tip_title),
                            getString(R.string.replace_voice), false, true);
                    voiceReplaceDialog
                            .setButtonTexts(getString(R.string.ensure), getString(R.string.cancel));
                    voiceReplaceDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
                        @Override
                        public void onClick(int viewId) {
                            if (viewId == 1) {
                                Intent intent = new Intent(PublishTaskConfirmActivity.this,
                                        VoiceTaskActivity.class);
                                // The current model is sent out, and the edited copy returns under
                                // request 5060.
                                intent.putExtra("model", model);
                                intent.putExtra("return", true);
                                intent.putExtra("modelName",
                                        NewHomeModel.class.getName());
                                startActivityForResult(intent, 5060);
                            }
                        }
                    });
                }
                voiceReplaceDialog.show();
            }
        });
        newHomeView.setOnOpenCameraListener(new NewHomeView.OnOpenCameraListener() {
            @Override
            public void onOpenCamera() {
                // The image picker receives the current paths twice: as a string list and as image
                // operations in mediaBundle. Results return under 5061.
                Intent intent =
                        new Intent(PublishTaskConfirmActivity.this, MeTalkSelectMediaActivity.class);
                intent.putExtra("dynamicType", "DynamicTxt");
                intent.putExtra("source", "Dynamic");
                intent.putStringArrayListExtra("selectList", (ArrayList<String>) selectedPaths);
                mediaBundle = MeTalkMediaBundle.newImageBundle(R.mipmap.metalk_media_open_camera);
                for (String path : selectedPaths) {
                    mediaBundle.paths.add(MeTalkMediaOperation.newImageOperation(path, true));
                }
                intent.putExtra("media_type", mediaBundle);
                startActivityForResult(intent, 5061);
            }
        });
        newHomeView.setOnVideoDeleteListener(new DynamicVideoView.OnDeleteListener() {
            @Override
            public void onDelete() {
                if (videoReplaceDialog == null) {
                    videoReplaceDialog = new MyAlertDialog(PublishTaskConfirmActivity.this,
                            R.style.my_dialog);
                    videoReplaceDialog.showMessage(getString(R.string.sync_tip_title),
                            getString(R.string.replace_video), false, true);
                    videoReplaceDialog
                            .setButtonTexts(getString(R.string.ensure), getString(R.string.cancel));
                    videoReplaceDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
                        @Override
                        public void onClick(int viewId) {
                            if (viewId == 1) {
                                Intent intentVideo = new Intent(PublishTaskConfirmActivity.this,
                                        MeTalkSelectMediaActivity.class);
                                // The video picker starts from a new, empty video bundle. Its
                                // result returns under 5062.
                                intentVideo.putExtra("media_type",
                                        MeTalkMediaBundle.newVideoBundle(R.mipmap.metalk_media_open_record_video));
                                intentVideo.putExtra("dynamicType", "publishTask");
                                startActivityForResult(intentVideo, 5062);
                            }
                        }
                    });
                }
                videoReplaceDialog.show();
            }
        });
        final EditText editText = (EditText) findViewById(R.id.edit_text);
        // Fills in any existing text. The watcher then copies every edit back into model.content.
        if (!TextUtils.isEmpty(model.content)) {
            editText.setText(model.content);
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    model.content = s.toString();
                }
            }
        });

        // The bounty section is a ViewStub. If it is missing, every selector field stays null, and
        // the null checks in onClick cover that case.
        ViewStub stubBounty = (ViewStub) findViewById(R.id.bounty_container);
        if (stubBounty != null) {
            stubBounty.inflate();

            totalBountyAmountText = (TextView) findViewById(R.id.total_bounty_amount_value);
            bountyAmountSelector = (SelectTypeView) findViewById(R.id.edit_bounty_value_container);
            List<SelectTypeView.SelectItem> bountyAmountSelection = new ArrayList<SelectTypeView.SelectItem>();
            // These presets take indexes 0–3, and the second row takes 4–7. Together they form the
            // combined index space kept in selectedAmountIndex.
            bountyAmountSelection.add(new SelectTypeView.SelectItem("10元", 0, 10));
            bountyAmountSelection.add(new SelectTypeView.SelectItem("20元", 1, 20));
            bountyAmountSelection.add(new SelectTypeView.SelectItem("50元", 2, 50));
            bountyAmountSelection.add(new SelectTypeView.SelectItem("100元", 3, 100));
            bountyAmountSelector.setTitle(R.string.total_bounty_amount_text);
            bountyAmountSelector.setItems(bountyAmountSelection, new SelectTypeView.OnItemClickListener() {
                @Override
                public void onItemClick(int index, int item, TextView selectedValueText) {
                    // Picking a positive preset in one row clears the other row, so only one
                    // amount stays highlighted. The custom item (-1) leaves the highlight as it is
                    // until its dialog is confirmed or cancelled.
                    if (bountyOtherSelector != null) {
                        if (item > 0) {
                            bountyOtherSelector.clearSelection();
                        }
                    }
                    applyBountySelection(index, item, 0);
                }
            });

            bountyOtherSelector = (SelectTypeView) findViewById(R.id.edit_bounty_value_container_second);
            List<SelectTypeView.SelectItem> bountyOtherSelection =
                    new ArrayList<SelectTypeView.SelectItem>();
            bountyOtherSelection.add(new SelectTypeView.SelectItem("200元", 4, 200));
            bountyOtherSelection.add(new SelectTypeView.SelectItem("500元", 5, 500));
            bountyOtherSelection.add(new SelectTypeView.SelectItem("1000元", 6, 1000));
            // The value -1 sends the click to the custom amount dialog in applyBountySelection.
            bountyOtherSelection.add(new SelectTypeView.SelectItem("其他金额", 7, -1));
            bountyOtherSelector.setItems(bountyOtherSelection, new SelectTypeView.OnItemClickListener() {
                @Override
                public void onItemClick(int index, int item, TextView selectedValueText) {
                    if (bountyAmountSelector != null) {
                        if (item > 0) {
                            bountyAmountSelector.clearSelection();
                        }
                    }
                    applyBountySelection(index, item, 0);
                }
            });

            validityValueText = (TextView) findViewById(R.id.validity_value);
            validitySelector = (SelectTypeView) findViewById(R.id.edit_validity_value_container);
            List<SelectTypeView.SelectItem> validitySelection =
                    new ArrayList<SelectTypeView.SelectItem>();
            validitySelection.add(new SelectTypeView.SelectItem("3天", 0, 3));
            validitySelection.add(new SelectTypeView.SelectItem("5天", 1, 5));
            validitySelection.add(new SelectTypeView.SelectItem("7天", 2, 7));
            // The value -2 opens the custom validity dialog, whose ceiling depends on the amount
            // currently applied.
            validitySelection.add(new SelectTypeView.SelectItem("其他有效期", 3, -2));
            validitySelector.setItems(validitySelection, new SelectTypeView.OnItemClickListener() {
                @Override
                public void onItemClick(int index, int item, TextView selectedValueText) {
                    // Passing 1 marks positive values from this row as day counts.
                    applyBountySelection(index, item, 1);
                }
            });

            // The default highlights are the 100 preset and the 3-day item.
            bountyAmountSelector.setSelection(3);
            validitySelector.setSelection(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5060 && resultCode == RESULT_OK) {
            // The model is replaced by the copy edited in the voice screen, then the preview is
            // redrawn.
            model = (NewHomeModel) data.getSerializableExtra("model");
            if (newHomeView != null) {
                newHomeView.showMedia(model, true, false, false);
            }
        } else if (requestCode == 5061 && resultCode == RESULT_OK) {
            // Paths are rebuilt from the returned bundle, using each item's edited path when it
            // has one and its original path otherwise.
            selectedPaths.clear();
            mediaBundle = (MeTalkMediaBundle) data.getSerializableExtra("media_type");
            for (int i = 0; i < mediaBundle.paths.size(); i++) {
                selectedPaths.add(TextUtils.isEmpty(mediaBundle.paths.get(i).editPath) ? mediaBundle.paths
                        .get(i).originPath : mediaBundle.paths.get(i).editPath);
            }
            // If the picker returned no paths, model.images and the preview stay unchanged.
            if (selectedPaths.size() > 0) {
                String[] mDatas = new String[selectedPaths.size()];
                StringBuilder images = new StringBuilder();
                for (int i = 0; i < selectedPaths.size(); i++) {
                    String path = selectedPaths.get(i);
                    mDatas[i] = path;
                    images.append(mDatas[i]).append(",");
                }
                // Paths are joined with commas and the trailing comma is removed. For example,
                // a.jpg and b.jpg become "a.jpg,b.jpg".
                if (images.length() > 0 && images.toString().endsWith(",")) {
                    model.images = images.substring(0, images.length() - 1);
                }
                if (newHomeView != null) {
                    newHomeView.showMedia(model, true, false, false);
                }
            }
        } else if (requestCode == 5062 && resultCode == RESULT_OK) {
            // Stores the returned cover and the first video path, again preferring the edited
            // path.
            String cover = data.getStringExtra("coverUri");
            MeTalkMediaBundle bundle =
                    (MeTalkMediaBundle) data.getSerializableExtra("media_type");
            if (model != null) {
                model.cover = cover;
                if (bundle.paths.size() > 0) {
                    model.video = TextUtils.isEmpty(bundle.paths.get(0).editPath) ? bundle.paths.get(0).originPath
                            : bundle.paths.get(0).editPath;
                }
                newHomeView.showMedia(model, true, false, false);
            }
        } else if (requestCode == 5063) {
            // After payment, this opens the main screen with FLAG_ACTIVITY_CLEAR_TOP and closes
            // this screen. Otherwise only the progress dialog left from the upload is closed.
            if (resultCode == RESULT_OK) { // 支付完成
                dismissDialog();
                Intent intent = new Intent(PublishTaskConfirmActivity.this, MetalkMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else { // 支付失败
                dismissDialog();
            }
        }
    }

    /**
     * Handles clicks by view id. Both help icons share one dialog that is built on first use, and
     * each edit row hides itself to show its selectors.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bounty_amount_help:
            case R.id.validity_help:
                if (helpDialog == null) {
                    helpDialog = new ParticipaterHelpDialog(this, R.string.publisher_help_dialog_title,
                            R.array.publisher_help_dialog_titles, R.array.publisher_help_dialog_summarys);
                }
                helpDialog.show();
                break;
            case R.id.edit_bounty_value:
                if (bountyAmountSelector != null) {
                    bountyAmountSelector.setVisibility(View.VISIBLE);
                }
                if (bountyOtherSelector != null) {
                    bountyOtherSelector.setVisibility(View.VISIBLE);
                }
                // The amount edit row is hidden whether or not the selectors exist.
                view.setVisibility(View.GONE);
                break;
            case R.id.edit_validity_value:
                if (validitySelector != null) {
                    validitySelector.setVisibility(View.VISIBLE);
                    // The validity row is hidden only when its selector exists.
                    view.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the input and replacement dialogs whenever the screen pauses, for example when
        // a picker or the payment screen comes to the front.
        if (amountInputDialog != null) {
            amountInputDialog.dismiss();
        }
        if (validityInputDialog != null) {
            validityInputDialog.dismiss();
        }
        if (voiceReplaceDialog != null) {
            voiceReplaceDialog.dismiss();
        }
        if (videoReplaceDialog != null) {
            videoReplaceDialog.dismiss();
        }
    }
}
