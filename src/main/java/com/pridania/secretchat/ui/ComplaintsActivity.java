/*
 * Builds a report screen with a category picker filled from the server, a text box, and pictures
 * chosen on another screen, then uploads the pictures and sends the report. initWidgetActions
 * wires the buttons and requests the category list as action 2, and onActivityResult adds the
 * returned picture paths. submitFeedback uploads the pictures; when the upload completes it sends
 * either a comment report through Volley or the general report through doRequest as action 1.
 * updateView handles both async-task replies and logs the user out on server codes 1200 or 1100.
 */
package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.service.model.ComplaintListModel;
import com.pridania.secretchat.service.model.DynamicDetailCommentModel;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.ui.adapter.SelectedPicAdapter;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.LogoutUtil;
import com.pridania.secretchat.ui.view.ComplaintView;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.pridania.secretchat.beans.base.BaseModel;
import netlib.model.ErrorModel;
import netlib.net.DataHttpsAsyncTask;
import netlib.net.GsonRequest;
import netlib.net.UploadEncryptFileUtil;
import netlib.net.VolleyManager;
import netlib.util.ErrorCodeUtil;

/**
 * 举报
 * 
 *
 */
public class ComplaintsActivity extends BaseReciveActivity {

	private TopBarTitleView topBar;
	ComplaintView complaintView;
	private GridView gridView;
	EditText contentEdit;
	private TextView submitText;
	private UploadEncryptFileUtil uploadUtil;
	SelectedPicAdapter imageAdapter;
	/**
	 * Paths of the pictures to attach. The adapter is given this list again after every addition
	 * or removal, and submitFeedback uploads the files in this order.
	 */
	List<String> imagePaths = new ArrayList<String>();
	/**
	 * Overwritten from the intent in initData and may become null there; doRequest then sends it
	 * as an empty string.
	 */
	String complainType = "0";
	//动态id
	String dynamicEventId = "";
	//评论id
	String commentId = "";
	//状态，是否能提交，上传未完成之前不能提交
	boolean uploading = true;
	String complaintId;
	//上传图片的地址
	String imageUrls = "";
	
	@Override
	protected void initData() {
		super.initData();
		// These two extras are read without a null check, unlike the ones below, so they may end
		// up null.
		complaintId = getIntent().getExtras().getString("id");
		complainType = getIntent().getExtras().getString("complainType");
		if(getIntent().getExtras().getString("dynamic_EventId") != null){
		    dynamicEventId = getIntent().getExtras().getString("dynamic_EventId");
		}
		if(getIntent().getExtras().getString("commentId") != null){
		    commentId = getIntent().getExtras().getString("commentId");
		}

	}

	@Override
	protected void initView() {
		setContentView(R.layout.complaint_layout);
		topBar = (TopBarTitleView) findViewById(R.id.friendAddSet);
		topBar.setLeftImageResource(R.drawable.back);
		topBar.setTitle(getResources().getString(R.string.report_complaints));
		topBar.setRightText((CharSequence) getResources().getString(R.string.submit));// 提交
		complaintView = (ComplaintView) findViewById(R.id.complaint_view);
		contentEdit = (EditText) findViewById(R.id.content);
		uploadUtil = new UploadEncryptFileUtil(this);
		gridView = (GridView) findViewById(R.id.g_picwall);
		submitText = (TextView) findViewById(R.id.submit_btn);
		imageAdapter = new SelectedPicAdapter(this);
		gridView.setAdapter(imageAdapter);
		imageAdapter.setData(imagePaths);
	}

