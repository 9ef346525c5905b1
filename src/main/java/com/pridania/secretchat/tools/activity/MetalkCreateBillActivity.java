/*
 * Collects what is needed to request an invoice for the bills passed under the "bills" extra:
 * personal or company type, a company name for the company type, and a receiver entry. It then
 * hands an order priced at the computed tax to BuyFromShopActivity. initData loads the user's
 * receivers from the server and preselects the one the response reports as last used. The receiver
 * row opens either the add screen (5011) or MetalkBillReceiverListActivity (5010), and
 * onActivityResult merges what comes back into receivers and selectedReceiver. submitInvoice reads
 * those fields plus isPersonal when confirm is pressed, and a RESULT_OK from the purchase (5071)
 * closes this screen.
 */
package com.pridania.secretchat.tools.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.shop.mask.OrderDetailBean;
import com.pridania.secretchat.beans.tools.InvoiceApplyModel;
import com.pridania.secretchat.beans.tools.ReceiverInfoListModel;
import com.pridania.secretchat.beans.tools.ReceiverInfoModel;
import com.pridania.secretchat.beans.tools.UploadInvoiceModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.shop.activity.BuyFromShopActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observer;

public class MetalkCreateBillActivity extends MeTalkScreenLockActivity{

    private View billTypeContainer;//容器:发票类型
    private TextView billTypeView;//发票类型
    private TextView personalButton;//按钮:个人
    private TextView companyButton;//按钮:单位
    private EditText companyNameInput;//输入框,单位名称
    private View companyContainer;//公司容器,选择公司开票时可见
    private View receiverContainer;//容器:收票人信息
    private TextView receiverNameView;//收票人姓名
    private TextView receiverAddressView;//收票人地址
    private ReceiverInfoModel selectedReceiver;//当前选中的收票人地址信息
    private List<ReceiverInfoModel> receivers;//所有的收票人地址信息
    private List<InvoiceApplyModel.BillApplyModel> bills;//商品信息
    private String tradeNumbers;//交易号以逗号分隔
    private boolean isPersonal = true;//true表示个人发票,false表示公司开票
    private double totalAmount;//开票总金额
    private double taxAmount;//累计总发票税额

    /**
     * Checks run in order: first the company name when the company type is chosen (empty or only
     * spaces counts as missing), then a selected receiver. A null bills list returns silently, and
     * so does an empty one, because it yields no trade numbers and skips the block below.
     */
    private void submitInvoice() {
        if (!isPersonal &&
                (companyNameInput == null || companyNameInput.getText() == null || TextUtils.isEmpty(companyNameInput.getText().toString()) || TextUtils.isEmpty(companyNameInput.getText().toString().trim()))){
            Toast.makeText(this, R.string.please_enter_company_name, Toast.LENGTH_SHORT).show();
            return;
        }
        if(selectedReceiver == null){
            Toast.makeText(this, getResources().getString(R.string.please_select_the_invoice), Toast.LENGTH_SHORT).show();
            return;
        }
        if (null==bills)return;
        StringBuilder stringBuilder = new StringBuilder();
        // Both fields are reset so a second press does not add to the totals of the first.
        tradeNumbers =null;
        totalAmount = 0;

        for (InvoiceApplyModel.BillApplyModel item:bills){
            stringBuilder.append(item.tradeNum);
            stringBuilder.append(",");
            totalAmount += item.amount;
        }
        // The trailing comma is cut off. For example, bills with trade numbers A1 and B2 and
        // amounts 100 and 50 give "A1,B2" and a total of 150.
        if(stringBuilder.length()!=0){
            tradeNumbers = stringBuilder.substring(0,stringBuilder.length()-1);
        }
        // Keeps at most two decimals with a decimal point and no grouping separators. That
        // output is then parsed with Double.parseDouble.
        DecimalFormat formatter=(DecimalFormat) DecimalFormat.getInstance(Locale.US);
        formatter.setMaximumFractionDigits(2);
        formatter.setGroupingUsed(false);
        if (!TextUtils.isEmpty(tradeNumbers)){
            // The rate comes from the tax_point extra and is 0.15 when absent. For example, a 200
            // total at 0.15 gives 30, which the formatter turns into "30" for the price.
            taxAmount = totalAmount *getIntent().getDoubleExtra("tax_point", 0.15);

            Intent intent = new Intent(this, BuyFromShopActivity.class);
            // The label shows Double.toString of the tax, while the numeric price is the
            // two-decimal formatted value parsed back to a double.
            OrderDetailBean orderDetailBean = new OrderDetailBean(getString(R.string.receipt), getString(R.string.issue_invoice)+" "+getString(R.string.rmb_with_number,Double.toString(taxAmount)), "", 8, Double.parseDouble(formatter.format(taxAmount)),0);
            orderDetailBean.moneyType = 2;
            // contentPrice carries the invoice total as formatted text, not the tax.
            orderDetailBean.contentPrice = formatter.format(totalAmount);
            intent.putExtra("orderDetailBean", orderDetailBean);
            intent.putExtra("modify", false);
            // The invoice type is 1 for personal and 2 for company. The company name is sent
            // trimmed only for company invoices and is empty otherwise. The receiver's name,
            // phone, address and _id are copied into the request.
            UploadInvoiceModel uploadInvoiceModel = new UploadInvoiceModel(myUserId, tradeNumbers, isPersonal? 1 : 2, isPersonal? "" : companyNameInput.getText().toString().trim(),
                            selectedReceiver.recieverName, selectedReceiver.recieverPhone, selectedReceiver.recieverAddress, selectedReceiver._id, Double.parseDouble(formatter.format(totalAmount)),0);
            // The whole upload request travels as JSON in the order's content field.
            orderDetailBean.content = new Gson().toJson(uploadInvoiceModel);
            intent.putExtra("modify", false);
            // 5071 is matched in onActivityResult, which finishes this screen on RESULT_OK.
            startActivityForResult(intent, 5071);
        }
    }

