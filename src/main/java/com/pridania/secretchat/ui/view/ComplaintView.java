/*
 * Lists report reasons, one ComplaintItemView per item of a ComplaintListModel, and gathers the
 * user's choices back from the shared item models. setData has to be called before getResult or
 * getOther, since both walk the items it stores.
 */
package com.pridania.secretchat.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.ComplaintItemModel;
import com.pridania.secretchat.service.model.ComplaintListModel;

import java.util.List;

/**举报原因视图
 */
public class ComplaintView extends LinearLayout{

    private Context context;
    private String result ="";
    //整个的框
    private LinearLayout mainLayout;
    private ComplaintListModel listModel;
    private List<ComplaintItemModel> items;

    public ComplaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initExtra();
        initViews();
        bindListeners();
    }

    protected void initExtra() {
    }

    protected void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_complaint, this, true);
        mainLayout = (LinearLayout)findViewById(R.id.main_layout);
    }

    protected void bindListeners() {
    }

    public void addItemViews() {
        for (int i = 0; i < items.size(); i++) {
            ComplaintItemView view = new ComplaintItemView(context);
            // The last model is marked to show no line, before its view is bound.
            if(i == items.size()-1)
            {
                items.get(i).setShowLine(false);
            }
            view.setData(items.get(i));
            // Views are only appended, so a second setData call adds a second set of rows below
            // the first.
            mainLayout.addView(view);
        }
    }

    /**获取其他内容
     */
    public  String getOther(){
        String content = "";
        for(ComplaintItemModel model:items){
            // Returns the text of the "其他" item only while it is checked; otherwise the result is
            // an empty string.
            if(model.getName().equals("其他")&&model.getCheckState()){
                return model.getComplaintContent();
            }
        }
        return content;
    }

    public  String getResult(){
        result="";
        for (int i = 0; i < items.size(); i++){
            ComplaintItemModel model = items.get(i);
            if(model.getCheckState()){
                // Ids are joined in list order, each followed by a comma, e.g. checked ids 3 and 7
                // give "3,7,"; nothing checked gives "".
                result+=model.get_id()+",";
            }
        }
        if(result!=null && !result.equals(""))
            return result;
        else
            return "";
    }

    /**
     * 设置数据
     */
    public void setData(ComplaintListModel model) {
        this.listModel = model;
        items=this.listModel.getData();
        addItemViews();
	}
}