	@Override
	protected void initWidgetActions() {
		topBar.setTopBarLeftListener(new TopBarTitleView.TopBarLeftListener() {

					@Override
					public void onLeftClick() {
						finish();
					}
				});
		submitText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A report needs at least 10 characters after trimming; for example, " too short"
				// trims to 9 characters and is refused.
				if(contentEdit.getText().toString().trim().length() < 10){
					Toast.makeText(ComplaintsActivity.this, getResources().getString(R.string.complain_content_limit), Toast.LENGTH_SHORT).show();
					return;
				}
				// While an upload is reporting progress, another tap is refused with a toast.
				if(!uploading){
					Toast.makeText(ComplaintsActivity.this, getResources().getString(R.string.is_uploading_image), Toast.LENGTH_LONG).show();
					return;
				}
				submitFeedback();
			}
		});
		
		imageAdapter.setImageSelectedChangeListener(new ImageSelectedChangeListener() {
			
			@Override
			public void onChange(String imagePath, ImageView v) {
				imagePaths.remove(imagePath);
				imageAdapter.setData(imagePaths);
			}
		});
		// Requests the category list as action 2; updateView fills the picker from the reply.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "getComplainTypeList");
		jsonHelper = new JsonRequestHelper(this);
		jsonHelper.setRequest(ApiUrls.PROCESSURL,
				params, ComplaintListModel.class.getName());
		asyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper,
				jsonHelper);
		asyncTaskPool.execute(asyncTask, 2);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch (requestCode) {
				// Request code 1 reads a list of paths under "data", the key the picture picker
				// returns. The paths are appended, so picking the same picture again adds it a
				// second time.
				case 1:
					ArrayList<String> images = data.getStringArrayListExtra("data");
					imagePaths.addAll(images);
					imageAdapter.setData(imagePaths);
					break;
				default:
					break;
			}
		}
	}

	/** Sends the report (command=complain) as action 1, showing text in the loading dialog. */
	private void doRequest(int action, String text, String url) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "complain");
		params.put("userId", clientId);
		// A null id or type is sent as an empty string; complainTypeId is whatever the picker
		// currently has selected.
		params.put("id", complaintId == null ? "" : complaintId);
		params.put("complainType", complainType == null ? "" : complainType);
		params.put("complainTypeId", complaintView.getResult());
		params.put("content", contentEdit.getText().toString().trim());
		params.put("dynamicEventId", dynamicEventId);
		params.put("url", imageUrls);
		jsonHelper = new JsonRequestHelper(this);
		jsonHelper.setRequest(url, params, ComplaintListModel.class.getName());
		asyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
		if (loadingDialog != null) {
			loadingDialog.showWithMessage(text);
		}
		asyncTaskPool.execute(asyncTask, action);
	}

	/**
	 * 举报动态评论
	 */
	private void complainComment() {
		// The comment report is a Volley form request. On success it shows the success toast and
		// closes the screen; on failure it only dismisses the dialog.
		GsonRequest<DynamicDetailCommentModel> request = new GsonRequest<DynamicDetailCommentModel>(
				UrlBuilder.getDynamicDetailCommentUrl(this), DynamicDetailCommentModel.class,
				new Response.Listener<DynamicDetailCommentModel>() {
					@Override
					public void onResponse(DynamicDetailCommentModel response) {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						Toast.makeText(ComplaintsActivity.this, getResources().getString(R.string.complaint_success), Toast.LENGTH_SHORT).show();
						finish();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("userId", clientId);
				params.put("eventId", dynamicEventId);
				params.put("commentId", commentId);
				params.put("complainType", complainType);
				params.put("content", contentEdit.getText().toString().trim());
				params.put("url", imageUrls);
				return params;
			}
		};
		VolleyManager.getIntance(this).getNormalQueue().add(request);
	}

	/**
	 * 上传举报
	 */
	protected final void submitFeedback() {
		Map<String, String> params = new HashMap<String, String>();
		Map<String, String> uploadFiles = new HashMap<String, String>();
		params.put("type", "feedback");
		// Files are keyed by their position in the list; for example, two pictures give the keys
		// image0 and image1.
		for (int i = 0; i < imagePaths.size(); i++) {
			uploadFiles.put("image" + i, imagePaths.get(i));
		}
		// The command query is appended directly to whatever getUploadUrl(this, 3) returns.
		String uploadUrl =UrlBuilder.getUploadUrl(this, 3)	+ "command=uploadFeedBack";
		uploadUtil.excutefeedback(uploadUrl, params, uploadFiles, new IUploadCallBack() {
			@Override
			public void onLoading(int count) {
				uploading = false;
				if (loadingDialog != null) {
					// Shows the loading label, a line break, the completion label, and the
					// percentage; for example, a count of 45 ends the message with ":45%".
					loadingDialog.setMessage(getResources().getString(R.string.loading)
							+ "\n"
							+ getResources().getString(R.string.upload_complete)
							+ ":" + count + "%");
				}
			}

			@Override
			public void onError() {
				uploading = true;
				if (loadingDialog != null)
					loadingDialog.dismiss();
				Toast.makeText(ComplaintsActivity.this, getResources().getString(R.string.upload_fail), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(String itemIds, String fileIds, String lowIds) {
				uploading = true;
				// A comment id sends the comment report after the upload; otherwise the general
				// report goes out as action 1. Both send the upload's reply (the pictures'
				// addresses) as "url".
				imageUrls = itemIds;
				if(!"".equals(commentId)){
					complainComment();
				}else{
					doRequest(1, getResources().getString(R.string.loading), ApiUrls.PROCESSURL);
				}
			}
		});
	}
	
	@Override
	protected void updateView(Object result, int action) {
		super.updateView(result, action);
		// Network errors show a message mapped from the error code; a server code of 1200 or 1100
		// clears the queued tasks and logs out.
		if(result instanceof ErrorModel){
			Toast.makeText(ComplaintsActivity.this,ErrorCodeUtil.convertErrorCode(ComplaintsActivity.this, ((ErrorModel) result).getErrorCode()), Toast.LENGTH_SHORT).show();
		}else{
			int code = ((BaseModel) result).getCode();
			if(code == 1200 ||code == 1100){
				asyncTaskPool.cleanQuen();
				LogoutUtil.logout(ComplaintsActivity.this, clientId, sAllActivities);
			}else{
				// Action 2 is the category list and action 1 is the general report. A reply code
				// other than 0 is ignored and leaves the screen as it is.
				if (action == 2) {
					ComplaintListModel model = (ComplaintListModel) result;
					if (model.getCode() == 0) {
						complaintView.setData(model);
					}
				}
				if(action == 1){
					ComplaintListModel model = (ComplaintListModel) result;
					if(model.getCode() == 0){
						Toast.makeText(ComplaintsActivity.this, getResources().getString(R.string.complaint_success), Toast.LENGTH_SHORT).show();
						finish();
					}
				}
			}
		}
	}
}