    /**
     * 发票信息改变时刷新当前发票信息
     */
    private void refreshReceiverInfo(){
        // With no selection, the name row shows the no-receiver text and the address row is
        // hidden. Otherwise the name and phone share one line, separated by a space.
        if(selectedReceiver==null){
            this.receiverNameView.setText(getResources().getString(R.string.no_invoice));
            this.receiverAddressView.setVisibility(View.GONE);
        }else{
            receiverNameView.setText(selectedReceiver.recieverName+" "+selectedReceiver.recieverPhone);
            receiverAddressView.setVisibility(View.VISIBLE);
            receiverAddressView.setText(selectedReceiver.recieverAddress);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        try {
            // The progress dialog shown here is closed by onError or by handleReceiverList.
            showDialog();
            // bills stays null if the extra is absent, and submitInvoice then does nothing after
            // its checks.
            bills=(ArrayList<InvoiceApplyModel.BillApplyModel> )getIntent().getSerializableExtra("bills");
            APIService.getReceiverList(new Observer<ReceiverInfoListModel>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    dismissDialog();
                }

                @Override
                public void onNext(ReceiverInfoListModel receiverInfoListModel) {
                    handleReceiverList(receiverInfoListModel);
                }
                private void handleReceiverList(ReceiverInfoListModel response){
                    dismissDialog();
                    if(response==null||response.code!=200){
                        toast(response);
                        return;
                    }
                    MetalkCreateBillActivity.this.receivers = response.mybillRecieverList;
                    // The selection starts at whichever entry the response reports as last used.
                    // refreshReceiverInfo then shows it, or shows the empty-state text if that is
                    // null.
                    selectedReceiver = response.getLastUsedReceiver();
                    refreshReceiverInfo();

                }
            },myUserId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_invoice_info);
        TopView  topView = (TopView)findViewById(R.id.topview);
        topView.setLeftImage(R.drawable.metalk_title_back);
        topView.setMiddleContent(getString(R.string.invoice_info));
        billTypeContainer = findViewById(R.id.bill_type_container);
        billTypeView = (TextView)findViewById(R.id.bill_type);
        personalButton = (TextView)findViewById(R.id.bill_personal);
        companyButton = (TextView)findViewById(R.id.bill_company);
        companyNameInput = (EditText)findViewById(R.id.bill_company_name);
        companyContainer = findViewById(R.id.bill_company_container);

        receiverNameView = (TextView)findViewById(R.id.bill_receiver_name);
        receiverAddressView = (TextView)findViewById(R.id.bill_receiver_address);
        receiverContainer = findViewById(R.id.bill_receiver_info_container);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        receiverContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                // Without a list or a current selection the picker is skipped and the add screen
                // opens directly, and its result comes back as 5011. Otherwise the picker gets the
                // full list and answers as 5010.
                if(receivers==null||receivers.size()==0||selectedReceiver==null){//还没有收票人信息,跳转至新建界面
                    Intent intent = new Intent(MetalkCreateBillActivity.this,MetalkAddReceiverActivity.class);
                    startActivityForResult(intent,5011);
                }else{//跳转至收票人选择界面
                    Intent intent = new Intent(MetalkCreateBillActivity.this,MetalkBillReceiverListActivity.class);
                    // The cast picks the Serializable overload of putExtra and requires receivers
                    // to be an ArrayList at runtime.
                    intent.putExtra("receivers", (ArrayList<ReceiverInfoModel>)receivers);
                    startActivityForResult(intent,5010);
                }
                v.setEnabled(true);
            }
        });
        View billReceiverConfirm = findViewById(R.id.bill_receiver_confirm);
        if(null!=billReceiverConfirm)billReceiverConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                submitInvoice();
                v.setEnabled(true);
            }
        });
        if(null!=personalButton){
            personalButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setEnabled(false);
                    // Clicking the type that is already active does nothing. Switching flips
                    // isPersonal and both selected states, and shows the company name row only for
                    // company invoices.
                    if(!isPersonal){
                        isPersonal =true;
                        personalButton.setSelected(true);
                        companyButton.setSelected(false);
                        companyContainer.setVisibility(View.GONE);
                    }
                    v.setEnabled(true);
                }
            });
            // The initial state matches isPersonal's default of true: personal is selected and the
            // company name row is hidden.
            personalButton.setSelected(true);
            if(null!=companyContainer)companyContainer.setVisibility(View.GONE);
        }
        if(null!=companyButton){
            companyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setEnabled(false);
                    if(isPersonal){
                        isPersonal =false;
                        personalButton.setSelected(false);
                        companyButton.setSelected(true);
                        companyContainer.setVisibility(View.VISIBLE);
                    }
                    v.setEnabled(true);
                }
            });
            companyButton.setSelected(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try{
            if(requestCode==5010&&resultCode==Activity.RESULT_OK){//选择发票信息界面回调
                if(data!=null){
                    ReceiverInfoModel keptReceiver = selectedReceiver;
                    selectedReceiver = (ReceiverInfoModel) data.getSerializableExtra("receiver");
                    if(data.getBooleanExtra("change",false)){//收票人信息改变时
                        // With change set, the picker's list replaces receivers entirely.
                        // Otherwise the old list stays.
                        receivers = (List<ReceiverInfoModel>) data.getSerializableExtra("receiver_list");
                    }
                    // Back from the picker brings no receiver: the one chosen here stays chosen,
                    // as the returned list holds it now (edited there, or gone if deleted there).
                    if(selectedReceiver==null&&keptReceiver!=null){
                        // Matching is by _id. If several entries share it the last one wins, and
                        // if none matches the selection stays null.
                        for(ReceiverInfoModel model:receivers){
                            if(model!=null&&TextUtils.equals(model._id, keptReceiver._id))selectedReceiver = model;
                        }
                    }
                    if(selectedReceiver!=null){
                        // Every entry with the selected _id is replaced by the returned object, so
                        // the list and the selection hold the same instance. After this, contains
                        // adds the selection only when no entry had its _id.
                        for(int position=0;position<receivers.size();position++){
                            ReceiverInfoModel model = receivers.get(position);
                            if(model!=null&&TextUtils.equals(model._id, selectedReceiver._id)){
                                receivers.set(position,selectedReceiver);
                            }
                        }
                        if(!receivers.contains(selectedReceiver)){
                            receivers.add(selectedReceiver);
                        }
                    }
                    refreshReceiverInfo();
                }
            }
            // Closing on a successful purchase ends invoice creation. Any other result leaves the
            // form open for another try.
            if(requestCode == 5071 && resultCode == Activity.RESULT_OK){
                finish();
            }
            if(requestCode==5011&&resultCode==Activity.RESULT_OK){
                if(data!=null){
                    selectedReceiver = (ReceiverInfoModel) data.getSerializableExtra("receiver");
                    if(receivers==null){
                        receivers = new ArrayList<ReceiverInfoModel>();
                    }
                    // The newly added entry becomes the selection and is marked as last used
                    // locally, with no reload from the server.
                    selectedReceiver.lastUsed=1;//上次使用设置为1
                    receivers.add(selectedReceiver);
                    refreshReceiverInfo();
                }
            }
        }catch (Exception e){
            // Any exception in these branches is only logged. An example is a missing receiver
            // extra in the 5011 branch, which fails at lastUsed.
            e.printStackTrace();
        }
    }

}
